/*
 * Shows one visitor record received through the launching Intent's string extras and lets the
 * guard record the exit time when none is stored. onCreate fills the text views from the extras
 * and from the application's client and branch values. It pre-fills the exit fields with the
 * current time, then shows either the stored exit date or the edit form. The update button checks
 * the five fields, joins them into one date string and runs BackgroundActualizar, which POSTs it
 * with the record id and closes the screen when the JSON reply reports success. The photo loads
 * from the server first and from Firebase Storage if that fails.
 */
package com.mirilia.agentesplusseguridad;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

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

import org.json.JSONException;
import org.json.JSONObject;

public class DetallesVisita extends AppCompatActivity {

    /**
     * Read-only labels filled once in onCreate from the Intent extras; tv_version shows the
     * application's version with a "V" prefix.
     */
    TextView persona_autoriza, placa_visita, nombre_visita, guardia_visita, fecha_ingreso, cliente_visita, motivo_visita, fecha_salida, numero_visita, tv_tipo, empresa, tv_version;
    EditText mes_salida, dia_salida, hora_salida, minuto_salida;
    ImageButton btn_back;
    Button btn_actualizar;
    /**
     * Values copied from the Intent extras; id is later sent to the server, and foto names both
     * the server image and the Firebase Storage object.
     */
    String id, nombre_g, cedula, persona_a, fecha_i, visitante, placa, motivo, fecha_s, foto, numero_reporte;
    ImageView img;
    EditText year_salida;
    /**
     * Progress bar for the exit-time update, shown on click and hidden in every branch of
     * onPostExecute.
     */
    ProgressBar loading;
    LinearLayout layout_editar;
    /**
     * Progress bar for the photo, shown before loading starts and hidden when either image source
     * succeeds or the Storage lookup fails.
     */
    ProgressBar loader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalles_visita);

        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();

        tv_version = findViewById(R.id.tv_version_detalle_visita);
        tv_version.setText("V" + Flic2SampleApplication.getVersion(this));

        cliente_visita = findViewById(R.id.cliente_visita_2);
        guardia_visita = findViewById(R.id.guardia_visita);
        fecha_ingreso = findViewById(R.id.fecha_ingreso_visita);
        placa_visita = findViewById(R.id.placa_detalles_visita);
        nombre_visita = findViewById(R.id.nombre_detalles_visita);
        persona_autoriza = findViewById(R.id.persona_a_detalles_v);
        motivo_visita = findViewById(R.id.motivo_detalles_visita);
        fecha_salida = findViewById(R.id.fecha_salida_visita);
        btn_back = findViewById(R.id.ir_dashboard_visita2);
        img = findViewById(R.id.foto_detalles_visita);
        btn_actualizar = findViewById(R.id.btn_actualizar);
        year_salida = findViewById(R.id.año_salida);
        mes_salida = findViewById(R.id.mes_salida);
        dia_salida = findViewById(R.id.dia_salida);
        hora_salida = findViewById(R.id.hora_salida);
        minuto_salida = findViewById(R.id.min_salida);
        loading = findViewById(R.id.loading_actualizar);
        layout_editar = findViewById(R.id.layout_editar);
        numero_visita = findViewById(R.id.numero_visita);
        tv_tipo = findViewById(R.id.tv_tipo);
        empresa = findViewById(R.id.tv_empresa);
        loader = findViewById(R.id.loading_foto_visita);

        loader.setVisibility(View.VISIBLE);

        try {
            // getStringExtra returns null for any extra the caller did not put.
            id = this.getIntent().getStringExtra("id");
            nombre_g = this.getIntent().getStringExtra("nombre_g");
            cedula = this.getIntent().getStringExtra("cedula");
            fecha_i = this.getIntent().getStringExtra("fecha_i");
            visitante = this.getIntent().getStringExtra("visitante");
            persona_a = this.getIntent().getStringExtra("persona_a");
            motivo = this.getIntent().getStringExtra("motivo");
            fecha_s = this.getIntent().getStringExtra("fecha_s");
            foto = this.getIntent().getStringExtra("foto");
            numero_reporte = this.getIntent().getStringExtra("numero_reporte");
            // Type and company are shown directly and not kept in fields.
            tv_tipo.setText(this.getIntent().getStringExtra("tipo"));
            empresa.setText(this.getIntent().getStringExtra("empresa"));

            // placa is assigned only when the extra exists; otherwise it stays null and only the
            // placeholder text is shown.
            if (this.getIntent().getStringExtra("placa") != null) {
                placa = this.getIntent().getStringExtra("placa");
                placa_visita.setText(placa);
            } else {
                placa_visita.setText("No hay placa");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Client and branch come from values held by the application, not from the Intent.
        cliente_visita.setText(Flic2SampleApplication.getCliente(this) + " - " + Flic2SampleApplication.getSucursal(this));
        guardia_visita.setText(nombre_g);
        fecha_ingreso.setText(fecha_i);
        nombre_visita.setText(visitante);
        persona_autoriza.setText(persona_a);
        motivo_visita.setText(motivo);
        fecha_salida.setText(fecha_s);
        numero_visita.setText(numero_reporte);

        // The current time is the default exit time, which the guard can edit before sending.
        Calendar c = Calendar.getInstance();
        int hora = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        dia_salida.setText(twoDigits(day));
        // Calendar.MONTH counts from 0, so 1 is added: MONTH 2 becomes 3 and is shown as "03".
        mes_salida.setText(twoDigits(month + 1));
        year_salida.setText(String.valueOf(year));
        hora_salida.setText(twoDigits(hora));
        minuto_salida.setText(twoDigits(minute));

        // An empty exit date means no exit has been recorded yet, so the label is hidden and the
        // edit form is shown instead.
        if (fecha_s.isEmpty()) {
            fecha_salida.setVisibility(View.GONE);
            layout_editar.setVisibility(View.VISIBLE);
        } else {
            fecha_salida.setVisibility(View.VISIBLE);
            layout_editar.setVisibility(View.GONE);
        }

        // Fields are checked in order year, month, day, hour, minute, and only the first empty one
        // is reported. Only emptiness is checked, so the text is sent as typed.
        btn_actualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year_s = year_salida.getText().toString();
                String mes_s = mes_salida.getText().toString();
                String dia_s = dia_salida.getText().toString();
                String hora_s = hora_salida.getText().toString();
                String minuto_s = minuto_salida.getText().toString();
                if (year_s.isEmpty()) {
                    alerta("Año de Salida");
                } else if (mes_s.isEmpty()) {
                    alerta("Mes de Salida");
                } else if (dia_s.isEmpty()) {
                    alerta("Dia de Salida");
                } else if (hora_s.isEmpty()) {
                    alerta("Hora de Salida");
                } else if (minuto_s.isEmpty()) {
                    alerta("Minuto de Salida");
                } else {
                    // Builds year-month-day hour:minute from the typed parts; hour "09" and minute
                    // "05" end in "09:05".
                    String fecha = year_s + "-" + mes_s + "-" + dia_s + " " + hora_s + ":" + minuto_s;
                    // The bar stays visible until onPostExecute hides it, whatever the outcome.
                    loading.setVisibility(View.VISIBLE);
                    BackgroundActualizar backgroundActualizar = new BackgroundActualizar(DetallesVisita.this);
                    backgroundActualizar.execute(id, fecha);
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The Storage path is the same foto name; this reference is used only by the fallback in
        // onError.
        StorageReference img_visita = storageRef.child(foto);

        // Falls back to Firebase Storage when the server image cannot be loaded
        Picasso.get().load("https://portal.example/ws/imagenes/" + foto)
                .into(img, new Callback() {
                    @Override
                    public void onSuccess() {
                        loader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Asks Firebase Storage for a download URL and loads that URI into the
                        // same view. The loader is hidden before this second load, which has no
                        // callback.
                        img_visita.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                loader.setVisibility(View.GONE);
                                Picasso.get().load(uri).into(img);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                loader.setVisibility(View.GONE);
                                Log.d("ERROR", "Al cargar la imagen" + exception);
                            }
                        });
                    }
                });

    }

    /**
     * Pads 0 to 9 with a leading zero so time parts have two digits: 7 gives "07", 15 gives "15".
     */
    private String twoDigits(int n) {
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }

    /**
     * Names the empty field in a dialog with no buttons; setCancelable(true) lets the back action
     * close it.
     */
    public void alerta(String campo) {
        AlertDialog.Builder dialogo2 = new AlertDialog.Builder(this);
        dialogo2.setTitle("Atención");
        dialogo2.setMessage("El campo " + campo + " está vacío");
        dialogo2.setCancelable(true);
        dialogo2.show();
    }


    /**
     * Inner class, so it can reach the activity's loading bar, Toast context and finish. It
     * expects execute(id, fecha) in that order.
     */
    public class BackgroundActualizar extends AsyncTask<String, Void, String> {

        Context context;
        AlertDialog alertDialog;
        /**
         * intentos counts retries after a timeout; with maxIntentos 3, up to four attempts are
         * made. timeout is 60000 ms, used for both connect and read.
         */
        int intentos = 0, maxIntentos = 3, timeout = 60000;

        BackgroundActualizar(Context ctx) {
            context = ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            String visita_id = params[0];
            String fecha_salida = params[1];

            String ws_url = "https://portal.example/ws/actualizar_registro_visitante.php";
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
                // Form-encoded body, so the space in the date becomes "+" and each ":" becomes
                // "%3A".
                String post_data = URLEncoder.encode("visita_id", "UTF-8") + "=" + URLEncoder.encode(visita_id, "UTF-8") + "&"
                        + URLEncoder.encode("fecha_salida", "UTF-8") + "=" + URLEncoder.encode(fecha_salida, "UTF-8");
                Log.d("POST DATA ENVIADO: ", post_data);
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is read as ISO-8859-1 and its lines are joined without separators,
                // which keeps a JSON body parseable.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String result = "";
                String line;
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
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Atención");
        }


        @Override
        protected void onPostExecute(String result) {
            // Success is signalled by the "error" field holding the string "0". If that key is
            // missing, getString throws, and the exception is caught here; a failure hides the
            // progress bar and tells the error.
            if (result != null) {
                try {
                    Log.d("RESULTADO", result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("error").equals("0")) {
                        loading.setVisibility(View.GONE);
                        // Closing the activity returns to the previous screen; the rest of the
                        // reply is not used.
                        finish();
                    } else {
                        loading.setVisibility(View.GONE);
                        Toast.makeText(DetallesVisita.this, "Error al enviar la información", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loading.setVisibility(View.GONE);
                    Toast.makeText(DetallesVisita.this, "Error al enviar la información", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null result comes from an exception or from running out of timeout retries, so
                // a connection error is shown instead of a server error.
                loading.setVisibility(View.GONE);
                Toast.makeText(DetallesVisita.this, "Error de conexión, intente de nuevo", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

}
