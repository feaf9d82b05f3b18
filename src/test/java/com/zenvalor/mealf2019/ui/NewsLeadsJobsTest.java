/*
 * Drives the app's screens through AppTest's scripted commands to check news, meetings, sponsors
 * and partners, abstracts and leads from tap to storage. Each test logs in, opens a Home tile by
 * its title, acts on the screen, then checks view texts, the local SQLite models and the JSON
 * collections BackendServer recorded. The helpers read list rows by building each adapter view,
 * read a single TextView, and filter a named server collection by one key. The lead export test
 * writes under a fixed /sdcard path on the host and removes whatever it created in a finally
 * block, even when an assertion fails.
 */
package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import com.zenvalor.mealf2019.AppTest;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelAbstract;
import com.zenvalor.mealf2019.db.ModelAllFavorites;
import com.zenvalor.mealf2019.db.ModelMeeting;
import com.zenvalor.mealf2019.db.ModelRegister;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jxl.Sheet;
import jxl.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import stubs.server.BackendServer;

/** News, meetings, sponsors and partners, abstracts, leads. */
public class NewsLeadsJobsTest extends AppTest {

    /**
     * A scanned badge payload with fields split by ":$"; the lead tests expect its second, third
     * and fourth fields to come back as badge number, name and contact number.
     */
    private static final String BADGE = "1001:$B1001:$Dana Demo:$+971 50 555 1001:$v";

    private void login(String email) throws Exception {
        // Every account shares the one password; the long wait covers the login round trip and
        // initial load, and the check below stops the test at once if Home does not follow.
        run("wait 6", "type edt_email " + email, "type edt_password demo1234", "tap btn_login", "wait 15");
        assertScreen(HomeActivity.class.getName());
    }

    /** Taps the Home tile with this title, after closing the full-screen ad. */
    private void openMenu(String title) throws Exception {
        // The ad appears in the screen dump as a dialog; tapping imageView2 closes it so the grid
        // beneath is the current content.
        if (device.screen().contains("\ndialog: ")) run("tap imageView2");
        GridView grid = device.current().findViewById(R.id.gridView1);
        assertNotNull(device.screen(), grid);
        // Tiles are matched by their shown text rather than position, so a reordered grid still
        // works; with duplicate titles the first one wins.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates each tile afresh from the adapter,
            // independent of what is drawn on screen.
            TextView t = grid.getAdapter().getView(i, null, grid).findViewById(R.id.TextView07);
            if (t != null && title.equals(t.getText().toString())) {
                // The loop index is the adapter position that the "tap gridView1" command expects.
                run("tap gridView1 " + i, "wait 3");
                return;
            }
        }
        // Reached when no tile text matches, including when the adapter is empty.
        fail("no Home tile " + title);
    }

    /** The texts of the given view id in each row of the list, as the list shows them. */
    private List<String> rows(int listId, int textId) {
        AdapterView<?> list = device.current().findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes every row inflate separately, so the result covers all
            // adapter items, also those scrolled off screen.
            View row = list.getAdapter().getView(i, null, (android.view.ViewGroup) list);
            // Each row must hold a TextView with textId, or the cast or the call on null throws
            // and fails the test.
            out.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return out;
    }

    private String text(int id) {
        return ((TextView) device.current().findViewById(id)).getText().toString();
    }

    /**
     * Parses the named collection from BackendServer.state as a JSON array and keeps each object
     * whose key, read with optString (empty when absent), equals value; for example server("favs",
     * "id", "903") returns every favourite for that item, so size checks also catch duplicates.
     */
    private static List<JSONObject> server(String name, String key, String value) throws Exception {
        JSONArray a = new JSONArray(BackendServer.state(name));
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optString(key).equals(value)) out.add(a.getJSONObject(i));
        return out;
    }

    // ---- 22. News

    @Test
    public void newsOpensDetailsAndFavouriteReachesServer() throws Exception {
        login("demo@zenvalor.test");
        openMenu("News");
        // The list order is checked as well as the titles.
        assertEquals(List.of("Keynote announced", "Tasting zone moves to Hall B", "Registration is open"), rows(R.id.listview, R.id.tvnews_title));

        run("tap listview 0", "wait 2");
        assertScreen(NewsDetailsActivity.class.getName());
        assertEquals("Keynote announced", text(R.id.tv_title));
        assertEquals("20 Feb 2030", text(R.id.tv_date));

        run("tap btn_favourite");
        // The favourite is stored locally as "1" right after the tap, before anything is sent to
        // the server.
        assertEquals("1", new ModelAllFavorites(device.app()).getFavStatus("101", "news", "903"));
        run("tap img_share3", "tap imageViewlinkedin");   // the share apps the dialog names are on the device
        // The most recent intent handed to another app is the last entry of otherApps.
        Intent shared = device.otherApps.get(device.otherApps.size() - 1);
        assertEquals("com.linkedin.android", shared.getPackage());
        // The share text is built from the user's first name, the item title, the event name, the
        // app name and the link.
        assertEquals("Dana viewed Keynote announced from Middle East Agri & Food Fair using MEALF 2019 More info:https://events-app.example/",
                shared.getStringExtra(Intent.EXTRA_TEXT));
        // Read more opens the in-app web view with the item's link passed as the "url" extra.
        run("tap tv_read_more", "wait 2");
        assertScreen(WebViewActivity.class.getName());
        assertEquals("https://events-app.example/", device.current().getIntent().getStringExtra("url"));

        run("back", "wait 1", "back", "wait 3");   // the news list sends the unsynced favourites
        assertScreen(HolderActivity.class.getName());
        // The favourite only reaches the server once the list is back, so this checks the sync
        // itself; exactly one record rules out a duplicate send.
        List<JSONObject> favs = server("favs", "id", "903");
        assertEquals(1, favs.size());
        assertEquals("news", favs.get(0).getString("type"));
        assertEquals("1", favs.get(0).getString("is_favourite"));
    }

    @Test
    public void newsSearchOpensTheRowItShows() throws Exception {
        login("demo@zenvalor.test");
        openMenu("News");
        // The lowercase query still matches the capitalised title.
        run("type Search_Exhibitor_EDT tasting", "wait 1");
        assertEquals(List.of("Tasting zone moves to Hall B"), rows(R.id.listview, R.id.tvnews_title));
        // Row 0 of the filtered list must open the row it shows, not row 0 of the unfiltered list.
        run("tap listview 0", "wait 2");
        assertEquals("Tasting zone moves to Hall B", text(R.id.tv_title));

        run("back", "wait 1", "type Search_Exhibitor_EDT zzz", "wait 1");
        // A query matching nothing leaves the adapter empty and shows the no-results view.
        assertEquals(0, rows(R.id.listview, R.id.tvnews_title).size());
        assertTrue(device.screen().contains("txtNoExpoFound"));
    }

    // ---- 23. Meetings

    @Test
    public void meetingsShowOneTabPerEventDayWithTheServersMeetings() throws Exception {
        login("demo@zenvalor.test");
        openMenu("Meetings");
        assertScreen(MeetingActivity.class.getName());
        String screen = device.screen();
        // One tab per event day, so a three-day fair gives exactly these three labels.
        assertTrue(screen, screen.contains("\"TUE 12 MAR\"") && screen.contains("\"WED 13 MAR\"") && screen.contains("\"THU 14 MAR\""));
        assertTrue(screen, screen.contains("tv_subject [AppCompatTextView] \"Olive oil pricing\""));
        assertTrue(screen, screen.contains("tv_status [AppCompatTextView] \"Confirmed\""));
        assertTrue(screen, screen.contains("tv_name [AppCompatTextView] \"Olive Coast Foods\""));
    }

    @Test
    public void meetingRequestWithAnExhibitorReachesServer() throws Exception {
        login("demo@zenvalor.test");
        openMenu("Exhibitors");
        run("tap Nordic Grain Mills", "wait 3", "tap img_meeting", "wait 1");
        // The count is taken first, so the check below is relative to whatever meetings the server
        // already holds.
        int before = new JSONArray(BackendServer.state("meetings")).length();

        run("tap bSubmit", "wait 1");
        // An empty subject is refused with a toast; the later count of before + 1 also proves this
        // attempt sent nothing.
        assertEquals("Please enter meeting subject", ShadowToast.getTextOfLatestToast());

        run("type etSub Flour prices", "type etDesc Bulk rates for 2031",
                "tap etDate", "date 2030-03-14", "tap button1", "tap etTime", "tap button1", "tap bSubmit", "wait 3");
        assertEquals("Meeting request sent", ShadowToast.getTextOfLatestToast());
        JSONArray all = new JSONArray(BackendServer.state("meetings"));
        assertEquals(before + 1, all.length());
        // The new request is appended, so it is the last object in the array.
        JSONObject m = all.getJSONObject(all.length() - 1);
        assertEquals("1001", m.getString("user_id"));
        assertEquals("201", m.getString("exhibitor_id"));
        assertEquals("Flour prices", m.getString("meeting_subject"));
        assertEquals("2030-03-14", m.getString("meeting_date"));   // the fair's third day
        // The same status value that getMeetingByDate is asked for below.
        assertEquals("1", m.getString("status"));

        // stored as pending under the day tab it belongs to
        List<Map<String, String>> mine = new ModelMeeting(device.app()).getMeetingByDate("101", "2030-03-14", "1");
        // anyMatch, because other meetings may already exist on that day.
        assertTrue(mine.toString(), mine.stream().anyMatch(r -> "Flour prices".equals(r.get(ModelMeeting.COL_MEETING_SUBJECT))));
    }

    // ---- 24. Sponsors and partners

    @Test
    public void sponsorsAndPartnersListTheirOwnCategory() throws Exception {
        login("demo@zenvalor.test");
        openMenu("Sponsors");
        // Sponsors reuse the news list ids for their rows.
        assertEquals(List.of("Gulf Agri Bank", "Cold Chain Logistics"), rows(R.id.listview, R.id.tvnews_title));
        run("tap listview 1", "wait 2");
        assertScreen(SponsorsDetailsActivity.class.getName());
        assertEquals("Cold Chain Logistics", text(R.id.tv_cmp));
        // The sponsor's tier is shown in the title view and the company name in tv_cmp.
        assertEquals("Silver", text(R.id.tv_title));

        // Two backs return to Home before the Partners tile is opened.
        run("back", "wait 1", "back", "wait 2");
        openMenu("Partners");
        // Partners list only their own category, none of the sponsors.
        assertEquals(List.of("Food Traders Association"), rows(R.id.listview, R.id.tvnews_title));
    }

    // ---- 25. Abstracts

    @Test
    public void abstractOfAPickedCategoryOpensAndDownloads() throws Exception {
        login("demo@zenvalor.test");
        openMenu("Abstracts");
        assertEquals(2, rows(R.id.listview, R.id.tv_abstract_title).size());
        run("tap spinner_filter");   // the category filter's drop-down
        String screen = device.screen();
        // The drop-down shows three rows and the category to be picked is among them.
        assertTrue(screen, screen.contains("dropdown: rows=3") && screen.contains("filtertext [TextView] \"Agronomy\""));
        // Picking row 1 narrows the two abstracts down to one.
        run("tap dropdown 1", "wait 1");
        assertEquals(List.of("Drought-tolerant wheat lines"), rows(R.id.listview, R.id.tv_abstract_title));

        run("tap listview 0", "wait 2");
        assertScreen(AbstractDetailsActivity.class.getName());
        assertEquals("Drought-tolerant wheat lines", text(R.id.txt_title));
        String id = "1512";

        run("tap btn_download", "wait 3");
        // The server records one download for this abstract.
        assertEquals(1, server("downloads", "abstract_id", id).size());
        Map<String, String> row = null;
        // Polls the local table up to 50 times with 100 ms pauses, about five seconds, until the
        // status turns to "View".
        for (int i = 0; i < 50; i++) {   // the download runs on its own thread
            for (Map<String, String> r : new ModelAbstract(device.app()).getAbstractData("101", "")) if (r.get("abstract_id").equals(id)) row = r;
            if ("View".equals(row.get("download_status"))) break;
            Thread.sleep(100);
        }
        assertEquals("View", row.get("download_status"));
        File f = new File(row.get("local_path"));
        assertTrue(f.getPath(), f.isFile());
        // ISO-8859-1 maps every byte to one char, so the file's first four bytes can be compared
        // with the PDF signature "%PDF".
        assertTrue(new String(Files.readAllBytes(f.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void aLoneAbstractOpensItsDetailsOnce() throws Exception {
        login("demo@zenvalor.test");
        // With one abstract left locally, opening the tile skips the list and goes straight to its
        // details.
        com.zenvalor.mealf2019.db.IceDBHelper.getInstance(device.app()).getWritableDatabase()
                .execSQL("DELETE FROM tbl_abstracts WHERE abstract_id = ?", new Object[]{"1511"});
        openMenu("Abstracts");
        assertScreen(AbstractDetailsActivity.class.getName());
        run("back", "wait 3", "back", "wait 1", "tap button1", "wait 3");   // leaves the details for Home, then exits that Home
        assertScreen(HolderActivity.class.getName());
        // Opened again later, a single abstract shows in the list instead of jumping to its
        // details a second time.
        assertEquals(List.of("Drought-tolerant wheat lines"), rows(R.id.listview, R.id.tv_abstract_title));
    }

    // ---- 26. Leads

    @Test
    public void leadIsScannedSavedSyncedListedAndExported() throws Exception {
        // Leads are reached with the exhibitor account, whose user id the server record below
        // carries.
        login("exhibitor@zenvalor.test");
        openMenu("Leads");
        assertScreen(LeadsTabActivity.class.getName());
        run("tap btn_scan", "wait 2");
        assertScreen(XPQRScannerLeads.class.getName());
        // The scan command hands BADGE to the scanner as if read from a QR code.
        run("scan " + BADGE, "wait 1");
        assertEquals("B1001", text(R.id.tv_badge));
        assertEquals("Dana Demo", text(R.id.tv_name));

        // High priority is sent as lead_type "1".
        run("tap rb_high", "type et_comment Wants 20 t of flour", "tap btn_save", "wait 3");
        // One lead is stored locally for this exhibitor and event.
        List<Map<String, String>> saved = new ModelRegister(device.app()).getAllVisitors("1002", "2", "101", "");
        assertEquals(1, saved.size());
        assertEquals("B1001", saved.get(0).get("badge"));
        List<JSONObject> leads = server("leads", "badge_number", "B1001");
        assertEquals(1, leads.size());
        assertEquals("1002", leads.get(0).getString("user_id"));
        assertEquals("1", leads.get(0).getString("lead_type"));
        assertEquals("Wants 20 t of flour", leads.get(0).getString("comment"));

        run("tap VIEW LEADS", "wait 2");
        assertTrue(device.screen().contains("\"Dana Demo\""));

        // The export folder name comes from the app_name_sha string resource.
        File dir = new File("/sdcard/" + device.app().getString(R.string.app_name_sha) + "/Lead Report");
        boolean hadSdcard = new File("/sdcard").exists();   // the app writes to this fixed path, here on the host
        // The finally block removes the exported files, the folder, its parent and /sdcard itself
        // if this test created it, so the host stays as it was even after a failure.
        try {
            run("tap createxls", "wait 1");
            assertTrue(device.screen().contains("dialogButtonOK"));
            File[] files = dir.listFiles();
            assertNotNull(files);
            // Exactly one workbook means the export wrote a single file for this run.
            assertEquals(1, files.length);
            Sheet sheet = Workbook.getWorkbook(files[0]).getSheet(0);
            // findCell returns null when no cell holds that text, so both the badge and the
            // comment must be in the first sheet.
            assertNotNull(sheet.findCell("B1001"));
            assertNotNull(sheet.findCell("Wants 20 t of flour"));
        } finally {
            File[] files = dir.listFiles();
            if (files != null) for (File f : files) f.delete();
            dir.delete();
            dir.getParentFile().delete();
            if (!hadSdcard) new File("/sdcard").delete();
        }
    }

    @Test
    public void leadSavedOfflineKeepsTheScannedMobileNumber() throws Exception {
        login("exhibitor@zenvalor.test");
        openMenu("Leads");
        // Going offline before the scan makes the save take its offline path.
        setOnline(false);
        run("tap btn_scan", "wait 2", "scan " + BADGE, "wait 1", "tap btn_save", "wait 3", "tap VIEW LEADS", "wait 2");
        // The contact number from the badge must still reach the list when the lead was saved
        // offline.
        assertEquals("Contact: +971 50 555 1001", text(R.id.TextView05));
    }

    @Test
    public void leadsRefuseAnUnscannedInvalidOrRepeatedBadgeAndAnEmptyExport() throws Exception {
        login("exhibitor@zenvalor.test");
        openMenu("Leads");
        // Saving with no badge scanned is refused.
        run("tap btn_save");
        assertEquals("Scan a badge first", ShadowToast.getTextOfLatestToast());

        // A payload without the ":$" fields is rejected and the badge field stays empty.
        run("tap btn_scan", "wait 2", "scan hello", "wait 1");
        assertEquals("Invalid badge", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.tv_badge));

        run("tap VIEW LEADS", "wait 2", "tap createxls", "wait 1");
        // Exporting with no leads shows the no_leads message instead of writing a file.
        assertTrue(device.screen(), device.screen().contains(device.app().getString(R.string.no_leads)));
        run("tap Ok", "tap GENERATE LEADS", "wait 1");

        // The same badge is scanned and saved twice; the second save is refused.
        for (int i = 0; i < 2; i++) run("tap btn_scan", "wait 2", "scan " + BADGE, "wait 1", "tap btn_save", "wait 3");
        assertEquals("This lead is already saved", ShadowToast.getTextOfLatestToast());
        // Exactly one lead exists locally and on the server after the repeat.
        assertEquals(1, new ModelRegister(device.app()).getAllVisitors("1002", "2", "101", "").size());
        assertEquals(1, server("leads", "badge_number", "B1001").size());
        // The refused empty export left no folder behind.
        assertFalse(new File("/sdcard/" + device.app().getString(R.string.app_name_sha)).exists());
    }

    @Test
    public void newsThumbnailOpensTheEnlargedPicture() throws Exception {
        login("demo@zenvalor.test");
        openMenu("News");
        run("tap rlProfileNews", "wait 2");   // nothing on the screen has the focus
        // The enlarged picture becomes visible after tapping the thumbnail.
        assertEquals(View.VISIBLE, device.current().findViewById(R.id.expanded_image_news).getVisibility());
    }

    @Test
    public void abstractsKeepThePickedCategoryOnReturnFromAnAbstract() throws Exception {
        login("demo@zenvalor.test");
        openMenu("Abstracts");
        run("tap spinner_filter", "tap dropdown 1", "wait 1", "tap listview 0", "wait 2");
        assertScreen(AbstractDetailsActivity.class.getName());
        run("back", "wait 2");
        // After returning from an abstract, the spinner still shows the picked category and the
        // list is still filtered by it.
        assertEquals("Agronomy", ((android.widget.Spinner) device.current().findViewById(R.id.spinner_filter)).getSelectedItem());
        assertEquals(List.of("Drought-tolerant wheat lines"), rows(R.id.listview, R.id.tv_abstract_title));
    }
}
