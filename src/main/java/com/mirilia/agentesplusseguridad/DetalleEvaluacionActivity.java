/*
 * Loads one evaluation by GET in ObtenerDetalleTask. When the server reports error "0", mostrar
 * rebuilds every dynamic section from the returned object. The scroll view stays hidden until
 * mostrar has returned without throwing, so a reply missing a required field leaves only a toast.
 * Supervisions and drills share the layout; tipo decides the labels, whether the risk badge and
 * the complaints penalty appear, and which notes are listed.
 */
package com.mirilia.agentesplusseguridad;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mirilia.agentesplusseguridad.databinding.ActivityDetalleEvaluacionBinding;
import com.squareup.picasso.Picasso;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One saved supervision or drill, opened from a history row with the extras "tipo" (supervision or
 * simulacro) and "id". It shows the header data, the score the server computed, the counts, every
 * answer, the notes and the photo, and shares the evaluation's PDF.
 */
public class DetalleEvaluacionActivity extends AppCompatActivity {

    private static final String TAG = "DetalleEvaluacion";
    private static final String BASE_URL = "https://clientes.empresa.example/ws/supervisor/";
    private static final String IMAGENES_URL = "https://clientes.empresa.example/ws/imagenes/";

    private ActivityDetalleEvaluacionBinding binding;
    private String tipo;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDetalleEvaluacionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        tipo = getIntent().getStringExtra("tipo");
        // A missing type is treated as a supervision; a missing id becomes 0 and is still
        // requested.
        if (tipo == null) tipo = "supervision";
        id = getIntent().getIntExtra("id", 0);
        boolean esSupervision = tipo.equals("supervision");

        binding.tvTituloHeader.setText((esSupervision ? "Supervisión #" : "Simulacro #") + id);
        binding.btnBack.setOnClickListener(v -> finish());
        binding.btnCompartir.setOnClickListener(v -> PdfShareHelper.compartir(this, tipo, id));

        // The content stays hidden until the reply has been shown, so no half-filled screen
        // appears while loading.
        binding.progressDetalle.setVisibility(View.VISIBLE);
        binding.scrollDetalle.setVisibility(View.GONE);
        new ObtenerDetalleTask().execute();
    }

    private void mostrar(JSONObject ev) throws Exception {
        boolean esSupervision = tipo.equals("supervision");

        // Each container is emptied before it is filled, so calling mostrar again does not
        // duplicate rows.
        binding.layoutInfo.removeAllViews();
        agregarFila(binding.layoutInfo, "Supervisor", ev.optString("supervisor", ""));
        agregarFila(binding.layoutInfo, "Guardia", ev.optString("guardia", ""));
        agregarFila(binding.layoutInfo, "Cédula", ev.optString("cedula_guardia", ""));
        agregarFila(binding.layoutInfo, "Cliente", ev.optString("cliente", ""));
        agregarFila(binding.layoutInfo, "Sucursal", ev.optString("sucursal", ""));
        agregarFila(binding.layoutInfo, "Fecha", ev.optString("fecha", ""));

        // The drill names the risk it was about; a supervision has none.
        String riesgo = ev.optString("riesgo", "");
        if (!esSupervision && !riesgo.isEmpty()) {
            binding.tvRiesgoBadge.setText(riesgo.toUpperCase());
            binding.tvRiesgoBadge.setVisibility(View.VISIBLE);
        } else {
            binding.tvRiesgoBadge.setVisibility(View.GONE);
        }

        // getDouble throws when the score is missing, and the task's catch turns that into an
        // error toast.
        double porcentaje = ev.getDouble("porcentaje");
        // Rounded to a whole percent: for example, 87.5 shows as 88%.
        binding.tvPorcentaje.setText(String.format("%.0f%%", porcentaje));
        // Same colours as the history badges.
        GradientDrawable bg = (GradientDrawable) binding.tvPorcentaje.getBackground().mutate();
        // The thresholds use the unrounded value: 79.6 is displayed as 80% yet gets the amber
        // colour, since only 80 and above is green and below 50 is red.
        bg.setColor(porcentaje >= 80 ? 0xFF2E7D32 : porcentaje >= 50 ? 0xFFF9A825 : 0xFFC62828);
        binding.tvPorcentaje.setBackground(bg);
        // For example, puntaje 17, maximo 20 and 85 give "Puntaje: 17/20 (85.0%)". String.format
        // follows the default locale, so a Spanish locale prints 85,0.
        binding.tvPuntaje.setText(String.format("Puntaje: %.0f/%d (%.1f%%)",
                ev.getDouble("puntaje"), ev.getInt("puntaje_maximo"), porcentaje));

        // The complaints penalty exists only for a supervision.
        if (esSupervision) {
            binding.tvPenalidad.setText(ev.optBoolean("penalidad", false)
                    ? "⚠ Penalidad -70% por quejas del cliente" : "Sin penalidad por quejas");
            // Green is set only for the no-penalty text; the warning keeps the view's existing
            // colour.
            if (!ev.optBoolean("penalidad", false)) binding.tvPenalidad.setTextColor(0xFF2E7D32);
            binding.tvPenalidad.setVisibility(View.VISIBLE);
        } else {
            binding.tvPenalidad.setVisibility(View.GONE);
        }

        // conteos must hold at least three integers, in order met or correct, partial, then not
        // met or incorrect; a shorter array throws.
        JSONArray conteos = ev.getJSONArray("conteos");
        binding.tvCount1Lbl.setText(esSupervision ? "Cumple" : "Correcto");
        binding.tvCount2Lbl.setText("Parcial");
        binding.tvCount3Lbl.setText(esSupervision ? "No cumple" : "Incorrecto");
        binding.tvCount1Num.setText(String.valueOf(conteos.getInt(0)));
        binding.tvCount2Num.setText(String.valueOf(conteos.getInt(1)));
        binding.tvCount3Num.setText(String.valueOf(conteos.getInt(2)));

        // Answers, with a header at each section change, as in the forms.
        binding.layoutRespuestas.removeAllViews();
        agregarTitulo(binding.layoutRespuestas, esSupervision ? "RESPUESTAS" : "EVALUACIÓN DE CONOCIMIENTO");
        JSONArray respuestas = ev.getJSONArray("respuestas");
        String seccionActual = "";
        for (int i = 0; i < respuestas.length(); i++) {
            JSONObject r = respuestas.getJSONObject(i);
            String seccion = r.optString("seccion", "");
            // A header appears only when a non-empty section differs from the last one shown. An
            // empty section leaves seccionActual alone, so sections A, none, A produce a single A
            // header.
            if (!seccion.isEmpty() && !seccion.equals(seccionActual)) {
                seccionActual = seccion;
                TextView tvSeccion = new TextView(this);
                tvSeccion.setText(seccion.toUpperCase());
                tvSeccion.setTypeface(null, Typeface.BOLD);
                tvSeccion.setTextColor(0xFF1565C0);
                tvSeccion.setPadding(0, dpToPx(10), 0, dpToPx(4));
                binding.layoutRespuestas.addView(tvSeccion);
            }
            int valor = r.getInt("valor");
            // A missing question type is read as the three-level scale.
            String etiqueta = etiquetaRespuesta(r.optString("tipo", "escala"), valor);
            TextView tv = new TextView(this);
            // Numbering continues across section headers rather than restarting in each section.
            tv.setText((i + 1) + ". " + r.getString("pregunta") + ": " + etiqueta);
            tv.setPadding(0, dpToPx(3), 0, dpToPx(3));
            binding.layoutRespuestas.addView(tv);
        }

        binding.layoutObservaciones.removeAllViews();
        agregarTitulo(binding.layoutObservaciones, "OBSERVACIONES");
        if (esSupervision) {
            agregarFila(binding.layoutObservaciones, "Novedades", ev.optString("novedades", ""));
            agregarFila(binding.layoutObservaciones, "Acciones correctivas", ev.optString("acciones_correctivas", ""));
            agregarFila(binding.layoutObservaciones, "Recomendaciones", ev.optString("recomendaciones", ""));
        } else {
            agregarFila(binding.layoutObservaciones, "Observaciones", ev.optString("observaciones", ""));
        }

        String foto = ev.optString("foto", "");
        if (!foto.isEmpty()) {
            binding.layoutFoto.setVisibility(View.VISIBLE);
            Picasso.get().load(IMAGENES_URL + foto).into(binding.ivFoto);
        } else {
            binding.layoutFoto.setVisibility(View.GONE);
        }
    }

    /** Cumple/Parcial/No cumple, Sí/No (Sí is stored as 0) or Correcto/Parcial/Incorrecto. */
    private String etiquetaRespuesta(String tipoPregunta, int valor) {
        // Any value other than 0 reads as No, for example 1 or 2.
        if ("sino".equals(tipoPregunta)) return valor == 0 ? "Sí" : "No";
        if ("area".equals(tipoPregunta)) return valor == 2 ? "Correcto" : valor == 1 ? "Parcial" : "Incorrecto";
        // Used for escala and any other type; values other than 1 and 2 fall to the lowest label.
        return valor == 2 ? "Cumple" : valor == 1 ? "Parcial" : "No cumple";
    }

    private void agregarTitulo(LinearLayout layout, String titulo) {
        TextView tv = new TextView(this);
        tv.setText(titulo);
        tv.setTextSize(16);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextColor(0xFF1565C0);
        layout.addView(tv);
    }

    private void agregarFila(LinearLayout layout, String etiqueta, String valor) {
        TextView tv = new TextView(this);
        // An empty value prints as a dash, for example "Cédula: -".
        tv.setText(etiqueta + ": " + (valor.isEmpty() ? "-" : valor));
        tv.setPadding(0, dpToPx(2), 0, dpToPx(2));
        layout.addView(tv);
    }

    /**
     * Truncates: for example, 3 dp at density 2.75 is 8.25, which becomes 8 px.
     */
    private int dpToPx(int dp) { return (int) (dp * getResources().getDisplayMetrics().density); }

    /** Loads {"error":"0","evaluacion":{…}} from obtener_detalle_evaluacion.php. */
    private class ObtenerDetalleTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            try {
                // tipo is URL-encoded; id is an int, so it needs no encoding.
                String url = BASE_URL + "obtener_detalle_evaluacion.php?tipo=" + URLEncoder.encode(tipo, "UTF-8") + "&id=" + id;
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Thirty-second connect and read timeouts with no retry; any exception returns
                // null.
                conn.setConnectTimeout(30000); conn.setReadTimeout(30000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder(); String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                reader.close(); conn.disconnect();
                return sb.toString();
            } catch (Exception e) { SentryLogcatAdapter.e(TAG, "Error obteniendo detalle", e); return null; }
        }

        @Override
        protected void onPostExecute(String result) {
            binding.progressDetalle.setVisibility(View.GONE);
            if (result == null) { Toast.makeText(DetalleEvaluacionActivity.this, "Error de conexión", Toast.LENGTH_LONG).show(); return; }
            try {
                JSONObject jo = new JSONObject(result);
                // Only the string "0" counts as success; a missing error key throws and ends in
                // the processing-error toast.
                if ("0".equals(jo.getString("error"))) {
                    mostrar(jo.getJSONObject("evaluacion"));
                    // Shown only after mostrar returns, so a throw half-way keeps the partially
                    // filled screen hidden.
                    binding.scrollDetalle.setVisibility(View.VISIBLE);
                } else {
                    // mensaje is optional; without it, the toast says desconocido.
                    Toast.makeText(DetalleEvaluacionActivity.this, "Error: " + jo.optString("mensaje", "desconocido"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                SentryLogcatAdapter.e(TAG, "Error parsing detalle", e);
                Toast.makeText(DetalleEvaluacionActivity.this, "Error procesando respuesta", Toast.LENGTH_LONG).show();
            }
        }
    }
}
