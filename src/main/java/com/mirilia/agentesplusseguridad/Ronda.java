/*
 * Runs a foreground service that reports a guard's patrol positions to a web service. A start
 * intent with no action registers for fused location updates every 2 seconds, and each accepted
 * fix launches a BackgroundRonda task. That task saves the coordinates in default shared
 * preferences and posts them with type "inicio". A start intent with any action sets the static
 * finalizar flag, unregisters the location listener and launches BackgroundFinRonda to report the
 * end. Both tasks read the guard and site ids from the same preferences, and both run the static
 * callback on the main thread after a post that returned a response.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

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
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Ronda extends Service {
    /**
     * Static, so it is shared by every instance. It is false while a patrol runs and set to true
     * by finalizarRonda. The location callback reads it to choose between dropping imprecise fixes
     * and sending "inicio", or unregistering itself and sending "fin".
     */
    private static boolean finalizar = false;
    /**
     * Run by either task's onPostExecute when the server answered. Each task copies it when the
     * task is constructed, so changing it later does not affect tasks already created.
     */
    public static Runnable callback;
    public static Context context;

    public Ronda() {
    }

    /**
     * Holds the listener registered by iniciarRonda so that finalizarRonda2 can unregister it. It
     * stays null until a patrol starts, and each start replaces the reference.
     */
    LocationCallback locationCallback = null;

    /**
     * Takes one of three paths. A null intent, which is how the system restarts a sticky service,
     * only shows a notification and stops. An intent with an action stops the patrol, and any
     * other intent starts it. Only the start path returns START_STICKY, so only a running patrol
     * asks to be recreated.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String NOTIFICATION_CHANNEL_ID = "RondaClassMiriLiaID";
        String NOTIFICATION_CHANNEL_NAME = "RondaClassMiriLia";
        int SERVICE_NOTIFICATION_ID = 12301;

        try {
            // startForeground is attempted even though the service stops right away, because a
            // service launched for the foreground is expected to call it promptly. A failure here
            // is ignored, since the service stops anyway.
            if (intent == null) {
                SentryLogcatAdapter.w("RondaClass", "onStartCommand con intent null (sistema reinició servicio)");
                try {
                    ensureNotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME);
                    Notification n = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                            .setContentTitle("Plus Guard")
                            .setContentText("Servicio reiniciado")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .build();
                    startForeground(SERVICE_NOTIFICATION_ID, n);
                } catch (Exception ignored) {}
                stopSelf();
                return START_NOT_STICKY;
            }

            // On Android O and later the channel has to exist before the notification is posted.
            // Creating it again with the same id on each start does not add a second channel.
            ensureNotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME);

            Intent notificationIntent = new Intent(this, SeleccionarCliente.class);
            // FLAG_IMMUTABLE is required for PendingIntents from Android 12. FLAG_CANCEL_CURRENT
            // replaces any earlier pending intent with request code 0 for the same activity.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("Ronda Plus Guard")
                    .setContentText("Ronda Inciada")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(contentIntent)
                    .setOngoing(true).build();

            try {
                // The location service type is passed only on Android 13 and later, and only with
                // fine location granted. If the typed call throws, the untyped call is tried once
                // before the service gives up and stops.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startForeground(SERVICE_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } else {
                    startForeground(SERVICE_NOTIFICATION_ID, notification);
                }
            } catch (Exception e) {
                SentryLogcatAdapter.e("RondaClass", "Error startForeground", e);
                try {
                    startForeground(SERVICE_NOTIFICATION_ID, notification);
                } catch (Exception ex) {
                    SentryLogcatAdapter.e("RondaClass", "startForeground falló", ex);
                    stopSelf();
                    return START_NOT_STICKY;
                }
            }

            Log.d("RondaClass", "OnStartCommand");
            // Any non-null action means stop, whatever its value. finalizar is set before the
            // updates are removed, so any location result handled after this point takes the "fin"
            // branch instead of sending another "inicio".
            if (intent.getAction() != null) {
                Log.d("RondaClass", "StopService");
                // Stops by the id of this stop intent, the service's latest start.
                stopSelfResult(startId);
                stopForeground(true);
                finalizarRonda();
                finalizarRonda2(this);
                return START_NOT_STICKY;
            } else {
                Log.d("RondaClass", "InitService");
                // START_STICKY lets the system recreate the service after killing it. The
                // recreated start arrives with a null intent and is stopped above, so the patrol
                // does not resume.
                iniciarRonda(this);
                return START_STICKY;
            }
        } catch (Exception e) {
            SentryLogcatAdapter.e("RondaClass", "Error fatal en onStartCommand", e);
            stopSelf();
            return START_NOT_STICKY;
        }
    }

    /**
     * Low importance keeps the ongoing notification silent. Below Android O channels do not exist
     * and nothing is done.
     */
    private void ensureNotificationChannel(String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }
    /**
     * If fine location is not granted, it returns without registering anything, leaving the
     * foreground notification up with no updates. Otherwise it clears finalizar so a new patrol is
     * not treated as ending, and requests high-accuracy fixes every 2000 ms. Results are delivered
     * on the calling thread's looper, which is the main thread when called from onStartCommand.
     */
    public void iniciarRonda(Context ctx){

        if (ActivityCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d("RondaClass", "Sin permisos");
            return;
        }

        Log.d("PruebaRonda", "Iniciar ronda");
        finalizar = false;
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(2000);
        locationRequest.setFastestInterval(2000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            Log.d("pruebaronda", "locationresult1");

            // A result may carry several fixes; only the last one, the newest, is used.
            if (locationResult != null && locationResult.getLocations().size() > 0) {
                Log.d("pruebaronda", "locationresult");
                int latestLocationIndex = locationResult.getLocations().size() - 1;
                // The 50 m limit applies only while the patrol runs. Once finalizar is set any fix
                // is accepted so the end can still be reported; for example, an 80 m fix is
                // skipped mid-patrol but sent as "fin".
                if(locationResult.getLocations().get(latestLocationIndex).getAccuracy()>50 && !finalizar){ // Si la posicion es muy impresisa que no se tome en cuenta
                    return;
                }
                Log.d("PruebaRonda", "LocationResult");
                double latitud = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                double longitud = locationResult.getLocations().get(latestLocationIndex).getLongitude();

                // A new task is built for each fix because an AsyncTask instance can execute only
                // once. The thread pool executor runs posts in parallel, so a post waiting on its
                // timeout does not hold back later fixes.
                BackgroundRonda backgroundRonda = new BackgroundRonda(callback,Ronda.this);
                    if(!finalizar) {
                        Log.d("PruebaRonda", "LocationResult2");
                        backgroundRonda.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , String.valueOf(latitud),String.valueOf(longitud),"inicio");
                    }else{
                        Log.d("PruebasRonda", "Finalizar");
                        LocationServices.getFusedLocationProviderClient(ctx).removeLocationUpdates(this); // REMOVER LA ESCUCHA AL SERVICIO DE LOCACIÓN
                        backgroundRonda.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(latitud), String.valueOf(longitud), "fin");
                        Log.d("PruebasRonda", "AfterExecute");
                    }
                }
            }
        };
        LocationServices.getFusedLocationProviderClient(ctx).requestLocationUpdates(locationRequest,locationCallback,Looper.myLooper()); // ESCUCHAR POSICION
    }

    /**
     * Unregisters the listener if a patrol was started, then reports the end with the current
     * static callback. Any exception is printed and swallowed so the stop sequence in
     * onStartCommand is not interrupted.
     */
    private void finalizarRonda2(Context ctx) {
        try {
            if (locationCallback != null)
                LocationServices.getFusedLocationProviderClient(ctx).removeLocationUpdates(locationCallback); //Remover la escucha de los locationcallback a locationservices
            BackgroundFinRonda backgroundFinRonda = new BackgroundFinRonda(callback, ctx); // informar el fin de la ronda al servidor
            backgroundFinRonda.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only sets the flag; it neither removes updates nor contacts the server, which
     * finalizarRonda2 does.
     */
    public static void finalizarRonda(){
        finalizar = true;
    }


    /**
     * Posts the end of the patrol and hands the response body, or null on failure, to
     * onPostExecute.
     */
    public static class BackgroundFinRonda extends AsyncTask<String,Void,String> {
        Runnable callback = null;
        Context ctx;
        /**
         * 60000 ms, used for both the connect and the read timeout, so each phase of one attempt
         * can wait up to a minute.
         */
        int timeout = 60000*1;
        /**
         * intentos counts retries after socket timeouts on this task instance. With maxIntentos at
         * 3, one report is tried at most four times: the first attempt plus retries at counts 0, 1
         * and 2.
         */
        int maxIntentos = 3;
        int intentos = 0;
        BackgroundFinRonda(Runnable callback, Context ctx){
            this.callback = callback;
            this.ctx = ctx;
        }

        @Override
        protected String doInBackground(String... params) {

            Log.d("DoInBackground", "BackgroundRonda");
            String timezoneS = "America/Guayaquil";
            long time;
            // The default zone is process-wide and is restored right after, one post at a time, so
            // that parallel posts never restore each other's zone. time is epoch milliseconds.
            synchronized (Ronda.class) {
            TimeZone backup = TimeZone.getDefault();
            TimeZone tz = TimeZone.getTimeZone(timezoneS);
            TimeZone.setDefault(tz);
            Calendar cal = Calendar.getInstance();
            Date date = cal.getTime();
            time = date.getTime();
            TimeZone.setDefault(backup);
            }


            // Missing ids fall back to the string "0", so the post still goes out when no guard or
            // site has been saved.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
            String guardia_id = pref.getString("guardia_id", "0");
            String cliente_id = pref.getString("ubicacion_sucursal", "0");

            Log.d("RondaClass", guardia_id + " - " + cliente_id);
            // Ids and time travel in the query string; the request body written below is a fixed
            // value that carries none of them.
            String ws_url = "https://api.example/ws/fin_ronda.php?id=" + guardia_id + "&cliente_id=" + cliente_id + "&time=" + time;
            try {

                URL url = new URL(ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout); // Tiempo de espera antes de prender informar que se encuentra mal la conexion
                httpURLConnection.setReadTimeout(timeout);
                Log.d("OpenConnection", ws_url);

                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                Log.d("PruebaRondas", "2");
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String post_data = URLEncoder.encode("&t=", "UTF-8") + "= 123";
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                Log.d("PruebaRondas", "3");
                bufferedWriter.close();
                outputStream.close();

                //Leemos la respuest del archivo PHP si se logra el exitoso o no
                InputStream inputStream = httpURLConnection.getInputStream();
                // The response is decoded as ISO-8859-1, and its lines are joined with the line
                // breaks removed.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String result = "";
                String line = "";
                Log.d("PruebaRondas", "4");

                while ((line = bufferedReader.readLine()) != null) {
                    result += line;

                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                Log.d("PruebaRondas", "5");
                return result;

            }  catch (MalformedURLException e) {
                e.printStackTrace();
            }catch (SocketTimeoutException e) {
                e.printStackTrace();
                if(intentos < maxIntentos) {
                    intentos++;
                    return doInBackground(params); // Vuelve a mandar el reporte si este ha tenido un fallo en la conexión
                }
        }catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs on the main thread. The callback runs whenever a body came back, even an empty one,
         * and is skipped only for null.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
            Log.d("RondaClass", result);
                if(callback!=null) {
                    callback.run();
                }
            } else {
                Log.d("RondaClass", "No hay resultado");
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }


    }

    // AsyncTask que envía la posición de la ronda al servidor
    public static class BackgroundRonda extends AsyncTask<String,Void,String> {
        Runnable callback = null;
        Context ctx;
        int timeout = 60000*1;
        int maxIntentos = 3;
        int intentos = 0;
        /**
         * params must hold latitude, longitude and type, in that order, as the location callback
         * passes them.
         */
        BackgroundRonda(Runnable callback,Context ctx){
            this.callback = callback;
            this.ctx = ctx;
        }

        @Override
        protected String doInBackground(String... params) {

            Log.d("DoInBackground", "BackgroundRonda");
            String latitud = params[0];
            String longitud = params[1];
            String tipo = params[2];

            String timezoneS = "America/Guayaquil";
            long time;
            // The default zone is process-wide and is restored right after, one post at a time, so
            // that parallel posts never restore each other's zone. time is epoch milliseconds.
            synchronized (Ronda.class) {
            TimeZone backup = TimeZone.getDefault();
            TimeZone tz = TimeZone.getTimeZone(timezoneS);
            TimeZone.setDefault(tz);
            Calendar cal = Calendar.getInstance();
            Date date = cal.getTime();
            time = date.getTime();
            TimeZone.setDefault(backup);
            }


            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
            String guardia_id = pref.getString("guardia_id", "0");
            String cliente_id = pref.getString("ubicacion_sucursal", "0");

            // The coordinates are saved before the post, so they are kept even if the post fails.
            // apply writes them to disk asynchronously.
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("latitud", latitud);
            editor.putString("longitud", longitud);
            editor.apply();

            Log.d("RondaClass", guardia_id + " - " + cliente_id);
            // tipo is "inicio" for each position during the patrol and "fin" for the last one,
            // sent after finalizar is set.
            String ws_url = "https://api.example/ws/ronda.php?id=" + guardia_id + "&latitud=" + latitud + "&longitud=" + longitud + "&tipo=" + tipo + "&cliente_id=" + cliente_id + "&time=" + time;
            try {

                URL url = new URL(ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout); // Tiempo de espera antes de prender informar que se encuentra mal la conexion
                httpURLConnection.setReadTimeout(timeout);
                Log.d("OpenConnection", ws_url);

                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                Log.d("PruebaRondas", "2");
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String post_data = URLEncoder.encode("&t=", "UTF-8") + "= 123";
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                Log.d("PruebaRondas", "3");
                bufferedWriter.close();
                outputStream.close();

                //Leemos la respuest del archivo PHP si se logra el exitoso o no
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String result = "";
                String line = "";
                Log.d("PruebaRondas", "4");

                while ((line = bufferedReader.readLine()) != null) {
                    result += line;

                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                Log.d("PruebaRondas", "5");
                return result;

            }  catch (MalformedURLException e) {
                e.printStackTrace();
            }catch (SocketTimeoutException e) {
                e.printStackTrace();
                // Same rule as in BackgroundFinRonda: at most three retries, counted on this task
                // instance, so a timeout on one fix does not use up the retries of another.
                if(intentos < maxIntentos) {
                    intentos++;
                    return doInBackground(params); // Vuelve a mandar el reporte si este ha tenido un fallo en la conexión
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                Log.d("RondaClass", result);
                if (callback != null) {
                    callback.run();
                }
            } else {
                Log.d("RondaClass", "No hay resultado");
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }



    }



    /**
     * Returning null means the service cannot be bound; it is controlled only through start
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
