// Stand-in for the system's own screens the app reaches: its page in Settings (where the person turns its permissions on) and the notification shade.
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import java.util.Arrays;
import java.util.Comparator;
import org.robolectric.RuntimeEnvironment;

final class SystemUi {
    private SystemUi() {
    }

    /** Whether the intent opens this app's page in Settings; there the person turns on each permission its manifest requests. */
    static boolean appSettings(Intent in) {
        Application app = RuntimeEnvironment.getApplication();
        if (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(in.getAction()) || in.getData() == null
                || !app.getPackageName().equals(in.getData().getSchemeSpecificPart())) return false;
        String[] asked = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions;
        if (asked != null) shadowOf(app).grantPermissions(asked);
        System.out.println("settings: the app's permissions are turned on");
        return true;
    }

    /** The notifications in the shade, newest first. */
    private static StatusBarNotification[] shade() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] all = nm.getActiveNotifications();
        Arrays.sort(all, Comparator.comparingLong(StatusBarNotification::getPostTime).thenComparingInt(StatusBarNotification::getId).reversed());
        return all;
    }

    /** One line a notification: its row, title and text. */
    static String describe() {
        StringBuilder sb = new StringBuilder();
        StatusBarNotification[] all = shade();
        for (int i = 0; i < all.length; i++) {
            CharSequence title = all[i].getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = all[i].getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
            sb.append("notification ").append(i).append(": \"").append(title).append("\" \"").append(text).append("\"\n");
        }
        return sb.toString();
    }

    /** The person taps a notification: its content intent is sent, and one that cancels itself leaves the shade. */
    static boolean open(int row) throws PendingIntent.CanceledException {
        StatusBarNotification[] all = shade();
        if (row < 0 || row >= all.length) return false;
        Notification n = all[row].getNotification();
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(all[row].getTag(), all[row].getId());
        }
        if (n.contentIntent != null) n.contentIntent.send();
        return true;
    }
}
