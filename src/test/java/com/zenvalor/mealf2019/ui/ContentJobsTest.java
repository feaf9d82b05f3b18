/*
 * Drives the floor plan and product screens through the shared device harness, issuing text
 * commands with run and reading back a text dump of the screen. Each test starts at Home through
 * home(). Results are checked four ways: screen text, rows in the local database models, files
 * stored under DOCUMENT_DIR, and the last URL the floor-plan WebView loaded. That last URL is how
 * JavaScript calls into the plan page are observed.
 */
package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;
import com.zenvalor.mealf2019.AppTest;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelFloorPlan;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import java.io.File;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The floor plan and the products, from their Home tiles. */
public class ContentJobsTest extends AppTest {

    /** Logs in and closes the full-screen ad Home may open with. */
    private void home() throws Exception {
        loginAsDemo();
        // A dialog line in the dump means something covers Home, so "back" dismisses it before the
        // Home check; otherwise the later grid taps would miss.
        if (screen().contains("\ndialog: ")) run("back");
        assertScreen(HomeActivity.class.getName());
    }

    private String screen() {
        return device.screen();
    }

    @Test
    public void floorPlanTileShowsTheDownloadedHallPlanAndMarksStandsOnIt() throws Exception {
        home();
        // Tile 0 of the Home grid is the floor plan.
        run("tap gridView1 0", "wait 4");
        assertScreen(FloorPlanTabActivity.class.getName());
        String s = screen();
        assertTrue(s, s.contains("page: file://") && s.contains("hall_plan.html") && s.contains("A12 Nordic Grain Mills"));
        String local = null;
        // Checks event 101's floor-plan rows in the local database: the stored copy of
        // hall_plan.html must exist as a file. If several rows share that name, the last one read
        // wins.
        for (Map<String, String> plan : new ModelFloorPlan(device.app()).getFloorPlan("101")) {
            if (plan.get("document_name").equals("hall_plan.html")) local = plan.get("local_url");
        }
        assertTrue(local, local != null && new File(local).isFile());

        // The WebView is held before the menu taps so that its shadow can report every later URL
        // loaded into it.
        WebView plan = (WebView) device.current().findViewById(R.id.webView1);
        run("tap menu", "tap menu_item_five", "tap Nordic Grain Mills");
        // Picking the exhibitor by name marks its stand, id 201, through a javascript: call.
        assertEquals("javascript:put_cat_marker([201])", shadowOf(plan).getLastLoadedUrl());

        // a route needs two different stands
        run("tap menu", "tap menu_item_one", "tap edt1", "tap Olive Coast Foods", "tap edt2", "tap Olive Coast Foods", "tap btnSubmit");
        assertEquals(device.app().getString(R.string.same_source_dest), ShadowToast.getTextOfLatestToast());
        // The rejected route loads nothing new, so the last URL is still the earlier marker call.
        assertEquals("javascript:put_cat_marker([201])", shadowOf(plan).getLastLoadedUrl());
        run("tap edt2", "tap Harbor Dairy Co", "tap btnSubmit");
        // DrawPath receives each stand as "id~name": Olive Coast Foods is 202 and Harbor Dairy Co
        // is 203.
        assertEquals("javascript:DrawPath(\"202~Olive Coast Foods\",\"203~Harbor Dairy Co\")", shadowOf(plan).getLastLoadedUrl());
    }

    @Test
    public void anotherProductsDocumentsKeepTheFirstProductsStoredDocuments() throws Exception {
        home();
        // Opens the wheat product so its documents are stored, then goes back to the list.
        run("tap gridView1 2", "wait 3", "type Search_Exhibitor_EDT wheat", "tap Stone-milled Wheat Flour", "wait 4", "back", "wait 1");
        run("type Search_Exhibitor_EDT oats", "tap Rolled Oats", "wait 4", "back", "wait 1");
        // Once offline, only stored data can fill the screen, so the spec sheet row proves that
        // opening the oats product kept the wheat product's documents.
        setOnline(false);
        run("type Search_Exhibitor_EDT wheat", "tap Stone-milled Wheat Flour", "wait 4");
        assertTrue(screen(), screen().contains("lbl_row_title [AppCompatTextView] \"Flour Spec Sheet\""));
    }

    @Test
    public void productsTileOpensAProductWithItsExhibitorDocumentAndFavourite() throws Exception {
        home();
        run("tap gridView1 2", "wait 3");
        assertScreen(ProductActivity.class.getName());
        // The list starts with five products, and typing "wheat" narrows it to one row.
        assertTrue(screen(), screen().contains("listview [IndexableListView] rows=5"));
        run("type Search_Exhibitor_EDT wheat", "wait 1");
        assertTrue(screen(), screen().contains("rows=1") && screen().contains("Stone-milled Wheat Flour"));

        run("tap Stone-milled Wheat Flour", "wait 4");
        assertScreen(ProductDetailsTabActivity.class.getName());
        String s = screen();
        assertTrue(s, s.contains("tvExhib [AppCompatTextView] \"Nordic Grain Mills\"") && s.contains("\"Stall: A12\"")
                && s.contains("lbl_row_title [AppCompatTextView] \"Flour Spec Sheet\""));

        run("tap btn_1", "wait 4");
        // The button label turning to "View" shows the download was recorded.
        assertEquals("View", ((Button) device.current().findViewById(R.id.btn_1)).getText().toString());
        // Documents are stored as DOCUMENT_DIR plus the MD5 of their URL plus ".pdf", so the test
        // rebuilds that path and requires a non-empty file.
        File spec = new File(FileUtils.DOCUMENT_DIR + CryptUtils.md5("https://eventapp.example/files/spec_401.pdf") + ".pdf");
        assertTrue(spec.getPath(), spec.length() > 0);

        run("tap row_exhibitors_list_new_btn_favourite");
        // isFav takes product id, event id and type, and returns "1" for a kept favourite.
        assertEquals("1", new ModelAllFavorites(device.app()).isFav("401", "101", "product"));
    }

    @Test
    public void tappingAProductsPictureShowsItEnlarged() throws Exception {
        home();
        run("tap gridView1 2", "wait 3", "tap rlProfileProd", "wait 2");
        // Tapping the picture of the first product shows its name with the enlarged image view.
        assertTrue(screen(), screen().contains("tv_name_prod [AppCompatTextView] \"aged gouda\"") && screen().contains("expanded_image_prod"));
    }
}
