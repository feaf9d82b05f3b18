/*
 * Schedules, cancels and shows session reminder notifications. setSessionReminder turns a
 * year-month-day date and an "hours:minutes AM/PM" time into a wall-clock moment 30 minutes
 * earlier, enables the receiver class cls and sets a one-shot AlarmManager broadcast carrying the
 * session details. cancelReminder rebuilds the matching PendingIntent to cancel it.
 * showNotification builds the notification that opens the session details screen above
 * HomeActivity. Session ids must parse as int, since each method uses the id as request code or
 * notification id, which ties one session's alarm, cancellation and notification together.
 */
package com.zenvalor.mealf2019.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.db.ModelExpo;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.HomeActivity;
import com.zenvalor.mealf2019.ui.SessionDetailsTabActivty;

import java.util.Calendar;
import java.util.HashMap;

@SuppressLint("NewApi")
public class NotificationScheduler {

    public static final String TAG = "NotificationScheduler";
    /**
     * The builder posts to this id, while the channel created in showNotification takes its id
     * from R.string.android_channel_id; on Android 8 and later a notification shows only in a
     * channel that exists under the id it names.
     */
    public static final String ANDROID_CHANNEL_ID = "com.zenvalor.mealf2019.ANDROID";

    public static void setSessionReminder(Context context, Class<?> cls,
                                          String sesionDate, String sesionStartTime, String sesionId, String headerText, String sessionTitle, String expoId, String filterdate, HashMap<String, String> map)
    {
        System.out.println("In setSessionReminder......"+sesionDate+","+sesionStartTime+", "+sesionId+", "+headerText+", "+sessionTitle+filterdate);

        int hours = 0;
        int minutes = 0;

        // "09:30 AM" gives hours 9 and minuteStr "30 AM", cut to "30"; a time with no space after
        // the minutes, such as "09:30", keeps minutes at 0, and a time with no colon leaves both
        // at 0.
        if (sesionStartTime.contains(":")) {
            String hoursStr = sesionStartTime.split(":")[0];
            hours = Integer.parseInt(hoursStr);
            String minuteStr = sesionStartTime.split(":")[1];

            if (minuteStr.contains(" ")) {
                minuteStr = minuteStr.split(" ")[0];
                minutes = Integer.parseInt(minuteStr);
            }

        }

        // Any time without "AM", including one with no suffix at all, is treated as PM.
        boolean isPM = (!sesionStartTime.contains("AM"));
        // convert 12-hour clock to 24-hour clock
        if (isPM && hours < 12) {
            // "02:15 PM" becomes 14:15, "12:30 PM" stays 12:30, and "12:05 AM" becomes 00:05
            // through the else branch.
            hours = hours + 12;
        } else if (!isPM && hours == 12) {
            hours = 0;
        }

        int year = 0;
        int month = 0;
        int dayofmonth = 0;


        // The date is split on "-" and read as year, month and day in that order; a date without
        // "-" leaves all three at 0, and fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        if (sesionDate.contains("-")) {
            String[] allSessionDate = sesionDate.split("-");
            year = Integer.parseInt(allSessionDate[0]);
            month = Integer.parseInt(allSessionDate[1]);
            dayofmonth = Integer.parseInt(allSessionDate[2]);
        }
        // Calendar months start at 0, so month 3 (March) becomes 2.
        month = month-1;

        System.out.println("In setSessionReminder after split......"+hours+","+minutes+","+isPM);
        System.out.println("In setSessionReminder after split date......"+year+","+month+","+dayofmonth);
        System.out.println("In setSessionReminder REMINDER_REQUEST_CODE......"+sesionId);

        Calendar c = Calendar.getInstance();
        // c holds the current moment for the comparison below; cal also starts as now, so fields
        // not set here, such as milliseconds, keep their current values.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.DAY_OF_MONTH,dayofmonth);
        cal.set(Calendar.DAY_OF_MONTH, dayofmonth);
        cal.set(Calendar.MONTH,month);
        cal.set(Calendar.YEAR,year);

        // remind 30 minutes before the session starts
        cal.add(Calendar.MINUTE, -30);

        // If the reminder time has already passed, no alarm is set
        if(cal.before(c)) {
            cal.add(Calendar.DAY_OF_MONTH,1);
            System.out.println("In setcalendar.before(calendar)......");
        }else
        {
            System.out.println("In setcalendar.before(calendar) else....");

            // This receiver component is enabled here so the alarm's broadcast is delivered.
            ComponentName receiver = new ComponentName(context, cls);
            PackageManager pm = context.getPackageManager();

            // DONT_KILL_APP stops the platform from killing the app's process when the component
            // state changes.
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

            // These extras reach the receiver when the alarm fires; map travels as a Serializable
            // HashMap.
            Intent intent = new Intent(context, cls);

            intent.putExtra("sesionId",sesionId);
            intent.putExtra("sesionDate",sesionDate);
            intent.putExtra("sesionStartTime",sesionStartTime);
            intent.putExtra("headerText",headerText);
            intent.putExtra("sessionTitle",sessionTitle);
            intent.putExtra("filterdate",filterdate);
            intent.putExtra("expoID",expoId);
            intent.putExtra("map",map);

            // The session id as request code gives each session its own PendingIntent, and
            // FLAG_UPDATE_CURRENT replaces its extras when the same session is scheduled again, so
            // that session's alarm is replaced rather than added. A non-numeric id throws
            // NumberFormatException here, after the receiver is already enabled.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(sesionId), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // RTC_WAKEUP uses wall-clock time and wakes the device; from API 19 set() is inexact,
            // so the broadcast may arrive somewhat later.
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),pendingIntent);
            System.out.println("Session Reminder set... ");
        }

    }

    /**
     * Request_code must be the session id that was used when scheduling. The receiver is left
     * as it is, since reminders for other sessions share it.
     */
    public static void cancelReminder(Context context, Class<?> cls, String Request_code)
    {
        // PendingIntent matching ignores extras, so this bare intent for the same class and
        // request code finds the one made by setSessionReminder.
        Intent intent1 = new Intent(context, cls);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(Request_code),intent1,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent as well removes it from the system, so a later getBroadcast
        // with the same code creates a fresh one.
        pendingIntent.cancel();
        System.out.println("Session Reminder Cancel..... ");
    }

 /**
  * Builds and posts a notification whose id is the session id, so a second notification for the
  * same session replaces the first.
  */
 @SuppressLint("NewApi")
 public static void showNotification(Context context, String title, String content, String expoId, String sessionId,String filterdate,String headerText,HashMap<String,String> map) {
     // Any exception, including a non-numeric sessionId, is printed and no notification is posted.
     try {
         ExpoEntity exposEntity = new ModelExpo(context).getExpoDetails1(expoId);

         RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

         System.out.println("NotificationSchedulerIn showNotification ......" + sessionId);

         Intent intent = new Intent(context, SessionDetailsTabActivty.class);

         Bundle bundle = new Bundle();
         bundle.putSerializable("expoEntity", exposEntity);
         bundle.putString("sessionId", sessionId);
         bundle.putString("filterdate", filterdate);
         bundle.putString("headerText", headerText);
         bundle.putSerializable("map", map);
         intent.putExtras(bundle);

         Intent dashBoardIntent = new Intent(context, HomeActivity.class);
         dashBoardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

         // getActivities starts HomeActivity in a new task with the session details screen on top,
         // so Back from the details returns to HomeActivity; the session id as request code keeps
         // each session's tap target separate.
         PendingIntent pendingIntent = PendingIntent.getActivities(context, Integer.parseInt(sessionId), new Intent[]{dashBoardIntent, intent}, PendingIntent.FLAG_UPDATE_CURRENT);
         // Both entries are 0, so the pattern waits 0 ms and then vibrates for 0 ms.
         long[] v = new long[2];

         long notificationTime = System.currentTimeMillis();
         Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

         NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

         // Below API 21 the platform builder is used, and sound, vibration and lights are set on
         // the built Notification's fields.
         if (Build.VERSION.SDK_INT < 21) {
             Notification notification = new Notification.Builder(context).setContentTitle(title)
                     .setContentText(content).setSmallIcon(R.drawable.ic_stat_aim)
                     .setLargeIcon(largeIcon)
                     .setStyle(new Notification.BigTextStyle().bigText(content))
                     .setWhen(notificationTime)
                     .setContentIntent(pendingIntent)
                     .setPriority(Notification.PRIORITY_MAX)
                     .build();
             notification.flags |= Notification.FLAG_AUTO_CANCEL;
             notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131755008");
             notification.defaults |= Notification.DEFAULT_VIBRATE;
             notification.ledARGB = Color.GREEN;
             notification.ledOnMS = 300;
             notification.ledOffMS = 1000;
             notification.flags |= Notification.FLAG_SHOW_LIGHTS;
             manager.notify(Integer.parseInt(sessionId), notification);
         } else {
             // From API 21 the compat builder is used; its channel id only takes effect on Android
             // 8 and later.
             NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(context, ANDROID_CHANNEL_ID)
                     .setChannelId(ANDROID_CHANNEL_ID)
                     .setSmallIcon(R.drawable.ic_stat_aim)
                     .setLargeIcon(largeIcon)
                     .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                     .setContentTitle(title)
                     .setContentText(content)
                     .setContentIntent(pendingIntent)
                     .setWhen(notificationTime)
                     .setAutoCancel(true)
                     .setVibrate(v)
                     .setLights(Color.GREEN, 300, 1000)
                     .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131755008"))
                     .setPriority(Notification.PRIORITY_MAX);

             // createNotificationChannel runs on every call; for a channel id that already exists,
             // the platform does not change the sound or importance it was first created with.
             if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                 AudioAttributes audioAttributes = new AudioAttributes.Builder()
                         .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                         .setUsage(AudioAttributes.USAGE_ALARM)
                         .build();

                 // On Android 8 and later the channel's sound and importance apply in place of
                 // those set on the builder.
                 NotificationChannel notificationChannel = new NotificationChannel(
                         context.getResources().getString(R.string.android_channel_id),
                         "IAMRA Notification",
                         NotificationManager.IMPORTANCE_DEFAULT);
                 notificationChannel.setShowBadge(false);
                 notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                 notificationChannel.enableLights(true);
                 notificationChannel.enableVibration(true);
                 notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                 notificationChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131755008"), audioAttributes);

                 manager.createNotificationChannel(notificationChannel);
             }
             manager.notify(Integer.parseInt(sessionId), notificationCompatBuilder.build());
         }
     }
     catch(Exception e)
     {e.printStackTrace();
     }
 }

}
