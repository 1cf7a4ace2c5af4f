/*
 * Controls a video recording whose camera, recording flag and video live in PlusService's static
 * state, so this screen reflects a recording started elsewhere as well. grabar checks the camera
 * and microphone permissions, opens the camera and, in initCamera's callback, starts the recording
 * and the seconds counter. The counter is a Runnable reposted every second on a main-looper
 * Handler; it stops the recording itself at DURACION_MAXIMA. detener stops the recording and then
 * the camera on a worker thread and posts the screen's reset back to the main thread.
 */
package com.mirilia.agentesplusseguridad;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.Locale;

/**
 * Records a video with the camera that PlusService owns (the same recording a Flic click starts).
 * btn_grabar starts and stops it, tv_tiempo counts the seconds, and a recording stops by itself at
 * the maximum length that tv_duracion tells. The loader covers the screen while the video is kept.
 */
public class GrabarActivity extends AppCompatActivity {

    /** Maximum length of a video, in seconds. */
    static final int DURACION_MAXIMA = 60;

    ImageButton btn_grabar, btn_close, btn_cerrar_alerta;
    TextView tv_tiempo, tv_duracion;
    LinearLayout layout_tiempo_maximo, loader;

    /**
     * Bound to the main looper, so both the counter and the posts from the worker thread in
     * detener run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds shown in tv_tiempo; reset to 0 when a recording starts and after it stops.
     */
    int segundos = 0;

    final Runnable contador = new Runnable() {
        @Override
        public void run() {
            // Each tick adds a second and reposts itself; on the 60th tick the display reads
            // 01:00, the alert appears and detener runs instead of a repost.
            segundos++;
            mostrarTiempo();
            if (segundos >= DURACION_MAXIMA) {
                layout_tiempo_maximo.setVisibility(View.VISIBLE);
                detener(false);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grabar);

        btn_grabar = findViewById(R.id.btn_grabar);
        btn_close = findViewById(R.id.btn_close);
        btn_cerrar_alerta = findViewById(R.id.btn_cerrar_alerta);
        tv_tiempo = findViewById(R.id.tv_tiempo);
        tv_duracion = findViewById(R.id.tv_duracion);
        layout_tiempo_maximo = findViewById(R.id.layout_tiempo_maximo);
        loader = findViewById(R.id.loader);

        // formato(60) gives "01:00", so the text reads in minutes and seconds.
        tv_duracion.setText("La duración máxima del video es de " + formato(DURACION_MAXIMA) + " minutos");
        mostrarTiempo();
        // The icon follows the shared PlusService.recording flag, which can already be true when
        // this screen opens.
        mostrarBoton();

        btn_grabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start or stop is chosen by the shared flag, not by any state kept in this
                // activity.
                if (PlusService.recording) {
                    detener(false);
                } else {
                    grabar();
                }
            }
        });

        btn_cerrar_alerta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_tiempo_maximo.setVisibility(View.GONE);
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlusService.recording) {
                    // Closing during a recording first stops and keeps the video; detener finishes
                    // the activity once that is done.
                    detener(true);
                } else {
                    finish();
                }
            }
        });
    }

    /** Opens the camera and starts the recording; the camera and microphone are asked for first. */
    void grabar() {
        // When either permission is missing both are requested and nothing starts;
        // onRequestPermissionsResult calls grabar again after both are granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        // Disabled while the camera opens so a second tap cannot start a second initialisation.
        btn_grabar.setEnabled(false);
        PlusService.initCamera(false, this, new Runnable() {
            @Override
            public void run() {
                PlusService.initRecording();
                btn_grabar.setEnabled(true);
                // initRecording's outcome is read from the shared flag; on failure the camera is
                // turned off again.
                if (PlusService.recording) {
                    segundos = 0;
                    mostrarTiempo();
                    // The first tick comes a second after the start, so the display shows 00:01
                    // then.
                    handler.postDelayed(contador, 1000);
                } else {
                    PlusService.apagarCamara();
                    Toast.makeText(GrabarActivity.this, "No se pudo iniciar la grabación", Toast.LENGTH_SHORT).show();
                }
                mostrarBoton();
            }
        });
    }

    /** Stops the recording and keeps the video (the loader shows meanwhile); cerrar closes the screen after. */
    void detener(final boolean cerrar) {
        // Removing pending ticks first keeps the counter from ticking, or calling detener again,
        // while the stop is in progress.
        handler.removeCallbacks(contador);
        loader.setVisibility(View.VISIBLE);
        btn_grabar.setEnabled(false);
        // Stopping and turning off the camera run off the UI thread; the view updates are posted
        // back through the handler because views may only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlusService.stopRecording();
                PlusService.apagarCamara();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("GrabarActivity", "Video guardado: " + PlusService.video);
                        loader.setVisibility(View.GONE);
                        btn_grabar.setEnabled(true);
                        segundos = 0;
                        mostrarTiempo();
                        mostrarBoton();
                        Toast.makeText(GrabarActivity.this, "Video guardado", Toast.LENGTH_SHORT).show();
                        if (cerrar) {
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts false for an empty result, as after a cancelled request; any denied entry also
        // makes it false.
        boolean concedidos = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) concedidos = false;
        }
        if (concedidos) {
            grabar();
        } else {
            Toast.makeText(this, "Se necesitan los permisos de cámara y micrófono para grabar", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the counter does not run against a destroyed activity.
        handler.removeCallbacks(contador);
        super.onDestroy();
    }

    private void mostrarTiempo() {
        tv_tiempo.setText(formato(segundos));
    }

    private void mostrarBoton() {
        btn_grabar.setImageResource(PlusService.recording
                ? R.drawable.ic_baseline_videocam_off_24 : R.drawable.ic_baseline_videocam_24);
    }

    private static String formato(int s) {
        // Locale.US keeps ASCII digits; 75 seconds gives "01:15".
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
