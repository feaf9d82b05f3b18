package com.zenvalor.mealf2019.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Fires for the session reminders NotificationScheduler.setSessionReminder schedules (30 minutes
 * before the start) and posts the reminder notification.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context context, Intent intent) {
        String sessionId = intent.getStringExtra("sesionId");
        // Broadcasts other than a scheduled reminder (HomeActivity also registers this receiver)
        // carry no session.
        if (sessionId == null) {
            return;
        }
        String title = intent.getStringExtra("sessionTitle");
        String startTime = intent.getStringExtra("sesionStartTime");
        String content = "Starts at " + startTime;
        HashMap<String, String> map = (HashMap<String, String>) intent.getSerializableExtra("map");
        XPLog.d("Session reminder " + sessionId + " " + title);
        NotificationScheduler.showNotification(context, title, content, intent.getStringExtra("expoID"),
                sessionId, intent.getStringExtra("filterdate"), intent.getStringExtra("headerText"), map);
    }
}
