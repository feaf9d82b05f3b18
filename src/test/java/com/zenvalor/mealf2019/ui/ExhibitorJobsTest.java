/*
 * Exercises the exhibitor screens: list and search, details with documents, the floor-plan bridge,
 * categories, the product catalogue, favourites and contacts for a member and for a guest, and the
 * filter screens. openExhibitors leaves any dialog over Home and opens tile 1. detailsStar scopes
 * its lookup to the details header, so it never returns a row's star. Checks read the screen dump,
 * local favourites and the stub backend's contacts state.
 */
package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ToggleButton;
import com.zenvalor.mealf2019.AppTest;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import stubs.server.BackendServer;

/** The exhibitors, from the Home tile to an exhibitor's details. */
public class ExhibitorJobsTest extends AppTest {

    private String screen() {
        return device.screen();
    }

    private void openExhibitors() throws Exception {
        // Closes the dialog that may cover Home, so the grid tap reaches tile 1.
        if (screen().contains("\ndialog: ")) run("back");
        assertScreen(HomeActivity.class.getName());
        run("tap gridView1 1", "wait 3");
        assertScreen(HolderActivity.class.getName());
    }

    /** The favourite star in the header of the details opened over the list (the rows below have stars too). */
    private ToggleButton detailsStar() {
        // Looking inside reloption first returns the header's star; a search from the activity's
        // root could return a list row's star instead.
        return (ToggleButton) device.current().findViewById(R.id.reloption).findViewById(R.id.row_exhibitors_list_new_btn_favourite);
    }

    @Test
    public void exhibitorsTileListsSearchesAndOpensDetailsWithTheServersDocuments() throws Exception {
        loginAsDemo();
        openExhibitors();
        String s = screen();
        // Three exhibitors show before filtering. "olive" narrows the list to one, and typing
        // nothing clears the search back to three.
        assertTrue(s, s.contains("listview [ListView] rows=3") && s.contains("\"Harbor Dairy Co\"") && s.contains("\"Olive Coast Foods\""));
        run("type Search_Exhibitor_EDT olive", "wait 1");
        assertTrue(screen(), screen().contains("listview [ListView] rows=1") && !screen().contains("\"Nordic Grain Mills\""));
        run("type Search_Exhibitor_EDT", "wait 1");
        assertTrue(screen(), screen().contains("listview [ListView] rows=3"));

        run("tap Nordic Grain Mills", "wait 3");
        s = screen();
        assertTrue(s, s.contains("tv_hall [AppCompatTextView] \"A\"") && s.contains("tv_stall [AppCompatTextView] \"A12\"")
                && s.contains("tv_email [AppCompatTextView] \"erik@exhibitors.test\""));
        assertTrue(s, s.contains("textView10 [AppCompatTextView] \"Documents\"") && s.contains("lbl_row_title [AppCompatTextView] \"Flour Catalogue\""));

        run("tap btn_1", "wait 4");
        assertEquals("View", ((Button) device.current().findViewById(R.id.btn_1)).getText().toString());
        // The catalogue is named by the MD5 of its URL, like every stored document.
        File catalogue = new File(FileUtils.DOCUMENT_DIR + CryptUtils.md5("https://eventapp.example/files/catalogue_201.pdf") + ".pdf");
        assertTrue(catalogue.getPath(), catalogue.length() > 0);

        run("back");
        // Back closes the details opened over the list, so no stall field remains on screen.
        assertTrue(screen(), !screen().contains("tv_stall"));
    }

    @Test
    public void anExhibitorOpenedFromTheFloorPlanShowsAndDialsItsMobileNumber() throws Exception {
        loginAsDemo();
        // Reaches the floor plan through Event Info instead of the Home tile.
        run("back", "tap Event Info", "wait 3", "tap tv_info1", "wait 3", "tap img_floor", "wait 3");
        ((FloorPlanWeb) device.current()).TestMethod("201", "101");   // a stand tapped on the plan page, through its bridge
        run("wait 1", "tap Exhibitor Details", "wait 3");
        assertTrue(screen(), screen().contains("tv_contact [AppCompatTextView] \"50 555 0201\""));
        run("tap ll_phone", "wait 1");
        // The dial intent is the last one handed to other apps, and it carries the number as shown
        // on screen.
        assertEquals("tel:50 555 0201", device.otherApps.get(device.otherApps.size() - 1).getDataString());
    }

    @Test
    public void openingAnExhibitorKeepsTheStoredDocumentsOfAnother() throws Exception {
        loginAsDemo();
        openExhibitors();
        // Stores Nordic Grain Mills' catalogue, then opens another exhibitor before returning. The
        // button still reading "View" proves the first exhibitor's stored documents survived.
        run("tap Nordic Grain Mills", "wait 3", "tap btn_1", "wait 4", "back", "wait 1", "tap Harbor Dairy Co", "wait 3");
        run("back", "wait 1", "tap Nordic Grain Mills", "wait 3");
        assertEquals("View", ((Button) device.current().findViewById(R.id.btn_1)).getText().toString());
    }

    @Test
    public void anExhibitorsCategoryListsItsExhibitorsUnderTheCategorysName() throws Exception {
        loginAsDemo();
        openExhibitors();
        run("tap Nordic Grain Mills", "wait 3", "tap Bakery & Grains", "wait 3");
        String s = screen();
        assertTrue(s, s.contains("tvheaderTitle [AppCompatTextView] \"Bakery & Grains\""));
        // The category lists two exhibitors, Harbor Dairy Co among them but not Olive Coast Foods.
        assertTrue(s, s.contains("listview [IndexableListView] rows=2") && s.contains("\"Harbor Dairy Co\"") && !s.contains("\"Olive Coast Foods\""));
    }

    @Test
    public void productCatalogueListsTheExhibitorsProductsAndARowOpensTheProduct() throws Exception {
        loginAsDemo();
        openExhibitors();
        run("tap Nordic Grain Mills", "wait 3", "tap Product catalogue", "wait 3");
        assertScreen(ProductCatalogueActivity.class.getName());
        String s = screen();
        assertTrue(s, s.contains("listview [IndexableListView] rows=2") && s.contains("\"Stone-milled Wheat Flour\"") && s.contains("\"Rolled Oats\""));
        run("tap Rolled Oats", "wait 3");
        assertScreen(ProductDetailsTabActivity.class.getName());
        assertTrue(screen(), screen().contains("tv_product_nm [AppCompatTextView] \"Rolled Oats\"") && screen().contains("tvExhib [AppCompatTextView] \"Nordic Grain Mills\""));
    }

    @Test
    public void favouriteAndContactOfAnExhibitorAreKeptForAMemberButNotForAGuest() throws Exception {
        loginAsDemo();
        openExhibitors();
        run("tap row_exhibitors_list_new_btn_favourite");   // the star of the first row, Harbor Dairy Co
        // isFav takes exhibitor id 203, event 101 and type "exhibitor".
        assertEquals("1", new ModelAllFavorites(device.app()).isFav("203", "101", "exhibitor"));
        run("tap Olive Coast Foods", "wait 3");
        // The header star is clicked directly, and settle(1) lets the result land before it is
        // read.
        detailsStar().performClick();
        device.settle(1);
        assertEquals("1", new ModelAllFavorites(device.app()).isFav("202", "101", "exhibitor"));

        run("tap img_addcontact", "wait 2");
        JSONArray contacts = new JSONArray(BackendServer.state("contacts"));
        assertEquals(1, contacts.length());
        JSONObject c = contacts.getJSONObject(0);
        // Exactly one contact row reaches the backend: user 1001, contact 202, contact_type 2.
        assertEquals("1001/202/2", c.getString("user_id") + "/" + c.getString("contact_id") + "/" + c.getString("contact_type"));
        assertTrue(screen(), screen().contains("Add it to your phone contacts too?"));
        run("tap dialogButtoncancel", "tap img_addcontact", "wait 2");
        assertTrue(screen(), screen().contains("Contact already exists in the app"));
        // Adding the same exhibitor again only shows a message, and the backend still holds one
        // contact.
        assertEquals(1, new JSONArray(BackendServer.state("contacts")).length());
        run("tap OK", "back", "wait 1", "back", "wait 1", "tap img_home", "wait 1", "tap My Contacts", "wait 3", "tap Olive Coast Foods", "wait 2");
        assertTrue(screen(), screen().contains("lbl_country [AppCompatTextView] \"United Arab Emirates\""));   // its country, not its state
    }

    @Test
    public void aGuestIsAskedToLogInInsteadOfKeepingAFavouriteOrContact() throws Exception {
        // Enters as a guest, so favourites and contacts are refused.
        run("wait 6", "tap btn_guest", "wait 15");
        openExhibitors();
        run("tap Olive Coast Foods", "wait 3");
        detailsStar().performClick();
        device.settle(1);
        // For a guest the star springs back unchecked, no favourite is stored, and the login
        // prompt shows.
        assertFalse(detailsStar().isChecked());
        assertEquals("0", new ModelAllFavorites(device.app()).isFav("202", "101", "exhibitor"));
        assertTrue(screen(), screen().contains(device.app().getString(R.string.login_text)));
        run("tap button2", "tap img_addcontact", "wait 2");
        assertTrue(screen(), screen().contains(device.app().getString(R.string.login_text)));
        // No contact reaches the backend for a guest; its state stays an empty array.
        assertEquals("[]", BackendServer.state("contacts"));
    }

    @Test
    public void aCategoryRowOpensTheExhibitorItShowsAfterTheSearchIsCleared() throws Exception {
        loginAsDemo();
        openExhibitors();
        run("tap Nordic Grain Mills", "wait 3", "tap Bakery & Grains", "wait 3",
                "type Search_Exhibitor_EDT harbor", "wait 1", "type Search_Exhibitor_EDT", "wait 1", "tap Harbor Dairy Co", "wait 3");
        assertScreen(ExhibitorDetailsTabActivity.class.getName());
        assertTrue(screen(), screen().contains("tvname [AppCompatTextView] \"Harbor Dairy Co\"") && screen().contains("tv_stall [AppCompatTextView] \"B05\""));
    }

    @Test
    public void aCategoryBoxTappedOverItsTickedChildUnticksBoth() throws Exception {
        loginAsDemo();
        openExhibitors();
        // Opens the category filter directly, passing HolderActivity's static expoEntity along
        // with the filter kind.
        device.current().startActivity(new Intent(device.current(), FilterExpandableListActivty.class)
                .putExtra("whichFilter", "Categories").putExtra("expoEntity", HolderActivity.expoEntity));
        run("wait 1");
        ((android.widget.ExpandableListView) device.current().findViewById(R.id.listviewCat)).expandGroup(0);   // Bakery & Grains
        run("wait 1", "tap child_check_box", "tap group_chk_box", "wait 1");   // the box is shown ticked over its ticked child
        // findViewById returns the first box of each id, which is the one in the expanded group 0.
        assertFalse(screen(), ((android.widget.CheckBox) device.current().findViewById(R.id.group_chk_box)).isChecked());
        assertFalse(screen(), ((android.widget.CheckBox) device.current().findViewById(R.id.child_check_box)).isChecked());
    }

    @Test
    public void filterTicksKeptOverAPauseAreSubmitted() throws Exception {
        loginAsDemo();
        run("back");
        device.current().startActivity(new Intent(device.current(), FilterListActivty.class).putExtra("whichFilter", "Country"));
        run("wait 1", "tap checkBox1 1", "wait 1");   // Oman
        Activity filter = device.current();
        // the person looks at the app's settings and comes back
        filter.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + device.app().getPackageName())));
        run("wait 1", "tap bSubmit", "wait 1");
        // Submitting ends with result code 502 and the picked values as bracketed list text.
        assertEquals(502, shadowOf(filter).getResultCode());
        assertEquals("[Oman]", shadowOf(filter).getResultIntent().getStringExtra("filteredValue"));
    }
}
