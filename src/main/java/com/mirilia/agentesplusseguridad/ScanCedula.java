/*
 * Photographs an identity card with the back camera, reads it by OCR and returns a 10-digit number
 * and the saved photo to the calling activity. onCreate waits for the preview to be measured, then
 * initCamera binds a preview and an in-memory capture use case. takePicture decodes the JPEG
 * frame, rotates it, writes a downscaled copy and a crop to the external cache, and passes the
 * frame to OCR; handleResult then scans the text for a 10-digit run. revisarAntecedentes loads a
 * remote page in the WebView and uploads its HTML with the photo, and setupInfo turns the JSON
 * reply into an alert panel whose button returns number, name and reply. initCamera, onResume,
 * takePicture and the capture error handler share cameraReady and cameraRetryCount, resetting or
 * reading them.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.common.InputImage;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanCedula extends AppCompatActivity {
    ImageView imagenBorde;
    PreviewView previewView;
    Button btnScan, btnSiguiente, btnCancelar, btnSiguienteAlerta;
    ProgressBar loading;
    WebView webView;
    TextView tvEstado, tvAlerta;
    ScrollView modal;
    LinearLayout llResultados, llResultadoFinal;

    RecyclerView recyclerFuncionJudicial, recyclerFiscalia;
    TextView tvEmptyFuncionJudicial, tvEmptyFiscalia, tvEmptyCertificados;
    ImageView imgCheck1, imgCheck2, imgCheck3, imgError1, imgError2, imgError3, imgCheck, imgCheckAlerta;

    TextView tvAntecedentes;

    ImageCapture imageCapture;
    ImageButton btnAtras;
    ConstraintLayout modalAlertaVisita;

    /**
     * Raw OCR text of the latest capture, set by the OCR callback immediately before handleResult
     * parses it.
     */
    String cedulaInfo;
    /**
     * numCedula is reset to empty on every parse and then holds the last 10-digit run found;
     * nombre is assigned only in setupInfo.
     */
    String numCedula, nombre;
    /**
     * File URI of the downscaled full photo in the external cache; it is set only after that file
     * is written, so a failed write leaves it null or pointing at the previous capture's file.
     */
    Uri imagenCedula;
    /**
     * Whole JSON reply accepted by setupInfo; btnSiguiente adds it to the result only when it is
     * non-null.
     */
    JSONObject antecedentes;

    /**
     * True only after bindToLifecycle succeeds; takePicture refuses to capture while it is false,
     * and initCamera and capture errors clear it.
     */
    boolean cameraReady = false;
    /**
     * Failed bind attempts in the current cycle; with MAX_CAMERA_RETRIES at 3, one cycle makes at
     * most four attempts: the first plus three retries one second apart.
     */
    int cameraRetryCount = 0;
    static final int MAX_CAMERA_RETRIES = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_cedula);

        imagenBorde = findViewById(R.id.imagenBorde);
        btnScan = findViewById(R.id.btn_scan);
        previewView = findViewById(R.id.viewFinder);
        loading = findViewById(R.id.loading);
        webView = findViewById(R.id.webView);
        tvEstado = findViewById(R.id.tvEstado);
        modal = findViewById(R.id.modal);
        llResultados = findViewById(R.id.llResultados);
        recyclerFuncionJudicial = findViewById(R.id.recyclerFuncionJudicial);
        tvEmptyFuncionJudicial = findViewById(R.id.tvEmptyFuncionJudicial);
        imgCheck1 = findViewById(R.id.imgCheck1);
        imgError1 = findViewById(R.id.imgError1);
        recyclerFiscalia = findViewById(R.id.recyclerFiscalia);
        tvEmptyFiscalia = findViewById(R.id.tvEmptyFiscalia);
        imgCheck2 = findViewById(R.id.imgCheck2);
        imgError2 = findViewById(R.id.imgError2);
        tvEmptyCertificados = findViewById(R.id.tvEmptyCertificados);
        imgCheck3 = findViewById(R.id.imgCheck3);
        imgError3 = findViewById(R.id.imgError3);
        llResultadoFinal = findViewById(R.id.llResultadoFinal);
        imgCheck = findViewById(R.id.imgCheck);
        tvAntecedentes = findViewById(R.id.tvAntecedentes);
        modalAlertaVisita = findViewById(R.id.modalAlertaVisita);
        btnSiguienteAlerta = findViewById(R.id.btnSiguienteAlerta);
        tvAlerta = findViewById(R.id.tvAlerta);
        imgCheckAlerta = findViewById(R.id.imgCheckAlerta);

        // Overlay and result list start hidden; takePicture shows the overlay and setupInfo
        // decides which panel ends up visible.
        modal.setVisibility(View.GONE);
        llResultados.setVisibility(View.GONE);

        btnSiguiente = findViewById(R.id.btnSiguiente);
        btnAtras = findViewById(R.id.btnAtras);
        btnCancelar = findViewById(R.id.btnCancelar);

        // Builds the result: number and name as extras, the photo URI as the intent data and, when
        // a lookup reply exists, that reply serialized as a JSON string.
        btnSiguiente.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("NumCedula", numCedula);
            intent.putExtra("Nombre", nombre);
            intent.setData(imagenCedula);
            if(antecedentes != null) {
                intent.putExtra("Antecedentes", antecedentes.toString());
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        // The alert panel's button reuses btnSiguiente's listener, so both return exactly the same
        // intent.
        btnSiguienteAlerta.setOnClickListener(v -> {
            btnSiguiente.callOnClick();
        });

        // Hides only the overlay views; the camera stays bound and fields such as numCedula and
        // imagenCedula keep their values for the next scan.
        btnCancelar.setOnClickListener(v -> {
            llResultados.setVisibility(View.GONE);
            llResultadoFinal.setVisibility(View.GONE);
            modal.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            tvEstado.setVisibility(View.GONE);
        });

        // Leaves with RESULT_CANCELED and no data intent.
        btnAtras.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        btnScan.setOnClickListener(v -> {
            takePicture();
        });

        // Espera a que el layout se mida para obtener dimensiones reales del preview
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The listener removes itself first so that later layout passes do not bind the camera
            // again; at this point the preview has its real size, which initCamera uses as target
            // resolution.
            @Override
            public void onGlobalLayout() {
                previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initCamera();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds only when no bind has succeeded and the preview already has a width; before the
        // first layout the width is 0 and the layout listener does the first bind. Resetting the
        // counter gives this cycle its full retry budget.
        if (!cameraReady && previewView.getWidth() > 0) {
            cameraRetryCount = 0;
            initCamera();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds through a provider future on the main executor once it resolves; a failure while
        // getting the provider or while unbinding is swallowed without logging.
        super.onDestroy();
        try {
            ListenableFuture<ProcessCameraProvider> f = ProcessCameraProvider.getInstance(this);
            f.addListener(() -> {
                try { f.get().unbindAll(); } catch (Exception ignored) {}
            }, ContextCompat.getMainExecutor(this));
        } catch (Exception ignored) {}
    }

    /**
     * Must run on the main thread because it changes views; both callers deliver there. It needs
     * the keys antecedentes, fiscaliaResultados, funcionJudicialResultados and
     * certificadosAntecedentes (with nombre and antecedentes); a missing key or wrong type throws
     * JSONException after the antecedentes field is already set but before any view changes, and
     * the callers only log or toast it.
     */
    private void setupInfo(JSONObject res) throws Exception{
        antecedentes = res;
        // The local String shadows the field: the field keeps the whole reply, while this local
        // holds the summary flag that picks texts, colours and icons below; only the exact value
        // "0" means no record.
        String antecedentes = res.getString("antecedentes");
        Log.d("ScanCedula", "tiene antecedentes?");
        JSONArray fiscaliaResultados = res.getJSONArray("fiscaliaResultados");
        JSONArray funcionJudicialResultados = res.getJSONArray("funcionJudicialResultados");
        JSONObject certificadosAntecedentes = res.getJSONObject("certificadosAntecedentes");

        nombre = certificadosAntecedentes.getString("nombre");

        // Exact match on "SI"; any other text, including lowercase "si", counts as no record.
        boolean tieneAntecedentesCertificados = certificadosAntecedentes.getString("antecedentes").equals("SI");
        // A list counts as a record as soon as it holds one entry.
        boolean tieneAntecedentesFiscalia = fiscaliaResultados.length() > 0;
        boolean tieneAntecedentesFuncionJudicial = funcionJudicialResultados.length() > 0;

        Log.d("ScanCedula", "tieneAntecedentesCertificados: " + tieneAntecedentesCertificados);
        Log.d("ScanCedula", "tieneAntecedentesFiscalia: " + tieneAntecedentesFiscalia);
        Log.d("ScanCedula", "tieneAntecedentesFuncionJudicial: " + tieneAntecedentesFuncionJudicial);

        if(tieneAntecedentesCertificados){
            tvEmptyCertificados.setText("Antecedentes: SI");
        }
        else{
            tvEmptyCertificados.setText("Antecedentes: NO");
        }
        tvEmptyCertificados.setVisibility(View.GONE);


        // Fills one row from the array item at the row position; a missing nombreDelito, estado or
        // fecha throws JSONException while the row is bound.
        adapter_antecedentes.LayoutDelegate funcionJudicialDelegate = (viewHolder, posicion) -> {
            JSONObject item = funcionJudicialResultados.getJSONObject(posicion);

            TextView tvNombreDelito = viewHolder.itemView.findViewById(R.id.tvNombreDelito);
            TextView tvEstado = viewHolder.itemView.findViewById(R.id.tvEstado);
            TextView tvFecha = viewHolder.itemView.findViewById(R.id.tvFecha);

            tvNombreDelito.setText(item.getString("nombreDelito"));
            tvEstado.setText(item.getString("estado"));
            tvFecha.setText(item.getString("fecha"));
        };
        LinearLayoutManager lmFJ = new LinearLayoutManager(this);
        // Row count is taken from the array length now, so an empty array gives an empty list.
        adapter_antecedentes adapter = new adapter_antecedentes(funcionJudicialDelegate, funcionJudicialResultados.length(), R.layout.item_antecedentes_funcion_judicial, this);
        recyclerFuncionJudicial.setAdapter(adapter);
        recyclerFuncionJudicial.setLayoutManager(lmFJ);

        // The list and its markers are built but stay hidden, as do the prosecutor list and
        // certificate markers below; only the alert panel is shown at the end.
        recyclerFuncionJudicial.setVisibility(View.GONE);

        imgCheck1.setVisibility(View.GONE);
        imgError1.setVisibility(View.GONE);
        tvEmptyFuncionJudicial.setVisibility(View.GONE);

        adapter_antecedentes.LayoutDelegate fiscaliaDelegate = (viewHolder, posicion) -> {
            JSONObject item = fiscaliaResultados.getJSONObject(posicion);

            TextView tvNombreDelito = viewHolder.itemView.findViewById(R.id.tvNombreDelito);
            TextView tvNumNoticiaDelito = viewHolder.itemView.findViewById(R.id.tvNumNoticiaDelito);
            TextView tvFecha = viewHolder.itemView.findViewById(R.id.tvFecha);

            tvNombreDelito.setText(item.getString("nombreDelito"));
            tvNumNoticiaDelito.setText(item.getString("numNoticiaDelito"));
            tvFecha.setText(item.getString("fecha"));
        };
        LinearLayoutManager lmF = new LinearLayoutManager(this);
        adapter_antecedentes adapterF = new adapter_antecedentes(fiscaliaDelegate, fiscaliaResultados.length(), R.layout.item_antecedentes_fiscalia, this);
        recyclerFiscalia.setAdapter(adapterF);
        recyclerFiscalia.setLayoutManager(lmF);

        recyclerFiscalia.setVisibility(View.GONE);

        imgCheck2.setVisibility(View.GONE);
        imgError2.setVisibility(View.GONE);
        tvEmptyFiscalia.setVisibility(View.GONE);

        imgCheck3.setVisibility(View.GONE);
        imgError3.setVisibility(View.GONE);

        // Example: antecedentes "0" gives "Registrado Correctamente", green text and a green
        // check; "1" or any other value gives the alert text with a red triangle.
        tvAlerta.setText(antecedentes.equals("0") ? "Registrado Correctamente" : "Alerta con la visita");
        tvAlerta.setTextColor(ColorStateList.valueOf(getResources().getColor(antecedentes.equals("0") ? R.color.verde : R.color.rojo)));
        imgCheckAlerta.setImageDrawable(antecedentes.equals("0") ? getResources().getDrawable(R.drawable.check) : getResources().getDrawable(R.drawable.alert_triangle_svgrepo_com) );
        imgCheckAlerta.setImageTintList(ColorStateList.valueOf(getResources().getColor( antecedentes.equals("0") ? R.color.verde : R.color.rojo)));

        loading.setVisibility(View.GONE);
        tvEstado.setVisibility(View.GONE);
        llResultados.setVisibility(View.GONE);
        llResultadoFinal.setVisibility(View.GONE);
        modal.setVisibility(View.GONE);
        // After everything else is hidden, this panel is the only one visible, and its button
        // returns the result.
        modalAlertaVisita.setVisibility(View.VISIBLE);

        tvAntecedentes.setText(antecedentes.equals("0") ? "Sin Antecedentes" : "Tiene Antecedentes");
        tvAntecedentes.setVisibility(View.GONE);
        // The hidden final panel is styled with the same "0" rule, so making it visible later
        // needs no further setup.
        imgCheck.setImageDrawable(antecedentes.equals("0") ? this.getResources().getDrawable(R.drawable.check) : this.getResources().getDrawable(R.drawable.alert_triangle_svgrepo_com));
        llResultadoFinal.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(antecedentes.equals("0") ? R.color.verde : R.color.rojo)));
    }

    /**
     * Creates a new ImageCapture at once, then on the main executor binds it with a new Preview
     * when the provider future resolves. cameraReady stays false until that bind succeeds, so
     * takePicture rejects a capture requested in between. Both use cases ask for the preview's
     * measured size as target resolution.
     */
    private void initCamera() {
        cameraReady = false;
        loading.setVisibility(View.VISIBLE);

        int pw = previewView.getWidth();
        int ph = previewView.getHeight();
        // A view not yet laid out reports 0, so 1080x1920 is used as the fallback target; CameraX
        // chooses the nearest resolution the device supports.
        if (pw <= 0 || ph <= 0) {
            pw = 1080;
            ph = 1920;
        }
        Log.d("ScanCedula", "Preview Size: " + pw + " x " + ph);
        final Size targetSize = new Size(pw, ph);
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // Built outside the listener, so the field is non-null after the first call, but it can
        // only capture once the bind below succeeds.
        imageCapture = new ImageCapture.Builder()
                .setTargetResolution(targetSize)
                .build();

        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                Preview preview = new Preview.Builder()
                        .setTargetResolution(targetSize)
                        .build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

                // Desvincular todo lo anterior antes de vincular
                cameraProvider.unbindAll();

                // Binding to this activity's lifecycle makes CameraX start and stop the camera as
                // the activity starts and stops.
                cameraProvider.bindToLifecycle(
                        this,
                        cameraSelector,
                        preview,
                        imageCapture
                );

                cameraReady = true;
                cameraRetryCount = 0;
                loading.setVisibility(View.GONE);
                Log.d("ScanCedula", "Cámara inicializada correctamente");

            } catch (Exception e) {
                SentryLogcatAdapter.e("ScanCedula", "Error al inicializar cámara (intento " + (cameraRetryCount + 1) + ")", e);
                loading.setVisibility(View.GONE);

                // Example: the first failure logs attempt 1, raises the count to 1 and retries
                // after 1000 ms; the fourth failure finds the count at 3 and shows the toast
                // instead, with no further retry until onResume, takePicture or a capture error
                // resets the count.
                if (cameraRetryCount < MAX_CAMERA_RETRIES) {
                    cameraRetryCount++;
                    // new Handler() attaches to the current thread's looper; this listener runs on
                    // the main executor, so the retry also runs on the main thread.
                    new Handler().postDelayed(() -> initCamera(), 1000);
                } else {
                    Toast.makeText(this, "No se pudo iniciar la cámara. Cierre otras apps que usen la cámara y reintente.", Toast.LENGTH_LONG).show();
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }


    /**
     * Scans the OCR text line by line for a run of exactly 10 digits after hyphens are removed;
     * each match overwrites the previous one, so the last 10-digit run in the text wins.
     */
    private void handleResult() {
        Log.d("ScanCedula", "Info: " + cedulaInfo);
        numCedula = "";

        String[] lines = cedulaInfo.split("\\r?\\n"); // Divide el texto en líneas
        Pattern pattern = Pattern.compile("(\\d+)");

        for (String line : lines) {
            Log.d("ScanCedula", "search line: " + line);
            // Example: "No. 123456789-0" becomes "No. 1234567890", a 10-digit run that matches;
            // "1234 567890" stays two runs of 4 and 6 digits and matches nothing, and an 11-digit
            // run is skipped because \d+ takes the whole run.
            String lineaNoGiones = line.replaceAll("-",""); // Remueve los giones
            Matcher matcher = pattern.matcher(lineaNoGiones); // Busca patron
            while (matcher.find()) {
                if(matcher.group().length() == 10){// Encontré un numero que tiene 10 digitos
                    numCedula = matcher.group();
                }
            }
        }

        Log.d("ScanCedula", "Encontrado: " + numCedula);

        // A found number ends the activity at once with the number and photo URI only, without
        // lookup or name; otherwise the overlay closes so the user can scan again.
        if(!numCedula.equals("")){
            Intent intent = new Intent();
            intent.putExtra("NumCedula", numCedula);
            intent.setData(imagenCedula);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            Toast.makeText(this, "Hubo un error al escanear la cédula", Toast.LENGTH_SHORT).show();
            loading.setVisibility(View.GONE);
            modal.setVisibility(View.GONE);
        }
    }



    /**
     * Loads a page for numCedula in the WebView and, when it finishes, reads the whole document
     * HTML through JavaScript. A background thread posts that HTML, the number, the cached photo
     * and two ids from the application class. A reply whose error is "0" goes to setupInfo on the
     * main thread; any other value or any exception shows the same error toast.
     */
    private void revisarAntecedentes() {
        // numCedula goes into the query string as is, beside a fixed length of 10 that matches the
        // 10 digits handleResult requires.
        String url = "https://www.gestiondefiscalias.gob.ec/siaf/comunes/noticiasdelito/info_mod.php?businfo=a:1:{i:0;s:10:%22"+numCedula + "%22;}";
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url1) {
                super.onPageFinished(view, url1);

                Log.d("ScanCedula", "finish: " + url1);
                // evaluateJavascript hands back the result JSON-encoded, so value is a quoted
                // string with escaped characters, and it is uploaded in that form.
                webView.evaluateJavascript(
                        "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                        value -> {
                        Log.d("ScanCedula", "HTML: " + value);
                        // The callback runs on the main thread, so the upload moves to a new
                        // thread and view work returns through runOnUiThread.
                        new Thread(() -> {
                            try {
                                Log.d("ScanCedula", "search cedula: " + numCedula);
                                MultipartUtility multipart = new MultipartUtility("https://api.backend.example/ws/revisar_antecedentes.php");
                                multipart.addFormField("guardiaId", Flic2SampleApplication.getId(ScanCedula.this));
                                multipart.addFormField("sucursalId", Flic2SampleApplication.getClienteId(ScanCedula.this));
                                multipart.addFormField("numCedula", numCedula);
                                multipart.addFormField("fiscaliaHTML", value);
                                multipart.addFormField("test", "1");
                                // Uses the cache file path from takePicture; a null imagenCedula
                                // throws here and ends in the error toast.
                                multipart.addFilePart("imagenCedula", new File(imagenCedula.getPath()));

                                String response = multipart.finish();
                                JSONObject res = new JSONObject(response);
                                Log.d("ScanCedula", "Respuesta: " + response);

                                // getString throws when the reply has no error key, which also
                                // ends in the outer catch.
                                String error = res.getString("error");

                                ScanCedula.this.runOnUiThread(() -> {
                                    if(error.equals("0")){

                                        try {
                                            setupInfo(res);
                                        } catch (Exception e) {
                                            Log.d("ScanCedula", "Hubo un error al escanear la cédula");
                                            e.printStackTrace();
                                        }

                                    }else{
                                        Toast.makeText(ScanCedula.this, "Hubo un error al escanear la cédula", Toast.LENGTH_LONG).show();
                                        Log.d("ScanCedula", "Hubo un error al escanear la cédula");
                                    }
                                });

                            }catch(Exception e){
                                e.printStackTrace();
                                ScanCedula.this.runOnUiThread(() -> {
                                    Toast.makeText(ScanCedula.this, "Hubo un error al escanear la cédula", Toast.LENGTH_LONG).show();

                                });
                                Log.d("ScanCedula", "Hubo un error al escanear la cédula");
                            }
                        }).start();

                });


            }
            // Logs the certificate error and leaves the decision to the default WebViewClient
            // handling.
            @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Log.d("ScanCedula", "errorssl: " + error.toString());
            }
        });



    }

    /**
     * Shows the waiting overlay, checks camera readiness and then captures one frame into memory.
     * The callbacks run on the main executor, and every exit path closes the ImageProxy so the
     * capture pipeline can deliver later frames.
     */
    private void takePicture() {
        llResultados.setVisibility(View.GONE);
        llResultadoFinal.setVisibility(View.GONE);
        modal.setVisibility(View.VISIBLE);
        ConstraintLayout clContent = findViewById(R.id.clContent);
        // Requires clContent to sit in a FrameLayout; other layout params would throw
        // ClassCastException on this cast.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) clContent.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        clContent.setLayoutParams(layoutParams);
        loading.setVisibility(View.VISIBLE);
        tvEstado.setText("Escaneando la Cédula, por favor espere...(V" + Flic2SampleApplication.getVersion(this) + ")");
        tvEstado.setVisibility(View.VISIBLE);

        OCRCalculator ocrCalculator = new OCRCalculator();

        // Guardia de seguridad: verificar que la cámara esté lista
        if (imageCapture == null || !cameraReady) {
            SentryLogcatAdapter.e("ScanCedula", "Cámara no lista. cameraReady=" + cameraReady + " imageCapture=" + (imageCapture != null));
            Toast.makeText(this, "La cámara aún no está lista. Espere un momento...", Toast.LENGTH_SHORT).show();
            loading.setVisibility(View.GONE);
            modal.setVisibility(View.GONE);
            // Reintentar inicializar la cámara
            cameraRetryCount = 0;
            // A press while the camera is not ready starts a new bind cycle with a fresh retry
            // budget instead of capturing.
            initCamera();
            return;
        }

        imageCapture.takePicture(ContextCompat.getMainExecutor(this), new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy imageProxy) {
                try {
                    Image mediaImage = imageProxy.getImage();
                    if (mediaImage != null) {
                        // OCR gets the unrotated media image plus its rotation degrees, so it does
                        // not depend on the bitmap rotation and crop done below.
                        InputImage image = InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees());

                        // In-memory captures default to JPEG, whose whole file lies in plane 0;
                        // rewinding and sizing by capacity read that file from its start.
                        ByteBuffer buffer = mediaImage.getPlanes()[0].getBuffer();
                        buffer.rewind();
                        byte[] primaryImageData = new byte[buffer.capacity()];
                        buffer.get(primaryImageData);

                        int rotation = imageProxy.getImageInfo().getRotationDegrees();
                        Log.d("ScanCedula", "rotation degrees: " + imageProxy.getImageInfo().getRotationDegrees());
                        Bitmap bitmap = BitmapFactory.decodeByteArray(primaryImageData, 0, primaryImageData.length, null);

                        // Validar que el bitmap se decodificó correctamente
                        if (bitmap == null) {
                            imageProxy.close();
                            ScanCedula.this.runOnUiThread(() -> {
                                Toast.makeText(ScanCedula.this, "No se pudo procesar la imagen. Intente de nuevo.", Toast.LENGTH_LONG).show();
                                loading.setVisibility(View.GONE);
                                modal.setVisibility(View.GONE);
                            });
                            return;
                        }

                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        // Rotating by the reported degrees turns the frame upright; with 90
                        // degrees a 1920x1080 image becomes 1080x1920.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap

                        Log.d("ScanCedula", "Size3: " + bitmap.getWidth() + " - " + bitmap.getHeight());

                        // Position and size of the on-screen guide frame, in view pixels, drive
                        // the crop estimate below.
                        int imagenBordeX = imagenBorde.getLeft();
                        int imagenBordeY = imagenBorde.getTop();
                        int imagenBordeWidth = imagenBorde.getWidth();
                        int imagenBordeHeight = imagenBorde.getHeight();

                        Log.d("ScanCedula", "Top: " + imagenBordeY + " Height: " + imagenBordeHeight + " Width: " + imagenBordeWidth);

                        // Example: a 1080-wide bitmap gives a 1040-wide crop of height 1040 / 1.77
                        // = 587; a guide 900 wide gives paddingX = 1040 / (900 / 20) = 1040 / 45 =
                        // 23; a guide 600 high with top 400 gives a ratio of 1.5 and paddingY =
                        // 587 / 1.5 ≈ 391.3.
                        int bitmapWidthNoPadding = bitmap.getWidth() - 40;
                        int bitmapHeightNoPadding = (int) (bitmapWidthNoPadding / 1.77);
                        // Integer division: a guide narrower than 20 px makes the divisor 0 and
                        // throws ArithmeticException, and the later division by the guide's left
                        // edge throws the same way when that edge is 0; both reach the outer catch
                        // and its toast.
                        int paddingX = bitmapWidthNoPadding / (imagenBordeWidth / 20);
                        double paddingYDouble = (double) imagenBordeHeight / (double) imagenBordeY;
                        Log.d("ScanCedula", "test1: " + imagenBordeHeight +  " / " + imagenBordeY + " = " + paddingYDouble);
                        double paddingY = bitmapHeightNoPadding / paddingYDouble;
                        Log.d("ScanCedula", "test2: " + bitmapHeightNoPadding + " / " + paddingYDouble + " = " + paddingY);
                        int paddingYInt = imagenBordeWidth / imagenBordeX;
                        Log.d("ScanCedula", "bitmapRect: Width: " + bitmap.getWidth() +  " Height: " + bitmap.getHeight());

                        Log.d("ScanCedula", "Coordenadas: X: " + paddingX + " Y: " + paddingY + " Width: " + bitmapWidthNoPadding + " Height: " + bitmapHeightNoPadding);

                        // Limita el recorte a los bordes del bitmap
                        int safeX = Math.max(0, Math.min(paddingX, bitmap.getWidth() - 1));
                        // The crop origin is kept inside the bitmap, and width and height shrink
                        // to fit, with a floor of 1 px so createBitmap never gets a zero size.
                        int safeY = Math.max(0, Math.min((int) paddingY, bitmap.getHeight() - 1));
                        int safeWidth = Math.min(bitmapWidthNoPadding, bitmap.getWidth() - safeX);
                        int safeHeight = Math.min(bitmapHeightNoPadding, bitmap.getHeight() - safeY);
                        if (safeWidth <= 0) safeWidth = 1;
                        if (safeHeight <= 0) safeHeight = 1;

                        Bitmap crop = Bitmap.createBitmap(bitmap,
                                safeX,
                                safeY,
                                safeWidth,
                                safeHeight);
                        // The full rotated bitmap, not the crop, is scaled to about 300000 pixels
                        // and becomes the photo returned and uploaded; the crop is saved to a
                        // second file.
                        Bitmap reducedSizeBitmap = ScanCedula.reduceBitmapSize(bitmap, 300000);
                        Log.d("ScanCedula", "bytecount: " + reducedSizeBitmap.getByteCount());

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        reducedSizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] byteArray = baos.toByteArray();

                        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                        crop.compress(Bitmap.CompressFormat.JPEG, 100, baos2);
                        byte[] byteArray2 = baos2.toByteArray();
                        Log.d("ScanCedula", "bytecount2: " + byteArray.length);
                        try {
                            // Both files have fixed names and are overwritten on each capture. A
                            // null external cache dir or a write error lands in the inner catch,
                            // so OCR still runs while imagenCedula keeps its old value.
                            File photo = new File(getExternalCacheDir().getPath() + "/cedula.jpg");
                            java.io.FileOutputStream fos = SentryFileOutputStream.Factory.create(new java.io.FileOutputStream(photo), photo);
                            fos.write(byteArray);
                            fos.close();
                            imagenCedula = Uri.fromFile(photo);

                            File photo2 = new File(getExternalCacheDir().getPath() + "/cedula_crop.jpg");
                            java.io.FileOutputStream fos2 = SentryFileOutputStream.Factory.create(new java.io.FileOutputStream(photo2), photo2);
                            fos2.write(byteArray2);
                            fos2.close();
                        }catch(Exception e){
                            e.printStackTrace();
                        }


                        // The proxy stays open until OCR reports, because the InputImage wraps its
                        // media image; both callbacks close it first.
                        ocrCalculator.processInputImage(image, new OCRCalculator.OCRCalculatorResultCallback() {

                            @Override
                            public void onFinishCalculation(String result) {
                                imageProxy.close();
                                cedulaInfo = result;
                                handleResult();
                            }

                            @Override
                            public void onFailedCalculation(Exception e) {
                                imageProxy.close();
                                loading.setVisibility(View.GONE);
                                modal.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        });
                    } else {
                        // A proxy without a media image is closed and reported as a camera access
                        // problem.
                        imageProxy.close();
                        ScanCedula.this.runOnUiThread(() -> {
                            Toast.makeText(ScanCedula.this, "No se pudo acceder a la cámara. Verifique los permisos de la app.", Toast.LENGTH_LONG).show();
                            loading.setVisibility(View.GONE);
                            modal.setVisibility(View.GONE);
                        });
                    }
                } catch (Exception e) {
                    SentryLogcatAdapter.e("ScanCedula", "Error procesando imagen", e);
                    imageProxy.close();
                    ScanCedula.this.runOnUiThread(() -> {
                        Toast.makeText(ScanCedula.this, "Error al procesar la imagen. Intente de nuevo.", Toast.LENGTH_LONG).show();
                        loading.setVisibility(View.GONE);
                        modal.setVisibility(View.GONE);
                    });
                }
            }

            // Clears cameraReady so a press during the 500 ms gap is rejected, then starts a new
            // bind cycle with a fresh retry budget.
            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                super.onError(exception);
                SentryLogcatAdapter.e("ScanCedula", "ImageCapture error code=" + exception.getImageCaptureError()
                        + " msg=" + exception.getMessage(), exception);
                cameraReady = false;
                loading.setVisibility(View.GONE);
                modal.setVisibility(View.GONE);
                btnScan.setClickable(true);

                Toast.makeText(ScanCedula.this, "Error con la cámara. Reintentando...", Toast.LENGTH_SHORT).show();

                // Reiniciar la cámara automáticamente para recuperar el estado
                cameraRetryCount = 0;
                new Handler().postDelayed(() -> initCamera(), 500);
            }
        });
    }

    /**
     * Form-encoded POST of the lookup without the photo. Params are, in order, guard id, branch
     * id, number and HTML. doInBackground returns the reply text or null; onPostExecute, on the
     * main thread, passes a reply with error "0" to setupInfo and toasts otherwise.
     */
    public class BackgroundRevisarAntecedentes extends AsyncTask<String, Void, String> {
        Context context;
        /**
         * intentos belongs to the instance, so the recursive retries share it: one request plus up
         * to 3 retries after timeouts, each connect and read limited to 90000 ms.
         */
        int intentos = 0;
        int maxIntentos = 3;
        int timeout = 90000;

        BackgroundRevisarAntecedentes(Context ctx) {
            context = ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            String guardia_id, sucursal_id, num_cedula, html;
            guardia_id = params[0];
            sucursal_id = params[1];
            num_cedula = params[2];
            html = params[3];
            String ws_url = "https://api.backend.example/ws/revisar_antecedentes.php";
            try {
                URL url = new URL(ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                // html is appended without URLEncoder, unlike the other fields, so it enters the
                // body exactly as passed; test is sent as "true" here.
                String post_data = URLEncoder.encode("guardiaId", "UTF-8") + "=" + URLEncoder.encode(guardia_id, "UTF-8") + "&"
                        + URLEncoder.encode("sucursalId", "UTF-8") + "=" + URLEncoder.encode(sucursal_id, "UTF-8") + "&"
                        + URLEncoder.encode("numCedula", "UTF-8") + "=" + URLEncoder.encode(num_cedula, "UTF-8") + "&"
                        + URLEncoder.encode("test", "UTF-8") + "=" + URLEncoder.encode("true", "UTF-8") + "&"
                        + URLEncoder.encode("fiscaliaHTML", "UTF-8") + "=" + html;
                Log.d("POST DATA ENVIADO: ", post_data);
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1 and its lines are joined with no separator.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line);
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return result.toString();

            } catch (SocketTimeoutException e) {
                // Caught before IOException because it is a subclass; a retry repeats the whole
                // request with the same params, and once retries run out it falls through to null.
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

        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // null means an I/O error or a timeout after the last retry.
                if (result != null) {
                    Log.d("resultado", result);
                    JSONObject res = new JSONObject(result);
                    if (res.getString("error").equals("0")) {
                        setupInfo(res);
                    } else {
                        Toast.makeText(ScanCedula.this, "Hubo un error al escanear la cédula", Toast.LENGTH_LONG).show();
                        Log.d("ScanCedula", "Hubo un error al escanear la cédula");
                    }
                } else {
                    Toast.makeText(ScanCedula.this, "Hubo un error al escanear la cédula", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(ScanCedula.this, "Hubo un error al escanear la cédula", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }



    // Escala el bitmap para que no supere MAX_SIZE píxeles, manteniendo la proporción
    public static Bitmap reduceBitmapSize(Bitmap bitmap, int MAX_SIZE) {

        // Scales down only when width × height exceeds MAX_SIZE; otherwise the same bitmap is
        // returned. Dividing each side by the square root of the excess keeps the aspect ratio and
        // brings the area near the limit. Example: 1080x1920 = 2,073,600 pixels gives 2,073,600 /
        // 300,000 = 6.912, ratio ≈ 2.629, sides 1920 / 2.629 ≈ 730 and 1080 / 2.629 ≈ 411;
        // rounding yields 300,030 pixels, just over the limit.
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidht = bitmap.getWidth();
        double ratioSquare;
        int requiredHeight;
        int requiredWidth;
        double ratio;
        ratioSquare = (double) (bitmapHeight * bitmapWidht) / MAX_SIZE;
        if (ratioSquare <= 1)
            return bitmap;
        ratio = Math.sqrt(ratioSquare);
        Log.d("mylog", "Ratio: " + ratio);
        requiredHeight = (int) Math.round(bitmapHeight / ratio);
        requiredWidth = (int) Math.round(bitmapWidht / ratio);
        return Bitmap.createScaledBitmap(bitmap, requiredWidth, requiredHeight, true);
    }

}
