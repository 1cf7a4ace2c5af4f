/*
 * Collects a tabletop drill evaluation: the supervisor picks a guard and a risk type from lists
 * fetched over HTTP, rates eight knowledge areas as correct, partial or incorrect, can attach a
 * photo, and posts everything as a form-encoded request. onCreate wires the views, builds the
 * question radio groups, starts the last-location lookup and the two list downloads, whose
 * onPostExecute fills parallel id/name lists and the spinner adapters. Each spinner shows a
 * placeholder at position 0, so a selected position p maps to index p-1 in those lists. Score
 * state lives in respuestas and respondida, which the radio listeners write and actualizarPuntaje
 * and guardar read. guardar validates the form, then hands ten strings to a background task whose
 * reply drives a dialog.
 */
package com.mirilia.agentesplusseguridad;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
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
import com.google.android.gms.location.LocationServices;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimulacroFormActivity extends AppCompatActivity {

    private static final String TAG = "SimulacroForm";

    /**
     * The order here fixes the question numbers 1 to 8, the index into respuestas and respondida,
     * and the order of the JSON array sent on save; with at most 2 points per area, eight areas
     * give the 16 used as the maximum score.
     */
    private static final String[] AREAS = {
            "Reconocimiento del riesgo",
            "Procedimiento aplicable",
            "Cadena de comunicación",
            "Escalamiento",
            "Protección de personas",
            "Recursos disponibles",
            "Rutas de evacuación o zonas seguras",
            "Acciones posteriores al evento"
    };

    private Spinner spinnerGuardia;
    private Spinner spinnerRiesgo;
    private TextView tvGuardiaNombre;
    private TextView tvGuardiaCedula;
    private TextView tvPuntaje;
    private EditText etObservaciones;
    private ImageView ivFoto;
    private Button btnFoto;
    private Button btnGuardar;
    private ProgressBar progressBar;

    /**
     * These three lists are parallel: entry i of each describes the same guard, shown at spinner
     * position i+1; ObtenerGuardiasTask clears and refills all three together.
     */
    private ArrayList<String> guardiaIds = new ArrayList<>();
    private ArrayList<String> guardiaNombres = new ArrayList<>();
    private ArrayList<String> guardiaCedulas = new ArrayList<>();

    /**
     * Parallel like the guard lists: entry i holds the id and name of the risk type filled in by
     * ObtenerRiesgosTask.
     */
    private ArrayList<String> riesgoIds = new ArrayList<>();
    private ArrayList<String> riesgoNombres = new ArrayList<>();

    /** Both arrays have one slot per entry of AREAS. */
    private int[] respuestas = new int[AREAS.length]; // -1=sin responder, 0=incorrecto, 1=parcial, 2=correcto
    /**
     * respondida separates answered from unanswered areas, so the score sums only answered entries
     * and guardar can name the first missing question.
     */
    private boolean[] respondida = new boolean[AREAS.length];

    /**
     * These stay 0.0 when the permission is missing or no last location exists, and those zeros
     * are sent as they are.
     */
    private double latitud = 0.0;
    private double longitud = 0.0;

    /**
     * null means no photo was picked; guardar then sends an empty foto field.
     */
    private Bitmap fotoBitmap = null;

    private ActivityResultLauncher<Intent> fotoLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulacro_form);

        // Init responses
        for (int i = 0; i < AREAS.length; i++) {
            // Java fills int arrays with 0, which would read as "incorrect", so every slot is
            // reset to -1 until a radio button is checked.
            respuestas[i] = -1;
            respondida[i] = false;
        }

        // Header info
        TextView tvSupervisor = findViewById(R.id.tv_sim_supervisor_nombre);
        tvSupervisor.setText(Flic2SampleApplication.getName(this));

        TextView tvSupCedula = findViewById(R.id.tv_sim_supervisor_cedula);
        tvSupCedula.setText(Flic2SampleApplication.getCedula(this));

        TextView tvCliente = findViewById(R.id.tv_sim_cliente);
        tvCliente.setText(Flic2SampleApplication.getCliente(this));

        TextView tvSucursal = findViewById(R.id.tv_sim_sucursal);
        tvSucursal.setText(Flic2SampleApplication.getSucursal(this));

        spinnerGuardia = findViewById(R.id.spinner_guardia_simulacro);
        spinnerRiesgo = findViewById(R.id.spinner_riesgo);
        tvGuardiaNombre = findViewById(R.id.tv_guardia_nombre_sim);
        tvGuardiaCedula = findViewById(R.id.tv_guardia_cedula_sim);
        tvPuntaje = findViewById(R.id.tv_puntaje_simulacro);
        etObservaciones = findViewById(R.id.et_observaciones_simulacro);
        ivFoto = findViewById(R.id.iv_foto_simulacro);
        btnFoto = findViewById(R.id.btn_foto_simulacro);
        btnGuardar = findViewById(R.id.btn_guardar_simulacro);
        progressBar = findViewById(R.id.progress_simulacro);

        // Photo launcher
        fotoLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A canceled pick or an empty result leaves any earlier photo and preview in
                    // place.
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        Uri uri = result.getData().getData();
                        if (uri != null) {
                            try {
                                // The picked image is decoded whole into memory; any failure is
                                // logged and the preview is left unchanged.
                                fotoBitmap = MediaStore.Images.Media.getBitmap(
                                        getContentResolver(), uri);
                                ivFoto.setImageBitmap(fotoBitmap);
                                ivFoto.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                SentryLogcatAdapter.e(TAG, "Error loading photo", e);
                            }
                        }
                    }
                }
        );

        btnFoto.setOnClickListener(v -> {
            // compress(1024) and maxResultSize(1080, 1920) limit the image before it comes back;
            // launching through fotoLauncher sends the result to the callback registered above,
            // and return null only fulfils the callback's return type.
            ImagePicker.with(this)
                    .compress(1024)
                    .maxResultSize(1080, 1920)
                    .createIntent(intent -> {
                        fotoLauncher.launch(intent);
                        return null;
                    });
        });

        // The list downloads run in the background, so both spinners stay empty until their tasks
        // finish; an empty spinner reports position -1, which guardar rejects like the
        // placeholder.
        buildQuestionForm();
        obtenerUbicacion();
        cargarGuardias();
        cargarRiesgos();

        spinnerGuardia.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder; for example position 3 gives idx 2, the third
                // guard in the parallel lists.
                if (position > 0) {
                    int idx = position - 1;
                    tvGuardiaNombre.setText(guardiaNombres.get(idx));
                    tvGuardiaCedula.setText(guardiaCedulas.get(idx));
                } else {
                    tvGuardiaNombre.setText("");
                    tvGuardiaCedula.setText("");
                }
            }
            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {}
        });

        btnGuardar.setOnClickListener(v -> guardar());

        // Fills the score line before any answer, giving "Puntaje: 0/16 (0.0%) — C:0 P:0 I:0 — 0/8
        // respondidas".
        actualizarPuntaje();
    }

    /**
     * Adds a title and then, for each area, a numbered label and a horizontal group of three radio
     * buttons; generateViewId gives every button a unique id so the group checks only one at a
     * time and the listener can tell them apart, and idx is copied into a final local so each
     * lambda keeps its own area.
     */
    private void buildQuestionForm() {
        LinearLayout container = findViewById(R.id.container_preguntas_simulacro);
        TextView tvTitle = new TextView(this);
        tvTitle.setText("EVALUACIÓN DE CONOCIMIENTO");
        tvTitle.setTextSize(16);
        tvTitle.setTypeface(null, android.graphics.Typeface.BOLD);
        tvTitle.setPadding(0, dpToPx(8), 0, dpToPx(8));
        tvTitle.setTextColor(0xFF1565C0);
        container.addView(tvTitle);

        for (int i = 0; i < AREAS.length; i++) {
            TextView tvPregunta = new TextView(this);
            tvPregunta.setText((i + 1) + ". " + AREAS[i]);
            tvPregunta.setTextSize(14);
            tvPregunta.setPadding(0, dpToPx(8), 0, dpToPx(4));
            container.addView(tvPregunta);

            RadioGroup rg = new RadioGroup(this);
            rg.setOrientation(RadioGroup.HORIZONTAL);

            RadioButton rbCorrecto = new RadioButton(this);
            rbCorrecto.setText("Correcto");
            rbCorrecto.setId(View.generateViewId());
            rg.addView(rbCorrecto);

            RadioButton rbParcial = new RadioButton(this);
            rbParcial.setText("Parcial");
            rbParcial.setId(View.generateViewId());
            rg.addView(rbParcial);

            RadioButton rbIncorrecto = new RadioButton(this);
            rbIncorrecto.setText("Incorrecto");
            rbIncorrecto.setId(View.generateViewId());
            rg.addView(rbIncorrecto);

            final int idx = i;
            rg.setOnCheckedChangeListener((group, checkedId) -> {
                // Correcto maps to 2, Parcial to 1 and Incorrecto to 0; a user cannot uncheck a
                // radio group, so once set respondida stays true.
                if (checkedId == rbCorrecto.getId()) respuestas[idx] = 2;
                else if (checkedId == rbParcial.getId()) respuestas[idx] = 1;
                else if (checkedId == rbIncorrecto.getId()) respuestas[idx] = 0;
                respondida[idx] = true;
                actualizarPuntaje();
            });

            container.addView(rg);
        }
    }

    /**
     * Counts only answered areas, and the percentage is always taken against the fixed maximum of
     * 16, not against the answered count. Example: answers 2, 1 and 0 give total 3, 3*100/16 =
     * 18.75 shown as 18.8%, C:1 P:1 I:1 and 3/8 answered.
     */
    private void actualizarPuntaje() {
        int total = 0;
        int respondidas = 0;
        int correcto = 0;
        int parcial = 0;
        int incorrecto = 0;
        for (int i = 0; i < AREAS.length; i++) {
            if (respondida[i]) {
                respondidas++;
                total += respuestas[i];
                if (respuestas[i] == 2) correcto++;
                else if (respuestas[i] == 1) parcial++;
                else incorrecto++;
            }
        }
        // With nothing answered the percentage is 0 rather than a computed value.
        double porcentaje = respondidas > 0 ? (total * 100.0 / 16.0) : 0;
        tvPuntaje.setText(String.format("Puntaje: %d/16 (%.1f%%) — C:%d P:%d I:%d — %d/8 respondidas",
                total, porcentaje, correcto, parcial, incorrecto, respondidas));
    }

    /**
     * Without fine location permission the method returns silently; it does not ask for
     * permission.
     */
    private void obtenerUbicacion() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastLocation can yield null when no fix is cached, so the coordinates then keep their
        // 0.0 defaults; the listener is tied to this activity's lifecycle.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnSuccessListener(this, location -> {
                    if (location != null) {
                        latitud = location.getLatitude();
                        longitud = location.getLongitude();
                    }
                });
    }

    private void cargarGuardias() {
        // The value from getClienteId is the one sent to the guard list as the sucursal_id query
        // parameter.
        String sucursalId = Flic2SampleApplication.getClienteId(this);
        new ObtenerGuardiasTask().execute(sucursalId);
    }

    private void cargarRiesgos() {
        new ObtenerRiesgosTask().execute();
    }

    /**
     * Checks run in order (guard, risk type, then each question) and the first failure shows a
     * toast and stops; for example, with question 4 unanswered the message ends "(falta la #4)".
     */
    private void guardar() {
        if (spinnerGuardia.getSelectedItemPosition() <= 0) {
            Toast.makeText(this, "Seleccione un guardia", Toast.LENGTH_SHORT).show();
            return;
        }
        if (spinnerRiesgo.getSelectedItemPosition() <= 0) {
            Toast.makeText(this, "Seleccione un tipo de riesgo", Toast.LENGTH_SHORT).show();
            return;
        }

        // Check all questions answered
        for (int i = 0; i < AREAS.length; i++) {
            if (!respondida[i]) {
                Toast.makeText(this, "Responda todas las preguntas (falta la #" + (i + 1) + ")", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The button stays disabled and the spinner visible until
        // GuardarSimulacroTask.onPostExecute restores both, so a second tap cannot start another
        // save while one is pending.
        btnGuardar.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        // The photo is re-encoded as JPEG at quality 80 and Base64 with NO_WRAP so the form field
        // holds no line breaks; with no photo the field is empty.
        String fotoBase64 = "";
        if (fotoBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            fotoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            fotoBase64 = android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.NO_WRAP);
        }

        // Both positions are above 0 after the checks, so subtracting 1 gives a valid index into
        // the parallel id lists.
        int guardiaIdx = spinnerGuardia.getSelectedItemPosition() - 1;
        int riesgoIdx = spinnerRiesgo.getSelectedItemPosition() - 1;

        // Sent in AREAS order, for example [2,1,0,2,2,1,0,2]; every value is 0 to 2 because all
        // questions were answered.
        JSONArray respuestasJson = new JSONArray();
        for (int i = 0; i < AREAS.length; i++) {
            respuestasJson.put(respuestas[i]);
        }

        GuardarSimulacroTask task = new GuardarSimulacroTask();
        // The argument order must match the params[0] to params[9] indices that
        // GuardarSimulacroTask.doInBackground puts into the form fields.
        task.execute(
                Flic2SampleApplication.getId(this),
                guardiaIds.get(guardiaIdx),
                Flic2SampleApplication.getClienteId(this),
                Flic2SampleApplication.getPrincipalClienteId(this),
                riesgoIds.get(riesgoIdx),
                String.valueOf(latitud),
                String.valueOf(longitud),
                fotoBase64,
                respuestasJson.toString(),
                etObservaciones.getText().toString()
        );
    }

    private int dpToPx(int dp) {
        // The cast truncates; for example 8 dp at density 2.75 gives 22 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    // ==================== Compartir Resultado ====================
    private void compartirResultado() {
        // Unanswered slots hold -1 and are skipped, so the sum covers answered areas only.
        int puntajeTotal = 0;
        for (int r : respuestas) {
            if (r >= 0) puntajeTotal += r;
        }
        int puntajeMax = 16; // 8 areas * 2 max score
        // The percentage is taken against the fixed 16, matching actualizarPuntaje.
        double porcentaje = puntajeMax > 0 ? (puntajeTotal * 100.0 / puntajeMax) : 0;

        int riesgoPos = spinnerRiesgo.getSelectedItemPosition();
        String riesgoNombre = "";
        if (riesgoPos >= 0 && riesgoPos < riesgoNombres.size()) {
            riesgoNombre = riesgoNombres.get(riesgoPos);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("*SIMULACRO DE MESA*\n");
        sb.append("Riesgo: ").append(riesgoNombre).append("\n\n");
        sb.append("Resultado: *").append(String.format("%.1f", porcentaje)).append("%*");
        sb.append(" (").append(puntajeTotal).append("/").append(puntajeMax).append(")\n\n");
        sb.append("Cliente: ").append(Flic2SampleApplication.getCliente(this)).append("\n");
        sb.append("Sucursal: ").append(Flic2SampleApplication.getSucursal(this)).append("\n");
        sb.append("Guardia: ").append(tvGuardiaNombre.getText()).append("\n");
        sb.append("Supervisor: ").append(Flic2SampleApplication.getName(this)).append("\n\n");
        sb.append("*EVALUACIÓN:*\n");
        for (int i = 0; i < AREAS.length; i++) {
            // Any value other than 2 or 1, including -1 for an unanswered area, is labelled
            // Incorrecto.
            String label = respuestas[i] == 2 ? "Correcto" : respuestas[i] == 1 ? "Parcial" : "Incorrecto";
            sb.append(i + 1).append(". ").append(AREAS[i]).append(": ").append(label).append("\n");
        }
        String obs = etObservaciones.getText().toString().trim();
        if (!obs.isEmpty()) {
            sb.append("\n*Observaciones:* ").append(obs);
        }
        sb.append("\n\n_Generado por VigiaApp_");

        // The summary goes out as plain text through the system chooser, so the user picks the
        // receiving app.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Simulacro de Mesa - Agencia Ejemplo");
        shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        startActivity(Intent.createChooser(shareIntent, "Compartir simulacro"));
    }

    // ==================== AsyncTasks ====================

    private class ObtenerGuardiasTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Reads the whole body into one string, joining lines with no separator; any exception
            // is logged and returns null, which onPostExecute reports with a toast.
            try {
                URL url = new URL("https://clientes.agencia.example/ws/supervisor/obtener_guardias.php?sucursal_id=" + params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                reader.close();
                conn.disconnect();
                return sb.toString();
            } catch (Exception e) {
                SentryLogcatAdapter.e(TAG, "Error obteniendo guardias", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // null comes from doInBackground when the request failed.
            if (result == null) {
                Toast.makeText(SimulacroFormActivity.this, "Error al cargar guardias", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Expects an object with a "guardias" array whose items carry id, nombre, apellido
                // and cedula; the display name is nombre, a space and apellido, and a missing key
                // throws into the catch below.
                JSONArray arr = new JSONObject(result).getJSONArray("guardias");
                guardiaIds.clear();
                guardiaNombres.clear();
                guardiaCedulas.clear();
                ArrayList<String> items = new ArrayList<>();
                // This placeholder holds position 0, which the p-1 index mapping in the listener
                // and in guardar depends on.
                items.add("-- Seleccionar guardia --");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject g = arr.getJSONObject(i);
                    guardiaIds.add(g.getString("id"));
                    String nombre = g.getString("nombre") + " " + g.getString("apellido");
                    guardiaNombres.add(nombre);
                    guardiaCedulas.add(g.getString("cedula"));
                    items.add(nombre);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(SimulacroFormActivity.this, android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Replacing the adapter shows the freshly loaded list; until this runs the spinner
                // stays empty.
                spinnerGuardia.setAdapter(adapter);
            } catch (Exception e) {
                SentryLogcatAdapter.e(TAG, "Error parsing guardias", e);
                Toast.makeText(SimulacroFormActivity.this, "Error al cargar guardias", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the risk type list with no parameters, reading the body the same way as the guard
     * task; parse failures here are only logged, with no toast.
     */
    private class ObtenerRiesgosTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                URL url = new URL("https://clientes.agencia.example/ws/supervisor/obtener_riesgos.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                reader.close();
                conn.disconnect();
                return sb.toString();
            } catch (Exception e) {
                SentryLogcatAdapter.e(TAG, "Error obteniendo riesgos", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Toast.makeText(SimulacroFormActivity.this, "Error al cargar riesgos", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Expects an object with a "riesgos" array whose items carry id and nombre.
                JSONArray arr = new JSONObject(result).getJSONArray("riesgos");
                riesgoIds.clear();
                riesgoNombres.clear();
                ArrayList<String> items = new ArrayList<>();
                // Placeholder at position 0, matching the offset guardar uses for riesgoIds.
                items.add("-- Seleccionar tipo de riesgo --");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject r = arr.getJSONObject(i);
                    riesgoIds.add(r.getString("id"));
                    riesgoNombres.add(r.getString("nombre"));
                    items.add(r.getString("nombre"));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(SimulacroFormActivity.this, android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerRiesgo.setAdapter(adapter);
            } catch (Exception e) {
                SentryLogcatAdapter.e(TAG, "Error parsing riesgos", e);
            }
        }
    }

    /**
     * Posts the evaluation and retries on socket timeouts; the retry count is per task instance,
     * so each save starts from zero.
     */
    private class GuardarSimulacroTask extends AsyncTask<String, Void, String> {
        int intentos = 0;

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL("https://clientes.agencia.example/ws/supervisor/guardar_simulacro.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Longer timeouts than the list downloads, since the body can carry a Base64
                // photo.
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Builds an application/x-www-form-urlencoded body with every key and value
                // encoded as UTF-8, so characters such as '+', '/' and '=' in the Base64 photo and
                // '[' ',' ']' in the answers array arrive intact.
                String postData = URLEncoder.encode("supervisor_id", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8")
                        + "&" + URLEncoder.encode("guardia_id", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8")
                        + "&" + URLEncoder.encode("sucursal_id", "UTF-8") + "=" + URLEncoder.encode(params[2], "UTF-8")
                        + "&" + URLEncoder.encode("cliente_id", "UTF-8") + "=" + URLEncoder.encode(params[3], "UTF-8")
                        + "&" + URLEncoder.encode("riesgo_id", "UTF-8") + "=" + URLEncoder.encode(params[4], "UTF-8")
                        + "&" + URLEncoder.encode("latitud", "UTF-8") + "=" + URLEncoder.encode(params[5], "UTF-8")
                        + "&" + URLEncoder.encode("longitud", "UTF-8") + "=" + URLEncoder.encode(params[6], "UTF-8")
                        + "&" + URLEncoder.encode("foto", "UTF-8") + "=" + URLEncoder.encode(params[7], "UTF-8")
                        + "&" + URLEncoder.encode("respuestas", "UTF-8") + "=" + URLEncoder.encode(params[8], "UTF-8")
                        + "&" + URLEncoder.encode("observaciones", "UTF-8") + "=" + URLEncoder.encode(params[9], "UTF-8");

                // The body has to be written and closed before getInputStream, which sends the
                // request and waits for the reply.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(postData);
                writer.flush();
                writer.close();
                os.close();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                reader.close();
                conn.disconnect();
                return sb.toString();
            } catch (java.net.SocketTimeoutException e) {
                if (intentos < 3) {
                    intentos++;
                    return doInBackground(params);
                }
            } catch (Exception e) {
                // Any other failure is logged and also ends in null, shown as a connection error.
                SentryLogcatAdapter.e(TAG, "Error guardando simulacro", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Progress and the button are restored first so every outcome, success or error,
            // re-enables saving.
            progressBar.setVisibility(View.GONE);
            btnGuardar.setEnabled(true);
            if (result == null) {
                Toast.makeText(SimulacroFormActivity.this, "Error de conexión", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONObject o = new JSONObject(result);
                // Success is signalled by the "error" field equal to "0"; org.json's getString
                // also turns a numeric 0 into "0".
                if ("0".equals(o.getString("error"))) {
                    // The id defaults to 0 when absent, and the share helper is called only for a
                    // positive id.
                    int savedId = o.optInt("id", 0);
                    // The dialog cannot be dismissed by back or an outside tap, so one of its two
                    // buttons has to be chosen; "No" closes the activity.
                    new AlertDialog.Builder(SimulacroFormActivity.this)
                            .setTitle("Simulacro guardado")
                            .setMessage("¿Desea compartir el resultado como PDF?")
                            .setPositiveButton("Compartir PDF", (dialog, which) -> {
                                if (savedId > 0) {
                                    PdfShareHelper.compartir(SimulacroFormActivity.this, "simulacro", savedId);
                                }
                            })
                            .setNegativeButton("No", (dialog, which) -> finish())
                            .setCancelable(false)
                            .show();
                } else {
                    // Shows the server's mensaje, or "desconocido" when the field is absent.
                    Toast.makeText(SimulacroFormActivity.this, "Error: " + o.optString("mensaje", "desconocido"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Reached when the body is not valid JSON or lacks the "error" key.
                Toast.makeText(SimulacroFormActivity.this, "Error procesando respuesta", Toast.LENGTH_LONG).show();
            }
        }
    }
}
