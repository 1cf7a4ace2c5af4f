/*
 * Keeps the messaging token on the web service, keyed by the guard id stored in preferences, and
 * turns incoming push messages into notifications. A new token goes through
 * sendRegistrationToServer, which runs enviarToken on a pool thread so the network call stays off
 * the main thread. enviarToken posts a form with the guard id and the token and returns the
 * response body, or null on any exception. onMessageReceived prefers the notification payload for
 * title and body and falls back to the data keys; the notification opens SeleccionarCliente with
 * the "intent" and "tarea_id" values when present.
 */
package com.mirilia.agentesplusseguridad;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Push messages for the guard: the device's token is sent to the web service for the guard (and cleared
 * with "" at log-out); an incoming message shows a notification that opens the app at its "intent" and
 * "tarea_id".
 */
public class FMessagingService extends FirebaseMessagingService {

    private static final String TOKEN_URL = "https://clientes.servicio.example/ws/token.php";

    /** execute(guardiaId, token) */
    public static class BackgroundToken extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the guard id and params[1] the token, in the order
            // sendRegistrationToServer passes them.
            return enviarToken(params[0], params[1]);
        }
    }

    /** Sends the token for the stored guard; "" clears it on the server. */
    public static void sendRegistrationToServer(String token, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // "0" is sent when no guard id is stored; THREAD_POOL_EXECUTOR lets this run alongside
        // other AsyncTasks instead of queuing on the serial default executor.
        new BackgroundToken().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, prefs.getString("guardia_id", "0"), token);
    }

    static String enviarToken(String guardiaId, String token) {
        try {
            java.net.HttpURLConnection con = (java.net.HttpURLConnection) new java.net.URL(TOKEN_URL).openConnection();
            // Connect and read each wait at most 20 seconds before an exception ends the call with
            // null.
            con.setConnectTimeout(20000);
            con.setReadTimeout(20000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            // Both values are URL-encoded as form fields, so a token "a b" is sent as "a+b".
            String post_data = "guardia_id=" + java.net.URLEncoder.encode(guardiaId, "UTF-8")
                    + "&token=" + java.net.URLEncoder.encode(token, "UTF-8");
            try (java.io.OutputStream os = con.getOutputStream()) {
                os.write(post_data.getBytes("UTF-8"));
            }
            // The reply is decoded as ISO-8859-1 and its lines are joined without line breaks.
            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(con.getInputStream(), "iso-8859-1"));
            String result = "";
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
            in.close();
            con.disconnect();
            return result;
        } catch (Exception e) {
            io.sentry.android.core.SentryLogcatAdapter.e("FMessagingService", "Error enviando token", e);
            return null;
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        sendRegistrationToServer(token, this);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Title and body may both be null when the message has neither a notification payload nor
        // those data keys.
        String titulo = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : data.get("title");
        String cuerpo = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : data.get("body");

        Intent intent = new Intent(this, SeleccionarCliente.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (data.get("intent") != null) intent.putExtra("intent", data.get("intent"));
        if (data.get("tarea_id") != null) intent.putExtra("tarea_id", data.get("tarea_id"));
        // A time-based request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String canal = getString(R.string.default_notification_channel_id);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; calling this again with the same id does not create a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(canal, "Avisos", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, canal)
                .setSmallIcon(R.drawable.alert_triangle_svgrepo_com)
                .setContentTitle(titulo)
                .setContentText(cuerpo)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // A time-based id keeps each notification from replacing the previous one.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
