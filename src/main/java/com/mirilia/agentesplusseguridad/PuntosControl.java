/*
 * Lets the user record a control point check: a photo taken on another screen, a point name, and a
 * choice between no incident and an incident with its details, sent together with the current
 * location and a looked-up address. onCreate wires the views and calls location(), which keeps
 * listening for fixes until one is accurate to 20 or less, stores latitud, longitud and direccion
 * in fields, and stops listening. enviar validates the form and starts BackgroundPuntoControl,
 * which posts the fields. On a reply with error "0" it hands the returned url and the photo uri to
 * Imagenes, and that step's success callback closes the screen. The photo uri is shared state:
 * each new photo replaces it after the old file is deleted by borrarFoto, and the file is deleted
 * again when the screen is destroyed.
 */
package com.mirilia.agentesplusseguridad;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PuntosControl extends AppCompatActivity {

    TextView tv_cliente;
    TextView tv_direccion;
    TextView tv_coordenadas;



    EditText et_punto_control;
    EditText et_detalle;


    RadioButton radio_sin_novedad;
    RadioButton radio_novedad_encontrada;
    TextView tv_sin_novedad;
    TextView tv_novedad_encontrada;
    Button btn_tomar_foto;
    Button btn_enviar;
    ImageButton btn_close;

    LinearLayout layout_detalle;
    CardView card_imagen;


    /**
     * Photo location returned by the capture screen. It is null until a photo arrives, and enviar
     * refuses to submit while it is null. borrarFoto reads its path as a local file path.
     */
    Uri uri;
    ImageView imagen;
    ProgressBar loading_foto;
    ConstraintLayout loading;
    ConstraintLayout cl_foto;


    /**
     * Last accepted fix. Both stay 0.0 until a fix with accuracy 20 or less arrives, and enviar
     * does not wait for one, so a form sent earlier carries "0.0" for each.
     */
    double latitud;
    double longitud;

    /**
     * First address line from the geocoder, or "" when it finds none. It is null until the first
     * geocode finishes, and stays null if that geocode throws; doInBackground then sends it as "".
     */
    String direccion;
    /** Asks for the fix until one is accurate enough; removed then, or when the screen closes. */
    LocationCallback locationCallback;


    /**
     * Removes the location callback if one was registered, because it may still be waiting for an
     * accurate fix. It also deletes the photo file; after a successful send the file is already
     * gone and borrarFoto only logs that.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
        borrarFoto();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puntos_control);

        TextView tv_version = findViewById(R.id.tv_version_puntos_control);
        tv_version.setText("V" + Flic2SampleApplication.getVersion(this));

        loading_foto = findViewById(R.id.loading_foto);

        et_punto_control = findViewById(R.id.et_punto_control);
        et_detalle = findViewById(R.id.et_detalle);
        radio_sin_novedad = findViewById(R.id.radio_sin_novedad);
        radio_novedad_encontrada = findViewById(R.id.radio_novedad_encontrada);
        tv_sin_novedad = findViewById(R.id.tv_sin_novedad);
        tv_novedad_encontrada = findViewById(R.id.tv_novedad_encontrada);
        btn_tomar_foto = findViewById(R.id.btn_tomar_foto);
        imagen = findViewById(R.id.imagen);
        btn_enviar = findViewById(R.id.btn_enviar);
        layout_detalle = findViewById(R.id.layout_detalle);
        tv_direccion = findViewById(R.id.tv_direccion);
        tv_coordenadas = findViewById(R.id.tv_coordenadas);
        tv_cliente = findViewById(R.id.cliente);
        cl_foto = findViewById(R.id.cl_foto);

        tv_cliente.setText(Flic2SampleApplication.getCliente(this) + " - " + Flic2SampleApplication.getSucursal(this));
        btn_close = findViewById(R.id.btn_close);
        loading = findViewById(R.id.loading);
        card_imagen = findViewById(R.id.card_imagen);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Without the camera permission no runtime request is made. The dialog only sends the user
        // to this app's settings page, and the back key cannot dismiss it because it is not
        // cancelable.
        btn_tomar_foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(PuntosControl.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(PuntosControl.this);
                    alertDialog.setTitle("Aceptar Permisos");
                    alertDialog.setMessage("Por favor, acepta el permiso para acceder a la cámara.\nVe a : Info de la aplicación - Permisos de la aplicación, y concede los permisos manualmente");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Ir a Info de la aplicación", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    alertDialog.create().show();

                } else {
                    // The spinner is hidden in resultFoto's callback when a photo arrives or the
                    // capture is canceled.
                    loading_foto.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(PuntosControl.this, PictureDemo.class);
                    resultFoto.launch(intent);
                }

            }
        });

        // Each listener unchecks the other button when its own becomes checked, so at most one
        // choice is ever checked.
        radio_sin_novedad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radio_novedad_encontrada.isChecked() && isChecked) {
                    radio_novedad_encontrada.setChecked(false);
                }
            }
        });
        // Tapping the label toggles the button, so a second tap unchecks it and leaves no choice,
        // which enviar rejects.
        tv_sin_novedad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_sin_novedad.toggle();
            }
        });
        // Besides keeping the choice exclusive, this shows the detail field only while checked.
        // Clearing it on uncheck stops earlier text from being sent with novedad "0".
        radio_novedad_encontrada.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radio_sin_novedad.isChecked() && isChecked) {
                    radio_sin_novedad.setChecked(false);
                }
                if (isChecked) {
                    layout_detalle.setVisibility(View.VISIBLE);
                } else {
                    layout_detalle.setVisibility(View.GONE);
                    et_detalle.setText("");
                }
            }
        });
        tv_novedad_encontrada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_novedad_encontrada.toggle();
            }
        });

        btn_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enviar();
            }
        });


        // Location is requested once per creation of the screen. Without the permission nothing is
        // filled in and the coordinates stay 0.0.
        location();
    }

    /**
     * Checks run in a fixed order and only the first failing rule is shown: photo, point name, a
     * novedad choice, then detail when an incident is chosen. Example: with no photo and an empty
     * name, only the photo message appears.
     */
    private void enviar() {
        if (uri == null) {
            Toast.makeText(PuntosControl.this, "Es obligatorio tomar una foto", Toast.LENGTH_SHORT).show();
        } else if (et_punto_control.getText().toString().isEmpty()) {
            Toast.makeText(PuntosControl.this, "Llene el campo \"Punto de Control\"", Toast.LENGTH_SHORT).show();
        } else if (!radio_sin_novedad.isChecked() && !radio_novedad_encontrada.isChecked()) {
            Toast.makeText(PuntosControl.this, "Seleccione el campo \"Novedad\"", Toast.LENGTH_SHORT).show();
        } else if (radio_novedad_encontrada.isChecked() && et_detalle.getText().toString().isEmpty()) {
            Toast.makeText(PuntosControl.this, "Llene el campo \"Detalle de la novedad\"", Toast.LENGTH_SHORT).show();
        } else {
            String punto_control = et_punto_control.getText().toString();
            String detalle = et_detalle.getText().toString();
            // "0" means no incident and "1" means incident found. In the "0" case detalle is
            // empty, because the field is only filled while the incident choice is checked.
            String novedad = "0";
            if (radio_novedad_encontrada.isChecked()) {
                novedad = "1";
            }

            // Hidden again in onPostExecute, or later by the Imagenes callbacks.
            loading.setVisibility(View.VISIBLE);


            BackgroundPuntoControl backgroundPuntoControl = new BackgroundPuntoControl(this);
            // Eight strings in the order doInBackground reads them by index. The getId and
            // getClienteId values are posted as guardia_id and sucursal_id. Coordinates are
            // converted with String.valueOf, so -0.1807 becomes "-0.1807".
            backgroundPuntoControl.execute(Flic2SampleApplication.getId(this), Flic2SampleApplication.getClienteId(this), punto_control, novedad, detalle, String.valueOf(latitud), String.valueOf(longitud), direccion);
        }
    }

    /**
     * Returns quietly when fine location is not granted; the permission is never requested here.
     */
    private void location() {
        if (ActivityCompat.checkSelfPermission(PuntosControl.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Asks for high-accuracy updates every 2000 ms. The callback, not the request, decides
        // when updates stop.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(2000);
        locationRequest.setFastestInterval(2000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        FusedLocationProviderClient flp = LocationServices.getFusedLocationProviderClient(this);
        // The callback is kept in locationCallback so onDestroy can remove it if no accurate fix
        // ever arrives. Updates come on the calling thread's looper, the main thread when called
        // from onCreate, so the view writes below run there.
        flp.requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                if (locationResult != null && locationResult.getLocations().size() > 0) {
                    // Only the newest location in each batch is looked at.
                    int latestLocationIndex = locationResult.getLocations().size() - 1;
                    float accuracy = locationResult.getLocations().get(latestLocationIndex).getAccuracy();
                    // A fix whose accuracy radius is above 20 metres is dropped and the listener
                    // keeps running. For example 35.0 is skipped and 12.5 is accepted.
                    if (accuracy > 20) {
                        return;
                    } else {
                        latitud = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                        longitud = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                        tv_coordenadas.setText(latitud + ", " + longitud);

                        Geocoder geocoder = new Geocoder(PuntosControl.this);
                        // From API 33 the listener form of getFromLocation is used, and view
                        // updates are posted to tv_direccion's thread. Below 33 the blocking call
                        // runs on a thread of its own, and the view updates are posted the same way.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            geocoder.getFromLocation(latitud, longitud, 1, new Geocoder.GeocodeListener() {
                                @Override
                                public void onGeocode(List<Address> addresses) {
                                    tv_direccion.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A null or empty result becomes "", so direccion is
                                            // never null after a geocode that returns.
                                            direccion = (addresses != null && !addresses.isEmpty()) ? addresses.get(0).getAddressLine(0) : null;
                                            if(direccion == null){
                                                direccion = "";
                                            }
                                            tv_direccion.setText(direccion);
                                            loading.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });
                        } else {
                            new Thread(() -> {
                                try {
                                    List<Address> addresses = geocoder.getFromLocation(latitud, longitud, 1);
                                    tv_direccion.post(() -> {
                                        direccion = (addresses != null && !addresses.isEmpty()) ? addresses.get(0).getAddressLine(0) : null;
                                        if(direccion == null){
                                            direccion = "";
                                        }
                                        tv_direccion.setText(direccion);
                                        loading.setVisibility(View.GONE);
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }).start();
                        }

                        //Como ya conseguimos ubicación, no pedimos más
                        FusedLocationProviderClient flp = LocationServices.getFusedLocationProviderClient(PuntosControl.this);
                        // Here this is the anonymous callback, the same instance registered above,
                        // so it is the one removed. The geocode already started still finishes.
                        flp.removeLocationUpdates(this);
                    }
                }
            }
        }, Looper.myLooper());


    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    ActivityResultLauncher<Intent> resultFoto = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),

            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult activityResult) {
                    Log.d("onactivityresult", activityResult.toString());
                    if (activityResult.getResultCode() == Activity.RESULT_OK) {
                        Intent data = activityResult.getData();

                        // Expects the capture screen to return the photo location as the result
                        // intent's data uri.
                        if (data.getData() != null) {
                            //Imagen sacada por camara

                            imagen.setImageURI(null);
                            // The old photo is deleted before uri is reassigned, so borrarFoto
                            // still sees the previous uri and a retake leaves only the newest file
                            // on disk.
                            borrarFoto();
                            uri = data.getData();
                            imagen.setVisibility(View.VISIBLE);
                            imagen.setImageURI(uri);

                            loading_foto.setVisibility(View.GONE);
                            card_imagen.setVisibility(View.VISIBLE);
                            cl_foto.setVisibility(View.VISIBLE);


                        } else {
                            Toast.makeText(PuntosControl.this, "Hubo un error al cargar la imagen", Toast.LENGTH_SHORT).show();
                        }
                    } else if (activityResult.getResultCode() == Activity.RESULT_CANCELED) {
                        loading_foto.setVisibility(View.GONE);
                    }
                }
            });

    /**
     * Deletes the file at uri's path, treating it as a local file path; a path not found on disk
     * is only logged. uri itself is left unchanged.
     */
    private void borrarFoto() {
        Log.d("borrarFoto", "true");
        if (uri == null) {
            return;
        }
        File file = new File(uri.getPath());
        if (file.exists()) {
            Log.d("fileyesexists", uri.getPath());
            Log.d("deleted", String.valueOf(file.delete()));

        } else {
            Log.d("filenotexists", uri.getPath());
        }
    }


    /**
     * Posts the form off the main thread, then reads the JSON reply back on the main thread. Being
     * an inner class lets onPostExecute reach the activity's views, uri and borrarFoto.
     */
    public class BackgroundPuntoControl extends AsyncTask<String, Void, String> {
        AlertDialog alertDialog;
        Context context;
        /**
         * Used for both the connect and the read timeout, in milliseconds, so each may take up to
         * 60 s.
         */
        int timeout = 60000;
        /**
         * Retries already made after a socket timeout. With maxIntentos at 3, one request runs at
         * most four times before giving up.
         */
        int intentos = 0;
        int maxIntentos = 3;

        BackgroundPuntoControl(Context ctx) {
            context = ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            String guardia_id = params[0];
            String sucursal_id = params[1];
            String punto_control = params[2];
            String novedad = params[3];
            String detalle = params[4];
            String latitud = params[5];
            String longitud = params[6];
            String direccion = params[7];

            // URLEncoder.encode throws on a null value, so a missing address is sent as an empty
            // field.
            if(direccion == null){
                direccion = "";
            }
            String ws_url = "https://clientes.servidor.example/ws/nuevo_punto_control.php";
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
                // Builds a form-encoded body: each key and value is URL-encoded as UTF-8, and the
                // pairs are joined with &. For example detalle "puerta abierta" becomes
                // detalle=puerta+abierta.
                String post_data = URLEncoder.encode("guardia_id", "UTF-8") + "=" + URLEncoder.encode(guardia_id, "UTF-8") + "&" +
                        URLEncoder.encode("sucursal_id", "UTF-8") + "=" + URLEncoder.encode(sucursal_id, "UTF-8") + "&" +
                        URLEncoder.encode("punto_control", "UTF-8") + "=" + URLEncoder.encode(punto_control, "UTF-8") + "&" +
                        URLEncoder.encode("novedad", "UTF-8") + "=" + URLEncoder.encode(novedad, "UTF-8") + "&" +
                        URLEncoder.encode("detalle", "UTF-8") + "=" + URLEncoder.encode(detalle, "UTF-8")+"&" +
                        URLEncoder.encode("latitud", "UTF-8") + "=" + URLEncoder.encode(latitud, "UTF-8")+"&" +
                        URLEncoder.encode("longitud", "UTF-8") + "=" + URLEncoder.encode(longitud, "UTF-8")+"&" +
                        URLEncoder.encode("direccion", "UTF-8") + "=" + URLEncoder.encode(direccion, "UTF-8");
                Log.d("POST DATA ENVIADO: ", post_data);
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                // The body is fully written and closed before getInputStream, which sends the
                // request and waits for the reply.
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1 and its lines are joined without line breaks,
                // so a JSON reply split over lines still parses.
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
                if (intentos < maxIntentos) {
                    intentos++;
                    return doInBackground(params);
                }
            } catch (IOException e) {
                // Covers other network failures, including an HTTP error status, which makes
                // getInputStream throw.
                e.printStackTrace();
            }
            // onPostExecute reads null as a failed connection.
            return null;
        }

        @Override
        protected void onPreExecute() {
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Atención");
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. A null result shows the connection message. A reply that is
            // not JSON, or has no "error" key, shows the invalid-response message, because
            // getString throws JSONException for a missing key.
            loading.setVisibility(View.GONE);
            if (result != null) {

                Log.d("resultado", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // The record counts as accepted only when error is the string "0". The reply's
                    // url then goes to Imagenes with the photo uri, and the spinner stays on until
                    // it reports back.
                    if (json.getString("error").equals("0")) {

                        String url = json.getString("url");
                        loading.setVisibility(View.VISIBLE);

                        // Only the success callback deletes the photo and closes the screen. On
                        // error the form stays filled, so pressing send again runs enviar and
                        // posts the record anew.
                        new Imagenes(PuntosControl.this, url, uri, new Imagenes.didComplete() {
                            @Override
                            public void sucessfull() {
                                loading.setVisibility(View.GONE);
                                borrarFoto();
                                finish();
                                Toast.makeText(PuntosControl.this, "La información se envió correctamente", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void error(String mensaje) {
                                loading.setVisibility(View.GONE);
                                Toast.makeText(PuntosControl.this, "Error al enviar la información", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(PuntosControl.this, "Error al enviar la información", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PuntosControl.this, "Error del servidor: respuesta inválida", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(PuntosControl.this, "No se pudo conectar con el servidor. Verifica tu conexión a internet.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
}
