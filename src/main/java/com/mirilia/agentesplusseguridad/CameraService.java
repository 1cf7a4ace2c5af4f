package com.mirilia.agentesplusseguridad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 * The shift's service: a plain start opens the shift of the current guard at the chosen branch; the action
 * "FinalizarTurno" closes the shift of the stored guard and branch and stops the service.
 */
public class CameraService extends Service {

    private static boolean running = false;

    public static boolean isServiceRunning(Context context) {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "FinalizarTurno".equals(intent.getAction())) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            String guardiaId = preferences.getString("ubicacion_guardia", Flic2SampleApplication.getId(this));
            String clienteId = preferences.getString("ubicacion_sucursal", Flic2SampleApplication.getClienteId(this));
            Log.d("CameraService", "Fin de turno " + guardiaId + " / " + clienteId);
            new LocationService.BackgroundFinTurno().execute(guardiaId, clienteId);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (intent != null) {
            Log.d("CameraService", "Inicio de turno");
            new LocationService.BackgroundInicioTurno().execute(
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
