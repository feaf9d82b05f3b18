/*
 * Covers services, event and session check-in, live demos, delegate chat and friend requests, each
 * test logging in with a chosen email. openTile finds a Home tile by its title rather than its
 * position. list and find search the window's view tree for a ListView by adapter class, and
 * tapRow clicks a row through the adapter. Checks read screen text, the latest toast, local
 * database models and the stub backend's JSON state.
 */
package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.zenvalor.mealf2019.AppTest;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelEventCheckIn;
import com.zenvalor.mealf2019.db.ModelServices;
import com.zenvalor.mealf2019.utils.CryptUtils;
import com.zenvalor.mealf2019.utils.FileUtils;
import java.io.File;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import stubs.server.BackendServer;

/** Services, event and session check-in, live demos, delegates (chat, friend requests). */
public class DelegatesJobsTest extends AppTest {

    private void login(String email) throws Exception {
        // Every account shares the password demo1234, and the long wait leaves time for login to
        // reach Home.
        run("wait 6", "type edt_email " + email, "type edt_password demo1234", "tap btn_login", "wait 15");
        if (device.screen().contains("\ndialog: ")) run("tap imageView2");   // the full-screen ad
        assertScreen(HomeActivity.class.getName());
    }

    /** Taps the Home tile with this title. */
    private void openTile(String title) throws Exception {
        // Each tile view is built from the adapter with no recycled view, and its TextView07 text
        // is compared with the title. The first match is tapped by its index. If nothing matches,
        // an AssertionError carries the screen dump.
        GridView grid = device.current().findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (title.equals(((TextView) tile.findViewById(R.id.TextView07)).getText().toString())) {
                run("tap gridView1 " + i, "wait 3");
                return;
            }
        }
        throw new AssertionError("no tile " + title + "\n" + device.screen());
    }

    /** The shown list whose adapter is of this class (pages of a pager are all laid out). */
    private ListView list(Class<?> adapterClass) {
        return find(device.current().getWindow().getDecorView(), adapterClass);
    }

    /**
     * Depth-first, parent before children, returning the first ListView whose adapter is an
     * instance of the class, or null when the subtree holds none.
     */
    private ListView find(View v, Class<?> adapterClass) {
        if (v instanceof ListView && adapterClass.isInstance(((ListView) v).getAdapter())) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i), adapterClass);
                if (l != null) return l;
            }
        }
        return null;
    }

    private void tapRow(ListView l, int row) throws Exception {
        ListAdapter a = l.getAdapter();
        // The click goes through performItemClick with a freshly built row view and the adapter's
        // item id, so no visible row has to be found.
        l.performItemClick(a.getView(row, null, l), row, a.getItemId(row));
        run("wait 2");
    }

    @Test
    public void serviceDocumentDownloadsToAFileOnlyWhenOnline() throws Exception {
        String url = "https://eventapp.example/files/service_guide.pdf";
        File doc = new File(FileUtils.DOCUMENT_DIR + CryptUtils.md5(url) + ".pdf");
        // The stored copy is removed first, so the existence checks reflect only this run.
        doc.delete();
        login("demo@zenvalor.test");
        openTile("Services");
        String screen = device.screen();
        assertTrue(screen, screen.contains("\"Stand Services Guide\"") && screen.contains("\"Shipping & Logistics\""));

        setOnline(false);
        run("tap listview 0", "wait 2");
        // Offline, the tap only shows the no_internet toast and no file is written.
        assertEquals(device.app().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(doc.exists());

        setOnline(true);
        run("tap listview 0", "wait 3");
        assertTrue(doc.exists() && doc.length() > 0);
        for (Map<String, String> s : new ModelServices(device.app()).getServices("101")) {
            // After the online download, service 801 is the only service of event 101 whose
            // doc_status is "1"; every other service stays "0".
            assertEquals(s.toString(), s.get("service_id").equals("801") ? "1" : "0", s.get("doc_status"));
        }
        assertTrue(device.screen().contains("status [AppCompatTextView] \"View\""));
    }

    @Test
    public void organizerChecksInBadgesAtTheEventAndASession() throws Exception {
        login("organizer@zenvalor.test");
        openTile("Event Check-in");
        assertScreen(EventCheckInActivty.class.getName());
        // A typed badge reaches the backend with scan_manual "0", while the scanned badge below
        // arrives with "1".
        run("type edt_badge_number B1001", "tap btn_check_in", "wait 2");
        assertEquals("Check-in complete", ShadowToast.getTextOfLatestToast());

        run("tap ButtonScan", "wait 1");
        assertScreen(XPBarcodeScanner.class.getName());
        // The scanned text carries badge B1004, which the backend records as user 1004.
        run("scan B1004:$Lina Saleh", "wait 2");
        assertScreen(EventCheckInActivty.class.getName());
        String checkins = BackendServer.state("checkins");
        assertTrue(checkins, checkins.contains("\"badge_number\":\"B1001\",\"scan_manual\":\"0\",\"checked_in_user_id\":\"1001\""));
        assertTrue(checkins, checkins.contains("\"badge_number\":\"B1004\",\"scan_manual\":\"1\",\"checked_in_user_id\":\"1004\""));
        // No check-ins are left waiting locally for event 101 and user 1003, the organizer,
        // because the server took both.
        assertTrue(new ModelEventCheckIn(device.app()).getAllChkInData("101", "1003").isEmpty());

        run("back", "wait 4");
        openTile("Session Check-in");
        assertScreen(SessionCheckin.class.getName());
        run("tap ButtonScan", "wait 1");
        assertScreen(XPQRScanner.class.getName());
        assertTrue(device.screen().contains("tvheaderTitle [AppCompatTextView] \"Session Check-in\""));
        run("scan U-1005", "wait 3");
        assertScreen(XPQRResponse.class.getName());
        assertTrue(device.screen().contains("\"Scan Complete\""));
        String scans = BackendServer.state("scans");
        // The scanned code U-1005 is recorded as type "user", id 1005, scanned by 1003 at event
        // 101.
        assertTrue(scans, scans.contains("\"user_id\":\"1003\",\"event_id\":\"101\",\"scanned\":\"U-1005\",\"type\":\"user\",\"id\":\"1005\""));
    }

    @Test
    public void eventCheckInKeepsBadgesTheServerHasNotTaken() throws Exception {
        login("organizer@zenvalor.test");
        openTile("Event Check-in");
        setOnline(false);
        run("type edt_badge_number B1005", "tap btn_check_in", "wait 1");
        assertEquals(device.app().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // The badge stays in the on-screen list while being absent from the backend.
        assertTrue(device.screen().contains("\"B1005\""));
        assertFalse(BackendServer.state("checkins").contains("B1005"));

        // back online, the waiting badge goes out when the screen opens again
        setOnline(true);
        run("back", "wait 4");
        openTile("Event Check-in");
        assertTrue(BackendServer.state("checkins").contains("\"badge_number\":\"B1005\""));
        assertTrue(new ModelEventCheckIn(device.app()).getAllChkInData("101", "1003").isEmpty());

        // a badge the server does not know stays waiting
        run("type edt_badge_number B9999", "tap btn_check_in", "wait 2");
        assertEquals(device.app().getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> waiting = new ModelEventCheckIn(device.app()).getAllChkInData("101", "1003");
        assertEquals(1, waiting.size());
        // B9999 is now the only waiting row, and it is kept after the something_wrong answer.
        assertEquals("B9999", waiting.get(0).get("badge_number"));
        assertTrue(device.screen().contains("\"B9999\""));

        // sent again with a known badge: only the badge the server checked in leaves the list
        run("type edt_badge_number B1006", "tap btn_check_in", "wait 2");
        assertTrue(holds("checkins", "badge_number", "B1006", "checked_in_user_id", "1006"));
        // Sending B1006 also sends the waiting B9999 again. The server checks in only B1006, so
        // B9999 remains the one row left.
        waiting = new ModelEventCheckIn(device.app()).getAllChkInData("101", "1003");
        assertEquals(1, waiting.size());
        assertEquals("B9999", waiting.get(0).get("badge_number"));
    }

    @Test
    public void liveDemosShowByDayAndOpenTheExhibitor() throws Exception {
        login("demo@zenvalor.test");
        openTile("Live Demos");
        assertScreen(ExhiLiveDemoActivity.class.getName());
        String screen = device.screen();
        assertTrue(screen, screen.contains("\"TUE 12 MAR\"") && screen.contains("\"WED 13 MAR\""));
        assertTrue(screen, screen.contains("\"Nordic Grain Mills\"") && screen.contains("\"11:00 AM to 11:30 AM\""));
        run("tap listview 0", "wait 2");
        assertScreen(ExhibitorDetailsTabActivity.class.getName());
        screen = device.screen();
        assertTrue(screen, screen.contains("tvTimeSlot [AppCompatTextView] \"11:00 AM to 11:30 AM\""));
        assertTrue(screen, screen.contains("tvdescription [AppCompatTextView] \"Stone milling live\""));
    }

    @Test
    public void liveDemosKeepTheirDayWhenTheScreenTurns() throws Exception {
        login("demo@zenvalor.test");
        openTile("Live Demos");
        device.current().recreate();
        run("wait 2");
        String screen = device.screen();
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the number of matches. For example, splitting "x N y N" on N gives three pieces, which
        // means two matches.
        assertEquals(screen, 1, screen.split("\"Nordic Grain Mills\"", -1).length - 1);   // on its day's tab alone
    }

    @Test
    public void delegateIsFoundAndChattedWith() throws Exception {
        login("demo@zenvalor.test");
        openTile("Delegates");
        assertScreen(DelegatesTabActivity.class.getName());
        assertTrue(device.screen().contains("\"Dr Lina Saleh\""));
        run("type Search_Exhibitor_EDT pack");
        String screen = device.screen();
        // The "pack" search keeps Aiko Tanaka and drops Lina Saleh.
        assertTrue(screen, screen.contains("\"Ms Aiko Tanaka\"") && !screen.contains("\"Dr Lina Saleh\""));
        run("type Search_Exhibitor_EDT lina", "tap listview 0", "wait 2");
        assertScreen(ChatActivity.class.getName());
        assertTrue(device.screen().contains("tvheaderTitle [AppCompatTextView] \"Lina Saleh\""));
        run("type edittext_chat_message Hello Lina", "tap button_chat_send", "wait 1");
        assertTrue(device.screen().contains("tv_message [AppCompatTextView] \"Hello Lina\""));

        // Lina answers from her own device
        final String url = device.current().getIntent().getStringExtra("channelUrl");
        // Connects to SendBird as user 1004, sets her nickname, sends "Hi Dana" into the same
        // channel, then connects again as 1001 so the app's session is the demo user's once more.
        // Each step runs in the previous step's callback, which keeps them in order.
        SendBird.connect("1004", (me, e) -> SendBird.updateCurrentUserInfo("Lina Saleh", "", e1 ->
                GroupChannel.getChannel(url, (c, e2) -> c.sendUserMessage("Hi Dana", (m, e3) -> SendBird.connect("1001", null)))));
        run("wait 1", "back", "wait 1");
        assertScreen(DelegatesTabActivity.class.getName());

        // The chat list's adapter is a nested class loaded by name; it picks that list out of the
        // pager's lists.
        ListView chats = list(Class.forName("com.zenvalor.mealf2019.ui.fragments.GroupChannelListFragment$ChannelAdapter"));
        assertNotNull(device.screen(), chats);
        int row = -1;
        // The row is chosen by channel URL, and the last match wins.
        for (int i = 0; i < chats.getAdapter().getCount(); i++) if (url.equals(((GroupChannel) chats.getAdapter().getItem(i)).getUrl())) row = i;
        TextView last = chats.getAdapter().getView(row, null, chats).findViewById(R.id.tv_last_message);
        // The row built for that channel shows Lina's answer as its last message.
        assertEquals("Hi Dana", last.getText().toString());
        tapRow(chats, row);
        assertScreen(ChatActivity.class.getName());
        screen = device.screen();
        assertTrue(screen, screen.contains("tv_message [AppCompatTextView] \"Hello Lina\"") && screen.contains("tv_message [AppCompatTextView] \"Hi Dana\""));
        assertTrue(screen, screen.contains("tv_sender [AppCompatTextView] \"Lina Saleh\""));
    }

    @Test
    public void friendRequestsFromAPushAreAcceptedAndDeleted() throws Exception {
        login("demo@zenvalor.test");
        // Seeds two pending friend requests to user 1001, one from 1004 and one from 1005.
        call("operation=addRequestAttendees&end_user_id=1004&request_receiver_id=1001&request_status=1");
        call("operation=addRequestAttendees&end_user_id=1005&request_receiver_id=1001&request_status=1");
        // A push tagged RequestMsg posts a notification, and opening notification 0 leads to the
        // friend request screen.
        run("push {\"data\":{\"tag\":\"RequestMsg>>Lina Saleh sent you a friend request\"}}", "notification 0", "wait 2");
        assertScreen(FriendRequestActivty.class.getName());
        String screen = device.screen();
        assertTrue(screen, screen.contains("\"Lina Saleh\"") && screen.contains("\"Marco Rossi\""));

        run("tap butreq", "wait 2");   // ACCEPT on Lina's row
        assertTrue(device.screen().contains("butreq [AppCompatButton] \"FRIEND\""));
        // Accepting sets request_status to "2", as seen from Lina's side as user 1004.
        assertTrue(call("operation=getAttendees&end_user_id=1004").contains("\"end_user_id\":\"1001\",\"name\":\"Dana Demo\",\"request_status\":\"2\""));

        run("tap imageView1", "tap dialogButtonOK", "wait 2");   // delete Marco's request
        screen = device.screen();
        assertFalse(screen, screen.contains("\"Marco Rossi\""));
        // Deleting sets Marco's request, user 1005, to request_status "3".
        assertTrue(call("operation=getAttendees&end_user_id=1005").contains("\"end_user_id\":\"1001\",\"name\":\"Dana Demo\",\"request_status\":\"3\""));
    }
}
