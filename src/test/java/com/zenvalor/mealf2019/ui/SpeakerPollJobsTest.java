/*
 * Exercises the speaker, schedule, Q&A and live-poll screens through UI commands and checks the
 * backend stub's recorded state, the app's tables and Firebase topic subscriptions. The home and
 * speaker helpers bring each test to a known screen, and row reads back the last stub record whose
 * field matches a value. Between UI steps some tests edit the local database or call backend
 * operations directly, to stage a server refusal, a published poll or a visitor's answer. Those
 * calls come before the screen is opened or reopened, so it loads the staged data.
 */
package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvalor.mealf2019.AppTest;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.IceDBHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import stubs.server.BackendServer;

/** My schedule, speakers, session Q&A, live polls. */
public class SpeakerPollJobsTest extends AppTest {

    /** Logs in as the visitor and closes the full-screen ad Home opens with. */
    private void home() throws Exception {
        // After this helper the test is on Home with the ad closed; every visitor test below
        // starts here.
        loginAsDemo();
        run("tap imageView2");
        assertScreen(HomeActivity.class.getName());
    }

    /** Home tile "Speakers" (a visitor's grid holds menus 1-13, 15, 20-23 in order), then a speaker. */
    private String speaker(String name) throws Exception {
        // Opens the Speakers tile at grid position 4 and taps the speaker row by its visible name;
        // returns the dump of the details page for content checks.
        run("wait 3", "tap gridView1 4", "wait 2", "tap " + name, "wait 3");
        assertScreen(SpeakerDetailsTabActivity.class.getName());
        return device.screen();
    }

    /**
     * Scans one named state array from the stub and returns the last object whose field equals the
     * value, or null if none does. optString yields an empty string for a missing field, so
     * objects without that field never match a non-empty value.
     */
    private static JSONObject row(String state, String key, String value) throws Exception {
        JSONArray a = new JSONArray(BackendServer.state(state));
        JSONObject found = null;
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optString(key).equals(value)) found = a.getJSONObject(i);
        return found;
    }

    @Test
    public void speakerListOpensDetailsWithSessionsAndARatingReachesTheServer() throws Exception {
        home();
        run("tap gridView1 4", "wait 2");
        String list = device.screen();
        // The list must show three speakers before one is opened.
        assertTrue(list, list.contains("listview [IndexableListView] rows=3") && list.contains("Grace Okafor"));
        String s = speaker("Amal Farouk");
        assertTrue(s, s.contains("Prof Amal Farouk") && s.contains("amal@speakers.test") && s.contains("listview [ListView] rows=3")
                && s.contains("Opening Keynote: Feeding 2030") && s.contains("Packaging Without Waste"));
        run("slide userRatingBar1 0.7", "wait 2");   // four of five stars
        JSONObject r = row("ratings", "id", "701");
        // The rating is parsed as a number, so both "4" and "4.0" pass.
        assertTrue(BackendServer.state("ratings"), r != null && r.getString("kind").equals("speaker") && Double.parseDouble(r.getString("rating")) == 4);
        // once rated, a speaker cannot go back to no stars
        run("slide userRatingBar1 -0.1", "wait 2");
        assertTrue(device.screen(), device.screen().contains("toast: Please give a rating of at least one star."));
        // The server still holds only the first rating, so the refused zero was never sent.
        assertEquals(1, new JSONArray(BackendServer.state("ratings")).length());
    }

    @Test
    public void attendedSessionIsInMyScheduleFromTileAndDrawerAndLeavesItWhenUnticked() throws Exception {
        home();
        speaker("Amal Farouk");
        // Ticks the keynote on the speaker page, then goes back twice to Home before the server is
        // checked.
        run("tap checkBox1", "wait 2", "back", "back", "wait 3");
        assertEquals("1", row("attend", "session_id", "601").getString("attending"));
        // Grid position 15 opens My Schedule, which must list only the attended session's day, in
        // one row.
        run("tap gridView1 15", "wait 5");
        assertScreen(MyAgendaActivity.class.getName());
        String s = device.screen();
        assertTrue(s, s.contains("\"TUE 12 MAR\"") && !s.contains("WED 13 MAR") && s.contains("listView1 [ListView] rows=1")
                && s.contains("Opening Keynote: Feeding 2030") && s.contains("10:00 AM to 11:00 AM"));
        // The same screen reached the second way: back to Home, the menu through img_home, then
        // its My Schedule entry; startsWith makes sure it is the active screen.
        run("tap img_back", "wait 3", "tap img_home", "wait 1", "tap My Schedule", "wait 5");
        s = device.screen();
        assertTrue(s, s.startsWith("activity: " + MyAgendaActivity.class.getName()) && s.contains("Opening Keynote: Feeding 2030"));
        // unticking asks first; YES tells the server and drops the row
        run("tap checkBox1", "tap dialogButtonOK", "wait 3");
        assertEquals("0", row("attend", "session_id", "601").getString("attending"));
        s = device.screen();
        // The row is gone from the list once the server has accepted the untick.
        assertFalse(s, s.contains("Opening Keynote: Feeding 2030"));
    }

    @Test
    public void aSessionTheServerRefusesIsNeitherTickedOnItsSpeakerNorDroppedFromMySchedule() throws Exception {
        home();
        // the keynote's id here is one the server no longer knows, so it answers with a refusal
        IceDBHelper.getInstance(device.app()).getWritableDatabase().execSQL("UPDATE tbl_session SET session_id = ? WHERE session_id = ?", new Object[]{"699", "601"});
        // The id is changed in the speaker link table as well, so the speaker page still lists the
        // session under its new id.
        IceDBHelper.getInstance(device.app()).getWritableDatabase().execSQL("UPDATE tbl_session_speaker SET session_id = ? WHERE session_id = ?", new Object[]{"699", "601"});
        speaker("Amal Farouk");
        run("tap checkBox1", "wait 3");
        assertFalse(((CheckBox) device.current().findViewById(R.id.checkBox1)).isChecked());
        // A refused attend must not subscribe the device to the session's push topic, whose name
        // holds event 101 and the changed id.
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("Session--101--699--Android"));
        // stored as attending, it stays in My Schedule when the server refuses to drop it
        IceDBHelper.getInstance(device.app()).getWritableDatabase().execSQL("UPDATE tbl_session SET session_attending = ? WHERE session_id = ?", new Object[]{"1", "699"});
        // Unticking it there is refused as well, so the row must stay.
        run("back", "back", "wait 3", "tap gridView1 15", "wait 5", "tap checkBox1", "tap dialogButtonOK", "wait 3");
        assertTrue(device.screen(), device.screen().contains("Opening Keynote: Feeding 2030"));
    }

    @Test
    public void visitorAsksAQuestionOnlyOnAnAttendedSession() throws Exception {
        home();
        speaker("Amal Farouk");
        run("tap relsession", "wait 3");   // her first session, the keynote
        assertScreen(SessionDetailsTabActivty.class.getName());
        run("tap img_qna", "wait 1");
        // Q&A depends on attending: before the tick, a dialog asks to mark the session first.
        assertTrue(device.screen(), device.screen().contains("Please mark this session as attending first."));
        // Closes the dialog, goes back to the speaker page, ticks the keynote and reopens the
        // session and its Q&A.
        run("tap button1", "back", "wait 2", "tap checkBox1", "wait 2", "tap relsession", "wait 3", "tap img_qna", "wait 2");
        assertScreen(QNAActivity.class.getName());
        run("tap butSubmit", "wait 1");
        assertTrue(device.screen(), device.screen().contains("toast: Please enter your question"));
        // The stub already holds one question, so a count still at 1 shows that the empty submit
        // sent nothing; the offline try is checked the same way below.
        assertEquals(1, new JSONArray(BackendServer.state("questions")).length());
        run("type etquestion Which grains need the least water?");
        setOnline(false);
        run("tap butSubmit", "wait 1");
        assertTrue(device.screen(), device.screen().contains("toast: No internet connection."));
        setOnline(true);
        assertEquals(1, new JSONArray(BackendServer.state("questions")).length());
        run("tap butSubmit", "wait 3");
        // The lookup by user id picks the last record for that user, which is the question just
        // sent.
        JSONObject q = row("questions", "user_id", "1001");
        assertEquals("Which grains need the least water?", q.getString("ask_question"));
        assertEquals("601", q.getString("session_id"));
        // A successful submit closes Q&A and returns to the session details.
        assertScreen(SessionDetailsTabActivty.class.getName());
    }

    @Test
    public void visitorAnswersAPublishedPollOnce() throws Exception {
        home();
        speaker("Amal Farouk");
        run("tap checkBox1", "wait 2", "tap relsession", "wait 3", "tap img_live_poll", "wait 3");
        assertScreen(XPLivePollingActivity.class.getName());
        assertTrue(device.screen(), device.screen().contains("No poll available"));
        // Publishes the poll through the stub directly, acting as organizer user 1003, so the
        // visitor finds it the next time the screen opens.
        call("operation=organizerHitPolls&user_id=1003&question_id=1301&session_id=601&event_id=101");   // the organizer publishes it
        // Leaving and reopening the poll screen makes it fetch the polls again.
        run("back", "wait 1", "tap img_live_poll", "wait 3");
        String s = device.screen();
        assertTrue(s, s.contains("Which topic should the next keynote cover?") && s.contains("Food waste"));
        run("tap btn_submit", "wait 1");
        assertTrue(device.screen(), device.screen().contains("toast: Please select an option first."));
        run("tap Food waste", "tap btn_submit", "wait 3");
        assertEquals("13012", row("answers", "user_id", "1001").getString("answer_id"));
        assertTrue(device.screen(), device.screen().contains("Your answer has been submitted."));
        // After the confirmation is closed, reopening shows no poll, because this visitor has
        // already answered.
        run("tap button1", "wait 1", "tap img_live_poll", "wait 3");   // an answered poll is not offered again
        assertTrue(device.screen(), device.screen().contains("No poll available"));
    }

    @Test
    public void organizerPublishesAPollSeesItsResultAndTheSessionsQuestions() throws Exception {
        // The organizer's Home tile 3 leads straight to the agenda, and the briefing is its only
        // session.
        run("wait 6", "type edt_email organizer@zenvalor.test", "type edt_password demo1234", "tap btn_login", "wait 15", "back");
        run("tap gridView1 3", "wait 4", "tap relsession", "wait 3", "tap img_live_poll", "wait 3");   // Agenda, the briefing, its polls
        assertScreen(OrgPollQuesActivity.class.getName());
        String s = device.screen();
        assertTrue(s, s.contains("\"Which hall needs more stewards?\"") && s.contains("btn_publish [AppCompatButton] \"Publish\""));
        run("tap btn_publish", "wait 3");
        // Publishing is recorded in the stub's poll_hits object, keyed by the question id 1303.
        assertTrue(BackendServer.state("poll_hits"), new JSONObject(BackendServer.state("poll_hits")).has("1303"));
        // The same button turns into Result once the poll is published; tapping it before any
        // answer gives a toast instead of the result screen.
        assertTrue(device.screen(), device.screen().contains("btn_publish [AppCompatButton] \"Result\""));
        run("tap btn_publish", "wait 2");   // nobody has answered yet
        assertTrue(device.screen(), device.screen().contains("toast: No value found."));
        // A visitor's answer is posted straight to the stub, then the poll screen is reopened so
        // the result is fetched with it.
        call("operation=updatePollQuesAnswer&user_id=1001&question_id=1303&answer_id=13032&session_id=607&event_id=101");   // a visitor answers
        run("back", "wait 1", "tap img_live_poll", "wait 3", "tap btn_publish", "wait 3");
        assertScreen(ViewResultActivity.class.getName());
        s = device.screen();
        // One answer to option two gives a total of one poll at 100%.
        assertTrue(s, s.contains("\"Total Polls: 1\"") && s.contains("\"2: Hall B\"") && s.contains("\"100%\""));
        // a visitor's question, encoded as QNAActivity sends it, is in the session's Q&A list
        call("operation=AskSessionQuestion&user_id=1001&question=Where%2520is%2520Hall%2520B%253F&event_id=101&session_id=607");
        run("back", "back", "wait 1", "tap img_qna", "wait 3");
        assertScreen(QnAListActivity.class.getName());
        s = device.screen();
        assertTrue(s, s.contains("listviewCat [IndexableListView] rows=1") && s.contains("\"Where is Hall B?\""));
    }

    @Test
    public void livePollShowsTheEventsBannerAds() throws Exception {
        home();
        speaker("Amal Farouk");
        run("tap checkBox1", "wait 2", "tap relsession", "wait 3", "tap img_live_poll", "wait 3");
        assertScreen(XPLivePollingActivity.class.getName());
        // Only checks that the ad pager is present on the live-poll screen.
        assertTrue(device.screen(), device.screen().contains("pagerAd ["));
    }

    @Test
    public void speakerDetailsShowTheEventsBannerAds() throws Exception {
        home();
        String s = speaker("Amal Farouk");   // the event holds two banner ads
        // Checks the exact nesting of the pager under ll_Ads in the dump, at two spaces of indent
        // per level.
        assertTrue(s, s.contains("\n  ll_Ads [LinearLayout]\n  pagerAd [NonSwipeableViewPager]\n"));
    }

    @Test
    public void aSessionWithoutADateStillListsOnItsSpeaker() throws Exception {
        home();
        IceDBHelper.getInstance(device.app()).getWritableDatabase()
                .execSQL("UPDATE tbl_session SET session_date = ? WHERE session_id = ?", new Object[]{"", "605"});
        String s = speaker("Amal Farouk");
        assertTrue(s, s.contains("listview [ListView] rows=3") && s.contains("Packaging Without Waste"));
    }
}
