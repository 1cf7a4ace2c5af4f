/*
 * Keeps a shift open while the service lives. The static running flag, seen only within this
 * process, stops repeated starts from opening the shift twice. The shift start and end are
 * LocationService network tasks run on the shared thread pool, so onStartCommand returns before
 * the server answers. Ending a shift hands the stored guard and branch to the end task and stops
 * the service; onDestroy then clears the flag, so a later start opens a new shift.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * The guard's shift: while it runs the shift is open. A plain start opens the shift of the current guard
 * and branch and runs in the foreground with a notification of the branch, whose tap opens FinalizarTurno;
 * the action "FinalizarTurno" closes the shift of the stored guard and branch and stops it.
 */
public class CameraService extends Service {

    private static final String CHANNEL_ID = "turno_channel";
    private static final int NOTIFICATION_ID = 12302;
    private static boolean running = false;

    public static boolean isServiceRunning(android.content.Context context) {
        return running;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system delivers when it restarts a sticky service, falls
        // through to the start branch.
        if (intent != null && "FinalizarTurno".equals(intent.getAction())) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The stored guard and branch take precedence; when a key is absent, the current guard
            // id and client id are used instead.
            new LocationService.BackgroundFinTurno().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    prefs.getString("ubicacion_guardia", Flic2SampleApplication.getId(this)),
                    prefs.getString("ubicacion_sucursal", Flic2SampleApplication.getClienteId(this)));
            stopSelf();
            return START_NOT_STICKY;
        }
        // A start while already running only returns START_STICKY, with no second notification and
        // no second shift start.
        if (!running) {
            running = true;
            mostrarNotificacion();
            new LocationService.BackgroundInicioTurno().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    Flic2SampleApplication.getId(this), Flic2SampleApplication.getClienteId(this));
        }
        return START_STICKY;
    }

    private void mostrarNotificacion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null) nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Turno", NotificationManager.IMPORTANCE_LOW));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent; newer Android versions
        // require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, FinalizarTurno.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Turno iniciado")
                .setContentText("Toque para finalizar el turno")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(contentIntent)
                .setOngoing(true).build();
        // A failure here is only logged; the service keeps running and running stays true, though
        // not in the foreground.
        try {
            // the type is the one its manifest entry declares (location)
            startForeground(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            SentryLogcatAdapter.e("CameraService", "Error startForeground", e);
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
