/*
 * Runs a supervision form in which a supervisor picks a guard, answers 32 radio questions built at
 * runtime from PREGUNTAS, optionally attaches a photo and submits everything to a server. onCreate
 * fills the header and builds the form. It requests the last known location and starts
 * ObtenerGuardiasTask, which fills three parallel guard lists and the spinner. Each radio change
 * writes respuestas and respondida and recomputes the score line. guardar validates the form,
 * encodes the photo and starts GuardarSupervisionTask, whose result offers a PDF share through
 * PdfShareHelper. Question arrays are indexed by question number, while guard lists are indexed by
 * spinner position minus one.
 */
package com.mirilia.agentesplusseguridad;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupervisionFormActivity extends AppCompatActivity {

    /**
     * Tag shared by the plain Log calls and the Sentry error reports in this class.
     */
    private static final String TAG = "SupervisionForm";

    // Sections
    private Spinner spinnerGuardia;
    private TextView tvGuardiaNombre, tvGuardiaCedula;
    private TextView tvPuntaje;
    private EditText etNovedades, etAcciones, etRecomendaciones;
    private ImageView ivFoto;
    private Button btnFoto, btnGuardar;
    private ProgressBar progressBar;

    // Guardia data
    private ArrayList<String> guardiaIds = new ArrayList<>();
    /**
     * Filled in the same loop as guardiaIds, so index i in all three lists is the same guard,
     * shown at spinner position i + 1.
     */
    private ArrayList<String> guardiaNombres = new ArrayList<>();
    private ArrayList<String> guardiaCedulas = new ArrayList<>();

    // Questions (32 total: 31 scored + the last one, which applies the complaints penalty)
    private static final int TOTAL_PREGUNTAS = 32;
    /**
     * Both sí/no questions store Sí as 0 and No as 2, so they reuse the same 0..2 scale; -1 only
     * lasts until a question is answered, and guardar refuses to submit while any question is
     * unanswered.
     */
    private int[] respuestas = new int[TOTAL_PREGUNTAS]; // 0=No cumple, 1=Parcial, 2=Cumple, -1=sin responder
    /**
     * Separate answered flag, because scoring and validation test this rather than the -1 sentinel
     * in respuestas.
     */
    private boolean[] respondida = new boolean[TOTAL_PREGUNTAS];
    private RadioGroup[] radioGroups = new RadioGroup[TOTAL_PREGUNTAS];

    // GPS
    private double latitud = 0, longitud = 0;

    // Photo
    private ActivityResultLauncher<Intent> fotoLauncher;
    /**
     * Stays null when no photo was chosen; guardar then sends an empty foto field.
     */
    private Bitmap fotoBitmap = null;

    // Question definitions: {section, text, type} where type is "escala" (Cumple/Parcial/No cumple)
    // or "sino" (Sí/No)
    private static final String[][] PREGUNTAS = {
        // Sección 1: Presentación y disciplina (4)
        {"Presentación y disciplina", "Presentación personal conforme a estándares de la empresa", "escala"},
        {"Presentación y disciplina", "Uniforme completo y correctamente utilizado", "escala"},
        {"Presentación y disciplina", "Credencial visible y actualizada", "escala"},
        {"Presentación y disciplina", "Dotación completa y en buen estado", "escala"},
        // Sección 2: Equipos y dotación (4)
        {"Equipos y dotación", "VigiApp operativo y actualizado", "escala"},
        {"Equipos y dotación", "Equipos asignados operativos", "escala"},
        {"Equipos y dotación", "Documentación obligatoria disponible y vigente", "escala"},
        {"Equipos y dotación", "Conocimiento del uso de los equipos asignados", "escala"},
        // Sección 3: Puesto de trabajo (4)
        {"Puesto de trabajo", "Orden y limpieza del puesto", "escala"},
        {"Puesto de trabajo", "Estado general de accesos y áreas críticas", "escala"},
        {"Puesto de trabajo", "Condiciones de seguridad física del puesto", "escala"},
        {"Puesto de trabajo", "Identificación de riesgos visibles en el entorno", "escala"},
        // Sección 4: Procesos operativos (5)
        {"Procesos operativos", "Registro correcto de información en VigiApp", "escala"},
        {"Procesos operativos", "Aplicación adecuada de protocolos de ingreso y salida", "escala"},
        {"Procesos operativos", "Control adecuado de visitantes y proveedores", "escala"},
        {"Procesos operativos", "Cumplimiento de rondas y procedimientos operativos", "escala"},
        {"Procesos operativos", "Comunicación oportuna de novedades", "escala"},
        // Sección 5: Seguridad del entorno (3)
        {"Seguridad del entorno", "Verificación de iluminación y condiciones perimetrales", "escala"},
        {"Seguridad del entorno", "Verificación de cámaras y medios tecnológicos", "escala"},
        {"Seguridad del entorno", "Identificación de vulnerabilidades o riesgos operativos", "escala"},
        // Sección 6: Conocimiento y cumplimiento (8 + 1 sí/no)
        {"Conocimiento y cumplimiento", "Conocimiento sobre la certificación ISO 9001:2015", "escala"},
        {"Conocimiento y cumplimiento", "Conocimiento sobre la certificación BASC", "escala"},
        {"Conocimiento y cumplimiento", "Conocimiento sobre nuestra Política de Seguridad", "escala"},
        {"Conocimiento y cumplimiento", "El guardia ha visualizado todas las capacitaciones del mes", "escala"},
        {"Conocimiento y cumplimiento", "Conocimiento de procedimientos especiales (POE)", "escala"},
        {"Conocimiento y cumplimiento", "Conocimiento de protocolos administrativos (PAD)", "escala"},
        {"Conocimiento y cumplimiento", "Conocimiento de protocolos normales (PON)", "escala"},
        {"Conocimiento y cumplimiento", "Nivel general de preparación para responder a incidentes", "escala"},
        {"Conocimiento y cumplimiento", "Requiere capacitación adicional", "sino"},
        // Sección 7: Actitud y trato al cliente (3: 2 escala + 1 sí/no)
        {"Actitud y trato al cliente", "El guardia saluda y trata con respeto a las personas que acceden al puesto durante la visita", "escala"},
        {"Actitud y trato al cliente", "El guardia atiende sin demora ni actitud negativa los requerimientos realizados durante la supervisión", "escala"},
        {"Actitud y trato al cliente", "Existen quejas formales del cliente sobre el guardia en el período evaluado", "sino"},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_form);

        // Init responses
        for (int i = 0; i < TOTAL_PREGUNTAS; i++) {
            // Java zero-fills int arrays, which would read as "No cumple", so every answer is
            // reset to the unanswered sentinel before any listener can run.
            respuestas[i] = -1;
            respondida[i] = false;
        }

        // Supervisor data
        TextView tvSupervisor = findViewById(R.id.tv_sup_supervisor_nombre);
        // Supervisor, client and branch labels come straight from the application-level getters
        // and are display-only here.
        tvSupervisor.setText(Flic2SampleApplication.getName(this));
        TextView tvSupCedula = findViewById(R.id.tv_sup_supervisor_cedula);
        tvSupCedula.setText(Flic2SampleApplication.getCedula(this));
        TextView tvCliente = findViewById(R.id.tv_sup_cliente);
        tvCliente.setText(Flic2SampleApplication.getCliente(this));
        TextView tvSucursal = findViewById(R.id.tv_sup_sucursal);
        tvSucursal.setText(Flic2SampleApplication.getSucursal(this));

        // Views
        spinnerGuardia = findViewById(R.id.spinner_guardia_supervision);
        tvGuardiaNombre = findViewById(R.id.tv_guardia_nombre_sup);
        tvGuardiaCedula = findViewById(R.id.tv_guardia_cedula_sup);
        tvPuntaje = findViewById(R.id.tv_puntaje_supervision);
        etNovedades = findViewById(R.id.et_novedades);
        etAcciones = findViewById(R.id.et_acciones_correctivas);
        etRecomendaciones = findViewById(R.id.et_recomendaciones);
        ivFoto = findViewById(R.id.iv_foto_supervision);
        btnFoto = findViewById(R.id.btn_foto_supervision);
        btnGuardar = findViewById(R.id.btn_guardar_supervision);
        progressBar = findViewById(R.id.progress_supervision);

        // Photo launcher
        fotoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only a successful pick that carries a URI replaces the photo; a cancel leaves
                // any earlier photo and bitmap in place.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Uri uri = result.getData().getData();
                    if (uri != null) {
                        try {
                            // Decodes the picked image into memory; if decoding fails the error is
                            // logged and the previous photo, if any, is kept.
                            fotoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            ivFoto.setImageBitmap(fotoBitmap);
                            ivFoto.setVisibility(View.VISIBLE);
                        } catch (Exception e) { SentryLogcatAdapter.e(TAG, "Error loading photo", e); }
                    }
                }
            });
        // ImagePicker only builds the intent; launching it through fotoLauncher routes the result
        // to the callback above. The callback passed to createIntent must return a value, so it
        // returns null.
        btnFoto.setOnClickListener(v -> ImagePicker.with(this).compress(1024).maxResultSize(1080, 1920)
            .createIntent(intent -> { fotoLauncher.launch(intent); return null; }));

        // Build questions form dynamically
        buildQuestionForm();

        // GPS
        obtenerUbicacion();

        // Load guardias
        cargarGuardias();

        // Spinner selection
        spinnerGuardia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder row inserted by ObtenerGuardiasTask, so real
                // guards start at 1; for example, position 3 reads index 2 of the lists.
                if (position > 0) {
                    int idx = position - 1;
                    tvGuardiaNombre.setText(guardiaNombres.get(idx));
                    tvGuardiaCedula.setText(guardiaCedulas.get(idx));
                } else { tvGuardiaNombre.setText(""); tvGuardiaCedula.setText(""); }
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });

        btnGuardar.setOnClickListener(v -> guardar());

        // Draws the initial score line before any answer, e.g. "Puntaje: 0/125 (0.0%) — C:0 P:0
        // NC:0 — 0/32 respondidas".
        actualizarPuntaje();
    }

    /**
     * A category header is added whenever a row's category differs from the previous row's, so
     * PREGUNTAS must keep each section contiguous. Its 32 rows must also match TOTAL_PREGUNTAS,
     * because every answer array is sized by that constant.
     */
    private void buildQuestionForm() {
        LinearLayout container = findViewById(R.id.container_preguntas_supervision);
        String currentCategory = "";

        for (int i = 0; i < PREGUNTAS.length; i++) {
            String categoria = PREGUNTAS[i][0];
            String pregunta = PREGUNTAS[i][1];
            String tipo = PREGUNTAS[i][2];

            // New category header
            if (!categoria.equals(currentCategory)) {
                currentCategory = categoria;
                TextView tvCat = new TextView(this);
                tvCat.setText(categoria.toUpperCase());
                tvCat.setTextSize(16);
                tvCat.setTypeface(null, Typeface.BOLD);
                // Padding is given in dp and converted so it looks the same on any screen density.
                tvCat.setPadding(0, dpToPx(16), 0, dpToPx(8));
                tvCat.setTextColor(0xFF1565C0);
                container.addView(tvCat);
                View divider = new View(this);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1)));
                divider.setBackgroundColor(0xFFBBDEFB);
                container.addView(divider);
            }

            // Question text
            TextView tvPregunta = new TextView(this);
            // Numbering is 1-based, matching the "falta la #" message in guardar.
            tvPregunta.setText((i + 1) + ". " + pregunta);
            tvPregunta.setTextSize(14);
            tvPregunta.setPadding(0, dpToPx(8), 0, dpToPx(4));
            container.addView(tvPregunta);

            // Radio group: for 2-option questions use Sí/No labels, for 3-option use Cumple/Parcial/No cumple
            final int idx = i;
            RadioGroup rg = new RadioGroup(this);
            rg.setOrientation(RadioGroup.HORIZONTAL);

            // For sí/no rows "Sí" is the bad answer (stored 0) and "No" the good one (stored 2),
            // so they count as No cumple or Cumple in the score tallies.
            if ("sino".equals(tipo)) {
                RadioButton rbSi = new RadioButton(this);
                rbSi.setText("Sí");
                rbSi.setId(View.generateViewId());
                rg.addView(rbSi);
                RadioButton rbNo = new RadioButton(this);
                rbNo.setText("No");
                rbNo.setId(View.generateViewId());
                rg.addView(rbNo);
                rg.setOnCheckedChangeListener((group, checkedId) -> {
                    if (checkedId == rbSi.getId()) respuestas[idx] = 0; // Sí = peor caso
                    else if (checkedId == rbNo.getId()) respuestas[idx] = 2; // No = mejor caso
                    // Marking the question answered before recomputing makes the new value count
                    // in the score at once.
                    respondida[idx] = true;
                    actualizarPuntaje();
                });
            } else {
                RadioButton rbCumple = new RadioButton(this);
                rbCumple.setText("Cumple");
                rbCumple.setId(View.generateViewId());
                rg.addView(rbCumple);
                RadioButton rbParcial = new RadioButton(this);
                rbParcial.setText("Parcial");
                rbParcial.setId(View.generateViewId());
                rg.addView(rbParcial);
                RadioButton rbNoCumple = new RadioButton(this);
                rbNoCumple.setText("No cumple");
                rbNoCumple.setId(View.generateViewId());
                rg.addView(rbNoCumple);
                rg.setOnCheckedChangeListener((group, checkedId) -> {
                    // Escala answers map Cumple=2, Parcial=1 and No cumple=0, the raw values later
                    // weighted by puntajeConPeso and sent to the server.
                    if (checkedId == rbCumple.getId()) respuestas[idx] = 2;
                    else if (checkedId == rbParcial.getId()) respuestas[idx] = 1;
                    else if (checkedId == rbNoCumple.getId()) respuestas[idx] = 0;
                    respondida[idx] = true;
                    actualizarPuntaje();
                });
            }

            radioGroups[i] = rg;
            container.addView(rg);
        }
    }

    // Returns the weighted score for a question response.
    // "Conocimiento y cumplimiento" → Cumple=9, Parcial=2, No cumple=0
    // All other questions → the raw answer value.
    private int puntajeConPeso(int idx, int val) {
        // The weight is chosen from the row's category, so the sí/no row "Requiere capacitación
        // adicional" in that section scores No as 9 and Sí as 0.
        if ("Conocimiento y cumplimiento".equals(PREGUNTAS[idx][0])) {
            if (val == 2) return 9;   // Cumple
            if (val == 1) return 2;   // Parcial
            return 0;                 // No cumple
        }
        return val; // 2=Cumple, 1=Parcial, 0=No cumple
    }

    // Returns the maximum possible weighted score for the first scoredCount questions
    private int calcularPuntajeMaximo(int scoredCount) {
        // Must use the same top values as puntajeConPeso (9 and 2). For the 31 scored rows this is
        // 20 rows × 2 + 9 rows × 9 + 2 rows × 2 = 125.
        int max = 0;
        for (int i = 0; i < scoredCount; i++) {
            max += "Conocimiento y cumplimiento".equals(PREGUNTAS[i][0]) ? 9 : 2;
        }
        return max;
    }

    private void actualizarPuntaje() {
        int total = 0, respondidas = 0, cumple = 0, parcial = 0, noCumple = 0;
        // The complaints question is the last row, so it is left out of the summed score and only
        // acts as a multiplier.
        final int PENALTY_IDX = TOTAL_PREGUNTAS - 1; // 31
        final int scoredCount = TOTAL_PREGUNTAS - 1; // 31
        final int puntajeMaximo = calcularPuntajeMaximo(scoredCount);

        // Unanswered rows add nothing. Any stored 0, including a sí/no "Sí", is tallied as No
        // cumple.
        for (int i = 0; i < scoredCount; i++) {
            if (respondida[i]) {
                respondidas++;
                total += puntajeConPeso(i, respuestas[i]);
                if (respuestas[i] == 2) cumple++;
                else if (respuestas[i] == 1) parcial++;
                else noCumple++;
            }
        }
        // The penalty question counts toward the answered total shown, even though it adds no
        // points.
        if (respondida[PENALTY_IDX]) respondidas++;

        boolean penalidad = respondida[PENALTY_IDX] && respuestas[PENALTY_IDX] == 0;
        // A "Sí" to the complaints question keeps only 30% of the points; for example, a total of
        // 100 becomes 30 and shows 24.0% of 125.
        double puntajeFinal = penalidad ? total * 0.3 : total;
        // The percentage is always taken against the full 125, not just answered rows, so a
        // half-filled form shows a low value; the guard only avoids a percentage before anything
        // is answered.
        double porcentaje = respondidas > 0 ? (100.0 * puntajeFinal / puntajeMaximo) : 0;

        String penalText = penalidad ? " ⚠ -70% QUEJAS" : "";
        tvPuntaje.setText(String.format("Puntaje: %.0f/%d (%.1f%%) — C:%d P:%d NC:%d — %d/%d respondidas%s",
            puntajeFinal, puntajeMaximo, porcentaje, cumple, parcial, noCumple, respondidas, TOTAL_PREGUNTAS, penalText));
    }

    private void obtenerUbicacion() {
        // Permission is only checked, never requested; without it latitud and longitud stay 0 and
        // are submitted as "0.0".
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
        FusedLocationProviderClient fusedClient = LocationServices.getFusedLocationProviderClient(this);
        // The callback is asynchronous and getLastLocation may yield null, so a form submitted
        // early or without a cached fix sends zero coordinates.
        fusedClient.getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null) {
                latitud = location.getLatitude();
                longitud = location.getLongitude();
                Log.d(TAG, "GPS: " + latitud + ", " + longitud);
            }
        });
    }

    private void cargarGuardias() {
        // The value from getClienteId is sent as the sucursal_id query parameter, the same value
        // guardar submits as sucursal_id.
        new ObtenerGuardiasTask().execute(Flic2SampleApplication.getClienteId(this));
    }

    private void guardar() {
        // Covers both the placeholder row (0) and a spinner with no adapter yet, which reports -1.
        if (spinnerGuardia.getSelectedItemPosition() <= 0) {
            Toast.makeText(this, "Seleccione un guardia", Toast.LENGTH_SHORT).show(); return;
        }
        // All 32 questions, including the complaints one, must be answered; the first missing one
        // is reported with its 1-based number.
        for (int i = 0; i < TOTAL_PREGUNTAS; i++) {
            if (!respondida[i]) {
                Toast.makeText(this, "Responda todas las preguntas (falta la #" + (i + 1) + ")", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The button is disabled so a second tap cannot send a duplicate;
        // GuardarSupervisionTask.onPostExecute re-enables it on every outcome.
        btnGuardar.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        String fotoBase64 = "";
        if (fotoBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compressed as JPEG at quality 80 and Base64-encoded without line breaks, then
            // URL-encoded again when the body is built.
            fotoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            fotoBase64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        }

        int guardiaIdx = spinnerGuardia.getSelectedItemPosition() - 1;
        // Same one-position shift as the spinner listener; the placeholder check above keeps
        // guardiaIdx at 0 or more.
        String guardiaId = guardiaIds.get(guardiaIdx);

        JSONArray respuestasJson = new JSONArray();
        // Sends the raw 0/1/2 answers for all 32 rows, not the weighted scores or the penalty.
        for (int i = 0; i < TOTAL_PREGUNTAS; i++) respuestasJson.put(respuestas[i]);

        // The order of these arguments must match params[0]..params[10] in
        // GuardarSupervisionTask.doInBackground, which maps each index to a form field.
        new GuardarSupervisionTask().execute(
            Flic2SampleApplication.getId(this),
            guardiaId,
            Flic2SampleApplication.getClienteId(this),
            Flic2SampleApplication.getPrincipalClienteId(this),
            String.valueOf(latitud),
            String.valueOf(longitud),
            fotoBase64,
            respuestasJson.toString(),
            etNovedades.getText().toString(),
            etAcciones.getText().toString(),
            etRecomendaciones.getText().toString()
        );
    }

    private void compartirResultado() {
        // Repeats the score calculation from actualizarPuntaje to build a plain-text summary, so
        // both must change together.
        final int scoredCount = TOTAL_PREGUNTAS - 1; // 31
        final int puntajeMax = calcularPuntajeMaximo(scoredCount);
        int total = 0, cumple = 0, parcial = 0, noCumple = 0;
        for (int i = 0; i < scoredCount; i++) {
            if (respondida[i]) {
                total += puntajeConPeso(i, respuestas[i]);
                if (respuestas[i] == 2) cumple++;
                else if (respuestas[i] == 1) parcial++;
                else noCumple++;
            }
        }
        // Same rule as actualizarPuntaje: a stored 0 on the last question keeps 30% of the total.
        boolean penalidad = respondida[TOTAL_PREGUNTAS - 1] && respuestas[TOTAL_PREGUNTAS - 1] == 0;
        double puntaje = penalidad ? total * 0.3 : total;
        double porcentaje = 100.0 * puntaje / puntajeMax;

        // Expects a guard to be selected; with the placeholder selected the index would be -1 and
        // the list lookup would throw.
        int guardiaIdx = spinnerGuardia.getSelectedItemPosition() - 1;
        String guardiaNombre = guardiaNombres.get(guardiaIdx);

        String texto = "*Supervisión de Puesto de Servicio*\n\n"
            + "*Supervisor:* " + Flic2SampleApplication.getName(this) + "\n"
            + "*Guardia:* " + guardiaNombre + "\n"
            + "*Cliente:* " + Flic2SampleApplication.getCliente(this) + "\n"
            + "*Sucursal:* " + Flic2SampleApplication.getSucursal(this) + "\n\n"
            + "*Puntaje:* " + String.format("%.0f", puntaje) + "/" + puntajeMax + " (" + String.format("%.1f", porcentaje) + "%)\n"
            + "Cumple: " + cumple + " | Parcial: " + parcial + " | No cumple: " + noCumple
            + (penalidad ? "\n⚠ Penalidad -70% aplicada" : "")
            + "\n\nVigilancia Demo";

        // Sends the summary as plain text through the system chooser, so the user picks the
        // receiving app.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, texto);
        startActivity(Intent.createChooser(shareIntent, "Compartir supervisión"));
    }

    /**
     * Truncates toward zero; for example, 16 dp at density 2.625 gives 42 px.
     */
    private int dpToPx(int dp) { return (int)(dp * getResources().getDisplayMetrics().density); }

    /**
     * Downloads the guard list for one branch and, back on the main thread, rebuilds the parallel
     * lists and the spinner.
     */
    private class ObtenerGuardiasTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String sucursalId = params[0];
            try {
                // The id is URL-encoded into the query; String.valueOf turns a null id into the
                // text "null" rather than failing.
                String url = "https://clientes.empresa.example/ws/supervisor/obtener_guardias.php?sucursal_id="
                    + URLEncoder.encode(String.valueOf(sucursalId), "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Connect and read each time out after 30 seconds; a timeout lands in the catch
                // below like any other error.
                conn.setConnectTimeout(30000); conn.setReadTimeout(30000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder(); String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                reader.close(); conn.disconnect();
                return sb.toString();
            } catch (Exception e) { SentryLogcatAdapter.e(TAG, "Error obteniendo guardias", e); return null; }
        }
        @Override
        protected void onPostExecute(String result) {
            if (result == null) { Toast.makeText(SupervisionFormActivity.this, "Error al cargar guardias", Toast.LENGTH_SHORT).show(); return; }
            try {
                JSONObject jo = new JSONObject(result);
                // Expects an object whose "guardias" array holds entries with id, nombre, apellido
                // and cedula; a missing key throws and shows the same error toast.
                JSONArray arr = jo.getJSONArray("guardias");
                // The lists are cleared and refilled together so they stay aligned with the
                // spinner rows, which start with the placeholder at position 0.
                guardiaIds.clear(); guardiaNombres.clear(); guardiaCedulas.clear();
                ArrayList<String> items = new ArrayList<>(); items.add("-- Seleccionar guardia --");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject g = arr.getJSONObject(i);
                    guardiaIds.add(g.getString("id"));
                    guardiaNombres.add(g.getString("nombre") + " " + g.getString("apellido"));
                    guardiaCedulas.add(g.getString("cedula"));
                    items.add(g.getString("nombre") + " " + g.getString("apellido"));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(SupervisionFormActivity.this, android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // The new adapter replaces any previous one, and its list starts with the
                // placeholder row.
                spinnerGuardia.setAdapter(adapter);
            } catch (Exception e) { SentryLogcatAdapter.e(TAG, "Error parsing guardias", e); Toast.makeText(SupervisionFormActivity.this, "Error al cargar guardias", Toast.LENGTH_SHORT).show(); }
        }
    }

    /**
     * Posts the whole supervision as a form-encoded request and shows the outcome on the main
     * thread.
     */
    private class GuardarSupervisionTask extends AsyncTask<String, Void, String> {
        /**
         * Retry counter kept per task instance; guardar creates a new task for each submission, so
         * each one starts at zero.
         */
        int intentos = 0;
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL("https://clientes.empresa.example/ws/supervisor/guardar_supervision.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Timeouts are 60 seconds here, double those of the guard list request.
                conn.setConnectTimeout(60000); conn.setReadTimeout(60000);
                conn.setRequestMethod("POST"); conn.setDoInput(true); conn.setDoOutput(true);
                // Keys and values are each URL-encoded and joined with "&", giving an
                // application/x-www-form-urlencoded body.
                String postData = URLEncoder.encode("supervisor_id", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&"
                    + URLEncoder.encode("guardia_id", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8") + "&"
                    + URLEncoder.encode("sucursal_id", "UTF-8") + "=" + URLEncoder.encode(params[2], "UTF-8") + "&"
                    + URLEncoder.encode("cliente_id", "UTF-8") + "=" + URLEncoder.encode(params[3], "UTF-8") + "&"
                    + URLEncoder.encode("latitud", "UTF-8") + "=" + URLEncoder.encode(params[4], "UTF-8") + "&"
                    + URLEncoder.encode("longitud", "UTF-8") + "=" + URLEncoder.encode(params[5], "UTF-8") + "&"
                    + URLEncoder.encode("foto", "UTF-8") + "=" + URLEncoder.encode(params[6], "UTF-8") + "&"
                    + URLEncoder.encode("respuestas", "UTF-8") + "=" + URLEncoder.encode(params[7], "UTF-8") + "&"
                    + URLEncoder.encode("novedades", "UTF-8") + "=" + URLEncoder.encode(params[8], "UTF-8") + "&"
                    + URLEncoder.encode("acciones_correctivas", "UTF-8") + "=" + URLEncoder.encode(params[9], "UTF-8") + "&"
                    + URLEncoder.encode("recomendaciones", "UTF-8") + "=" + URLEncoder.encode(params[10], "UTF-8");
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // The writer is closed before the response is read, so the full body is sent
                // first.
                writer.write(postData); writer.flush(); writer.close(); os.close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder(); String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                reader.close(); conn.disconnect();
                return sb.toString();
            } catch (SocketTimeoutException e) { if (intentos < 3) { intentos++; return doInBackground(params); } }
            catch (Exception e) { SentryLogcatAdapter.e(TAG, "Error guardando supervision", e); }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // The UI is reset before the result is checked, so the button works again after
            // success, failure or a parse error.
            progressBar.setVisibility(View.GONE); btnGuardar.setEnabled(true);
            if (result == null) { Toast.makeText(SupervisionFormActivity.this, "Error de conexión", Toast.LENGTH_LONG).show(); return; }
            try {
                JSONObject jo = new JSONObject(result);
                // Success is signalled by "error" being "0"; a missing key throws and shows "Error
                // procesando respuesta".
                if ("0".equals(jo.getString("error"))) {
                    // Defaults to 0 when the server sends no id, and the PDF share below only runs
                    // for a positive id.
                    int savedId = jo.optInt("id", 0);
                    new AlertDialog.Builder(SupervisionFormActivity.this)
                        .setTitle("Supervisión guardada")
                        .setMessage("¿Desea compartir el resultado como PDF?")
                        .setPositiveButton("Compartir PDF", (d, w) -> {
                            // Choosing share does not close the activity; only "No" finishes it,
                            // and the dialog cannot be dismissed any other way.
                            if (savedId > 0) PdfShareHelper.compartir(SupervisionFormActivity.this, "supervision", savedId);
                        })
                        .setNegativeButton("No", (d, w) -> finish())
                        .setCancelable(false)
                        .show();
                } else { Toast.makeText(SupervisionFormActivity.this, "Error: " + jo.optString("mensaje", "desconocido"), Toast.LENGTH_LONG).show(); }
            } catch (Exception e) { Toast.makeText(SupervisionFormActivity.this, "Error procesando respuesta", Toast.LENGTH_LONG).show(); }
        }
    }
}
