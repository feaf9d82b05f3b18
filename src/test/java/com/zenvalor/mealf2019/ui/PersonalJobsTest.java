/*
 * Drives personal features through AppTest's scripted commands: notifications, favourites, notes,
 * contacts, QR codes, check-in and feedback. Most tests start from home(), which logs in as the
 * demo user and closes the welcome dialog with back, then reach screens by Home grid position or
 * by the drawer helper. Results are checked in the screen dump, in the local SQLite models and in
 * the records BackendServer holds, via holds(). Some tests edit SQLite rows directly, unsubscribe
 * from a topic first or recreate the current activity to reach a specific path.
 */
package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.ImageView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvalor.mealf2019.AppTest;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.IceDBHelper;
import com.zenvalor.mealf2019.db.ModelNotes;
import com.zenvalor.mealf2019.db.ModelNotif;
import java.io.File;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import stubs.server.BackendServer;

/** Notifications, favourites, notes, contacts, QR codes, feedback. */
public class PersonalJobsTest extends AppTest {

    private void assertShows(String text) {
        String screen = device.screen();
        // The whole dump is the failure message, so a failed check prints what the screen showed.
        assertTrue(screen, screen.contains(text));
    }

    /** Home with its welcome dialog closed. */
    private void home() throws Exception {
        loginAsDemo();
        // Back closes the welcome dialog that follows login, leaving Home current.
        run("back");
        assertScreen(HomeActivity.class.getName());
    }

    private void drawer(String row) throws Exception {
        // img_home opens the drawer, and the row is then tapped by its text.
        run("tap img_home", "wait 1", "tap " + row, "wait 3");
    }

    @Test
    public void pushedNotificationIsStoredPostedListedAndDeleted() throws Exception {
        home();
        // The push payload's tag holds a message type before ">>" and the message text after it;
        // the holds check below expects only the text after ">>" as the stored message.
        run("push {\"title\":\"Hall C\",\"data\":{\"tag\":\"GeneralMsg>>Hall C opens at noon\"}}", "wait 2");
        assertTrue("the organiser's message is held for the user's event", holds("notifications", "event_id", "101", "notification_title", "Hall C", "notification_message", "Hall C opens at noon"));

        String id = null;
        // Finds the SQLite id of the pushed notification by its title; the last match wins.
        for (Map<String, String> n : new ModelNotif(device.app()).getAllNotifications()) if (n.get("notification_title").equals("Hall C")) id = n.get("user_notification_id");
        assertTrue("the push syncs the new notification into SQLite", id != null);
        String screen = device.screen();
        // The system notification posted for the push must be the dump's last line, titled with
        // the app_name_sha string.
        assertTrue(screen, screen.endsWith("notification 0: \"" + device.app().getString(R.string.app_name_sha) + "\" \"Hall C opens at noon\"\n"));

        run("notification 0", "wait 1");
        assertScreen(GeneralNotificationActivity.class.getName());
        assertShows("\"Hall C opens at noon\"");
        assertShows("\"Welcome\"");   // the one the initial load brought

        // Two confirmed deletions remove the pushed message and the welcome one, leaving the list
        // empty.
        run("tap imgdelete", "tap dialogButtonOK", "wait 2", "tap imgdelete", "tap dialogButtonOK", "wait 2");
        assertShows("txtNoExpo");
        assertTrue(new ModelNotif(device.app()).getAllNotifications().isEmpty());
        // The server's notif_state, keyed by user id, must include the deleted notification's id.
        assertTrue("the server is told of the deletions", new JSONObject(BackendServer.state("notif_state")).getJSONObject("1001").has(id));
    }

    @Test
    public void favouriteExhibitorIsCountedListedAndRemoved() throws Exception {
        home();
        // Grid position 1 opens the exhibitor list, where the first row's star is tapped.
        run("tap gridView1 1", "wait 3", "tap row_exhibitors_list_new_btn_favourite", "wait 1", "back", "wait 2");
        drawer("My Favourites");
        assertScreen(MyFavouriteTabsActivity.class.getName());
        String screen = device.screen();
        // The label's double space is part of its text; the count shown under it must be 1.
        assertTrue(screen, screen.contains("\"Favourite  Exhibitors\"\n  textView1 [AppCompatTextView] \"1\""));

        run("tap Favourite  Exhibitors", "wait 3");
        assertShows("\"Harbor Dairy Co\"");
        // The favourite already reached the server by the time its list was opened.
        assertTrue(holds("favs", "user_id", "1001", "type", "exhibitor", "id", "203", "is_favourite", "1"));

        run("tap row_exhibitors_list_new_btn_favourite", "wait 1");
        // Removing the only favourite leaves the empty-list message.
        assertShows("\"No favourite exhibitors\"");
        run("back", "wait 1", "tap Favourite Speakers", "wait 2");   // the next row opened sends what changed
        // The server now holds the same favourite with is_favourite "0".
        assertTrue(holds("favs", "user_id", "1001", "type", "exhibitor", "id", "203", "is_favourite", "0"));
    }

    @Test
    public void myFavouritesAlsoListsItsFixedRowsAndOpensMyAgenda() throws Exception {
        home();
        drawer("My Favourites");
        run("tap Favourite My Agenda", "wait 3");
        assertScreen(MyAgendaActivity.class.getName());
    }

    @Test
    public void favouriteSessionsAreCountedAndListedAlsoWhenLoggedInAgain() throws Exception {
        home();
        run("tap gridView1 3", "wait 3", "tap Conference", "wait 3", "tap row_exhibitors_list_new_btn_favourite", "wait 1",   // the keynote's star in the list
                "tap Grain Supply Outlook", "wait 3", "tap row_exhibitors_list_new_btn_favourite", "wait 1",   // the panel's star on its page
                "back", "wait 1", "back", "wait 1", "back", "wait 1");
        drawer("My Favourites");
        // Both sessions, one starred from the list and one from its page, are counted.
        assertShows("\"Favourite Sessions\"\n  textView1 [AppCompatTextView] \"2\"");
        run("tap Favourite Sessions", "wait 3", "back", "wait 1", "back", "wait 1");   // opening the row sends them to the server

        drawer("Logout");   // logged in again, the initial load brings them back from the server
        // Confirms the logout dialog before logging in again.
        run("tap dialogButtonOK", "wait 5");
        home();
        drawer("My Favourites");
        run("tap Favourite Sessions", "wait 3");
        assertShows("\"Opening Keynote: Feeding 2030\"");
        assertShows("\"Grain Supply Outlook\"");
    }

    @Test
    public void textAndImageNotesAreKeptForTheSpeaker() throws Exception {
        home();
        // Grid position 4 opens the speakers; ImageView02 on a speaker's page opens notes for that
        // speaker.
        run("tap gridView1 4", "wait 3", "tap Grace Okafor", "wait 3", "tap ImageView02", "wait 2");
        assertScreen(NoteTabActivity.class.getName());

        run("tap createNotes", "type etDesc Ask about the grain outlook", "tap bSubmit");
        // A description alone is refused; the title is required.
        assertEquals("Please enter note title", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        run("type etSub Follow up", "tap bSubmit", "wait 1");
        assertShows("\"Follow up\"");
        // Notes are looked up by event, user, note type, the speaker's id and the kind "speaker".
        List<Map<String, String>> text = new ModelNotes(device.app()).getNotes("101", "1001", "Text", "702", "speaker");
        assertEquals(1, text.size());
        assertEquals("Ask about the grain outlook", text.get(0).get("notes_desc"));

        // Two image notes are made, one from the camera and one from the gallery.
        run("tap IMAGE NOTES", "wait 1", "tap createNotes", "tap Take Photo", "wait 2", "tap createNotes", "tap Choose from Gallery", "wait 2");
        List<Map<String, String>> images = new ModelNotes(device.app()).getNotes("101", "1001", "Image", "702", "speaker");
        assertEquals(2, images.size());
        for (Map<String, String> n : images) {
            String path = n.get("notes_path");
            // An image note's path is either a content URI of the app's own provider or a path to
            // a file that exists.
            assertTrue(path, path.startsWith("content://com.zenvalor.mealf2019.provider/") || new File(android.net.Uri.parse(path).getPath()).isFile());
        }
    }

    @Test
    public void noteEditKeptWhenTheScreenTurnsIsSaved() throws Exception {
        home();
        run("tap gridView1 4", "wait 3", "tap Grace Okafor", "wait 3", "tap ImageView02", "wait 2",
                "tap createNotes", "type etSub Follow up", "type etDesc Ask", "tap bSubmit", "wait 1", "tap Follow up", "wait 2");
        assertScreen(NoteEditActivity.class.getName());
        run("type etSub Call back");
        // Recreating the activity acts like turning the screen; the typed title must survive it
        // and be saved.
        device.current().recreate();
        run("wait 1", "tap bSubmit", "wait 1");
        assertEquals("Call back", new ModelNotes(device.app()).getNotes("101", "1001", "Text", "702", "speaker").get(0).get("notes_title"));
    }

    @Test
    public void speakerAddedToContactsIsListedAndCopiedToThePhone() throws Exception {
        home();
        run("tap gridView1 4", "wait 3", "tap Grace Okafor", "wait 3", "tap img_addcontact", "wait 2", "tap dialogButtonOK", "wait 2");
        assertShows("\"Contact added successfully in the device.\"");
        // The shadow content resolver keeps the batched operations sent to the contacts authority;
        // "data1" carries the speaker's name.
        List<android.content.ContentProviderOperation> ops = shadowOf(device.app().getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
        assertTrue(ops.toString(), ops.toString().contains("data1=Grace Okafor"));
        // The server records the speaker as a contact of type "4".
        assertTrue(holds("contacts", "user_id", "1001", "contact_id", "702", "contact_type", "4"));

        // OK closes the success dialog and two backs return to Home.
        run("tap OK", "back", "wait 1", "back", "wait 1");
        drawer("My Contacts");
        assertScreen(MyContactActivity.class.getName());
        run("tap Grace Okafor", "wait 2");
        assertScreen(XPContactDetail.class.getName());
        assertShows("lbl_p_email [AppCompatTextView] \"grace@speakers.test\"");
    }

    @Test
    public void scannedEventCodeIsLookedUpAndMyQrCodeCarriesTheProfile() throws Exception {
        home();
        // Grid position 9 opens the QR scanner.
        run("tap gridView1 9", "wait 2");
        assertScreen(XPQRScanner.class.getName());
        assertShows("tvheaderTitle [AppCompatTextView] \"Scan QR\"");
        run("scan EVENT-101", "wait 2");
        assertScreen(XPQRResponse.class.getName());
        assertShows("\"Scan Complete\"");
        run("tap Ok");
        assertShows("tvname [AppCompatTextView] \"Middle East Agri & Food Fair\"");
        // A scanned event code is looked up, shown and logged on the server as an event scan.
        assertTrue(holds("scans", "user_id", "1001", "scanned", "EVENT-101", "type", "event"));

        run("back", "wait 1");
        drawer("My QR Code");
        // The QR image is read back from the view's bitmap pixels and decoded with ZXing, so the
        // test checks the encoded profile text itself.
        ImageView code = device.current().findViewById(R.id.img_barcode_container);
        Bitmap b = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        // Same ":$"-separated layout as a lead badge, here with the first name and the number as
        // this profile holds them.
        assertEquals("1001:$B1001:$Dana:$50 555 1001:$v", text);
    }

    @Test
    public void unknownCodeFromTheHeaderScannerFindsNothing() throws Exception {
        home();
        run("tap linNoti", "wait 2");   // the camera icon in Home's header
        assertScreen(XPQRScanner.class.getName());
        assertShows("tvheaderTitle [AppCompatTextView] \"Scan QR\"");
        run("scan NOT-A-CODE", "wait 2");
        assertScreen(XPQRResponse.class.getName());
        String screen = device.screen();
        assertFalse(screen, screen.contains("Scan Complete"));
        // An unknown code shows its raw text as the header title.
        assertTrue(screen, screen.contains("tvheaderTitle [AppCompatTextView] \"NOT-A-CODE\""));
        // Nothing is logged on the server for the unknown code.
        assertFalse(holds("scans", "scanned", "NOT-A-CODE"));
    }

    @Test
    public void scannedBadgeChecksTheVisitorIn() throws Exception {
        // The organizer account is used; back closes its welcome dialog.
        run("wait 6", "type edt_email organizer@zenvalor.test", "type edt_password demo1234", "tap btn_login", "wait 15", "back");
        run("tap Event Check-in", "wait 2", "tap ButtonScan", "wait 1");
        assertScreen(XPBarcodeScanner.class.getName());
        run("scan B1004", "wait 2");
        assertScreen(EventCheckInActivty.class.getName());
        // The check-in is recorded under the organizer's user id with the visitor's badge and user
        // id.
        assertTrue(holds("checkins", "user_id", "1003", "badge_number", "B1004", "scan_manual", "1", "checked_in_user_id", "1004"));
        assertShows("txtNoChkIn");   // nothing left waiting
    }

    @Test
    public void feedbackNeedsARatingAndReachesTheServer() throws Exception {
        home();
        drawer("Feedback");
        run("type etfeedback Great fair", "tap btnsubmit", "wait 1");
        // Without a rating the feedback is refused with a toast and the server list stays empty.
        assertEquals("Please give a rating.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("[]", BackendServer.state("feedback"));

        run("slide ratingBar1 0.7", "tap btnsubmit", "wait 3");   // four of five stars
        // The message and the rating reach the server together, the rating as "4.0".
        assertTrue(BackendServer.state("feedback"), holds("feedback", "user_id", "1001", "rating", "4.0", "message", "Great fair"));
        // The sent comment is then shown on the feedback screen.
        assertShows("txt_comment [AppCompatTextView] \"Great fair\"");
    }

    @Test
    public void unfavouritingAnExhibitorWhileSearchingKeepsTheSearch() throws Exception {
        home();
        // Stars the first two exhibitors so the favourites list holds more than the search will
        // show.
        run("tap gridView1 1", "wait 3", "tap row_exhibitors_list_new_btn_favourite 0", "tap row_exhibitors_list_new_btn_favourite 1", "wait 1", "back", "wait 2");
        drawer("My Favourites");
        run("tap Favourite  Exhibitors", "wait 3", "type Search_Exhibitor_EDT harbor", "wait 1");
        assertShows("\"Harbor Dairy Co\"");
        run("tap row_exhibitors_list_new_btn_favourite", "wait 1");
        String screen = device.screen();
        // After unfavouriting the filtered row, the other favourite must not reappear, proving the
        // search filter is kept.
        assertTrue(screen, !screen.contains("\"Nordic Grain Mills\""));
    }

    @Test
    public void attendingAFavouriteSessionFoundBySearchSubscribesToThatSession() throws Exception {
        home();
        run("tap gridView1 3", "wait 3", "tap Conference", "wait 3", "tap row_exhibitors_list_new_btn_favourite", "wait 1",
                "tap Grain Supply Outlook", "wait 3", "tap row_exhibitors_list_new_btn_favourite", "wait 1",
                "back", "wait 1", "back", "wait 1", "back", "wait 1");
        drawer("My Favourites");
        run("tap Favourite Sessions", "wait 3", "type Search_Exhibitor_EDT grain", "wait 1");
        // The search leaves a single session row.
        assertShows("listview [ListView] rows=1");
        // Unsubscribing first means the check below can only pass if ticking the box subscribed to
        // the topic built from the event and session ids.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Session--101--602--Android");
        run("tap checkBox1", "wait 2");
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().toString(),
                FirebaseMessaging.getInstance().getSubscribedTopics().contains("Session--101--602--Android"));
    }

    @Test
    public void aFavouriteSessionTheServerRefusesIsNotTicked() throws Exception {
        home();
        // the keynote's id here is one the server no longer knows, so it answers with a refusal
        IceDBHelper.getInstance(device.app()).getWritableDatabase().execSQL("UPDATE tbl_session SET session_id = ? WHERE session_id = ?", new Object[]{"699", "601"});
        run("tap gridView1 3", "wait 3", "tap Conference", "wait 3", "tap row_exhibitors_list_new_btn_favourite", "wait 1", "back", "wait 1", "back", "wait 1");
        drawer("My Favourites");
        run("tap Favourite Sessions", "wait 3", "tap checkBox1", "wait 3");
        // The refused session stays unticked and no topic is subscribed for it.
        assertFalse(((CheckBox) device.current().findViewById(R.id.checkBox1)).isChecked());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("Session--101--699--Android"));
    }

    @Test
    public void textNoteWrittenAfterTheScreenTurnsIsKeptForTheSpeaker() throws Exception {
        home();
        run("tap gridView1 4", "wait 3", "tap Grace Okafor", "wait 3", "tap ImageView02", "wait 2");
        // Recreating before writing the note checks that the notes screen still targets the same
        // speaker afterwards.
        device.current().recreate();
        run("wait 2", "tap createNotes", "type etSub Follow up", "type etDesc Ask", "tap bSubmit", "wait 1");
        assertEquals(1, new ModelNotes(device.app()).getNotes("101", "1001", "Text", "702", "speaker").size());
    }
}
