// Stand-in for Firebase Cloud Messaging (Google's push service is not reachable here): the
// base of the app's push service. Nothing delivers messages by itself: a test makes the
// service (Robolectric.setupService) and calls onMessageReceived / onNewToken on it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
