/*
 * Screen where a guard confirms finishing a training item: it shows the item name and a question
 * chosen from the tipo extra, then has the guard take a square camera photo and draw a signature
 * on an overlay canvas. enviar() will not send until both exist. It then renders the signature
 * container to JPEG bytes and starts BackgroundEnviar, which posts the guard, training and
 * sucursal ids. When the reply's error is "0", the task hands the photo and then the signature
 * bytes, in that order, to Imagenes under the names the server returned. Only after both succeed
 * does it report through PlusService and close the screen.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.dhaval2404.imagepicker.ImagePicker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class VerCapacitacion2 extends AppCompatActivity {

    /**
     * Training id taken from the "id" extra. It is posted as capacitacion_id and later passed to
     * PlusService once both image steps succeed.
     */
    String capacitacion_id;
    ConstraintLayout loading;
    ImageButton btn_atras;
    TextView tv_nombre,tv_visto;
    /**
     * Set by resultFoto only when a result carries data. While it is null, enviar() stops at its
     * first check.
     */
    Uri uri;
    Button btn_firmar;
    Button btn_tomar_foto;
    ConstraintLayout constraint2;
    CardView card_imagen;
    Button listo;
    PaintView paintView;
    Button btn_enviar;
    LinearLayout bg_transparente;
    /**
     * JPEG bytes of the signature container. enviar() fills this just before starting the task,
     * and onPostExecute reads it for the second image step.
     */
    byte[] byte_firma;
    ImageView imagen;
    ConstraintLayout constraint_firma;
    String visto;
    ProgressBar loading_foto;

    /**
     * Keeps the picked photo's URI only when the result carries one; enviar() treats a null uri as
     * "no photo". The photo spinner is hidden here whatever the result.
     */
    ActivityResultLauncher<Intent> resultFoto = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();

                if (data.getData() != null){
                    uri = data.getData();
                    imagen.setVisibility(View.VISIBLE);
                    imagen.setImageURI(uri);
                    card_imagen.setVisibility(View.VISIBLE);

                    loading_foto.setVisibility(View.GONE);

                }else {
                    loading_foto.setVisibility(View.GONE);
                    Toast.makeText(VerCapacitacion2.this, "Hubo un error al cargar la imagen", Toast.LENGTH_SHORT).show();

                }

            } else {
                loading_foto.setVisibility(View.GONE);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_capacitacion2);

        TextView tv_version = findViewById(R.id.tv_version_ver_capacitacion2);
        tv_version.setText("Plus Guard V"+Flic2SampleApplication.getVersion(this));

        // id, nombre and tipo feed the screen and the request; visto is only kept in a field.
        Bundle bundle = getIntent().getExtras();

        String id = bundle.getString("id");
        String nombre = bundle.getString("nombre");
        bundle.getString("link");
        String tipo = bundle.getString("tipo");
        visto = bundle.getString("visto");

        capacitacion_id = id;

        tv_nombre = findViewById(R.id.tv_nombre);
        btn_atras = findViewById(R.id.btn_atras);
        btn_firmar = findViewById(R.id.firmar);

        btn_tomar_foto = findViewById(R.id.btn_tomar_foto);

        Button borrar_firma = findViewById(R.id.borrar_firma);
        Button ocultar_lienzo = findViewById(R.id.ocultar_lienzo);

        constraint_firma = findViewById(R.id.constraint_firma);

        paintView = findViewById(R.id.paintView_firma);

        listo = findViewById(R.id.guardar_firma);

        btn_enviar = findViewById(R.id.btn_enviar);

        imagen = findViewById(R.id.imagen);

        card_imagen = findViewById(R.id.card_imagen);

        loading = findViewById(R.id.loading);
        tv_visto = findViewById(R.id.tv_titulo);
        loading_foto = findViewById(R.id.loading_foto);

        tv_nombre.setText(nombre);
        /// CERRAR LA VENTANA
        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        constraint2 = findViewById(R.id.constraint2);

        bg_transparente = findViewById(R.id.bg_negro_transparente);

        // Opening the overlay shows the canvas and the dimmed backdrop, and hides the Firmar
        // button until the overlay is closed through ocultar_lienzo or listo.
        btn_firmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constraint2.setVisibility(View.VISIBLE);
                bg_transparente.setVisibility(View.VISIBLE);
                btn_firmar.setVisibility(View.INVISIBLE);
            }
        });

        // Cancelling also wipes the drawing, so a signature only survives when the overlay is
        // closed through listo. After a cancel, enviar() stops at the signature check.
        ocultar_lienzo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constraint2.setVisibility(View.INVISIBLE);
                bg_transparente.setVisibility(View.INVISIBLE);
                btn_firmar.setVisibility(View.VISIBLE);

                paintView.clearCanvas();
            }
        });

        borrar_firma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.clearCanvas();
            }
        });

        // Confirming closes the overlay and keeps the drawing, but only when the path holds
        // strokes. With an empty path a dialog appears and the overlay stays open.
        listo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(paintView.path.isEmpty()) {
                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(VerCapacitacion2.this);
                    alertDialog.setTitle("Atención");
                    alertDialog.setMessage("No ha hecho ninguna firma");
                    alertDialog.show();

                }else {
                    constraint2.setVisibility(View.INVISIBLE);
                    bg_transparente.setVisibility(View.INVISIBLE);
                    btn_firmar.setVisibility(View.VISIBLE);

                }
            }
        });

        // Any tipo other than "1" or "2" falls back to the video question, so only "2" gets the
        // document wording.
        if (tipo.equals("1")){
            tv_visto.setText("¿Ya viste el vídeo?");
        }else if (tipo.equals("2")){
            tv_visto.setText("¿Ya leíste el documento?");
        }else{
            tv_visto.setText("¿Ya viste el vídeo?");
        }

        /// Oculta la imagen hasta que se tome la foto

        card_imagen.setVisibility(View.GONE);

        btn_tomar_foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner goes up before the picker opens, and it is only taken down in the
                // resultFoto callback.
                loading_foto.setVisibility(View.VISIBLE);

                // Capture is camera-only, cropped to a 1:1 square, with 1024 passed to compress
                // and the result capped at 1920x1920. The library builds the Intent asynchronously
                // and hands it to the callback, which launches it through resultFoto so the result
                // lands there.
                ImagePicker.Companion.with(VerCapacitacion2.this)
                        .crop(1f,1f)
                        .cameraOnly()
                        .compress(1024)
                        .maxResultSize(1920, 1920)
                        .createIntent(new Function1<Intent, Unit>() {
                            @Override
                            public Unit invoke(Intent intent) {

                                resultFoto.launch(intent);

                                return Unit.INSTANCE;
                            }
                        });
            }
        });

        btn_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enviar();

            }
        });

    }

    /**
     * Checks run in a fixed order, photo first and then signature, so a guard missing both only
     * sees the photo message. With both present, the signature container is rendered from its
     * drawing cache, JPEG-encoded at quality 90 into byte_firma, the loading overlay is shown, and
     * BackgroundEnviar starts with the guard id and capacitacion_id.
     */
    private void enviar() {
       if (uri == null) {
            Toast.makeText(this, "Es obligatorio tomar una foto", Toast.LENGTH_SHORT).show();

        }else if (paintView.path.isEmpty()) {
            Toast.makeText(this, "Es obligatorio firmar", Toast.LENGTH_SHORT).show();
        }else {
            try {
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                // The drawing cache has to be enabled and built before getDrawingCache() can
                // return the rendered container for createBitmap.
                constraint_firma.setDrawingCacheEnabled(true);
                constraint_firma.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(constraint_firma.getDrawingCache());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bs);
                byte_firma = bs.toByteArray();

                // The overlay is shown only after the bytes are ready. If anything above throws,
                // the catch just logs, no request starts and the overlay stays hidden.
                loading.setVisibility(View.VISIBLE);

                BackgroundEnviar backgroundEnviar = new BackgroundEnviar(VerCapacitacion2.this);
                backgroundEnviar.execute(Flic2SampleApplication.getId(VerCapacitacion2.this), capacitacion_id);


            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Error al enviar firma", e.getMessage());
            }

        }
    }

    /**
     * Posts the completion form on a background thread, then drives the two image steps and the
     * final report from the UI thread. intentos belongs to this one instance, so the retry count
     * carries across the recursive calls in doInBackground.
     */
    public class BackgroundEnviar extends AsyncTask<String, Void, String> {
        Context context;
        AlertDialog alertDialog;
        int intentos = 0;
        int maxIntentos = 3;
        /**
         * 60000 ms, applied to both connect and read, so a single attempt can wait for roughly two
         * minutes before timing out.
         */
        int timeout = 60 * 1000;

        BackgroundEnviar(Context ctx) {
            context = ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            String guardia_id = params[0];
            String capacitacion_id = params[1];

            String ws_url = "https://api.example/ws/capacitacion_completada.php";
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
                // Form-encoded body with three fields, for example
                // guardia_id=7&capacitacion_id=12&sucursal_id=3. Every key and value is
                // URL-encoded in UTF-8, so an & or a space inside a value cannot split the fields.
                String post_data = URLEncoder.encode("guardia_id", "UTF-8") + "=" + URLEncoder.encode(guardia_id, "UTF-8") + "&" +
                        URLEncoder.encode("capacitacion_id", "UTF-8") + "=" + URLEncoder.encode(capacitacion_id, "UTF-8") +"&"+
                        URLEncoder.encode("sucursal_id", "UTF-8") + "=" + URLEncoder.encode(Flic2SampleApplication.getClienteId(VerCapacitacion2.this), "UTF-8");

                Log.d("POST DATA ENVIADO: ", post_data);
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // The response is read only after the body is written and closed. An HTTP error
                // status makes getInputStream throw an IOException, which ends as a null result.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String result = "";
                String line = "";
                // readLine drops line breaks, so a multi-line reply is joined into one string;
                // JSON still parses because newlines there are only whitespace.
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

            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Atención");
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result, and a JSONException below, hide the overlay and tell the error.
            if (result != null) {
                Log.d("resultado", result);
                try {
                    JSONObject js = new JSONObject(result);
                    // An error value of "0" means the completion was accepted. getString throws
                    // JSONException if error, foto or firma is missing, and that lands in the
                    // catch below.
                    if (js.getString("error").equals("0")) {

                        String foto = js.getString("foto");
                        String firma = js.getString("firma");

                        // The photo step runs first, and the signature step starts only from its
                        // success callback. The two never overlap, and a failed photo step means
                        // the signature is never handed over.
                        new Imagenes(VerCapacitacion2.this, foto, uri, new Imagenes.didComplete() {
                            @Override
                            public void sucessfull() {

                                // The overlay is hidden as soon as the photo step succeeds, so it
                                // is already gone while the signature step runs.
                                loading.setVisibility(View.GONE);

                                new Imagenes(VerCapacitacion2.this, firma, byte_firma, new Imagenes.didComplete() {
                                    @Override
                                    public void sucessfull() {
                                        // Reached only after both image steps succeed. It reports
                                        // the guard name, the item name shown in tv_nombre and
                                        // capacitacion_id, then closes the screen.
                                        PlusService.guardiaCapacitado(Flic2SampleApplication.getName(VerCapacitacion2.this), tv_nombre.getText().toString(), capacitacion_id);

                                        finish();
                                        Toast.makeText(VerCapacitacion2.this, "La información se envió correctamente", Toast.LENGTH_SHORT).show();

                                    }

                                    @Override
                                    public void error(String response) {

                                        // After a failed signature step the photo step has already
                                        // run. Pressing Enviar again repeats the whole post and
                                        // both steps.
                                        loading.setVisibility(View.GONE);
                                        Toast.makeText(VerCapacitacion2.this, "Error al enviar la información", Toast.LENGTH_SHORT).show();

                                    }
                                });

                            }

                            @Override
                            public void error(String response) {

                                loading.setVisibility(View.GONE);
                                Toast.makeText(VerCapacitacion2.this, "Error al enviar la información", Toast.LENGTH_SHORT).show();

                            }
                        });


                    } else {
                        // Any error value other than "0" stops here, before either image step
                        // starts.
                        loading.setVisibility(View.GONE);
                        Toast.makeText(VerCapacitacion2.this, "Error al enviar la información", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loading.setVisibility(View.GONE);
                    Toast.makeText(VerCapacitacion2.this, "Error al enviar la información", Toast.LENGTH_SHORT).show();
                }
            } else {
                loading.setVisibility(View.GONE);
                Toast.makeText(VerCapacitacion2.this, "Error de conexión, intente de nuevo", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

            super.onProgressUpdate(values);
        }

    }
}
