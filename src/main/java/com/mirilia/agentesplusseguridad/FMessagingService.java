package com.mirilia.agentesplusseguridad;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Push notices: the device's token is sent to the web service for the guard, and each message shows a
 * notification that opens the app (SeleccionarCliente) at the message's "intent" / "tarea_id".
 */
public class FMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        sendRegistrationToServer(token, this);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String titulo = data.get("title");
        String cuerpo = data.get("body");
        if (remoteMessage.getNotification() != null) {
            titulo = remoteMessage.getNotification().getTitle();
            cuerpo = remoteMessage.getNotification().getBody();
        }

        Intent intent = new Intent(this, SeleccionarCliente.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (data.get("intent") != null) intent.putExtra("intent", data.get("intent"));
        if (data.get("tarea_id") != null) intent.putExtra("tarea_id", data.get("tarea_id"));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String canal = getString(R.string.default_notification_channel_id);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(canal, "Notificaciones", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, canal)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(titulo != null ? titulo : getString(R.string.app_name))
                .setContentText(cuerpo)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify((int) (System.currentTimeMillis() % 100000), builder.build());
    }

    /** Sends the token for the stored guard ("" at log-out clears it). */
    public static void sendRegistrationToServer(String token, Context ctx) {
        String guardiaId = PreferenceManager.getDefaultSharedPreferences(ctx).getString("guardia_id", "0");
        new BackgroundToken().execute(guardiaId, token);
    }

    /** AsyncTask para registrar el token: execute(guardiaId, token) */
    public static class BackgroundToken extends AsyncTask<String, Void, String> {
        int timeout = 20000;

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL("https://clientes.servicio.example/ws/actualizar_token.php");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String post_data = URLEncoder.encode("guardia_id", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&" +
                        URLEncoder.encode("token", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line);
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                Log.d("FMessagingService", "token: " + result);
                return result.toString();
            } catch (IOException e) {
                SentryLogcatAdapter.e("FMessagingService", "No se pudo registrar el token", e);
            }
            return null;
        }
    }
}
