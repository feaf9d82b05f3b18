/*
 * Drives the app through text commands from AppTest and checks results in three places: the views
 * on screen, the app's SQLite tables read through IceDBHelper, and the state recorded by the stub
 * BackendServer. The private helpers count rows, sum banner impressions, find a Home tile or
 * drawer row by its text and look up a scheduled reminder alarm; the tests log in, or call the
 * server as another device would, and then use them. Expected counts come from the same event.json
 * found through the stubs.data property, so the checks follow whichever data directory that
 * property names.
 */
package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sendbird.android.SendBird;
import com.zenvalor.mealf2019.AppTest;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.IceDBHelper;
import com.zenvalor.mealf2019.db.ModelExpoTheme;
import com.zenvalor.mealf2019.db.ModelHomeMenu;
import com.zenvalor.mealf2019.ui.fragments.EventListFragment;
import com.zenvalor.mealf2019.utils.LocalStorage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import stubs.server.BackendServer;

/** Initial load, Home, profile, settings and logout, the scanned event. */
public class HomeJobsTest extends AppTest {

    /**
     * Builds "SELECT COUNT(*) FROM " plus the caller's text, so the argument may carry a WHERE
     * clause, e.g. "tbl_session WHERE session_attending='1'"; the text goes in unquoted and must
     * be valid SQL as written.
     */
    private int rows(String tableAndWhere) {
        try (Cursor c = IceDBHelper.getInstance(device.app()).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + tableAndWhere, null)) {
            // A COUNT(*) query returns exactly one row, so moving to the first row and reading
            // column 0 gives the count; try-with-resources closes the cursor.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static JSONObject data() throws Exception {
        // Reads event.json from the stubs.data directory, defaulting to stubs/data, so a test
        // class that repoints the property gets its own copy of the data here too.
        return new JSONObject(new String(Files.readAllBytes(new File(System.getProperty("stubs.data", "stubs/data"), "event.json").toPath()),
                StandardCharsets.UTF_8));
    }

    /** What another device of the same user tells the server. */
    private static void serverCall(String query) throws Exception {
        // Sends the query straight to the server, bypassing the app, and fails unless the reply
        // holds "status":1, so a rejected setup call stops the test before the app is checked.
        assertTrue(call(query).contains("\"status\":1"));
    }

    private static JSONObject user(String email) throws Exception {
        // Returns the first server user whose email_id matches exactly, or null when there is
        // none.
        JSONArray users = new JSONArray(BackendServer.state("users"));
        for (int i = 0; i < users.length(); i++) if (users.getJSONObject(i).getString("email_id").equals(email)) return users.getJSONObject(i);
        return null;
    }

    private String text(int id) {
        // Looks the id up in the current activity only and casts it to TextView, so the view must
        // be on the screen shown now.
        return ((TextView) device.current().findViewById(id)).getText().toString();
    }

    private int bannerImpressions() {
        int n = 0;
        // Adds up the impressions column of every ad of type '2'; a null value counts as zero, and
        // the column is read as a string and parsed.
        try (Cursor c = IceDBHelper.getInstance(device.app()).getReadableDatabase().rawQuery("SELECT impressions FROM tbl_ads WHERE type='2'", null)) {
            while (c.moveToNext()) n += c.isNull(0) ? 0 : Integer.parseInt(c.getString(0));
        }
        return n;
    }

    /**
     * Builds each row's view from the adapter instead of reading laid-out children, so tiles off
     * screen are found too; it taps the first position whose TextView07 text equals the title and
     * throws AssertionError naming the tile when none does.
     */
    private void tapTile(String title) throws Exception {
        AdapterView<?> grid = device.current().findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView t = grid.getAdapter().getView(i, null, grid).findViewById(R.id.TextView07);
            if (title.equals(t.getText().toString())) {
                run("tap gridView1 " + i, "wait 3");
                return;
            }
        }
        throw new AssertionError("no Home tile " + title);
    }

    private List<String> drawerRows() {
        // Keeps the text of each direct child of linMainLeft that contains a textView; children
        // without one are skipped.
        LinearLayout menu = device.current().findViewById(R.id.linMainLeft);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView t = menu.getChildAt(i).findViewById(R.id.textView);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** The session reminder alarm of the given session, or null. */
    private ShadowAlarmManager.ScheduledAlarm reminder(String sessionId) {
        // Matches the scheduled alarm whose PendingIntent is a broadcast, has the session id as
        // request code and targets a class ending in AlarmReceiver; sessionId must be numeric or
        // Integer.parseInt throws.
        AlarmManager am = (AlarmManager) device.app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.operation != null && shadowOf(a.operation).isBroadcast() && shadowOf(a.operation).getRequestCode() == Integer.parseInt(sessionId)
                    && shadowOf(a.operation).getSavedIntent().getComponent().getClassName().endsWith("AlarmReceiver")) return a;
        }
        return null;
    }

    // ---------------------------------------------------------------- initial load

    @Test
    public void initialLoadStoresEveryTableOfTheEventWithTheUsersOwnState() throws Exception {
        JSONObject data = data();
        String session = data.getJSONArray("xp_session").getJSONObject(0).getString("session_id");
        // Exhibitor 201 is marked favourite and the first session attended on the server before
        // login, so the initial load has to bring the user's own state as well as the event's
        // tables.
        serverCall("operation=syncFavourite&user_id=1001&event_id=101&fav_type=exhibitor&action_id=201&is_favourite=1");
        serverCall("operation=userAttendingSession&user_id=1001&session_id=" + session + "&attending_status=1");
        loginAsDemo();
        assertScreen(HomeActivity.class.getName());
        // Each pair is a local table and the event.json array that feeds it; the expected count is
        // the number of array entries whose event_id is "101", so entries of other events in the
        // same array must not be stored.
        String[][] tables = {{"tbl_exhibitor", "xp_exhibitor"}, {"tbl_product", "xp_exhibitor_products"}, {"tbl_product_category", "xp_product_category"},
                {"tbl_category_exhibitor_map", "xp_category_exhibitor_map"}, {"tbl_exhibitor_brand", "xp_exhibitor_brands"},
                {"tbl_session", "xp_session"}, {"tbl_session_category", "xp_session_categories"}, {"tbl_speaker", "xp_speaker"},
                {"tbl_session_speaker", "xp_session_speaker"}, {"tbl_services", "xp_services"}, {"tbl_news", "xp_news"},
                {"tbl_sponser", "xp_sponsers"}, {"tbl_infopages", "info_pages"}, {"tbl_abstracts", "xp_abstract_list"},
                {"tbl_abstracts_cat", "xp_abstract_category"}, {"tbl_ads", "ads"}, {"tbl_floor_plan", "floor_plans"},
                {"tbl_exhibitor_live_demo", "live_demos"}};
        for (String[] t : tables) {
            JSONArray a = data.getJSONArray(t[1]);
            int n = 0;
            for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optString("event_id").equals("101")) n++;
            assertEquals(t[0], n, rows(t[0]));
        }
        // Only one event row is expected here, since only event 101 is published in this test.
        assertEquals("the unpublished event stays out", 1, rows("tbl_expo"));
        assertEquals(1, rows("tbl_expo_theme"));
        assertTrue(rows("tbl_home_menu WHERE event_id='101'") > 0);
        assertEquals(data.getJSONArray("countries").length(), rows("tbl_country"));
        // The favourite and the attendance set through serverCall above must appear as local rows
        // after the load.
        assertEquals(1, rows("tbl_all_fav WHERE fav_type='exhibitor' AND fav_action_id='201' AND is_favourite='1'"));
        assertEquals(1, rows("tbl_session WHERE session_attending='1' AND session_id='" + session + "'"));
    }

    // ---------------------------------------------------------------- Home

    @Test
    public void homeShowsTheThemedMenuTheDrawerAndRotatingBanners() throws Exception {
        loginAsDemo();
        // Login ends with the ad dialog open; back dismisses it so the Home grid can be read.
        assertTrue("the full-screen ad greets the user", device.screen().contains("dialog: Dialog"));
        run("back");
        AdapterView<?> grid = device.current().findViewById(R.id.gridView1);
        // The tile count must equal the stored menu rows that ModelHomeMenu returns for event 101
        // with argument "1", and the first tile's text colour must be the theme's menu_text_color.
        assertEquals(new ModelHomeMenu(device.app()).getHomeMenuData("101", "1").size(), grid.getAdapter().getCount());
        JSONObject theme = new JSONObject(new ModelExpoTheme(device.app()).getExpoTheme("101"));
        TextView tile = grid.getChildAt(0).findViewById(R.id.TextView07);
        assertEquals(Color.parseColor(theme.getString("menu_text_color")), tile.getCurrentTextColor());
        assertEquals("Welcome to Middle East Agri & Food Fair", text(R.id.txtTitle));

        run("tap img_home", "wait 2");
        DrawerLayout drawer = device.current().findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(drawerRows().toString(), drawerRows().containsAll(List.of("Home", "Notifications", "My Contacts", "My Favourites", "My Schedule",
                "Contact Organizer", "Change Password", "Feedback", "Rate this app", "Settings", "Logout")));
        // The store intent is taken from the end of device.otherApps and must be an ACTION_VIEW on
        // the market URI of the app's package.
        run("tap Rate this app");
        Intent store = device.otherApps.get(device.otherApps.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zenvalor.mealf2019", store.getDataString());

        ViewPager banners = device.current().findViewById(R.id.pagerAd);
        assertEquals(2, banners.getAdapter().getCount());
        // A one-element array lets the anonymous listener count page changes, since a captured
        // local must be effectively final.
        int[] rotations = {0};
        banners.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                rotations[0]++;
            }
        });
        // Impressions are compared as a difference, so counts stored before the wait do not
        // matter; after 60 seconds each page change must have added exactly one impression.
        int before = bannerImpressions();
        run("wait 60");
        assertTrue("the banner rotates", rotations[0] > 0);
        assertEquals("one impression for each banner shown", rotations[0], bannerImpressions() - before);
    }

    @Test
    public void severalEventsAreListedAndTheChosenOneOpensItsOwnMenu() throws Exception {
        // Publishing event 102 gives the user two events, so Home opens on list_upcoming with two
        // rows.
        BackendServer.publish("102");
        loginAsDemo();
        assertScreen(HomeActivity.class.getName());
        AdapterView<?> list = device.current().findViewById(R.id.list_upcoming);
        assertEquals(2, list.getAdapter().getCount());
        int row = -1;
        // The row of Harbour Packaging Week is found by name in EventListFragment's static items
        // rather than assumed; if the name were absent row would stay -1.
        for (int i = 0; i < EventListFragment.items.size(); i++) if (EventListFragment.items.get(i).get("name").equals("Harbour Packaging Week")) row = i;
        run("tap list_upcoming " + row, "wait 3");
        assertEquals("Welcome to Harbour Packaging Week", text(R.id.txtTitle));
        AdapterView<?> grid = device.current().findViewById(R.id.gridView1);
        assertEquals(new ModelHomeMenu(device.app()).getHomeMenuData("102", "1").size(), grid.getAdapter().getCount());
        // Choosing an event stores its id as selected_expo_id, and the grid holds the menu stored
        // for 102.
        assertEquals("102", new LocalStorage(device.app()).get("selected_expo_id", ""));

        run("tap img_home", "wait 2", "tap Home", "wait 2");
        list = device.current().findViewById(R.id.list_upcoming);
        assertEquals("the drawer's Home goes back to the list", 2, list.getAdapter().getCount());
    }

    // ---------------------------------------------------------------- profile

    @Test
    public void profileEditReachesTheServerAndShowsOnMyAccount() throws Exception {
        loginAsDemo();
        // Back closes the ad, then the drawer's account button opens XPMyAccount, whose edit
        // button opens the profile form.
        run("back", "tap img_home", "wait 2", "tap img_edit_acc", "wait 4");
        assertScreen(XPMyAccount.class.getName());
        assertEquals("Ms. Dana Demo", text(R.id.lbl_user_name));
        run("tap img_edit_acc", "wait 4");
        assertScreen(XPEditUserProfile.class.getName());

        // Dana2 is refused with the invalid_name toast and an empty name with a Please enter name
        // toast, both before any request.
        run("type edt_name Dana2", "tap btn_submit", "wait 2");
        assertTrue(device.screen().contains("toast: " + device.app().getString(R.string.invalid_name)));
        run("type edt_name", "tap btn_submit", "wait 2");
        assertTrue(device.screen().contains("toast: Please enter name"));
        assertEquals("nothing was sent", "Dana", user("demo@zenvalor.test").getString("first_name"));

        run("type edt_name Dina", "tap rdo_married", "tap butcountry", "wait 3");
        assertScreen(CountryActivity.class.getName());
        AdapterView<?> countries = device.current().findViewById(R.id.listviewCat);
        // Oman's position is looked up by its text in the country list; -1 would mean it was not
        // listed.
        int oman = -1;
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if (((TextView) countries.getAdapter().getView(i, null, countries).findViewById(R.id.textView1)).getText().toString().equals("Oman")) oman = i;
        }
        run("tap listviewCat " + oman, "wait 2", "tap butstate", "wait 3");
        assertScreen(StateActivity.class.getName());
        // The first state and then the first city are picked; the city button must then read
        // Muscat.
        run("tap listviewCat 0", "wait 2", "tap butcity", "wait 3");
        assertScreen(CityActivity.class.getName());
        run("tap listviewCat 0", "wait 2");
        assertEquals("Muscat", text(R.id.butcity));
        run("tap btn_gallery", "wait 2");   // the gallery hands a picture, the cropper squares it
        run("tap btn_submit", "wait 4", "tap OK", "wait 4");

        // The server's record now carries country 2 and city 211 from the pickers, and the title
        // changes from Ms to Mrs with the married status.
        JSONObject u = user("demo@zenvalor.test");
        assertEquals("Dina", u.getString("first_name"));
        assertEquals("2", u.getString("country_id"));
        assertEquals("211", u.getString("city_id"));
        assertEquals("Married", u.getString("marital_status"));
        assertEquals("a married Ms is a Mrs", "Mrs", u.getString("title"));
        // The uploaded photo name holds the user id 1001 and a numeric part before .jpg.
        assertTrue(u.getString("photo_url"), u.getString("photo_url").matches("https://expo-host.example/uploads/u1001-\\d+\\.jpg"));
        Bitmap sent;
        // Downloads the uploaded picture and samples a pixel 4 px in from its bottom-left corner;
        // a strongly blue colour shows the picked image's content was sent.
        try (InputStream in = new URL(u.getString("photo_url")).openStream()) {
            sent = BitmapFactory.decodeStream(in);
        }
        int sky = sent.getPixel(4, sent.getHeight() - 4);   // the picked picture's blue sky, not a blank
        assertTrue(Integer.toHexString(sky), Color.blue(sky) > 150 && Color.red(sky) < 120);
        // After OK the app is back on My Account, showing the new name, place and status while
        // gender stays Female.
        assertScreen(XPMyAccount.class.getName());
        assertEquals("Mrs. Dina Demo", text(R.id.lbl_user_name));
        assertEquals("Oman", text(R.id.lbl_country));
        assertEquals("Muscat", text(R.id.lbl_city));
        assertEquals("Married", text(R.id.lbl_marital_status));
        assertEquals("Female", text(R.id.lbl_gender));
    }

    @Test
    public void stateIndexBarTouchedAfterASearchKeepsTheListOpen() throws Exception {
        loginAsDemo();
        // Goes to the state picker for United Arab Emirates and types s into its search box.
        run("back", "tap img_home", "wait 2", "tap img_edit_acc", "wait 4", "tap img_edit_acc", "wait 4", "tap butcountry", "wait 3",
                "tap United Arab Emirates", "wait 2", "tap butstate", "wait 3", "type Search_Exhibitor_EDT s", "wait 1");
        // After the slide the list must still take a tap, and the first row left, Sharjah, fills
        // butstate.
        run("slide listviewCat 0.97", "tap listviewCat 0", "wait 2");   // the index bar on the list's right edge
        assertEquals("Sharjah", text(R.id.butstate));
    }

    @Test
    public void myAccountShowsTheServersProfileAlsoWhenItsFirstRequestTimesOut() throws Exception {
        loginAsDemo();
        run("back", "tap img_home", "wait 2");
        // The server now holds Dina while Home's stored profile still says Dana, so Dina on My
        // Account can only come from a fresh request.
        serverCall("operation=updateProfile&user_id=1001&first_name=Dina");   // changed on another device since Home synced
        synchronized (BackendServer.class) {   // a weak signal: the screen's first profile request times out, the next one answers
            // The tap and the 11 second sleep both run inside the synchronized block; only after
            // it ends can the later answer arrive during the wait that follows.
            run("tap img_edit_acc");
            Thread.sleep(11000);
        }
        run("wait 4");
        assertEquals("Ms. Dina Demo", text(R.id.lbl_user_name));
    }

    @Test
    public void goingBackFromMyAccountBeforeItsProfileAnswerKeepsTheAppRunning() throws Exception {
        loginAsDemo();
        run("back", "tap img_home", "wait 2");
        synchronized (BackendServer.class) {   // a weak signal: the server answers nothing for a while
            // Back is pressed right after the tap, so My Account is gone before any profile
            // answer; the 17 seconds inside the block cover the requests timing out.
            run("tap img_edit_acc", "back");
            Thread.sleep(17000);   // the profile requests time out one after the other, after the screen is gone
        }
        run("wait 2");
        // The test passes only if Home is still shown after the late answers.
        assertScreen(HomeActivity.class.getName());
    }

    // ---------------------------------------------------------------- settings and logout

    @Test
    public void settingsCancelsAndRestoresTheRemindersOfAttendedSessions() throws Exception {
        // The first session is marked attended on the server so the Settings session box starts
        // ticked and a reminder exists.
        String session = data().getJSONArray("xp_session").getJSONObject(0).getString("session_id");
        serverCall("operation=userAttendingSession&user_id=1001&session_id=" + session + "&attending_status=1");
        loginAsDemo();
        run("back", "tap img_home", "wait 2", "tap Settings", "wait 2");
        assertScreen(Settings.class.getName());
        CheckBox box = device.current().findViewById(R.id.CheckBoxSession);
        assertTrue(box.isChecked());
        LocalStorage store = new LocalStorage(device.app());

        // Each tap toggles the box: off stores cancelNotification and removes the session's
        // reminder alarm, on stores setNotification and schedules it again.
        run("tap CheckBoxSession");
        assertEquals("cancelNotification", store.get("receive_session_notification", ""));
        assertNull(reminder(session));
        run("tap CheckBoxSession");
        assertEquals("setNotification", store.get("receive_session_notification", ""));
        assertTrue("a reminder for the attended session", reminder(session) != null);
    }

    // ---------------------------------------------------------------- the scanned event

    @Test
    public void scanningAnEventCodeShowsTheEventWhoseFavouriteReachesTheServer() throws Exception {
        loginAsDemo();
        run("back");
        tapTile("Scan QR");
        run("scan EVENT-101", "wait 4");
        assertScreen(XPQRResponse.class.getName());
        assertTrue(device.screen().contains("\"Scan Complete\""));
        // The server records user 1001 scanning event 101.
        assertTrue(BackendServer.state("scans"), holds("scans", "user_id", "1001", "type", "event", "id", "101"));
        run("tap Ok", "wait 2");
        assertEquals("Middle East Agri & Food Fair", text(R.id.tvname));
        assertEquals("the event's document", "Visitor Brochure", text(R.id.lbl_row_title));

        // The favourite on the scanned event is sent as type expo with id 101, and the local row
        // is marked synced only after the server took it.
        run("tap row_exhibitors_list_new_btn_favourite", "wait 3");
        assertTrue(BackendServer.state("favs"), holds("favs", "user_id", "1001", "type", "expo", "id", "101", "is_favourite", "1"));
        assertEquals(1, rows("tbl_all_fav WHERE fav_type='expo' AND fav_action_id='101' AND is_favourite='1' AND is_synced='1'"));

        run("tap img_back", "wait 2");
        tapTile("Scan QR");
        run("scan U-1005", "wait 4");   // a user's code: found by the server, not an event
        assertTrue(device.screen().contains("\"Scan Complete\""));
        // A user code also ends in Scan Complete without the no_value_found toast.
        assertFalse(device.screen().contains("toast: " + device.app().getString(R.string.no_value_found)));

        run("tap Ok", "tap img_back", "wait 2");
        tapTile("Scan QR");
        // An unknown code shows no_value_found, no event view, and leaves no scan on the server.
        run("scan NO-SUCH-CODE", "wait 4");
        assertScreen(XPQRResponse.class.getName());
        assertTrue(device.screen().contains("toast: " + device.app().getString(R.string.no_value_found)));
        assertNull("no event to show", device.current().findViewById(R.id.tvname));
        assertFalse(holds("scans", "scanned", "NO-SUCH-CODE"));
    }

    @Test
    public void scannedEventStillShowsWhenTheScreenTurns() throws Exception {
        loginAsDemo();
        run("back");
        tapTile("Scan QR");
        run("scan EVENT-101", "wait 4", "tap Ok", "wait 2");
        // Recreating the activity plays a configuration change such as a turned screen; the event
        // name must still show afterwards.
        device.current().recreate();
        run("wait 4", "tap Ok", "back", "wait 2");   // the screen adds the event again on top of the recreated one
        assertEquals("Middle East Agri & Food Fair", text(R.id.tvname));
    }

    @Test
    public void organizerDrawerHoldsItsRowsAndLogoutEndsTheSession() throws Exception {
        // The organizer account logs in through the form itself instead of loginAsDemo, with
        // longer waits for its initial load.
        run("wait 6", "type edt_email organizer@zenvalor.test", "type edt_password demo1234", "tap btn_login", "wait 15", "back");
        assertScreen(HomeActivity.class.getName());
        List<String> rows = drawerRows();
        assertTrue(rows.toString(), rows.containsAll(List.of("Home", "Contact Organizer", "Change Password", "Logout")));
        // None of the visitor rows may appear in the organizer's drawer.
        for (String visitorOnly : List.of("Notifications", "My Contacts", "My Favourites", "My Schedule", "Feedback", "Rate this app", "Settings")) {
            assertFalse(rows.toString(), rows.contains(visitorOnly));
        }
        // The organizer login also connects a SendBird user, checked again after logout.
        assertTrue(SendBird.getCurrentUser() != null);

        // Logout asks for confirmation; after Yes the login screen shows, end_user_id is gone,
        // tbl_expo and tbl_exhibitor are empty and no SendBird user remains.
        run("tap img_home", "wait 2", "tap Logout", "wait 1");
        assertTrue(device.screen().contains("Logout"));
        run("tap Yes", "wait 3");
        assertScreen(XPLogin.class.getName());
        assertFalse(new LocalStorage(device.app()).isKeyExist("end_user_id"));
        assertEquals(0, rows("tbl_expo"));
        assertEquals(0, rows("tbl_exhibitor"));
        assertNull(SendBird.getCurrentUser());
    }
}
