package com.mirilia.agentesplusseguridad;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

/**
 * The guard's shift: while it runs the shift is open. A plain start opens the shift of the current guard
 * and branch; the action "FinalizarTurno" closes the shift of the stored guard and branch and stops it.
 */
public class CameraService extends Service {

    private static boolean running = false;

    public static boolean isServiceRunning(android.content.Context context) {
        return running;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "FinalizarTurno".equals(intent.getAction())) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            new LocationService.BackgroundFinTurno().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    prefs.getString("ubicacion_guardia", Flic2SampleApplication.getId(this)),
                    prefs.getString("ubicacion_sucursal", Flic2SampleApplication.getClienteId(this)));
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!running) {
            running = true;
            new LocationService.BackgroundInicioTurno().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    Flic2SampleApplication.getId(this), Flic2SampleApplication.getClienteId(this));
        }
        return START_STICKY;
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
