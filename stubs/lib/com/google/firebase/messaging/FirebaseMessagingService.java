// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the app's service gets pushes through onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each push delivered to the app; subclasses handle it. */
    public void onMessageReceived(RemoteMessage m) {
    }

    /** Called when the device gets a new registration token; subclasses send it on. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Pushes are delivered by calls, not through a binding.
        return null;
    }
}
