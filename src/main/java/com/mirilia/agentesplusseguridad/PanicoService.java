/*
 * Keeps a foreground service sending the device's location for one panic id, requesting a
 * high-accuracy fix every 15 seconds. The location callback runs on the main thread and hands each
 * fix to a two-thread pool. The pool looks up an address, flushes points queued in memory, then
 * sends the new point with retries, and queues it if every attempt fails. The counters and the
 * queue are touched from the main thread and the pool, and notification updates are posted back
 * through mainHandler. A server reply with error "2" stops the service, and onDestroy removes
 * updates, releases the wake lock and stops the pool.
 */
package com.mirilia.agentesplusseguridad;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PanicoService extends Service {
    private static final String TAG = "PanicoService";
    private static final String CHANNEL_ID = "panico_channel";
    private static final int NOTIFICATION_ID = 9999;
    private static final String PREFS_KEY = "panico_id";
    /**
     * This is the requested update interval; the fastest accepted interval is half of it, so fixes
     * may arrive as often as every 7.5 seconds.
     */
    private static final long INTERVAL_MS = 15000;
    /**
     * This caps the coordinates held while offline; at one fix per 15 s, 500 entries cover about
     * 125 minutes of points before the oldest start being dropped.
     */
    private static final int MAX_QUEUE_SIZE = 500;

    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private PowerManager.WakeLock wakeLock;
    /**
     * The id comes from the start intent or, failing that, from default shared preferences; zero
     * or below means there is no panic to report, and onStartCommand stops the service.
     */
    private int panicoId = 0;
    /**
     * The location callback increments this for each fix it accepts, before any send is tried, so
     * the count includes points that end up queued; it is shown in the notification.
     */
    private int coordenadasEnviadas = 0;
    /**
     * This holds the queue size as of the last enqueue or productive flush, and it is read only
     * for logging.
     */
    private int coordenadasEnCola = 0;

    /**
     * Two worker threads run the address lookups and network sends, so one slow retry cycle does
     * not hold every later fix behind it.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * This FIFO holds coordinates whose send failed, oldest at the head; it lives only in memory,
     * so whatever remains at onDestroy is discarded.
     */
    private final ConcurrentLinkedQueue<PendingCoord> pendingQueue = new ConcurrentLinkedQueue<>();

    /**
     * Each instance is an immutable snapshot of one failed send and keeps its own panic id, so a
     * later flush reports it under the id it was captured with.
     */
    private static class PendingCoord {
        final int panicoId;
        final double lat;
        final double lng;
        final String direccion;
        final long timestamp;

        PendingCoord(int panicoId, double lat, double lng, String direccion, long timestamp) {
            this.panicoId = panicoId;
            this.lat = lat;
            this.lng = lng;
            this.direccion = direccion;
            this.timestamp = timestamp;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        createNotificationChannel();
        // The wake lock is taken once per service instance, not once per start command, and is
        // released in onDestroy.
        acquireWakeLock();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without the extra, or the null intent of a sticky restart, leaves the field as
        // it is; when that value is zero, the preferences fallback below supplies the id.
        if (intent != null && intent.hasExtra("panico_id")) {
            panicoId = intent.getIntExtra("panico_id", 0);
        }

        if (panicoId <= 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            panicoId = prefs.getInt(PREFS_KEY, 0);
        }

        // With no usable id from either source, the service stops before calling startForeground,
        // and START_NOT_STICKY keeps the system from recreating it.
        if (panicoId <= 0) {
            SentryLogcatAdapter.w(TAG, "No panico_id, stopping service");
            stopSelf();
            return START_NOT_STICKY;
        }

        Log.d(TAG, "onStartCommand panico_id=" + panicoId);

        Notification notification = buildNotification("Enviando ubicacion en vivo...");
        // From Android 10 (API 29), the location foreground-service type is passed explicitly;
        // older versions use the overload that takes no type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }

        startLocationUpdates();
        // START_STICKY asks the system to recreate the service after it is killed; that recreation
        // can deliver a null intent, which is why the id falls back to preferences.
        return START_STICKY;
    }

    private Notification buildNotification(String text) {
        // Tapping the notification opens EscanearBoton; FLAG_IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        Intent notificationIntent = new Intent(this, EscanearBoton.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Boton de Panico Activo")
                .setContentText(text)
                .setSmallIcon(R.drawable.alert_triangle_svgrepo_com)
                .setOngoing(true)
                .setColor(Color.RED)
                .setContentIntent(pendingIntent)
                .build();
    }

    private void updateNotification(String text) {
        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // Reusing NOTIFICATION_ID replaces the foreground notification in place instead of
                // posting a second one.
                nm.notify(NOTIFICATION_ID, buildNotification(text));
            }
        } catch (Exception e) {
            SentryLogcatAdapter.e(TAG, "Error updating notification", e);
        }
    }

    private void acquireWakeLock() {
        try {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SafetyApp:PanicoWakeLock");
                // Because the acquire is timed, the lock expires by itself if onDestroy is never
                // reached.
                wakeLock.acquire(12 * 60 * 60 * 1000L); // max 12 hours
                Log.d(TAG, "WakeLock acquired");
            }
        } catch (Exception e) {
            SentryLogcatAdapter.e(TAG, "Error acquiring wake lock", e);
        }
    }

    private void releaseWakeLock() {
        try {
            // The isHeld check avoids releasing a lock that has already timed out, which would
            // throw.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                Log.d(TAG, "WakeLock released");
            }
        } catch (Exception e) {
            SentryLogcatAdapter.e(TAG, "Error releasing wake lock", e);
        }
    }

    private void startLocationUpdates() {
        // Only fine location is checked; without it the service stops itself, even though
        // onStartCommand has already put it in the foreground.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            SentryLogcatAdapter.e(TAG, "No location permission, stopping");
            stopSelf();
            return;
        }

        // Remove previous callback if exists
        if (locationCallback != null) {
            try {
                // onStartCommand can run several times on one instance and calls this each time,
                // so the old callback is removed; otherwise two active requests would each send
                // every fix.
                fusedLocationClient.removeLocationUpdates(locationCallback);
            } catch (Exception e) {
                SentryLogcatAdapter.e(TAG, "Error removing old updates", e);
            }
        }

        LocationRequest locationRequest = LocationRequest.create()
                .setInterval(INTERVAL_MS)
                .setFastestInterval(INTERVAL_MS / 2)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                try {
                    if (locationResult == null || locationResult.getLocations().isEmpty()) return;

                    // A result can batch several fixes; only the last, most recent one is
                    // reported.
                    double lat = locationResult.getLocations().get(locationResult.getLocations().size() - 1).getLatitude();
                    double lng = locationResult.getLocations().get(locationResult.getLocations().size() - 1).getLongitude();

                    // A fix of exactly 0,0 is treated as having no position and is dropped without
                    // being counted.
                    if (lat == 0 && lng == 0) {
                        SentryLogcatAdapter.w(TAG, "Skipping 0,0 coordinate");
                        return;
                    }

                    coordenadasEnviadas++;
                    Log.d(TAG, "Location #" + coordenadasEnviadas + ": " + lat + ", " + lng);

                    // The current id is passed by value, so the worker uses the id as it was when
                    // the fix arrived.
                    processNewCoordinate(panicoId, lat, lng);

                } catch (Exception e) {
                    SentryLogcatAdapter.e(TAG, "Error in location callback", e);
                }
            }
        };

        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        Log.d(TAG, "Location updates started for panico_id=" + panicoId);
    }

    private void processNewCoordinate(int panicoId, double lat, double lng) {
        // This runs off the main thread because geocoding and HTTP both block; with two threads,
        // two fixes can be in flight at once.
        executor.execute(() -> {
            String direccion = resolveAddress(lat, lng);
            // Queued points are sent before the new one to keep the server's order roughly
            // chronological; the flush stops at its first failure, and the new point is still
            // tried afterwards.
            flushPendingQueue();

            boolean sent = sendToServer(panicoId, lat, lng, direccion);
            if (!sent) {
                enqueue(panicoId, lat, lng, direccion);
                // The size is captured now, because the posted runnable runs later on the main
                // thread.
                int queued = pendingQueue.size();
                mainHandler.post(() -> updateNotification("Sin senal - " + queued + " coords en cola"));
            }
        });
    }

    private String resolveAddress(double lat, double lng) {
        try {
            // Geocoder lookups block and can fail without a network; any error or empty result
            // leaves the address as an empty string.
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            SentryLogcatAdapter.e(TAG, "Geocoder error (non-fatal)", e);
        }
        // Returning an empty string rather than null lets sendToServer URL-encode the address
        // without a check.
        return "";
    }

    private void enqueue(int panicoId, double lat, double lng, String direccion) {
        // When the queue already holds 500 entries, the oldest is polled before adding, so the
        // size stays at 500 and the newest point is kept.
        if (pendingQueue.size() >= MAX_QUEUE_SIZE) {
            pendingQueue.poll(); // drop oldest
            SentryLogcatAdapter.w(TAG, "Queue full, dropped oldest coordinate");
        }
        pendingQueue.add(new PendingCoord(panicoId, lat, lng, direccion, System.currentTimeMillis()));
        coordenadasEnCola = pendingQueue.size();
        Log.d(TAG, "Coordinate queued, pending: " + coordenadasEnCola);
    }

    /**
     * Uses peek, and polls only after a successful send, so a failed entry stays at the head.
     * Stops at the first failure, because each failing send can block for about a minute of
     * retries. Synchronized, so that the pool's two threads never send and poll the same head.
     */
    private synchronized void flushPendingQueue() {
        int flushed = 0;
        while (!pendingQueue.isEmpty()) {
            PendingCoord coord = pendingQueue.peek();
            // This guards against the queue emptying between the isEmpty check and the peek.
            if (coord == null) break;

            boolean sent = sendToServer(coord.panicoId, coord.lat, coord.lng, coord.direccion);
            if (sent) {
                pendingQueue.poll();
                flushed++;
            } else {
                break; // stop flushing if still no connection
            }
        }
        // The counter is refreshed only when the flush sent at least one point.
        if (flushed > 0) {
            coordenadasEnCola = pendingQueue.size();
            Log.d(TAG, "Flushed " + flushed + " queued coordinates, remaining: " + coordenadasEnCola);
        }
    }

    /**
     * Envia coordenada al servidor con 3 reintentos internos (backoff).
     * Retorna true si se envio exitosamente.
     */
    private boolean sendToServer(int panicoId, double lat, double lng, String direccion) {
        // The URL is built once and reused for every attempt; the coordinates are appended as
        // Double strings, and only the address is URL-encoded.
        String urlStr = "https://clientes.service.example/ws/panico_coordenada.php?panico_id="
                + panicoId + "&lat=" + lat + "&long=" + lng + "&direccion=" + URLEncoder.encode(direccion);

        int maxRetries = 3;
        // There are three attempts, each bounded by a 10 s connect and a 10 s read timeout, with
        // sleeps of 2 s and 4 s between them, so one call can block for about 3 × 20 + 6 = 66 s.
        for (int attempt = 1; attempt <= maxRetries; attempt++) {
            try {
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("GET");

                int responseCode = conn.getResponseCode();
                // Only a 200 status counts as a response; any other status is logged and retried.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) sb.append(line);
                    reader.close();
                    conn.disconnect();

                    String result = sb.toString();
                    Log.d(TAG, "Coordenada enviada OK: " + result);

                    // Check if server says panic is no longer active
                    try {
                        JSONObject json = new JSONObject(result);
                        // A reply of "0" hands the coordinate, as strings, to
                        // PlusService.panicoCoordenada on the main thread. A missing key, an
                        // unparsable body or any value other than "2" falls through and still
                        // counts as sent.
                        if (json.getString("error").equals("0")) {
                            String finalLat = String.valueOf(lat);
                            String finalLng = String.valueOf(lng);
                            mainHandler.post(() -> PlusService.panicoCoordenada(this, panicoId, finalLat, finalLng));
                        } else if (json.getString("error").equals("2")) {
                            // El servidor dice que el panico ya no esta activo
                            SentryLogcatAdapter.w(TAG, "Panico no activo en servidor, deteniendo servicio");
                            // The stop is posted so that it runs on the main thread; onDestroy
                            // then calls shutdownNow on the pool, which interrupts any send still
                            // in progress.
                            mainHandler.post(() -> stopSelf());
                            return true; // consideramos "enviado" para no encolar
                        }
                    } catch (Exception e) {
                        SentryLogcatAdapter.e(TAG, "Parse error", e);
                    }

                    // Update notification
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    String timeStr = sdf.format(new Date());
                    // The resulting text looks like "Ultimo: HH:mm:ss | Enviadas: 12 | Cola: 3",
                    // and the queue part appears only when points are waiting.
                    int queued = pendingQueue.size();
                    String notifText = "Ultimo: " + timeStr + " | Enviadas: " + coordenadasEnviadas;
                    if (queued > 0) notifText += " | Cola: " + queued;
                    String finalNotif = notifText;
                    mainHandler.post(() -> updateNotification(finalNotif));

                    return true;
                } else {
                    // After a non-200 response, the connection is closed and control falls through
                    // to the backoff below.
                    conn.disconnect();
                    SentryLogcatAdapter.w(TAG, "HTTP " + responseCode + " on attempt " + attempt);
                }
            } catch (Exception e) {
                SentryLogcatAdapter.e(TAG, "Network error attempt " + attempt + "/" + maxRetries, e);
            }

            // Backoff before retry
            if (attempt < maxRetries) {
                try {
                    Thread.sleep(2000L * attempt); // 2s, 4s
                } catch (InterruptedException e) {
                    // An interrupt, such as one from shutdownNow, has its flag restored and ends
                    // the call at once, so the caller treats the point as unsent.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        // Once every attempt has failed, processNewCoordinate queues the point, or a flush leaves
        // it at the head.
        return false;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        SentryLogcatAdapter.w(TAG, "Task removed, restarting service for panico_id=" + panicoId);

        // When the app's task is swiped away, the service restarts itself with the id as an extra,
        // provided it knows one. From Android 8 this must be a foreground-service start, which
        // obliges the new instance to call startForeground.
        if (panicoId > 0) {
            Intent restartIntent = new Intent(this, PanicoService.class);
            restartIntent.putExtra("panico_id", panicoId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(restartIntent);
            } else {
                startService(restartIntent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Points still in the queue are only logged as lost; they are not saved anywhere.
        int lost = pendingQueue.size();
        Log.d(TAG, "onDestroy, enviadas: " + coordenadasEnviadas + ", en cola perdidas: " + lost);

        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        releaseWakeLock();
        // shutdownNow interrupts the worker threads, which ends any backoff sleep in sendToServer.
        executor.shutdownNow();
    }

    /**
     * This is a started-only service; it does not support binding, so onBind returns null.
     */
    @Override
    public IBinder onBind(Intent intent) { return null; }

    private void createNotificationChannel() {
        // Notification channels exist only from Android 8; creating an existing channel again does
        // not reset its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID, "Boton de Panico", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Notificaciones del boton de panico activo");
            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null) nm.createNotificationChannel(channel);
        }
    }
}
