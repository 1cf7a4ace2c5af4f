/*
 * Notifies a remote central of a guard's events and runs the device camera for video recordings,
 * all through static methods that callers use without binding. Each notice method turns its
 * arguments into a form-encoded POST of a tipo plus key/value pairs and queues it on one shared
 * background thread, so notices leave in call order and never block the caller. A recording needs
 * initCamera first, then initRecording, then stopRecording, and apagarCamara gives the camera
 * back. The camera, the recorder, the recording flag and the last video file sit in static fields
 * shared by every caller. The service lifecycle only sets the running flag and the application
 * context.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Started service of the guard's session. It tells the central what happens to the guard (panic, its
 * positions, its end, a training completed) and owns the camera for the recordings started from a Flic
 * click or GrabarActivity; each video is kept in the app's Movies folder.
 */
public class PlusService extends Service {
    private static final String TAG = "PlusService";
    private static final String CENTRAL_URL = "https://clientes.servicio.example/ws/notificacion_central.php";

    /**
     * True only between a recorder start that succeeded and the next liberarGrabador, which resets
     * it.
     */
    public static boolean recording = false;
    /** The last video kept, or null. */
    public static File video;

    private static boolean running = false;
    private static Camera camera;
    private static MediaRecorder recorder;
    private static Context appContext;
    /**
     * A single thread, so notices go out one at a time in the order they were queued.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so the static methods have a context even when no caller passed one in yet.
        running = true;
        appContext = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed; the intent itself carries
        // nothing this service reads.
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

    public static boolean isServiceRunning(Context context) {
        return running;
    }

    // ---- notices to the central ----

    public static void panico(Context ctx, String nombreGuardia, String nombreCliente, int panicoId) {
        notificar("panico", "panico_id", String.valueOf(panicoId), "guardia", nombreGuardia, "cliente", nombreCliente);
    }

    public static void panicoCoordenada(Context ctx, int panicoId, String lat, String lng) {
        notificar("panico_coordenada", "panico_id", String.valueOf(panicoId), "lat", lat, "lng", lng);
    }

    public static void panicoFinalizado(Context ctx, int panicoId) {
        notificar("panico_finalizado", "panico_id", String.valueOf(panicoId));
    }

    public static void guardiaCapacitado(String nombreGuardia, String nombre, String capacitacionId) {
        notificar("capacitado", "guardia", nombreGuardia, "capacitacion", nombre, "capacitacion_id", capacitacionId);
    }

    /** Posts the notice (tipo and the key/value pairs) on a background thread; a failure is only logged. */
    private static void notificar(String tipo, String... campos) {
        executor.execute(() -> {
            try {
                StringBuilder post = new StringBuilder("tipo=").append(URLEncoder.encode(tipo, "UTF-8"));
                // Reads the varargs two at a time as key then value; with an odd count the last
                // key has no partner and the i + 1 < length test drops it.
                for (int i = 0; i + 1 < campos.length; i += 2) {
                    // Keys go in as given and only values are URL-encoded, with null sent as an
                    // empty value; for example panicoFinalizado(ctx, 7) posts
                    // tipo=panico_finalizado&panico_id=7.
                    post.append('&').append(campos[i]).append('=')
                            .append(URLEncoder.encode(campos[i + 1] == null ? "" : campos[i + 1], "UTF-8"));
                }
                HttpURLConnection con = (HttpURLConnection) new URL(CENTRAL_URL).openConnection();
                // Both limits are 15 s, so a dead network ends the task instead of holding the
                // only notice thread for good.
                con.setConnectTimeout(15000);
                con.setReadTimeout(15000);
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                try (OutputStream os = con.getOutputStream()) {
                    os.write(post.toString().getBytes(StandardCharsets.UTF_8));
                }
                // getResponseCode is what sends the body and waits for the answer; the code is
                // only logged, and no status leads to a retry.
                Log.d(TAG, tipo + " -> " + con.getResponseCode());
                con.disconnect();
            } catch (Exception e) {
                // Any failure, from encoding to I/O, is reported through the Sentry logcat adapter
                // and that notice is dropped.
                SentryLogcatAdapter.e(TAG, "No se pudo notificar " + tipo, e);
            }
        });
    }

    // ---- the camera for recordings ----

    /** Opens the back (or front) camera and runs onReady on the main thread once it is open. */
    public static void initCamera(boolean frontal, Context context, Runnable onReady) {
        // Stored here because initRecording needs a context to find the Movies folder.
        appContext = context.getApplicationContext();
        try {
            // An already open camera is reused as is, so frontal only matters on the first open or
            // after apagarCamara.
            if (camera == null) {
                int wanted = frontal ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                int id = 0;
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, info);
                    // The last camera facing the wanted way wins; when none matches, id stays 0
                    // and the first camera opens.
                    if (info.facing == wanted) id = i;
                }
                camera = Camera.open(id);
            }
            // Posted to the main looper even when the camera was already open; when Camera.open
            // throws, onReady never runs.
            if (onReady != null) new Handler(Looper.getMainLooper()).post(onReady);
        } catch (RuntimeException e) {
            SentryLogcatAdapter.e(TAG, "No se pudo abrir la cámara", e);
        }
    }

    /** Starts recording into a new file; initCamera must have opened the camera. */
    public static void initRecording() {
        // Does nothing while no camera is open or a recording is already running.
        if (camera == null || recording) return;
        try {
            File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            // Falls back to internal storage when external storage is not available.
            if (dir == null) dir = appContext.getFilesDir();
            dir.mkdirs();
            File file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
            // MediaRecorder can only use a camera that the app has unlocked; liberarGrabador locks
            // it again afterwards.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // The profile goes after both sources and before the output file, the order
            // MediaRecorder requires.
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // video and the flag change only once start has succeeded, so a failed start leaves
            // the previous video in place.
            video = file;
            recording = true;
        } catch (Exception e) {
            SentryLogcatAdapter.e(TAG, "No se pudo iniciar la grabación", e);
            // Releases a half-built recorder and locks the camera again so the next try can start
            // clean.
            liberarGrabador();
        }
    }

    /** Stops the recording; the video stays in its file. */
    public static void stopRecording() {
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws when no valid data was recorded, for example on a stop
                // right after start; catching it lets the release below still run.
                recorder.stop();
            } catch (RuntimeException e) {
                SentryLogcatAdapter.e(TAG, "Grabación vacía", e);
            }
        }
        liberarGrabador();
    }

    public static void apagarCamara() {
        // Stops first so the recorder lets go of the camera before the camera is released.
        if (recording) stopRecording();
        if (camera != null) {
            camera.release();
            // Cleared so the next initCamera opens the camera again.
            camera = null;
        }
    }

    private static void liberarGrabador() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                // A failure to lock is ignored so the flag below is still reset.
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
        recording = false;
    }
}
