/*
 * Covers screens that load web content, files or server data in the background. The tests drive
 * them through UI commands and check WebView shadows, the backend stub's state, files on disk, the
 * app's tables and intents sent to other apps. tapTile finds a Home tile by its title rather than
 * by its position, and openTile adds login and closing the full-screen ad before it. The sync
 * tests depend on Home resuming: they leave Home through a tile and come back, and only then read
 * what the background services sent or stored.
 */
package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.zenvalor.mealf2019.AppTest;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ContactModel;
import com.zenvalor.mealf2019.entities.ContactEntity;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import com.zenvalor.mealf2019.utils.LocalStorage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import stubs.server.BackendServer;

/** Social feeds, web pages and payment, documents and photos, background sync, crash screen. */
public class WebSyncJobsTest extends AppTest {

    /** Taps the Home tile with that title. */
    private void tapTile(String title) throws Exception {
        // Reads each tile's title by building its view through the adapter, with no view to reuse,
        // then taps that position. Throws AssertionError when no tile carries the title, so a
        // renamed or missing tile fails here rather than later.
        GridView grid = (GridView) device.current().findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView t = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.TextView07);
            if (title.equals(t.getText().toString())) {
                run("tap gridView1 " + i, "wait 3");
                return;
            }
        }
        throw new AssertionError("no Home tile " + title);
    }

    /** Logs in, closes the full-screen ad and opens a Home tile. */
    private void openTile(String title) throws Exception {
        loginAsDemo();
        run("back");
        tapTile(title);
    }

    /** The HTML a WebView was given inline. */
    private static String html(WebView w) {
        org.robolectric.shadows.ShadowWebView s = shadowOf(w);
        // Prefers content loaded with a base URL, falls back to plain loadData, and returns null
        // when the WebView got neither.
        return s.getLastLoadDataWithBaseURL() != null ? s.getLastLoadDataWithBaseURL().data
                : s.getLastLoadData() != null ? s.getLastLoadData().data : null;
    }

    @Test
    public void socialMediaTileShowsTheEventsTweetsAndItsPages() throws Exception {
        openTile("Social Media");
        assertScreen(SocialFeedsActivity.class.getName());
        // Twitter, Facebook, Youtube and Instagram have an address on the server; Linkdin and Pinterest are empty
        ViewPager pager = (ViewPager) device.current().findViewById(R.id.pager);
        // Four pages, one for each network that has a non-empty address.
        assertEquals(4, pager.getAdapter().getCount());
        // the fair's own timeline, newest first
        String s = device.screen();
        // Comparing the indexOf positions makes sure the first tweet appears above the second in
        // the dump.
        assertTrue(s, s.contains("listview [ListView] rows=2") && s.contains("TextView01 [TextView] \"@agrifoodfair\"")
                && s.contains("\"Doors open at 9:00") && s.indexOf("\"Doors open at 9:00") < s.indexOf("\"120 exhibitors"));
        WebView web = (WebView) device.current().findViewById(R.id.webView1);   // the next tab
        // The Facebook tab's WebView is found in the current activity and must already hold that
        // address.
        assertEquals("https://www.facebook.com/agrifoodfair", shadowOf(web).getLastLoadedUrl());
        assertTrue(s, s.contains("page: https://www.facebook.com/agrifoodfair\n    text: \"Middle East Agri & Food Fair @agrifoodfair"));

        run("tap tabs 3", "wait 2");   // the fourth icon tab: Instagram's page in place of the timeline
        // Tab 3 moves the pager to the fourth page; the tweet handle must then be gone from the
        // dump while the Instagram and YouTube pages show.
        assertEquals(3, pager.getCurrentItem());
        s = device.screen();
        assertTrue(s, s.contains("page: https://www.instagram.com/agrifoodfair\n    text: \"agrifoodfair Middle East Agri & Food Fair")
                && s.contains("page: https://www.youtube.com/agrifoodfair\n    text: \"Middle East Agri & Food Fair") && !s.contains("\"@agrifoodfair\""));
    }

    @Test
    public void tweetsShowAgainWhenTheirTabIsShownAgain() throws Exception {
        openTile("Social Media");
        synchronized (Class.forName("stubs.server.TwitterServer")) {   // the timeline is slow to answer this time
            // The tab is left and shown again while the stub's class lock is held, so the rows can
            // only appear after the delayed answer, which is checked after the wait below.
            run("tap tabs 1", "wait 1", "tap tabs 0", "wait 1");
            ((ListView) device.current().findViewById(R.id.listview)).onTouchModeChanged(true);   // a touch after a key press lays the rows out again
        }
        run("wait 3");
        assertTrue(device.screen(), device.screen().contains("listview [ListView] rows=2"));
    }

    @Test
    public void eventInfoPageOpensInTheCommonWebView() throws Exception {
        openTile("Event Info");
        run("tap listView1 0", "wait 2");
        assertScreen(WebViewCommon.class.getName());
        assertTrue(device.screen().contains("tvheaderTitle [AppCompatTextView] \"About the Fair\""));
        WebView web = (WebView) device.current().findViewById(R.id.webView1);
        // The page's HTML is given inline and compared whole.
        assertEquals("<p>The fair brings the region's food chain under one roof.</p>", html(web));
    }

    @Test
    public void customMenuTileShowsItsHtmlInTheWebViewScreen() throws Exception {
        openTile("Show Guide");
        assertScreen(WebViewActivity.class.getName());
        WebView web = (WebView) device.current().findViewById(R.id.webView1);
        assertTrue(html(web), html(web).contains("Halls A and B open 09:00-18:00."));
        run("tap img_back", "wait 1");
        // The back arrow returns to Home.
        assertScreen(HomeActivity.class.getName());
    }

    @Test
    public void unpaidPreRegistrationEndsOnTheFailScreenWhoseNextOpensTheEventTabsWithItsAttendees() throws Exception {
        openTile("Event Info");
        run("tap tv_info1", "wait 3", "tap but_prereg", "wait 4");
        assertScreen(RegistrationWeb.class.getName());
        run("tap Pay for a visitor pass", "wait 3", "tap Back to the app", "wait 2");   // the gateway answers unpaid
        assertScreen(PaymentFailActivity.class.getName());
        assertTrue(device.screen().contains("We were unable to process your payment"));

        run("tap butnext", "wait 5", "tap Attendees", "wait 5");
        assertScreen(XPExpoDetailTabsActivity.class.getName());
        String s = device.screen();   // the event's own tabs (its slider_array, stored by the initial load), then Attendees and Feedback
        // The tab strip must list the event's own tabs and then Attendees and Feedback, matched as
        // consecutive lines.
        assertTrue(s, s.contains("\"Event Info\"\n  - [TabView] \"Exhibitor\"\n  - [TabView] \"Sessions\"")
                && s.contains("\"Meetings\"\n  - [TabView] \"Attendees\"\n  - [TabView] \"Feedback\""));
        // Typing in the search field filters the attendees by name.
        run("type Search_Exhibitor_EDT Lina", "wait 4");
        s = device.screen();
        assertTrue(s, s.contains("lbl_contact_name [AppCompatTextView] \"Lina Saleh\"") && !s.contains("Marco Rossi"));
        run("tap butreq", "wait 3");   // a friend request to Lina
        // The request is checked from the receiving side: user 1004's attendee list must show user
        // 1001 with the stub's request status.
        assertTrue(call("operation=getAttendees&end_user_id=1004").contains("\"end_user_id\":\"1001\",\"name\":\"Dana Demo\",\"request_status\":\"4\""));
    }

    @Test
    public void productDocumentDownloadsOnlyOnlineAndThenOpensInAViewer() throws Exception {
        openTile("Products");
        // Searches the products, opens one, then switches to its DOWNLOAD tab.
        run("type Search_Exhibitor_EDT Stone", "tap Stone-milled Wheat Flour", "wait 3", "tap DOWNLOAD", "wait 1");
        assertScreen(ProductDetailsTabActivity.class.getName());
        assertTrue(device.screen().contains("lbl_row_title [AppCompatTextView] \"Flour Spec Sheet\""));
        setOnline(false);
        run("tap btn_1", "wait 1");
        // Offline, the download button only shows the no-internet string as the latest toast.
        assertEquals(device.app().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        setOnline(true);
        run("tap btn_1", "wait 3");   // FileDownloadingService fetches the file
        assertTrue(device.screen().contains("btn_1 [AppCompatButton] \"View\""));
        // The saved file is named by the MD5 of its URL plus ".pdf", inside
        // FileUtils.DOCUMENT_DIR.
        File pdf = new File(FileUtils.DOCUMENT_DIR + CryptUtils.md5("https://eventapp.example/files/spec_401.pdf") + ".pdf");
        // ISO-8859-1 maps every byte to one char, so binary content decodes without error and the
        // "%PDF" header can be checked.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        run("tap btn_1");
        // The last intent handed to another app must view the file as a PDF.
        Intent view = device.otherApps.get(device.otherApps.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void exhibitorDocumentPhotoOpensInTheImagePager() throws Exception {
        openTile("Exhibitors");
        run("tap Harbor Dairy Co", "wait 3", "tap imgCategory", "wait 1");
        assertScreen(ImagePagerActivity.class.getName());
        // The intent's "alist" extra must hold exactly the one document image URL.
        assertEquals("[https://eventapp.example/files/exhibitor_203.png]",
                String.valueOf(device.current().getIntent().getStringArrayListExtra("alist")));
    }

    @Test
    public void adImpressionsCountedOnHomeReachTheServerOnTheNextSync() throws Exception {
        loginAsDemo();
        // A minute on Home lets the banner rotate, so impressions get counted.
        run("back", "wait 60");   // the banner rotates on Home: each slide shown is an impression in tbl_ads
        tapTile("Event Info");
        run("back", "wait 3");   // Home resumes: SyncAllDataActiveService sends the counts
        JSONObject stats = new JSONObject(BackendServer.state("ad_stats"));
        long seen = 0;
        // Sums the impressions over every ad in the stub's stats; at least one is required,
        // because the exact count depends on how many slides were shown.
        for (java.util.Iterator<String> k = stats.keys(); k.hasNext(); ) seen += stats.getJSONObject(k.next()).getLong("impressions");
        assertTrue(stats.toString(), seen >= 1);
    }

    @Test
    public void contactAddedOnTheServerIsSyncedIntoTheContactTable() throws Exception {
        loginAsDemo();
        // The table starts empty, so the one contact found below can only have come from the sync.
        assertEquals(0, new ContactModel(device.app()).getAllContacts().size());
        // the same user adds Lina (user 1004) as a contact on another device
        assertTrue(call("operation=addContact&user_id=1001&contact_enduser_id=1004&contact_type=1&event_id=101").contains("\"status\":1"));
        run("back");
        tapTile("Event Info");
        run("back", "wait 3");   // Home resumes: SyncContactAndProfile runs
        List<ContactEntity> contacts = new ContactModel(device.app()).getAllContacts();
        assertEquals(1, contacts.size());
        assertEquals("Lina Saleh", contacts.get(0).getName());
        assertEquals("Fresh Lane Retail", contacts.get(0).getCompany());
    }

    @Test
    public void launchCopiesTheCityListAndSendsAnalyticsWithTheNetworksPlace() throws Exception {
        run("wait 2");
        // The city list is copied into the app's files within the first two seconds after launch.
        assertTrue(new File(device.app().getFilesDir(), "cityList.json").length() > 0);
        run("wait 6");   // login screen: SendAnalyticsToServer asks ip-api.com where the device is, then sends it
        // The analytics record must carry this device's id, the place resolved for the network and
        // the device type "1".
        assertTrue(BackendServer.state("analytics"), holds("analytics", "device_id", DeviceUtils.getDeviceId(device.app()),
                "geo_location", "Dubai,Dubai,United Arab Emirates", "device_type", "1"));
        // The local flag records that the analytics were sent.
        assertEquals("true", new LocalStorage(device.app()).get("analytics_shared_to_server", ""));
    }

    @Test
    public void crashInAPushOpensTheCrashScreenWhichMailsTheReport() throws Exception {
        loginAsDemo();
        // The tag holds only two ">>"-separated parts, and the expected message shows index 2
        // being read from an array of length 2.
        run("back", "push {\"data\":{\"tag\":\"MeetRequest>>101\"}}", "wait 1");   // no meeting part
        assertScreen(Error.class.getName());
        Activity error = device.current();
        // The crash screen receives the exception text in its "Error" extra.
        assertTrue(error.getIntent().getStringExtra("Error").startsWith("java.lang.ArrayIndexOutOfBoundsException: Index 2 out of bounds for length 2"));
        run("tap okBT");
        Intent mail = device.otherApps.get(device.otherApps.size() - 1);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // okBT hands the report to a mail app as text that starts with this prefix.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Crash generated: Crash Report: \n\njava.lang.ArrayIndexOutOfBoundsException"));
        run("tap no", "wait 1");
        // Answering no closes the crash screen and returns to Home.
        assertScreen(HomeActivity.class.getName());
    }

    @Test
    public void socialMediaPagesShowAgainAfterTheScreenTurns() throws Exception {
        openTile("Social Media");
        // recreate rebuilds the activity as a screen rotation does; the page must load again after
        // the wait.
        device.current().recreate();
        run("wait 3");
        assertTrue(device.screen(), device.screen().contains("page: https://www.facebook.com/agrifoodfair"));
    }
}
