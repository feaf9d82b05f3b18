/*
 * Drives the session features through the app's UI and checks their effects in three places: the
 * backend stub's recorded state, the app's own session tables, and the Android alarm and
 * notification shadows. The helpers log in and reach the agenda. They then look up the alarm, the
 * server record or the local row for one session id, so each test can compare what the screen did
 * with what was stored. Tests that change the local database do it after login and before opening
 * the agenda, so the agenda reads the changed rows.
 */
package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.AppTest;
import com.zenvalor.mealf2019.db.IceDBHelper;
import com.zenvalor.mealf2019.db.ModelSession;
import com.zenvalor.mealf2019.db.ModelSessionRating;
import com.zenvalor.mealf2019.utils.AlarmReceiver;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import stubs.server.BackendServer;

/** Sessions and the agenda (menus 4 and 19), attending with its reminder, rating. */
public class SessionJobsTest extends AppTest {

    /**
     * Text dump of the current screen; tests search it for view ids, row counts and quoted texts.
     */
    private String screen() {
        return device.screen();
    }

    /**
     * Logs in, closes a dialog if one appeared and opens Home tile 3. When a category is given, it
     * picks that category from the four-row category list. A null category expects the tile to
     * open the agenda directly, as it does for the organizer.
     */
    private void openCategory(String user, String category) throws Exception {
        run("wait 6", "type edt_email " + user, "type edt_password demo1234", "tap btn_login", "wait 15");
        if (screen().contains("\ndialog: ")) run("back");
        run("tap gridView1 3", "wait 3");
        if (category != null) {
            assertScreen(SessionCategoryActivity.class.getName());
            assertTrue(screen(), screen().contains("listView [ListView] rows=4"));
            run("tap " + category, "wait 3");
        }
        assertScreen(AgendaActivity.class.getName());
    }

    /**
     * Finds the broadcast alarm whose PendingIntent request code equals the numeric session id, so
     * an id that is not a number throws NumberFormatException. Alarms without an operation are
     * skipped before shadowOf is called on it. Returns the first match, or null when the session
     * has no reminder.
     */
    private ShadowAlarmManager.ScheduledAlarm reminder(String sessionId) {
        AlarmManager am = (AlarmManager) device.app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.operation != null && shadowOf(a.operation).isBroadcast()
                    && shadowOf(a.operation).getRequestCode() == Integer.parseInt(sessionId)) return a;
        }
        return null;
    }

    /**
     * Returns the last attend record for the session in the stub's log, so after a tick and an
     * untick it holds the latest call; null if the server never got one.
     */
    private JSONObject attend(String sessionId) throws Exception {
        JSONArray a = new JSONArray(BackendServer.state("attend"));
        JSONObject last = null;
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getString("session_id").equals(sessionId)) last = a.getJSONObject(i);
        return last;
    }

    /**
     * Reads the app's local table for event 101, separate from the server, so a test can tell
     * whether both sides agree.
     */
    private boolean attendingHere(String sessionId) {
        for (Map<String, String> s : new ModelSession(device.app()).getAttendingSessionsFromExpoID("101")) {
            if (sessionId.equals(s.get("id"))) return true;
        }
        return false;
    }

    @Test
    public void aTextCategoryOpensItsDescriptionAsAPage() throws Exception {
        run("wait 6", "type edt_email demo@zenvalor.test", "type edt_password demo1234", "tap btn_login", "wait 15");
        if (screen().contains("\ndialog: ")) run("back");
        run("tap gridView1 3", "wait 3", "tap Visitor Guide", "wait 2");
        assertScreen(HtmlTextActivity.class.getName());
        assertTrue(screen(), screen().contains("Badges are printed at the entrance desks. The Forum seats 400"));
    }

    @Test
    public void attendingASessionTellsTheServerAndItsReminderPostsANotification() throws Exception {
        openCategory("demo@zenvalor.test", "Conference");
        String s = screen();
        // The agenda's date header and the Conference sessions must all be listed before a row is
        // opened.
        assertTrue(s, s.contains("\"TUE 12 MAR\"") && s.contains("\"Opening Keynote: Feeding 2030\"") && s.contains("\"Grain Supply Outlook\""));

        run("tap relsession", "wait 3");
        assertScreen(SessionDetailsTabActivty.class.getName());
        assertFalse("no rating before the session starts", screen().contains("ratingBar2"));
        run("tap checkBox1", "wait 3");
        // One tap must send "1" to the server, change the label and store the session locally; all
        // three are checked.
        assertEquals("1", attend("601").getString("attending"));
        assertTrue(screen(), screen().contains("textView1 [AppCompatTextView] \"I am Interested\""));
        assertTrue(attendingHere("601"));

        ShadowAlarmManager.ScheduledAlarm alarm = reminder("601");
        assertNotNull("a reminder for the attended session", alarm);
        // The expected trigger is 09:30 local time on the session day, half an hour before the
        // 10:00 start that the notification text shows; the check allows up to one second either
        // way.
        long due = LocalDateTime.of(2030, 3, 12, 9, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertTrue(alarm.getTriggerAtMs() + " vs " + due, Math.abs(alarm.getTriggerAtMs() - due) < 1000);
        alarm.operation.send();   // the device fires it half an hour before the start
        device.settle(1);
        NotificationManager nm = (NotificationManager) device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id 601 is the same number as the session id and the alarm's request
        // code.
        Notification n = shadowOf(nm).getNotification(601);
        assertNotNull(n);
        assertEquals("Opening Keynote: Feeding 2030", shadowOf(n).getContentTitle().toString());
        assertEquals("Starts at 10:00 AM", shadowOf(n).getContentText().toString());
        // The channel is checked as well, since on Android 8 and later a notification posted to a
        // channel that does not exist is not shown.
        assertNotNull("the notification's channel exists", nm.getNotificationChannel(n.getChannelId()));

        // leaving asks first; YES tells the server and drops the reminder
        run("tap checkBox1", "tap dialogButtonOK", "wait 3");
        // After confirming, the server's latest record is "0", the alarm is cancelled and the
        // local row no longer counts as attending.
        assertEquals("0", attend("601").getString("attending"));
        assertNull(reminder("601"));
        assertFalse(attendingHere("601"));
    }

    @Test
    public void aSessionTheServerRefusesIsNotTickedInTheList() throws Exception {
        run("wait 6", "type edt_email demo@zenvalor.test", "type edt_password demo1234", "tap btn_login", "wait 15");
        if (screen().contains("\ndialog: ")) run("back");
        // the keynote's id here is one the server no longer knows, so it answers with a refusal
        IceDBHelper.getInstance(device.app()).getWritableDatabase()
                .execSQL("UPDATE tbl_session SET session_id = ? WHERE session_id = ?", new Object[]{"699", "601"});
        // The category is reached with direct taps here, because openCategory would log in a
        // second time.
        run("tap gridView1 3", "wait 3", "tap Conference", "wait 3", "tap checkBox1", "wait 3");
        // The checkbox is read from the live view rather than the screen text, and no alarm may
        // exist under the new id either.
        assertFalse(((CheckBox) device.current().findViewById(R.id.checkBox1)).isChecked());
        assertNull(reminder("699"));
    }

    @Test
    public void aStartedSessionTakesARatingAndAChangedOne() throws Exception {
        openCategory("demo@zenvalor.test", "Webinars");
        run("tap relsession", "wait 3");
        assertTrue(screen(), screen().contains("\"Pre-show Webinar: Export Markets\"") && screen().contains("ratingBar2"));
        // With five stars, sliding to 0.7 of the bar stores 4.0 and sliding to 0.3 stores 2.0;
        // each rating is checked in the local table and on the server.
        run("slide ratingBar2 0.7", "wait 3");
        assertEquals("4.0", new ModelSessionRating(device.app()).getUserRatingFrmSessId("101", "606"));
        JSONArray ratings = new JSONArray(BackendServer.state("ratings"));
        assertEquals(1, ratings.length());
        JSONObject r = ratings.getJSONObject(0);
        // Joining kind, session id, user id and rating into one string compares all four fields in
        // a single assertion, here "session/606/1001/4.0".
        assertEquals("session/606/1001/4.0", r.getString("kind") + "/" + r.getString("id") + "/" + r.getString("user_id") + "/" + r.getString("rating"));

        run("slide ratingBar2 0.3", "wait 3");
        assertEquals("2.0", new ModelSessionRating(device.app()).getUserRatingFrmSessId("101", "606"));
        ratings = new JSONArray(BackendServer.state("ratings"));
        // A changed rating is sent again; only the newest server record is checked, not how many
        // there are.
        assertEquals("2.0", ratings.getJSONObject(ratings.length() - 1).getString("rating"));
    }

    @Test
    public void theSessionsTabOfTheEventsTabScreenListsItsSessions() throws Exception {
        loginAsDemo();
        // Reaches the event tabs by way of the unpaid pre-registration path; the Sessions tab
        // there must hold seven rows.
        run("back", "tap Event Info", "wait 3", "tap tv_info1", "wait 3", "tap but_prereg", "wait 4", "tap Pay for a visitor pass", "wait 3",
                "tap Back to the app", "wait 2", "tap butnext", "wait 5", "tap Sessions", "wait 5");   // the unpaid pre-registration's next screen
        assertScreen(XPExpoDetailTabsActivity.class.getName());
        assertTrue(screen(), screen().contains("listView1 [ListView] rows=7") && screen().contains("\"Pre-show Webinar: Export Markets\""));
    }

    @Test
    public void theOrganizersAgendaListsTheSessionsOutsideTheCategories() throws Exception {
        openCategory("organizer@zenvalor.test", null);
        String s = screen();
        assertTrue(s, s.contains("tvheaderTitle [AppCompatTextView] \"Agenda\"") && s.contains("\"TUE 12 MAR\"")
                && s.contains("listView1 [ListView] rows=1") && s.contains("\"Organiser Briefing\""));
        // The organizer's agenda holds only the briefing, so no session from the categories may
        // appear.
        assertFalse(s, s.contains("Opening Keynote"));
        run("tap relsession", "wait 3");
        assertScreen(SessionDetailsTabActivty.class.getName());
        assertFalse("organizers neither attend nor rate", screen().contains("checkBox1") || screen().contains("ratingBar2"));
    }

    @Test
    public void leavingOneSessionKeepsTheReminderReceiverOnForTheOthers() throws Exception {
        openCategory("demo@zenvalor.test", "Conference");
        // Ticks the first and second rows, then unticks the second (index 1) and confirms, so one
        // reminder must remain and the other must be cancelled.
        run("tap checkBox1", "wait 3", "tap checkBox1 1", "wait 3", "tap checkBox1 1", "tap dialogButtonOK", "wait 3");
        assertNull(reminder("602"));
        assertNotNull(reminder("601"));
        // a disabled receiver gets no broadcast on a device, so the keynote's reminder would never post
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, device.app().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(device.app(), AlarmReceiver.class)));
    }
}
