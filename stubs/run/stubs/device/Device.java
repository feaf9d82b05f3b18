// Stand-in for the Android device: runs the app under Robolectric and acts on its screens as a person would.
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.google.firebase.messaging.RemoteMessage;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.BackendServer;

/** The device: a back stack of activities, started services, alarms, and the commands a person gives. */
public class Device {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Intent> forResult = new HashMap<>();   // the intent each was started for a result with
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /** Intents the app handed to other apps (store, browser, mail...), oldest first. */
    public final List<Intent> otherApps = new ArrayList<>();

    private static final String DANGEROUS = "android\\.permission\\.(.*_CALENDAR|CAMERA|.*_CONTACTS|GET_ACCOUNTS|ACCESS_.*LOCATION|RECORD_AUDIO"
            + "|READ_PHONE_.*|CALL_PHONE|ANSWER_PHONE_CALLS|.*_CALL_LOG|ADD_VOICEMAIL|USE_SIP|PROCESS_OUTGOING_CALLS|BODY_SENSORS.*"
            + "|SEND_SMS|RECEIVE_SMS|READ_SMS|RECEIVE_WAP_PUSH|RECEIVE_MMS|.*_EXTERNAL_STORAGE|READ_MEDIA_.*|ACTIVITY_RECOGNITION|POST_NOTIFICATIONS)";

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, as the launcher does, once the app's content providers run. */
    @SuppressWarnings("unchecked")
    public void launch() {
        Crashes.guard();
        // an installed app is signed, and this device has a camera
        org.robolectric.shadows.ShadowPackageManager spm = shadowOf(app().getPackageManager());
        spm.getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature("30820122300d06092a864886f70d01010105000382010f00")};
        spm.setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        spm.setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH, true);
        HttpStack.install();   // its HTTP stack answers as Android's does
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);   // its shared storage is mounted
        OtherApps.install(spm);
        // install-time permissions of the manifest are granted; the dangerous ones wait for the person's answer
        String[] asked = spm.getInternalMutablePackageInfo(app().getPackageName()).requestedPermissions;
        // Every permission that does not match DANGEROUS is granted at launch, signature-level
        // ones included. Android grants a signature permission only when the app's certificate
        // matches that of the app that declares it.
        if (asked != null) for (String p : asked) if (!p.matches(DANGEROUS)) shadowOf(app()).grantPermissions(p);
        try {
            android.content.pm.PackageInfo pi = app().getPackageManager().getPackageInfo(app().getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS);
            if (pi.providers != null) for (android.content.pm.ProviderInfo p : pi.providers) {
                Robolectric.buildContentProvider((Class<? extends android.content.ContentProvider>) Class.forName(p.name)).create(p);
            }
        } catch (Exception e) {
            System.out.println("content providers: " + e);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ComponentName c = app().getPackageManager().queryIntentActivities(main, 0).isEmpty() ? null
                : new ComponentName(app().getPackageName(),
                        app().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        main.setComponent(c);
        start(main, null, -1);
        settle(1);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The app's process ends: its activities are destroyed, top first, and its services stopped (their timers with them). */
    @SuppressWarnings({"deprecation", "removal"})
    private static void stopThread(Thread t) {
        try {
            t.stop();
        } catch (UnsupportedOperationException ignored) {
        }
    }

    private static void stopTimers(Object o) {
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (!java.util.Timer.class.isAssignableFrom(f.getType()) || java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    java.util.Timer t = (java.util.Timer) f.get(o);
                    if (t != null) t.cancel();
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                }
            }
        }
        if (o instanceof android.support.v4.app.FragmentActivity) {
            for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) o).getSupportFragmentManager().getFragments()) stopFragmentTimers(f);
        }
    }

    private static void stopFragmentTimers(android.support.v4.app.Fragment f) {
        if (f == null) return;
        stopTimers(f);
        if (f.getHost() != null) for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) stopFragmentTimers(c);
    }

    public void close() {
        boolean top = true;
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> ac = stack.remove(stack.size() - 1);
            stopTimers(ac.get());   // the process ends, and its timer threads with it
            try {
                // Only the top activity is paused and stopped here, and every activity then gets
                // onDestroy. On Android, an ended process runs none of these callbacks.
                if (top && !ac.get().isFinishing()) ac.pause().stop();   // the others are stopped already
                top = false;
            } catch (Throwable e) {
                top = false;
            }
            try {
                ac.destroy();
            } catch (Throwable e) {
                System.out.println("closing " + ac.get().getClass().getSimpleName() + ": " + e);
            }
        }
        for (ServiceController<? extends Service> sc : services) {
            try {
                sc.destroy();
            } catch (Throwable e) {
                System.out.println("closing " + sc.get().getClass().getSimpleName() + ": " + e);
            }
        }
        services.clear();
        for (Thread t : Thread.getAllStackTraces().keySet()) {   // timers the app left behind end with its process
            if (t.getClass().getName().equals("java.util.TimerThread") && t.getName().startsWith("Timer-")) stopThread(t);
        }
        try {   // and its network calls with it: no answer reaches the next process's main looper
            com.android.volley.RequestQueue q = (com.android.volley.RequestQueue) app().getClass().getMethod("getRequestQueue").invoke(app());
            q.cancelAll(r -> true);
            q.stop();
        } catch (ReflectiveOperationException e) {
            // an app without a Volley queue
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity caller, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The caller is paused and stopped before the new activity is created. Android stops
            // the caller only after the new one has resumed.
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> ac = Robolectric.buildActivity(cls, intent);
            stack.add(ac);
            if (caller != null && requestCode >= 0) {
                forResult.put(ac.get(), intent);
                shadowOf(ac.get()).setCallingActivity(caller.getComponentName());
            }
            ac.setup();
            Crashes.watch();
            ac.visible();
        } catch (ClassNotFoundException e) {
            System.out.println("no such activity: " + intent.getComponent());
        }
    }

    /** Runs what is due: main looper tasks, started activities and services, finished activities, alarms. */
    public void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = true;
            while (moved) {
                moved = false;
                Activity cur = current();
                if (cur != null) {
                    org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(cur).getNextStartedActivityForResult();
                    if (r != null) {
                        // the same start sits in the plain list too
                        shadowOf(app()).getNextStartedActivity();
                        if (r.intent.getComponent() != null) start(r.intent, r.requestCode >= 0 ? cur : null, r.requestCode);
                        else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(r.intent.getAction())) allow(cur, r);
                        else if (SystemUi.appSettings(r.intent)) comeBack(cur, r);
                        else if (OtherApps.answer(cur, r)) otherApps.add(r.intent);
                        else {
                            System.out.println("intent for another app: " + r.intent);
                            otherApps.add(r.intent);
                        }
                        moved = true;
                        continue;
                    }
                }
                Intent next = shadowOf(app()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    start(next, null, -1);
                    moved = true;
                    continue;
                }
                Intent svc = shadowOf(app()).getNextStartedService();
                if (svc != null && svc.getComponent() != null) {
                    startService(svc);
                    moved = true;
                    continue;
                }
                if (cur != null && (cur.isFinishing() || cur.isDestroyed())) {
                    finishTop();
                    moved = true;
                } else if (cur != null && WebPages.pump(cur.getWindow().getDecorView(), root())) {
                    moved = true;
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The person taps Allow on the permission dialog. */
    private void allow(Activity a, org.robolectric.shadows.ShadowActivity.IntentForResult r) {
        String[] names = r.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (names == null) names = new String[0];
        shadowOf(app()).grantPermissions(names);
        int[] results = new int[names.length];
        // Every requested permission is granted without a dialog, and each result is 0
        // (PERMISSION_GRANTED). On Android the person may deny, and a permission that is already
        // granted is answered without asking.
        a.onRequestPermissionsResult(r.requestCode, names, results);
    }

    /** The person comes back from a system screen: the caller stops and resumes, with a cancelled result if it asked for one. */
    private void comeBack(Activity a, org.robolectric.shadows.ShadowActivity.IntentForResult r) {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause().stop();
        // Coming back from a system screen always gives RESULT_CANCELED with no data, whatever was
        // done there.
        if (r.requestCode >= 0) shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        top.restart().start().resume();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Each start intent builds and creates a new service, with startId counting all
            // services started so far. On Android, a second start of a running service calls
            // onStartCommand on the same instance, and start ids are counted per service.
            ServiceController<? extends Service> sc = Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1);
            services.add(sc);
        } catch (Throwable e) {
            System.out.println("service " + intent.getComponent().getShortClassName() + " failed: " + e);
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        Activity done = top.get();
        Intent asked = forResult.remove(done);
        // The finished activity is destroyed, and its result is delivered, before the previous
        // activity restarts. Android gives onActivityResult after the previous one's onStart and
        // destroys the finished one after the previous one has resumed.
        top.pause().stop().destroy();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> prev = stack.get(stack.size() - 1);
            if (asked != null) {
                shadowOf(prev.get()).receiveResult(asked,
                        shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            prev.restart().start().resume();
        }
    }

    /** Advances the clock by the given seconds in small steps, letting network answers arrive. */
    public void waitFor(double seconds) {
        long steps = Math.max(1, Math.round(seconds * 10));
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
            fireAlarms();
            settle(1);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Draws the screen as the display does each frame, so scrolls and drawers (computeScroll) move on. */
    private void frame() {
        Activity a = current();
        View screen = a == null ? null : a.getWindow().getDecorView(), top = root();
        for (View r : new View[]{screen, top == screen ? null : top}) {
            if (r == null || r.getWidth() <= 0 || r.getHeight() <= 0) continue;
            r.draw(new Canvas(Bitmap.createBitmap(r.getWidth(), r.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private void fireAlarms() {
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager sam = shadowOf(am);
        for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<>(sam.getScheduledAlarms())) {
            long now = a.getType() <= AlarmManager.RTC ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime();
            if (a.getTriggerAtMs() <= now && a.operation != null) {
                // The alarm is cancelled before it is sent, so a repeating alarm fires only once
                // here, unlike Android, which repeats it. Alarms fire only during waitFor, up to
                // one 100 ms step late.
                am.cancel(a.operation);
                try {
                    a.operation.send();
                } catch (PendingIntent.CanceledException ignored) {
                }
            }
        }
    }

    /** The dialog on top: the last shown one, or else an earlier one of this screen still showing (a picker closed over a form). */
    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (i == shown.size() - 1 || c == current())) return d;
        }
        return null;
    }

    /** The views a person sees: in the open drop-down or dialog if there is one, else on the current screen. */
    private View root() {
        View pop = Pickers.dropDown(current());
        if (pop != null) return pop;
        Dialog d = topDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) return d.getWindow().getDecorView();
        Activity a = current();
        return a == null ? null : a.getWindow().getDecorView();
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) return "";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    private void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private View find(String key) {
        return find(key, 0);
    }

    /** The nth (from 0) of the views of that id name, or else of that shown text. */
    private View find(String key, int nth) {
        View r = root();
        if (r == null) return null;
        if (key.equals("dropdown") && Pickers.dropDown(current()) != null) return Pickers.rows(r);
        List<View> all = new ArrayList<>();
        collect(r, all);
        List<View> shown = new ArrayList<>();   // what is on the display first (a pager's other pages lie beside it)
        for (View v : all) if (v.getGlobalVisibleRect(new android.graphics.Rect())) shown.add(v);
        for (View v : all) if (!shown.contains(v)) shown.add(v);
        List<View> named = new ArrayList<>();
        for (View v : shown) if (key.equals(idName(v))) named.add(v);
        if (named.isEmpty()) for (View v : shown) if (v instanceof TextView && key.equalsIgnoreCase(((TextView) v).getText().toString().trim())) named.add(v);
        return nth < named.size() ? named.get(nth) : null;
    }

    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("activity: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
        Dialog d = topDialog();
        if (d != null && d.isShowing()) sb.append("dialog: ").append(d.getClass().getSimpleName()).append('\n');
        View r = root();
        if (r == null) return sb.toString();
        if (Pickers.dropDown(a) != null && Pickers.rows(r) != null) sb.append("dropdown: rows=").append(Pickers.rows(r).getCount()).append('\n');
        List<View> all = new ArrayList<>();
        collect(r, all);
        for (View v : all) {
            String id = idName(v);
            String text = v instanceof TextView ? ((TextView) v).getText().toString().trim()
                    : v instanceof android.widget.NumberPicker ? Pickers.shown((android.widget.NumberPicker) v) : "";   // a wheel draws its value
            if (id.isEmpty() && text.isEmpty() && !(v instanceof TextView && ((TextView) v).getError() != null) && !(v instanceof android.webkit.WebView)) continue;
            sb.append("  ").append(id.isEmpty() ? "-" : id).append(" [").append((v.getClass().isAnonymousClass() ? v.getClass().getSuperclass() : v.getClass()).getSimpleName()).append(']');
            if (!text.isEmpty()) sb.append(" \"").append(text.replace('\n', ' ')).append('"');
            if (v instanceof TextView && ((TextView) v).getError() != null) sb.append(" error=\"").append(((TextView) v).getError()).append('"');
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null)
                sb.append(" rows=").append(((AdapterView<?>) v).getAdapter().getCount());
            if (v instanceof android.widget.HorizontalScrollView && !Pickers.tabs(v).isEmpty()) sb.append(" tabs=").append(Pickers.tabs(v).size());
            sb.append('\n');
            if (v instanceof android.webkit.WebView) sb.append(WebPages.describe((android.webkit.WebView) v));
        }
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        return sb.append(SystemUi.describe()).toString();
    }

    /** The person drags a seek or rating bar to this fraction of its width and lets go. */
    public boolean slide(String key, double fraction) {
        View v = find(key);
        if (v == null) return false;
        float x = (float) (v.getWidth() * fraction), y = v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Only a down event and an up event are sent, at the same point, with no ACTION_MOVE
        // between them as a real drag would give.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle(1);
        return true;
    }

    public boolean tap(String key, int row) {
        View v = find(key);
        if (v == null && WebPages.tap(root(), key)) {   // a button or link on a web page
            settle(1);
            return true;
        }
        if (v == null) return false;
        if (row >= 0 && !(v instanceof ViewGroup)) {   // the row-th view of that name (the box in each row of a list)
            v = find(key, row);
            if (v == null) return false;
            row = -1;
        }
        if (row >= 0 && v instanceof ExpandableListView) {
            ExpandableListView e = (ExpandableListView) v;
            if (e.isGroupExpanded(row)) e.collapseGroup(row); else e.expandGroup(row);
            e.performItemClick(null, row, e.getExpandableListAdapter().getGroupId(row));
        } else if (row >= 0 && v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            View child = av.getAdapter().getView(row, null, av);
            av.performItemClick(child, row, av.getAdapter().getItemId(row));
        } else if (row >= 0) {   // a tab strip's tab by its place (icon tabs show no text)
            List<View> tabs = Pickers.tabs(v);
            if (row >= tabs.size()) return false;
            tabs.get(row).performClick();
        } else {
            View t = v;
            if (!t.isClickable() && t instanceof ViewGroup && !(t instanceof AdapterView)) {   // a compound control: its own button
                ViewGroup g = (ViewGroup) t;
                for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i).isClickable() && g.getChildAt(i).getVisibility() == View.VISIBLE) { t = g.getChildAt(i); break; }
            }
            while (t != null && !t.isClickable() && t.getParent() instanceof View && !(t.getParent() instanceof AdapterView)) t = (View) t.getParent();
            if (t != null && !t.isClickable() && t.getParent() instanceof AdapterView) {   // a row of a list: the list's item click
                AdapterView<?> av = (AdapterView<?>) t.getParent();
                int pos = av.getPositionForView(t);
                av.performItemClick(t, pos, av.getItemIdAtPosition(pos));
            } else (t != null && t.isClickable() ? t : v).performClick();
        }
        settle(1);
        return true;
    }

    public boolean type(String key, String text) {
        View v = find(key);
        if (v instanceof ViewGroup) {
            List<View> inner = new ArrayList<>();
            collect(v, inner);
            for (View i : inner) if (i instanceof EditText) { v = i; break; }
        }
        if (!(v instanceof EditText)) return WebPages.type(root(), key, text);
        ((EditText) v).setText(text);
        settle(1);
        return true;
    }

    public void back() {
        Dialog d = topDialog();
        if (d != null && d.isShowing()) d.onBackPressed();
        else if (current() != null) current().onBackPressed();
        settle(1);
    }

    public void shot(String file) throws Exception {
        View r = root();
        Bitmap b = Bitmap.createBitmap(Math.max(1, r.getWidth()), Math.max(1, r.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        r.draw(c);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Sends a push as the organiser does: the server first holds a general message it carries, for the event and kind of user
     * signed in here; then the platform delivers it to the messaging service's onMessageReceived on a worker thread.
     */
    @SuppressWarnings("unchecked")
    public void push(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        Map<String, String> data = new HashMap<>();
        JSONObject d = o.optJSONObject("data");
        if (d != null) for (Iterator<String> k = d.keys(); k.hasNext(); ) { String n = k.next(); data.put(n, d.optString(n)); }
        String[] tag = data.getOrDefault("tag", "").split(">>");
        if (tag[0].contains("GeneralMsg") && tag.length > 1) {
            android.content.SharedPreferences user = app().getSharedPreferences("shared_pref_user", Context.MODE_PRIVATE);
            BackendServer.postNotification(user.getString("selected_expo_id", ""), o.optString("title", tag[1].trim()), tag[1].trim(), user.getString("user_type", ""));
        }
        Intent i = new Intent(app(), Class.forName(app().getPackageName() + ".service.MyFirebaseMessagingService"));
        ServiceController<? extends Service> sc = Robolectric.buildService((Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i).create();
        RemoteMessage m = new RemoteMessage(o.optString("from", "/topics/all"), data, o.optString("title", null), o.optString("body", null));
        Thread worker = new Thread(() -> ((com.google.firebase.messaging.FirebaseMessagingService) sc.get()).onMessageReceived(m), "messaging");
        worker.start();   // a crash in it goes to the app's handler
        worker.join();
        settle(1);
    }

    /** The camera reads the given text: the scanning screen gets it the way its reader hands it on. */
    public boolean scan(String text) {
        Activity a = current();
        if (a instanceof com.dlazaro66.qrcodereaderview.QRCodeReaderView.OnQRCodeReadListener) {
            ((com.dlazaro66.qrcodereaderview.QRCodeReaderView.OnQRCodeReadListener) a).onQRCodeRead(text, new PointF[0]);
            settle(1);
            return true;
        }
        return CameraFeed.feed(a, text) && settleTrue();
    }

    private boolean settleTrue() {
        settle(1);
        return true;
    }

    /** One command a line; returns what it prints. */
    public String command(String line) throws Exception {
        String[] p = line.trim().split("\\s+", 2);
        String cmd = p[0], rest = p.length > 1 ? p[1] : "";
        switch (cmd) {
            case "screen":
                return screen();
            case "tap": {
                String key = rest;
                int row = -1;
                int sp = rest.lastIndexOf(' ');
                if (sp > 0 && rest.substring(sp + 1).matches("\\d+")) {
                    key = rest.substring(0, sp);
                    row = Integer.parseInt(rest.substring(sp + 1));
                }
                // a shown text may end in a number ("Feeding 2030"): then it is no row
                return tap(key, row) || (row >= 0 && tap(rest, -1)) ? "ok" : "not found: " + key;
            }
            case "type": {
                String[] kv = rest.split("\\s+", 2);
                return type(kv[0], kv.length > 1 ? kv[1] : "") ? "ok" : "no field: " + kv[0];
            }
            case "back":
                back();
                return "ok";
            case "wait":
                waitFor(rest.isEmpty() ? 1 : Double.parseDouble(rest));
                return "ok";
            case "shot":
                shot(rest);
                return "saved " + rest;
            case "push":
                push(rest);
                return "ok";
            case "slide": {
                String[] kv = rest.split("\\s+");
                return kv.length == 2 && slide(kv[0], Double.parseDouble(kv[1])) ? "ok" : "not found: " + rest;
            }
            case "scan":
                return scan(rest) ? "ok" : "no scanner on this screen";
            case "notification": {
                boolean opened = rest.matches("\\d+") && SystemUi.open(Integer.parseInt(rest));
                if (opened) settle(1);
                return opened ? "ok" : "no notification " + rest;
            }
            case "date":
                return Pickers.setDate(this, root(), rest);
            default:
                return "commands: screen | tap <id|text> [row] | type <id> <text> | back | wait <s> | shot <file.png> | push <json> | scan <text> | slide <id> <0..1> | notification <row> | date <yyyy-mm-dd> | quit";
        }
    }
}
