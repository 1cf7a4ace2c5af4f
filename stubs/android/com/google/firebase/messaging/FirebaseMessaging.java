// Stand-in for Firebase Cloud Messaging (Google's push service is not reachable here): the
// device's push token, a random UUID-based string made once per process and kept in memory
// until deleteToken().
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private boolean autoInitEnabled = true;
    private String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    /** The token (made now if there is none); listeners run on the main thread. */
    public synchronized Task<String> getToken() {
        if (token == null) {
            token = "standin-" + UUID.randomUUID();
        }
        return Tasks.forResult(token);
    }

}
