// Stand-in for the device's pop-ups and a person's finger on pickers: the drop-down open over a screen (a spinner's
// list), the tabs of a tab strip, and a date picker's wheels turned a step a tap.
package stubs.device;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Pickers {
    private Pickers() {
    }

    /** The window of a drop-down (a panel window, e.g. a spinner's list) open over this screen, or null. */
    static View dropDown(Activity screen) {
        if (screen == null) return null;
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            if (!(w.getLayoutParams() instanceof WindowManager.LayoutParams) || !w.isShown()) continue;
            int type = ((WindowManager.LayoutParams) w.getLayoutParams()).type;
            Context c = w.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW && c == screen) return w;
        }
        return null;
    }

    /** The list of rows in a drop-down's window. */
    static AdapterView<?> rows(View window) {
        if (window instanceof AdapterView) return (AdapterView<?>) window;
        if (window instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) window).getChildCount(); i++) {
                AdapterView<?> l = rows(((ViewGroup) window).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The tabs of a strip, in order: the shown views a person can tap in it. */
    static List<View> tabs(View strip) {
        List<View> out = new ArrayList<>();
        if (!(strip instanceof ViewGroup)) return out;
        ViewGroup g = (ViewGroup) strip;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.getVisibility() != View.VISIBLE) continue;
            if (c.isClickable()) out.add(c); else out.addAll(tabs(c));
        }
        return out;
    }

    /** Turns the date picker's wheels (year, then month, then day), a tap below or above each a step, until it shows yyyy-mm-dd. */
    static String setDate(Device device, View root, String date) {
        DatePicker p = find(root, DatePicker.class, null);
        if (p == null) return "no date picker";
        if (!date.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return "date: yyyy-mm-dd";
        String[] ymd = date.split("-");
        int[] want = {Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2])};
        String[] wheels = {"year", "month", "day"};
        for (int step = 0; step < 500; step++) {
            int[] shown = {p.getYear(), p.getMonth(), p.getDayOfMonth()};
            int k = 0;
            while (k < 3 && shown[k] == want[k]) k++;
            if (k == 3) return "ok";
            NumberPicker wheel = find(p, NumberPicker.class, wheels[k]);
            if (wheel == null) return "no " + wheels[k] + " wheel";
            float x = wheel.getWidth() / 2f, y = want[k] > shown[k] ? wheel.getHeight() - 1 : 1;   // below the middle turns it on
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            device.waitFor(0.4);   // the wheel rolls to its next value
            if (Arrays.equals(shown, new int[] {p.getYear(), p.getMonth(), p.getDayOfMonth()})) break;   // at its end, or turned back
        }
        return String.format("the picker stops at %d-%02d-%02d", p.getYear(), p.getMonth() + 1, p.getDayOfMonth());
    }

    /** The value a wheel shows in its middle. */
    static String shown(NumberPicker wheel) {
        String[] names = wheel.getDisplayedValues();
        return names != null ? names[wheel.getValue() - wheel.getMinValue()] : String.valueOf(wheel.getValue());
    }

    private static <T extends View> T find(View v, Class<T> type, String idName) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v) && (idName == null || v.getId() > 0 && idName.equals(v.getResources().getResourceEntryName(v.getId())))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type, idName);
                if (f != null) return f;
            }
        }
        return null;
    }
}
