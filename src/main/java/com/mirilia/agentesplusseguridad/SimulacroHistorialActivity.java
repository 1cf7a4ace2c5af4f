/*
 * Shows a filterable list of drill evaluations for the current supervisor, loaded as JSON over
 * HTTP. Loading is chained through AsyncTask callbacks: onCreate loads clients, the client result
 * loads guards for the preselected client, and the guard result loads the history list. Client and
 * guard spinners sit on parallel id and name lists whose position 0 is an "all" entry, so only a
 * position above 0 adds a query filter. The adapter reads the shared items list directly, and that
 * list is refilled in place on each history load.
 */
package com.mirilia.agentesplusseguridad;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimulacroHistorialActivity extends AppCompatActivity {
    private static final String TAG = "SimulacroHistorial";
    private static final String BASE_URL = "https://portal.example/ws/supervisor/";

    private RecyclerView recyclerView;
    private HistorialAdapter adapter;
    /**
     * The adapter holds no copy of this list and reads it on every bind, so cargarHistorial clears
     * and refills it rather than replacing the reference.
     */
    private List<SupervisionHistorialActivity.HistorialItem> items = new ArrayList<>();
    private ProgressBar progressBar;
    private TextView tvVacio, tvFiltroActivo;
    private Spinner spinnerCliente, spinnerGuardia;
    private Button btnDesde, btnHasta;

    /**
     * Parallel lists: index i in the ids, index i in the names and spinner position i all describe
     * one client; index 0 holds an empty id and the "all clients" label.
     */
    private ArrayList<String> clienteIds = new ArrayList<>(), clienteNombres = new ArrayList<>();
    private ArrayList<String> guardiaIds = new ArrayList<>(), guardiaNombres = new ArrayList<>();
    /**
     * Dates are kept as yyyy-MM-dd strings, and an empty value leaves that bound out of the
     * history query.
     */
    private String filtroDesde = "", filtroHasta = "";
    /**
     * Matched case-insensitively against the loaded client names so that client's spinner entry
     * starts selected.
     */
    private String clienteDefault = "";
    // Suppresses client spinner callbacks until the client list has been loaded
    private boolean ignoreSpinnerEvent = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulacro_historial);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        recyclerView = findViewById(R.id.rv_historial);
        progressBar = findViewById(R.id.progress_historial);
        tvVacio = findViewById(R.id.tv_historial_vacio);
        tvFiltroActivo = findViewById(R.id.tv_filtro_activo);
        spinnerCliente = findViewById(R.id.spinner_cliente);
        spinnerGuardia = findViewById(R.id.spinner_guardia);
        btnDesde = findViewById(R.id.btn_desde);
        btnHasta = findViewById(R.id.btn_hasta);

        clienteDefault = Flic2SampleApplication.getCliente(this);

        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, hence the +1; in March this gives month 3 and a string
        // ending in -03-01, so the default range runs from the first of the current month to
        // today.
        filtroDesde = String.format("%04d-%02d-01", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1);
        filtroHasta = String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
        btnDesde.setText(formatFechaDisplay(filtroDesde));
        btnHasta.setText(formatFechaDisplay(filtroHasta));

        btnDesde.setOnClickListener(v -> showDatePicker(true));
        btnHasta.setOnClickListener(v -> showDatePicker(false));
        findViewById(R.id.btn_buscar).setOnClickListener(v -> cargarHistorial());

        spinnerCliente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> p, View v, int pos, long id) {
                if (ignoreSpinnerEvent) return;
                // Position 0 maps to an empty name, which cargarGuardias treats as no client
                // filter.
                String clienteNombre = pos > 0 ? clienteNombres.get(pos) : "";
                cargarGuardias(clienteNombre);
            }
            public void onNothingSelected(AdapterView<?> p) {}
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistorialAdapter();
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btn_nuevo_simulacro).setOnClickListener(v ->
                startActivity(new Intent(this, SimulacroFormActivity.class)));

        progressBar.setVisibility(View.VISIBLE);
        cargarClientes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the client list is still empty, so the load chained from onCreate
        // fills the screen; later resumes, such as returning from the new-drill form, refresh the
        // list with the current filters.
        if (!clienteNombres.isEmpty() && !ignoreSpinnerEvent) {
            cargarHistorial();
        }
    }

    private void showDatePicker(boolean isDesde) {
        Calendar c = Calendar.getInstance();
        // Opens the dialog on the current filter date, falling back to today if it is empty;
        // choosing a date only updates the filter and button text, and the search button must be
        // pressed to reload.
        String current = isDesde ? filtroDesde : filtroHasta;
        if (!current.isEmpty()) {
            String[] parts = current.split("-");
            // The stored month is 1-based and Calendar.set expects 0-based, so 1 is subtracted
            // here and added back when the dialog returns.
            c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])-1, Integer.parseInt(parts[2]));
        }
        new DatePickerDialog(this, (dp, y, m, d) -> {
            String fecha = String.format("%04d-%02d-%02d", y, m+1, d);
            if (isDesde) { filtroDesde = fecha; btnDesde.setText(formatFechaDisplay(fecha)); }
            else { filtroHasta = fecha; btnHasta.setText(formatFechaDisplay(fecha)); }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    // Converts yyyy-MM-dd to dd/MM/yyyy
    private String formatFechaDisplay(String iso) {
        // Null or anything shorter than 10 characters is returned unchanged; substring(8) takes
        // everything from the day onward, so any text after the day is kept.
        if (iso == null || iso.length() < 10) return iso;
        return iso.substring(8) + "/" + iso.substring(5,7) + "/" + iso.substring(0,4);
    }

    private void cargarClientes() {
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... p) {
                // httpGet returns null on any network or read failure, which the null check below
                // handles.
                return httpGet(BASE_URL + "obtener_clientes.php");
            }
            protected void onPostExecute(String result) {
                if (result == null) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SimulacroHistorialActivity.this, "Error cargando clientes", Toast.LENGTH_SHORT).show();
                    // Cleared even on failure so later spinner selections are not ignored.
                    ignoreSpinnerEvent = false;
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(result);
                    JSONArray arr = jo.getJSONArray("clientes");
                    // Both lists are rebuilt together with the "all" placeholder first, keeping
                    // indexes aligned with spinner positions.
                    clienteIds.clear(); clienteNombres.clear();
                    clienteIds.add(""); clienteNombres.add("Todos los clientes");
                    int defaultPos = 0;
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject c = arr.getJSONObject(i);
                        clienteIds.add(String.valueOf(c.getInt("id")));
                        String nombre = c.getString("nombre");
                        clienteNombres.add(nombre);
                        // i+1 skips the placeholder at index 0; if no name matches, position 0
                        // stays selected, and if several match the last one wins.
                        if (clienteDefault != null && nombre.equalsIgnoreCase(clienteDefault)) defaultPos = i+1;
                    }
                    ArrayAdapter<String> ad = new ArrayAdapter<>(SimulacroHistorialActivity.this, R.layout.spinner_item_custom, clienteNombres);
                    ad.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    spinnerCliente.setAdapter(ad);
                    // The flag is cleared before setSelection so the listener responds from now
                    // on; the guard load is also started directly below for the default client.
                    ignoreSpinnerEvent = false;
                    spinnerCliente.setSelection(defaultPos);
                    String clienteNombre = defaultPos > 0 ? clienteNombres.get(defaultPos) : "";
                    cargarGuardias(clienteNombre);
                } catch (Exception e) {
                    SentryLogcatAdapter.e(TAG, "Error parsing clientes", e);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SimulacroHistorialActivity.this, "Error cargando clientes", Toast.LENGTH_SHORT).show();
                    ignoreSpinnerEvent = false;
                }
            }
        }.execute();
    }

    private void cargarGuardias(String clienteNombre) {
        progressBar.setVisibility(View.VISIBLE);
        new AsyncTask<String, Void, String>() {
            protected String doInBackground(String... p) {
                try {
                    String url = BASE_URL + "obtener_guardias_filtro.php";
                    // An empty or null name sends the request with no cliente parameter; encoding
                    // failures return null like a network failure.
                    if (p[0] != null && !p[0].isEmpty())
                        url += "?cliente=" + URLEncoder.encode(p[0], "UTF-8");
                    return httpGet(url);
                } catch (Exception e) { return null; }
            }
            protected void onPostExecute(String result) {
                // The guard lists are rebuilt before the result is checked, so on a failed request
                // the spinner still shows the "all guards" entry and the history still loads; a
                // parse error keeps whatever entries were added before it.
                guardiaIds.clear(); guardiaNombres.clear();
                guardiaIds.add(""); guardiaNombres.add("Todos los guardias");
                if (result != null) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        JSONArray arr = jo.getJSONArray("guardias");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject g = arr.getJSONObject(i);
                            guardiaIds.add(String.valueOf(g.getInt("id")));
                            guardiaNombres.add(g.getString("nombre"));
                        }
                    } catch (Exception e) { SentryLogcatAdapter.e(TAG, "Error parsing guardias", e); }
                }
                ArrayAdapter<String> ad = new ArrayAdapter<>(SimulacroHistorialActivity.this, R.layout.spinner_item_custom, guardiaNombres);
                ad.setDropDownViewResource(R.layout.spinner_dropdown_item);
                spinnerGuardia.setAdapter(ad);
                // Chaining here means every client change ends in a history reload filtered by the
                // new guard list.
                cargarHistorial();
            }
        }.execute(clienteNombre);
    }

    private void cargarHistorial() {
        new AsyncTask<Void, Void, String>() {
            // Runs on the UI thread before the request, showing progress and hiding the empty
            // message.
            protected void onPreExecute() { progressBar.setVisibility(View.VISIBLE); tvVacio.setVisibility(View.GONE); }
            protected String doInBackground(Void... p) {
                try {
                    String supervisorId = Flic2SampleApplication.getId(SimulacroHistorialActivity.this);
                    // The drill type is always sent; the remaining parameters are optional
                    // filters.
                    StringBuilder url = new StringBuilder(BASE_URL + "obtener_supervisiones.php?supervisor_id=" + supervisorId + "&tipo=simulacro");
                    int cPos = spinnerCliente.getSelectedItemPosition();
                    // Spinner position above 0 selects a name from the parallel list; names, not
                    // ids, are sent as the filter value.
                    if (cPos > 0) url.append("&cliente=").append(URLEncoder.encode(clienteNombres.get(cPos), "UTF-8"));
                    int gPos = spinnerGuardia.getSelectedItemPosition();
                    if (gPos > 0) url.append("&guardia=").append(URLEncoder.encode(guardiaNombres.get(gPos), "UTF-8"));
                    // Dates come from the yyyy-MM-dd formatter, so they are appended without URL
                    // encoding.
                    if (!filtroDesde.isEmpty()) url.append("&desde=").append(filtroDesde);
                    if (!filtroHasta.isEmpty()) url.append("&hasta=").append(filtroHasta);
                    return httpGet(url.toString());
                } catch (Exception e) { SentryLogcatAdapter.e(TAG, "Error", e); return null; }
            }
            protected void onPostExecute(String result) {
                progressBar.setVisibility(View.GONE);
                // The progress bar is hidden first so it goes away on every outcome, including
                // failures.
                if (result == null) { Toast.makeText(SimulacroHistorialActivity.this, "Error de conexión", Toast.LENGTH_SHORT).show(); return; }
                try {
                    JSONObject jo = new JSONObject(result);
                    // Only an "error" value of "0" updates the list; any other value leaves the
                    // previous results and count shown with no message.
                    if ("0".equals(jo.getString("error"))) {
                        JSONArray arr = jo.getJSONArray("items");
                        items.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject item = arr.getJSONObject(i);
                            // guardia and sucursal default to empty strings when absent, while a
                            // missing id, tipo, porcentaje or fecha throws into the catch below.
                            items.add(new SupervisionHistorialActivity.HistorialItem(
                                    item.getInt("id"), item.getString("tipo"),
                                    item.getDouble("porcentaje"), item.getString("fecha"),
                                    item.optString("guardia", ""), item.optString("sucursal", "")));
                        }
                        adapter.notifyDataSetChanged();
                        // The empty message and count text are updated only after a successful
                        // parse.
                        tvVacio.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                        tvFiltroActivo.setText(items.size() + " resultados");
                    }
                } catch (Exception e) { SentryLogcatAdapter.e(TAG, "Error parsing", e); }
            }
        }.execute();
    }

    /**
     * Blocking call, so it runs only inside doInBackground; connect and read each time out after
     * 30 seconds.
     */
    private String httpGet(String urlStr) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // HttpURLConnection throws here for HTTP error statuses, so those also end in the
            // catch and return null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            reader.close();
            conn.disconnect();
            return sb.toString();
        } catch (Exception e) {
            SentryLogcatAdapter.e(TAG, "HTTP error: " + urlStr, e);
            return null;
        }
    }

    /**
     * Binds rows straight from the outer items list; getItemCount follows its size, so
     * notifyDataSetChanged must follow any refill.
     */
    private class HistorialAdapter extends RecyclerView.Adapter<HistorialAdapter.VH> {
        public VH onCreateViewHolder(ViewGroup parent, int vt) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supervision, parent, false));
        }
        public void onBindViewHolder(VH h, int pos) {
            SupervisionHistorialActivity.HistorialItem item = items.get(pos);
            h.tvId.setText(String.valueOf(item.id));
            // The label is fixed to the drill type whatever item.tipo holds, while the click and
            // share handlers still pass item.tipo.
            h.tvTipo.setText("SIMULACRO");
            h.tvTipo.setTextColor(0xFFE65100);
            h.tvGuardia.setText(item.guardia);
            h.tvSucursal.setText(item.sucursal);
            h.tvFecha.setText(item.fecha);
            // %.0f rounds for display while the colour below uses the raw value: 79.6 shows "80%"
            // but falls in the 50 to 80 band.
            h.tvPorcentaje.setText(String.format("%.0f%%", item.porcentaje));
            // mutate gives this row its own drawable state so recolouring one badge does not
            // recolour others sharing the resource; the cast requires the layout background to be
            // a GradientDrawable.
            GradientDrawable bg = (GradientDrawable) h.tvPorcentaje.getBackground().mutate();
            // Three colour bands: 80 and above, 50 up to 80, and below 50.
            bg.setColor(item.porcentaje >= 80 ? 0xFF2E7D32 : item.porcentaje >= 50 ? 0xFFF9A825 : 0xFFC62828);
            h.tvPorcentaje.setBackground(bg);
            h.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(SimulacroHistorialActivity.this, DetalleEvaluacionActivity.class);
                // The detail screen receives the item's type and numeric id as extras.
                intent.putExtra("tipo", item.tipo); intent.putExtra("id", item.id);
                startActivity(intent);
            });
            // Sharing uses the same type and id pair as the detail screen.
            h.btnShare.setOnClickListener(v -> PdfShareHelper.compartir(SimulacroHistorialActivity.this, item.tipo, item.id));
        }
        public int getItemCount() { return items.size(); }
        /**
         * Caches the row's view lookups so binding does not repeat findViewById for each item.
         */
        class VH extends RecyclerView.ViewHolder {
            TextView tvId, tvTipo, tvGuardia, tvSucursal, tvFecha, tvPorcentaje;
            ImageButton btnShare;
            VH(View v) { super(v);
                tvId = v.findViewById(R.id.tv_item_id); tvTipo = v.findViewById(R.id.tv_item_tipo);
                tvGuardia = v.findViewById(R.id.tv_item_guardia); tvSucursal = v.findViewById(R.id.tv_item_sucursal);
                tvFecha = v.findViewById(R.id.tv_item_fecha); tvPorcentaje = v.findViewById(R.id.tv_item_porcentaje);
                btnShare = v.findViewById(R.id.btn_item_share);
            }
        }
    }
}
