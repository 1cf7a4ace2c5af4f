/*
 * Shows one task passed in through intent extras and lets the guard mark it done. onCreate copies
 * the extras into a tarea_model and into the views, and estado decides the layout. "0" shows a red
 * PENDIENTE badge with the complete button; any other value shows a green COMPLETADO badge with
 * who completed it and when. The button posts the guard id and info.id through
 * BackgroundCompletado, which closes the screen only when the reply's error is "0".
 */
package com.mirilia.agentesplusseguridad;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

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

import org.json.JSONObject;

public class VerTarea extends AppCompatActivity {

    TextView tv_nombre;
    TextView tv_descripcion;
    TextView tv_fecha;
    TextView tv_fechaMaxima;
    TextView tv_estado;
    TextView tv_guardiaCompletado;
    TextView tv_fechaCompletado;

    ConstraintLayout layout_completado;
    Button btn_completado;

    ConstraintLayout loading;
    /**
     * Built from the extras later in onCreate. The button listener reads info.id, which is safe
     * because clicks can only arrive after onCreate has returned.
     */
    tarea_model info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_tarea);

        TextView tv_version = findViewById(R.id.tv_version_ver_tarea);
        tv_version.setText("V"+Flic2SampleApplication.getVersion(this));

        btn_completado = findViewById(R.id.btn_completado);
        tv_nombre =findViewById(R.id.tv_nombre);
        tv_descripcion = findViewById(R.id.tv_descripcion);
        tv_fechaMaxima = findViewById(R.id.tv_fecha_maxima);
        tv_fecha = findViewById(R.id.tv_fecha);
        tv_estado = findViewById(R.id.tv_estado);
        tv_guardiaCompletado = findViewById(R.id.tv_guardia_completado);
        tv_fechaCompletado = findViewById(R.id.tv_fecha_completado);
        layout_completado = findViewById(R.id.layout_completado);

        loading = findViewById(R.id.loading);

        ImageButton btn_atras = findViewById(R.id.btn_atras);
        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_completado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                BackgroundCompletado backgroundCompletado = new BackgroundCompletado(VerTarea.this);
                // The guard id and the task id are passed as params[0] and params[1] of
                // doInBackground.
                backgroundCompletado.execute(Flic2SampleApplication.getId(VerTarea.this), info.id);
            }
        });

        Bundle b = getIntent().getExtras();
        String id = b.getString("id");
        String nombre = b.getString("nombre");
        String descripcion = b.getString("descripcion");
        String fecha = b.getString("fecha");
        String fechaMaxima = b.getString("fechaMaxima");
        String estado = b.getString("estado");
        String guardiaCompletado = b.getString("guardiaCompletado");
        String fechaCompletado = b.getString("fechaCompletado");

        info = new tarea_model(id, nombre, descripcion, fechaMaxima, fecha, estado, guardiaCompletado, fechaCompletado);

        tv_nombre.setText(nombre);
        tv_descripcion.setText(descripcion);
        tv_fecha.setText(fecha);
        tv_fechaMaxima.setText(fechaMaxima);

        // Only the exact string "0" counts as pending. Any other estado, including an empty one,
        // shows the completed view with its guard and date.
        if (estado.equals("0")){
            tv_estado.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.rojo));
            tv_estado.setText("PENDIENTE");
            layout_completado.setVisibility(View.GONE);
        } else {
            tv_estado.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.verde));
            tv_estado.setText("COMPLETADO");
            btn_completado.setVisibility(View.GONE);
            layout_completado.setVisibility(View.VISIBLE);
            tv_guardiaCompletado.setText(guardiaCompletado);
            tv_fechaCompletado.setText(fechaCompletado);
        }

    }

    /**
     * Posts the completion on a background thread and handles the reply on the UI thread. intentos
     * lives in each instance, so every button press creates a new task with a fresh retry budget.
     */
    public class BackgroundCompletado extends AsyncTask<String, Void, String> {
        Context context;

        int intentos = 0;
        int maxIntentos = 3;

        /**
         * 60 seconds, used once for connect and again for read.
         */
        int timeout = 60 * 1000;

        BackgroundCompletado(Context ctx){context = ctx;}

        @Override
        protected String doInBackground(String... params) {

            String guardia_id = params[0];
            String tarea_id = params[1];

            String ws_url= "https://api.example/ws/tarea_completada.php";
            try {
                URL url = new URL(ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);

                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                // Body in the form guardia_id=7&tarea_id=15, with each key and value URL-encoded
                // in UTF-8.
                String post_data = URLEncoder.encode("guardia_id","UTF-8")+"="+URLEncoder.encode(guardia_id,"UTF-8")+"&"+
                        URLEncoder.encode("tarea_id","UTF-8")+"="+URLEncoder.encode(tarea_id,"UTF-8");

                Log.d("POST DATA ENVIADO: ",post_data);
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1, and readLine drops line breaks, so the
                // result arrives as a single string.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                String result = "";
                String line = "";
                while((line = bufferedReader.readLine())!=null){
                    result += line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e){
                e.printStackTrace();
                if (intentos < maxIntentos){
                    intentos = intentos + 1;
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

            // The overlay is hidden before any parsing, so it clears on success, server error,
            // null result and parse failure alike.
            loading.setVisibility(View.INVISIBLE);

            try {
                if (result != null){
                    Log.d("resultado", result);
                    JSONObject js = new JSONObject(result);


                    // Only an error of "0" closes the screen. Any other value, a missing key
                    // (caught below) or a null result shows the same failure toast and leaves the
                    // task open for another try.
                    if (js.getString("error").equals("0")){

                        Toast.makeText(VerTarea.this,"La información se envió correctamente", Toast.LENGTH_LONG).show();
                        finish();


                    }else {
                        Toast.makeText(VerTarea.this,"Hubo un error al enviar la información", Toast.LENGTH_LONG).show();

                    }


                }else {
                    Toast.makeText(VerTarea.this,"Hubo un error al enviar la información", Toast.LENGTH_LONG).show();

                }

            } catch (Exception e) {
                Toast.makeText(VerTarea.this,"Hubo un error al enviar la información", Toast.LENGTH_LONG).show();

                e.printStackTrace();
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {

            super.onProgressUpdate(values);
        }
    }
}
