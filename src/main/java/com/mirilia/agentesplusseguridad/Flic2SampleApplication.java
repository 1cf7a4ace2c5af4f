/*
 * Holds the app's process-wide session state in static fields and refills them from the default
 * SharedPreferences whenever a getter finds them empty. At startup it starts crash reporting and
 * the Flic2 buttons on worker threads, and wires each known button so that a hold raises a panic
 * alarm and a click toggles camera recording through PlusService. A panic takes the last known
 * location, or a one-shot fresh fix with a 5000 ms fallback to 0,0. It then posts the alarm on an
 * AsyncTask and, on a valid JSON reply, saves the panic id, notifies PlusService and starts
 * PanicoService. finalizarPanico undoes that saved state and then tells the server.
 */
package com.mirilia.agentesplusseguridad;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2ButtonListener;
import io.flic.flic2libandroid.Flic2Manager;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryLogcatAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered both as a process lifecycle observer (foreground/background logging) and as activity
 * lifecycle callbacks, which keep the list of live activities. Session values live in static
 * fields so any component can read them without holding this instance. The getters take a Context
 * only so they can reach this Application and its preferences when a reload is needed.
 */
public class Flic2SampleApplication  extends Application implements LifecycleObserver,
        Application.ActivityLifecycleCallbacks {

    private static Location ultimaUbicacion;
    public static boolean turno_iniciado=false;
    private static GoogleApiClient googleApiClient;
    /**
     * Activities that have been created and not yet destroyed; filled by onActivityCreated,
     * trimmed by onActivityDestroyed and read by isAppRunning.
     */
    private ArrayList<Activity> activities;
    boolean grabando = false;
    /**
     * Session cache: the getters treat an empty string as "not loaded", and for the id-like fields
     * also "0", and then reload everything from preferences, so these must be refreshed by
     * checkAndReloadVariables or the setters.
     */
    private static String username = "";
    private static String password = "";
    private static String latitud = "";
    private static String longitud = "";
    private static String name = "";
    /**
     * Starts at "0" rather than empty, which getId also counts as unloaded, so the first getId
     * call triggers a reload.
     */
    private static String id = "0";
    private static String cliente_id = "";
    private static String principal_cliente_id = "";
    private static String sucursal = "";
    private static String evento_id = "";
    private static String num_reporte = "";
    private static String en_turno = "";
    private static String cliente = "";
    private static String cedula = "";
    private static String rol = "guardia";

    /**
     * Shared by reference: any code that reads these public lists sees and changes the same
     * instances.
     */
    public static ArrayList<TipoAdapter.TipoModel> tipos_compacta = new ArrayList<>();
    public static ArrayList<TipoAdapter.TipoModel> tipos_ampliada = new ArrayList<>();
    public static ArrayList<TipoAdapter.TipoModel> tipos_visitantes = new ArrayList<>();
    public static ArrayList<String> tipos_descripciones = new ArrayList<>();
    public static ArrayList<String> nombres_protagonistas = new ArrayList<>();

    public static  ArrayList<String> numero_reporte=new ArrayList<>();
    public static  ArrayList<String> tipo_novedad = new ArrayList<>();
    public static ArrayList<String> fecha = new ArrayList<>();
    public static ArrayList<String> hora =new ArrayList<>();
    public static ArrayList<String> comentarios = new ArrayList<>();
    public static ArrayList<String> evento_id2 = new ArrayList<>();
    public static ArrayList<String> donde = new ArrayList<>();
    public static ArrayList<String> importancia = new ArrayList<>();
    public static ArrayList<String> protagonista = new ArrayList<>();
    public static ArrayList<String> colaborador = new ArrayList<>();
    public static ArrayList<String> cargo_colab = new ArrayList<>();
    public static ArrayList<String> vigilante = new ArrayList<>();
    public static ArrayList<String> cedula_vigilante = new ArrayList<>();
    public static ArrayList<String> persona1 = new ArrayList<>();
    public static ArrayList<String> persona2 = new ArrayList<>();
    public static ArrayList<String> persona3 = new ArrayList<>();
    public static ArrayList<String> persona4 = new ArrayList<>();
    public static ArrayList<String> persona5 = new ArrayList<>();
    public static ArrayList<String> c_persona1 = new ArrayList<>();
    public static ArrayList<String> c_persona2 = new ArrayList<>();
    public static ArrayList<String> c_persona3 = new ArrayList<>();
    public static ArrayList<String> c_persona4 = new ArrayList<>();
    public static ArrayList<String> c_persona5 = new ArrayList<>();
    public static ArrayList<String> recurso1 = new ArrayList<>();
    public static ArrayList<String> recurso2 = new ArrayList<>();
    public static ArrayList<String> recurso3 = new ArrayList<>();
    public static ArrayList<String> recurso4 = new ArrayList<>();
    public static ArrayList<String> recurso5 = new ArrayList<>();
    public static ArrayList<String> p_recurso1 = new ArrayList<>();
    public static ArrayList<String> p_recurso2 = new ArrayList<>();
    public static ArrayList<String> p_recurso3 = new ArrayList<>();
    public static ArrayList<String> p_recurso4 = new ArrayList<>();
    public static ArrayList<String> p_recurso5 = new ArrayList<>();
    public static ArrayList<String> c_recurso1 = new ArrayList<>();
    public static ArrayList<String> c_recurso2 = new ArrayList<>();
    public static ArrayList<String> c_recurso3 = new ArrayList<>();
    public static ArrayList<String> c_recurso4 = new ArrayList<>();
    public static ArrayList<String> c_recurso5 = new ArrayList<>();
    public static ArrayList<String> m_recurso1 = new ArrayList<>();
    public static ArrayList<String> m_recurso2 = new ArrayList<>();
    public static ArrayList<String> m_recurso3 = new ArrayList<>();
    public static ArrayList<String> m_recurso4 = new ArrayList<>();
    public static ArrayList<String> m_recurso5 = new ArrayList<>();
    public static ArrayList<String> carac_recurso1 = new ArrayList<>();
    public static ArrayList<String> carac_recurso2 = new ArrayList<>();
    public static ArrayList<String> carac_recurso3 = new ArrayList<>();
    public static ArrayList<String> carac_recurso4 = new ArrayList<>();
    public static ArrayList<String> carac_recurso5 = new ArrayList<>();
    public static ArrayList<String> h_evento1 = new ArrayList<>();
    public static ArrayList<String> h_evento2 = new ArrayList<>();
    public static ArrayList<String> h_evento3 = new ArrayList<>();
    public static ArrayList<String> h_evento4 = new ArrayList<>();
    public static ArrayList<String> h_evento5 = new ArrayList<>();
    public static ArrayList<String> evento1 = new ArrayList<>();
    public static ArrayList<String> evento2 = new ArrayList<>();
    public static ArrayList<String> evento3 = new ArrayList<>();
    public static ArrayList<String> evento4 = new ArrayList<>();
    public static ArrayList<String> evento5 = new ArrayList<>();
    /**
     * Filled together by checkAndReloadVariables, one entry per assignment in each list per loop
     * pass, so the same index refers to the same assignment in all three.
     */
    public static ArrayList<String> clientes_nombres = new ArrayList<>();
    public static ArrayList<String> clientes_ids = new ArrayList<>();
    public static ArrayList<String> principal_clientes_ids = new ArrayList<>();


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Runs because onCreate adds this object as an observer of ProcessLifecycleOwner; ON_START
     * arrives when the app's first activity becomes visible, ON_STOP after the last one stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        Log.d("AppController", "Foreground");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        Log.d("AppController", "Background");
    }

    @Override
    public void onCreate() {
        // super.onCreate must run first; the two worker threads below are started without waiting,
        // so startup does not block on crash-reporting or Bluetooth setup.
        super.onCreate();

        // Inicializar Sentry en background thread
        new Thread(() -> {
            try {
                // Failure here is only logged through the Sentry logcat adapter; the app carries
                // on without crash reporting.
                SentryAndroid.init(this, options -> {
                    options.setDsn("YOUR_SENTRY_DSN");
                    options.setDebug(false);
                    options.setEnvironment("production");
                });
            } catch (Exception e) {
                SentryLogcatAdapter.e("Flic2App", "Sentry init failed", e);
            }
        }).start();

        // Must be created before registerActivityLifecycleCallbacks, because the callbacks add to
        // and remove from this list as soon as any activity is created.
        activities = new ArrayList<>();

        registerActivityLifecycleCallbacks(this);

        // Listener de app foreground / background
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Inicializar botón Flic2 en background thread
        new Thread(() -> {
            try {
                // Although this runs on a worker thread, the manager gets a main-looper Handler,
                // so button callbacks and the listeners added below run on the main thread. Only
                // buttons the manager already knows at this point are connected and given a
                // listener here.
                Flic2Manager manager = Flic2Manager.initAndGetInstance(
                        getApplicationContext(),
                        new Handler(Looper.getMainLooper())
                );
                for (Flic2Button button : manager.getButtons()) {
                    button.connect();
                    listenToButtonWithToast(button);
                }
            } catch (SecurityException e) {
                // A SecurityException is treated as missing Bluetooth permission. The toast is
                // posted to the main looper because this worker thread has no Looper of its own to
                // show it from.
                SentryLogcatAdapter.e("Flic2SampleApplication", "Bluetooth permission revoked", e);
                new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(getApplicationContext(), "Por favor Activa el Bluetooth", Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                SentryLogcatAdapter.e("Flic2SampleApplication", "Error initializing Flic2Manager", e);
            }
        }).start();
    }

    /**
     * Asks for high-accuracy updates every 10000 ms, and no more often than every 5000 ms. Without
     * ACCESS_BACKGROUND_LOCATION it logs and returns without registering. The callback only logs
     * each newest fix and stores nothing. It is delivered on the caller's Looper, so the calling
     * thread must have one.
     */
    public void listenLocation() {
        Log.d("LISTENLOCATION", "CREATED");
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(10*1000);
        locationRequest.setFastestInterval(5*1000);
        locationRequest.setPriority(locationRequest.PRIORITY_HIGH_ACCURACY);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d("mensaje", "no tiene permiso");
            return;
        }else{
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(this);
            client.requestLocationUpdates(locationRequest, new LocationCallback(){
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    if(locationResult!=null && locationResult.getLocations().size()>0){
                        // The newest fix is the last in the list: with three locations, index 2 is
                        // used.
                        int latestLocationIndex = locationResult.getLocations().size() -1;
                        double latitud = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                        double longitud = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                        Log.d("LATITUD", String.valueOf(latitud));
                        Log.d("LONGITUD", String.valueOf(longitud));
                    }else if(locationResult.getLocations()==null){
                        Log.d("LOCATIONRESULT", "ISNULL");
                    }
                }
            }, Looper.myLooper());
        }
    }

    public void listenToButtonWithToast(final Flic2Button button) {
        button.addListener(new Flic2ButtonListener() {
            @Override
            public void onButtonUpOrDown(Flic2Button button, boolean wasQueued, boolean lastQueued, long timestamp, boolean isUp, boolean isDown) {
                // Queued events are dropped when the button's ready timestamp is more than 15000
                // ahead of the event's timestamp. For example, ready at 100000 and event at 80000
                // gives 20000 > 15000, so the event is ignored. This filter applies only to
                // up/down; click/hold has no such check.
                if(wasQueued && (button.getReadyTimestamp() - timestamp > 15000)) {
                    return;
                }

                if(isDown){
                    Log.d("ISDOWN", "GRABAR");
                }

            }
            @Override
            public void onButtonClickOrHold(Flic2Button button, boolean wasQueued, boolean lastQueued, long timestamp, boolean isClick, boolean isHold) {
                super.onButtonClickOrHold(button, wasQueued, lastQueued, timestamp, isClick, isHold);
                // A hold raises the panic with the Application itself as the Context, so it does
                // not depend on any activity being alive. A click toggles recording instead.
                if(isHold==true){
                    panico(Flic2SampleApplication.this);
                    Log.d("BUTTONIS", "HOLD");
                }else if(isClick==true){
                    Log.d("ISCLICK", "GRABAR");
                    initCamera();
                }

            }
        });
    }



    /**
     * Toggles on PlusService.recording: if recording, it stops and turns the camera off. Otherwise
     * it prepares the camera and hands over a Runnable, so recording starts only once PlusService
     * runs that callback.
     */
    public void initCamera()
    {
        if (PlusService.recording){
            PlusService.stopRecording();
            PlusService.apagarCamara();
        }else{
            PlusService.initCamera(false, this, new Runnable() {
                @Override
                public void run() {
                    PlusService.initRecording();
                }
            });
        }
    }


    /**
     * Stricter entry point than panico: it needs both background and fine location permission,
     * otherwise nothing is sent at all. Any exception thrown while starting the request is printed
     * and swallowed.
     */
    public static void panico2(final Context ctx) {
        try{
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ||
                    ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.d("nopermitted", "location");
                return;
            }else{
                panico(ctx);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static void panico(Context ctx) {
        // Only fine location is required here. Without it the alarm is not sent, unlike the later
        // failure paths, which still send with 0,0 coordinates.
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d("SinPermisos", "AccessFineLocation");
            return;
        }
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(ctx);
        // Three outcomes. A cached location is sent at once. No cached location (null) falls back
        // to a fresh one-shot request. A failed lookup sends 0,0 so the alarm still goes out
        // without a position.
        fusedLocationProviderClient.getLastLocation()
                .addOnSuccessListener(location -> {
                    if (location != null) {
                        enviarPanico(ctx, location.getLatitude(), location.getLongitude());
                    } else {
                        solicitarUbicacionPanico(ctx);
                    }
                })
                .addOnFailureListener(e -> {
                    SentryLogcatAdapter.e("Panico", "Error getLastLocation", e);
                    enviarPanico(ctx, 0, 0);
                });
    }

    private static void solicitarUbicacionPanico(Context ctx) {
        // The permission is checked again because this request path needs it too; here a missing
        // permission still sends the alarm, just with 0,0.
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            enviarPanico(ctx, 0, 0);
            return;
        }
        // At most one update is requested (setNumUpdates(1)), with high accuracy and short
        // intervals, so a fresh fix arrives as soon as the provider has one.
        com.google.android.gms.location.LocationRequest locationRequest = com.google.android.gms.location.LocationRequest.create()
                .setInterval(2000)
                .setFastestInterval(1000)
                .setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setNumUpdates(1);

        // One-element array used as a mutable flag that both the callback and the timeout Runnable
        // can capture. Both run on the main looper, so they never run at the same time, and the
        // flag lets only the first of them send.
        final boolean[] enviado = {false};
        com.google.android.gms.location.LocationCallback callback = new com.google.android.gms.location.LocationCallback() {
            @Override
            public void onLocationResult(com.google.android.gms.location.LocationResult locationResult) {
                // Updates are removed before anything else, so an empty or late result also ends
                // the request. An empty result sends nothing here and leaves the 0,0 send to the
                // timeout.
                LocationServices.getFusedLocationProviderClient(ctx).removeLocationUpdates(this);
                if (enviado[0] || locationResult == null || locationResult.getLocations().isEmpty()) return;
                enviado[0] = true;
                int lastIndex = locationResult.getLocations().size() - 1;
                enviarPanico(ctx,
                        locationResult.getLocations().get(lastIndex).getLatitude(),
                        locationResult.getLocations().get(lastIndex).getLongitude());
            }
        };
        LocationServices.getFusedLocationProviderClient(ctx)
                .requestLocationUpdates(locationRequest, callback, Looper.getMainLooper());

        // Si no llega una ubicación en 5 segundos, se envía el pánico sin coordenadas
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            LocationServices.getFusedLocationProviderClient(ctx).removeLocationUpdates(callback);
            if (!enviado[0]) {
                enviado[0] = true;
                enviarPanico(ctx, 0, 0);
            }
        }, 5000);
    }

    /**
     * The guard and branch ids come from the "ubicacion_guardia" and "ubicacion_sucursal"
     * preferences, defaulting to "0". Coordinates are passed as String.valueOf(double), so 0
     * becomes "0.0".
     */
    private static void enviarPanico(Context ctx, double latitud, double longitud) {
        SharedPreferences myPreferences = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        String guardia_id = myPreferences.getString("ubicacion_guardia", "0");
        String sucursal_id = myPreferences.getString("ubicacion_sucursal", "0");
        BackgroundPanico panico = new BackgroundPanico(ctx);
        // Uses the thread-pool executor instead of execute() so the alarm does not wait in the
        // default serial AsyncTask queue behind other tasks. The parameter order must match the
        // indices read in doInBackground.
        panico.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, guardia_id, String.valueOf(latitud), String.valueOf(longitud), sucursal_id);
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        Log.d("ActivitiesLength1", String.valueOf(activities.size()));
        // Activities are compared by reference; onActivityDestroyed removes the same object added
        // here.
        activities.add(activity);
        Log.d("ActivitiesLength2", String.valueOf(activities.size()));
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Log.d("OnActivity", "Paused");
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Log.d("OnActivity", "Stopped");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.d("ActivitiesLength3", String.valueOf(activities.size()));
        activities.remove(activity);
    }

    /**
     * True while at least one activity has been created and not yet destroyed, including paused or
     * stopped ones.
     */
    private boolean isAppRunning() {
        return activities.size() != 0;
    }

    // ==================== SERVICIO PANICO ====================

    static class BackgroundPanico extends AsyncTask<String, Void, String> {

        /**
         * ctx is used on the main thread in onPostExecute for preferences, toasts and starting
         * PanicoService. intentos counts retries across the recursive call. maxIntentos 1 allows a
         * single retry. timeout is applied to connect and read separately, in milliseconds.
         */
        Context ctx;
        int intentos = 0;
        int maxIntentos = 1;
        int timeout = 20000;

        BackgroundPanico(Context ctx){
            this.ctx = ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            String guardia_id = params[0];
            String latitud = params[1];
            String longitud = params[2];
            String sucursal_id = params[3];

            String ws_url = "https://clientes.servicio.example/ws/panico2.php?guardia_id="+guardia_id+"&lat="+latitud+"&long="+longitud +"&sucursal_id="+sucursal_id;
            try {
                URL url = new URL(ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String post_data = URLEncoder.encode("&t=", "UTF-8") + "= " + 123;
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String result = "";
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    result += line;
                }

                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                // Only a socket timeout is retried, by calling doInBackground again with the same
                // parameters. Because intentos is a field, the count survives the recursion. With
                // maxIntentos 1 there are at most two attempts, up to about 2 × (20000 + 20000) ms
                // in the worst case.
                if (intentos < maxIntentos) {
                    intentos++;
                    return doInBackground(params);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            if(result != null){
                Log.d("RESULTADOPANICO!!!!", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String nombre_guardia = jsonObject.getString("nombre_guardia");
                    String nombre_cliente = jsonObject.getString("nombre_cliente");
                    int panico_id = jsonObject.getInt("panico_id");

                    // Guardar estado de pánico en SharedPreferences para persistencia
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
                    // The panic id is saved before anything else, so finalizarPanico can find it
                    // even if the steps below fail or the process restarts.
                    prefs.edit()
                        .putBoolean("panico_activo", true)
                        .putInt("panico_id", panico_id)
                        .putString("nombre_guardia", nombre_guardia)
                        .apply();

                    PlusService.panico(ctx, nombre_guardia, nombre_cliente, panico_id);

                    // Iniciar servicio de pánico
                    Intent serviceIntent = new Intent(ctx, PanicoService.class);
                    serviceIntent.putExtra("panico_id", panico_id);
                    // From Android O onward a background-started service must use
                    // startForegroundService, and the service then has to call startForeground
                    // promptly or the system stops it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        ctx.startForegroundService(serviceIntent);
                    } else {
                        ctx.startService(serviceIntent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ctx, "No se pudo enviar el pánico, intente de nuevo", Toast.LENGTH_LONG).show();
                }
            } else {
                Log.d("NO HAY", "RESULTADO PANICO!!!!");
                Toast.makeText(ctx, "No se pudo enviar el pánico, intente de nuevo", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Finaliza el pánico activo.
     */
    public static void finalizarPanico(Context ctx) {
        // A stored id of 0 or less means no panic is active, so the method returns. This makes
        // repeated calls no-ops once the first one has reset the id to 0.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        int panicoId = prefs.getInt("panico_id", 0);

        if (panicoId <= 0) return;

        // Limpiar SharedPreferences
        prefs.edit()
            .putBoolean("panico_activo", false)
            .putInt("panico_id", 0)
            .apply();

        // Detener servicio panico
        Intent serviceIntent = new Intent(ctx, PanicoService.class);
        // Local state is cleared and the service stopped before the server call, so the device
        // leaves panic mode even if the request below fails. The server is then told through
        // BackgroundFinalizarPanico on the default serial executor.
        ctx.stopService(serviceIntent);

        // Llamar al servidor para finalizar
        new BackgroundFinalizarPanico(ctx, panicoId).execute();
    }

    /**
     * Sends the end of one panic, identified by panicoId in the query string, as a GET with 60000
     * ms connect and read timeouts.
     */
    static class BackgroundFinalizarPanico extends AsyncTask<Void, Void, String> {
        Context ctx;
        int panicoId;

        BackgroundFinalizarPanico(Context ctx, int panicoId) {
            this.ctx = ctx;
            this.panicoId = panicoId;
        }

        @Override
        protected String doInBackground(Void... params) {
            String urlStr = "https://clientes.servicio.example/ws/finalizar_panico.php?panico_id=" + panicoId;
            try {
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.setRequestMethod("GET");

                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                conn.disconnect();
                // The body is returned with lines joined without separators. Any exception yields
                // null instead, which onPostExecute uses to decide whether to notify PlusService.
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The central hears of the end only when the server has answered.
            if (result != null) PlusService.panicoFinalizado(ctx, panicoId);
            Log.d("FinalizarPanico", "Resultado: " + result);
        }
    }

    /**
     * Lazy-reload pattern shared by the getters: an empty value is taken to mean the static state
     * was lost, for example after the process was recreated. checkAndReloadVariables then refills
     * every session field, not just this one. If the preferences lack the required data, the empty
     * value is returned as is.
     */
    public static String getUsername(Context ctx) {
        if(username.isEmpty()){
            Log.d("applicationtest", "variable destroyed");
            checkAndReloadVariables(ctx);
        }
        return username;
    }

    public static void setUsername(String username) {
        Flic2SampleApplication.username = username;
    }

    public static String getPassword(Context ctx) {
        if(password.isEmpty()){
            Log.d("applicationtest", "variable destroyed");
            checkAndReloadVariables(ctx);
        }
        return password;
    }

    public static void setPassword(String password) {
        Flic2SampleApplication.password = password;
    }

    /**
     * Reads versionName from the PackageManager for this package and returns an empty string if
     * the package cannot be found.
     */
    public static String getVersion(Context ctx) {
        String version="";
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }



    public static String getName(Context ctx) {
        if(name.isEmpty()){
            Log.d("applicationtest", "variable destroyed");
            checkAndReloadVariables(ctx);
        }
        return name;
    }

    public static void setName(String name) {
        Flic2SampleApplication.name = name;
    }

    public static String getId(Context ctx) {
        // "0" counts as unloaded too, matching the field's initial value, so a real id can never
        // be "0" without causing a reload on every call.
        if(id.isEmpty() || id.equals("0")){
            Log.d("applicationtest", "variable destroyed");
            checkAndReloadVariables(ctx);
        }
        return id;
    }

    public static void setId(String id) {
        Flic2SampleApplication.id = id;
    }

    public static String getClienteId(Context ctx) {
        if(cliente_id.isEmpty() || cliente_id.equals("0")){
            Log.d("applicationtest", "variable destroyed");
            checkAndReloadVariables(ctx);
        }
        return cliente_id;
    }

    public static void setClienteId(String client_id) {
        Flic2SampleApplication.cliente_id = client_id;
    }

    public static String getPrincipalClienteId(Context ctx) {
        if(principal_cliente_id.isEmpty() || principal_cliente_id.equals("0")){
            Log.d("applicationtest", "variable destroyed");
            checkAndReloadVariables(ctx);
        }
        return principal_cliente_id;
    }

    public static void setPrincipalClienteId(String principalClienteId) {
        Flic2SampleApplication.principal_cliente_id = principalClienteId;
    }

    public static String getSucursal(Context ctx) {
        if(sucursal.isEmpty()){
            Log.d("applicationtest", "variable destroyed");
            checkAndReloadVariables(ctx);
        }
        return sucursal;
    }

    public static void setSucursal(String sucursal) {
        Flic2SampleApplication.sucursal = sucursal;
    }

    public static String getEventoId(Context ctx) {
        if(evento_id.isEmpty() || evento_id.equals("0")){
            Log.d("applicationtest", "variable destroyed");
            checkAndReloadVariables(ctx);
        }
        return evento_id;
    }

    public static void setEventoId(String evento_id) {
        Flic2SampleApplication.evento_id = evento_id;
    }

    public static String getNumReporte(Context ctx) {
        if(num_reporte.isEmpty() || num_reporte.equals("0")){
            Log.d("applicationtest", "variable destroyed");
            checkAndReloadVariables(ctx);
        }
        return num_reporte;
    }

    public static void setNumReporte(String num_reporte) {
        Flic2SampleApplication.num_reporte = num_reporte;
    }

    public static String getCliente(Context ctx) {
        if(cliente.isEmpty()){
            Log.d("applicationtest", "variable destroyed");
            checkAndReloadVariables(ctx);
        }
        return cliente;
    }

    public static void setCliente(String cliente) {
        Flic2SampleApplication.cliente = cliente;
    }

    /**
     * Unlike the other getters, this one reloads unconditionally, so it always reflects the stored
     * "en_turno" preference. It also overwrites every other session field with the stored values,
     * replacing anything set through the setters but not saved to preferences.
     */
    public static String getEnTurno(Context ctx) {
        checkAndReloadVariables(ctx);
        return en_turno;
    }

    public static void setEnTurno(String en_turno) {
        Flic2SampleApplication.en_turno = en_turno;
    }

    public static String getCedula(Context ctx) {
        if(cedula.isEmpty()){
            Log.d("applicationtest", "variable destroyed");
            checkAndReloadVariables(ctx);
        }
        return cedula;
    }

    public static void setCedula(String cedula) {
        Flic2SampleApplication.cedula = cedula;
    }

    /**
     * Reads only the "rol" preference rather than doing a full reload, defaulting to "guardia".
     */
    public static String getRol(Context ctx){
        if(rol.isEmpty()) {
            rol = PreferenceManager.getDefaultSharedPreferences(ctx).getString("rol", "guardia");
        }
        return rol;
    }

    public static void setRol(String newRol){
        // Null or empty input falls back to "guardia", so the field is never left empty by this
        // setter.
        rol = (newRol != null && !newRol.isEmpty()) ? newRol : "guardia";
    }

    /**
     * Returns the live static list, not a copy. An empty list triggers a full reload first, and a
     * reload clears and refills this same instance.
     */
    public static ArrayList<String> getClientesId(Context ctx) {
        if(clientes_ids.size() == 0){
            Log.d("applicationtest", "variable destroyed");
            checkAndReloadVariables(ctx);
        }
        return clientes_ids;
    }

    public static ArrayList<String> getClientesNombres(Context ctx) {
        if(clientes_nombres.size() == 0){
            Log.d("applicationtest", "variable destroyed");
            checkAndReloadVariables(ctx);
        }
        return clientes_nombres;
    }

    public static ArrayList<String> getPrincipalClientesIds(Context ctx) {
        if(principal_clientes_ids.size() == 0){
            Log.d("applicationtest", "variable destroyed");
            checkAndReloadVariables(ctx);
        }
        return principal_clientes_ids;
    }

    private static void checkAndReloadVariables(Context ctx){
        // The cast requires this class to be the app's Application; any other Application type
        // throws ClassCastException here.
        Flic2SampleApplication flic2SampleApplication = (Flic2SampleApplication)ctx.getApplicationContext();
        SharedPreferences myPreferences = PreferenceManager
                .getDefaultSharedPreferences(flic2SampleApplication);
        String clientes = myPreferences.getString("clientes", null);
        String asignacionesStr = myPreferences.getString("asignaciones", null);
        String username = myPreferences.getString("username", null);
        String password = myPreferences.getString("password", null);
        Log.d("applicationtest", "clientes: " +clientes);
        Log.d("applicationtest", "asignacionesStr: " + asignacionesStr);
        Log.d("applicationtest", "username: " + username);
        Log.d("applicationtest", "password: " + (password != null ? "****" : null));
        // A reload happens only when all four preferences exist; otherwise every field keeps its
        // current value, so the getters return empty or "0".
        if(username != null && password!=null && clientes != null && asignacionesStr!=null){
            Log.d("applicationtest", "variables not nulls");
            try {
                // The "clientes" preference must be a JSON object with id, nombres, cedula and
                // numero_reporte. A missing key throws after earlier setters have already run, so
                // fields set before it keep their new values.
                JSONObject jo = new JSONObject(clientes);

                String seleccionado_clienteNombres = myPreferences.getString("seleccionado_clienteNombres", "");
                String seleccionado_clienteId = myPreferences.getString("seleccionado_clienteId", "0");
                String seleccionado_principalClienteId = myPreferences.getString("seleccionado_principalClienteId", "0");

                // The selected client name is split on "-". "Cliente-Norte" gives cliente
                // "Cliente" and sucursal "Norte". "Cliente" alone gives sucursal "". "A-B-C" uses
                // only "A" and "B".
                String[] arrCliente = seleccionado_clienteNombres.split("-");

                setUsername(username);
                setPassword(password);
                setId(jo.getString("id"));
                setName(jo.getString("nombres"));
                setCliente(arrCliente[0]);
                setPrincipalClienteId(seleccionado_principalClienteId);
                setClienteId(seleccionado_clienteId);
                setCedula(jo.getString("cedula"));
                setNumReporte(jo.getString("numero_reporte"));
                setEnTurno(myPreferences.getString("en_turno", "no"));
                setRol(myPreferences.getString("rol", "guardia"));
                setSucursal(arrCliente.length > 1 ? arrCliente[1] : "");

                JSONArray asignaciones = new JSONArray(asignacionesStr);

                // The three lists are cleared only after the object fields and the asignaciones
                // array have parsed. Each entry must have principal_cliente_id, nombre and id;
                // otherwise the loop stops midway with the lists partly refilled.
                clientes_nombres.clear();
                clientes_ids.clear();
                principal_clientes_ids.clear();

                for (int i=0; i<asignaciones.length(); i++){
                    principal_clientes_ids.add(asignaciones.getJSONObject(i).getString("principal_cliente_id"));
                    clientes_nombres.add(asignaciones.getJSONObject(i).getString("nombre"));
                    clientes_ids.add(asignaciones.getJSONObject(i).getString("id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Log.d("applicationtest", "variables nulls!!!");
        }
    }


}
