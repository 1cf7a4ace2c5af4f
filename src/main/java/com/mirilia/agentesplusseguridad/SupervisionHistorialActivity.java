/*
 * Shows a supervisor's past supervision evaluations, filtered by client, guard and date range, and
 * lets each row open its detail or share its PDF. The load is a chain: onCreate sets a default
 * date range and calls cargarClientes, whose result fills and preselects the client spinner and
 * then calls cargarGuardias, which fills the guard spinner and then calls cargarHistorial. Each
 * step fetches over HTTP with httpGet on an AsyncTask background thread and parses JSON on the UI
 * thread. The spinner lists, the date strings, the items list read by the adapter and the
 * ignoreSpinnerEvent flag are shared by all these steps.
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupervisionHistorialActivity extends AppCompatActivity {

    private static final String TAG = "SupervisionHistorial";
    private static final String BASE_URL = "https://clientes.guardia-app.example/ws/supervisor/";

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvVacio;
    private TextView tvFiltroActivo;
    private HistorialAdapter adapter;
    /**
     * Read by HistorialAdapter for every bind. Its contents are replaced only in cargarHistorial's
     * onPostExecute, on the UI thread, followed by notifyDataSetChanged.
     */
    private List<HistorialItem> items = new ArrayList<>();

    // Filtros
    private Spinner spinnerCliente;
    private Spinner spinnerGuardia;
    private Button btnDesde;
    private Button btnHasta;

    private ArrayList<String> clienteIds = new ArrayList<>();
    private ArrayList<String> clienteNombres = new ArrayList<>();
    private ArrayList<String> guardiaIds = new ArrayList<>();
    private ArrayList<String> guardiaNombres = new ArrayList<>();

    /**
     * Both dates are kept as yyyy-MM-dd strings so they can go straight into the query. An empty
     * string means the parameter is left out.
     */
    private String filtroDesde = "";
    private String filtroHasta = "";
    private String clienteDefault = "";

    // Flag para evitar que onItemSelected dispare mientras se resetea el spinner
    private boolean ignoreSpinnerEvent = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_historial);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        recyclerView = findViewById(R.id.rv_historial);
        progressBar = findViewById(R.id.progress_historial);
        tvVacio = findViewById(R.id.tv_historial_vacio);
        tvFiltroActivo = findViewById(R.id.tv_filtro_activo);
        spinnerCliente = findViewById(R.id.spinner_cliente);
        spinnerGuardia = findViewById(R.id.spinner_guardia);
        btnDesde = findViewById(R.id.btn_desde);
        btnHasta = findViewById(R.id.btn_hasta);

        // Cliente default del usuario
        clienteDefault = Flic2SampleApplication.getCliente(this);

        // Rango: primer dia del mes actual a hoy
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: for the fourth month, 3 becomes "04". The
        // range runs from day 01 of the current month to today.
        filtroDesde = String.format("%04d-%02d-01", cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH) + 1);
        filtroHasta = String.format("%04d-%02d-%02d", cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH) + 1, cal.get(java.util.Calendar.DAY_OF_MONTH));
        btnDesde.setText(formatFechaDisplay(filtroDesde));
        btnHasta.setText(formatFechaDisplay(filtroHasta));

        btnDesde.setOnClickListener(v -> showDatePicker(true));
        btnHasta.setOnClickListener(v -> showDatePicker(false));

        // Re-runs the query with whatever spinner selections and dates are current; it does not
        // reload clients or guards.
        findViewById(R.id.btn_buscar).setOnClickListener(v -> cargarHistorial());

        spinnerCliente.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The flag is cleared only once the client list has loaded or failed, so
                // selections made while the adapter is being set up do not start a second guard
                // load.
                if (ignoreSpinnerEvent) return;
                String cliente = position > 0 ? clienteNombres.get(position) : "";
                cargarGuardias(cliente);
            }
            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {}
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistorialAdapter();
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btn_nueva_supervision).setOnClickListener(v -> {
            startActivity(new Intent(this, SupervisionFormActivity.class));
        });

        // Stays visible through the whole client → guard → history chain. It is hidden by
        // cargarHistorial's result or by a client-load error.
        progressBar.setVisibility(View.VISIBLE);
        cargarClientes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recargar historial al volver a la pantalla
        if (!clienteNombres.isEmpty() && !ignoreSpinnerEvent) {
            cargarHistorial();
        }
    }

    /**
     * Opens the dialog on the date already chosen for that end of the range, or on today if it is
     * empty. The chosen date is written back as zero-padded yyyy-MM-dd. The other end is not
     * compared, so desde may end up after hasta.
     */
    private void showDatePicker(final boolean isDesde) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        String current = isDesde ? filtroDesde : filtroHasta;
        if (!current.isEmpty()) {
            String[] parts = current.split("-");
            // Splits yyyy-MM-dd and subtracts 1 from the month for Calendar's zero-based months;
            // "…-07-15" sets month index 6, day 15.
            c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }
        new DatePickerDialog(this, (dp, y, m, d) -> {
            String fecha = String.format("%04d-%02d-%02d", y, m + 1, d);
            if (isDesde) {
                filtroDesde = fecha;
                btnDesde.setText(formatFechaDisplay(fecha));
            } else {
                filtroHasta = fecha;
                btnHasta.setText(formatFechaDisplay(fecha));
            }
        }, c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Turns yyyy-MM-dd into dd/MM/yyyy by slicing fixed positions. Null or strings shorter than 10
     * characters come back unchanged, and substring(8) keeps anything after the day.
     */
    private String formatFechaDisplay(String iso) {
        if (iso == null || iso.length() < 10) return iso;
        return iso.substring(8) + "/" + iso.substring(5, 7) + "/" + iso.substring(0, 4);
    }

    /**
     * First link of the load chain. Only the success path goes on to cargarGuardias; both failure
     * paths end the chain, clear the flag and leave the guard spinner without an adapter.
     */
    private void cargarClientes() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return httpGet(BASE_URL + "obtener_clientes.php");
            }
            @Override
            protected void onPostExecute(String result) {
                if (result == null) { progressBar.setVisibility(View.GONE); Toast.makeText(SupervisionHistorialActivity.this, "Error cargando clientes", Toast.LENGTH_SHORT).show(); ignoreSpinnerEvent = false; return; }
                try {
                    JSONObject jo = new JSONObject(result);
                    JSONArray arr = jo.getJSONArray("clientes");
                    // Rebuilt from scratch so repeated loads don't duplicate entries. The
                    // placeholder keeps index 0 meaning "all".
                    clienteIds.clear(); clienteNombres.clear();
                    clienteIds.add(""); clienteNombres.add("Todos los clientes");
                    int defaultPos = 0;
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject c = arr.getJSONObject(i);
                        clienteIds.add(String.valueOf(c.getInt("id")));
                        String nombre = c.getString("nombre");
                        clienteNombres.add(nombre);
                        // Match case-insensitive con el cliente del usuario
                        if (clienteDefault != null && nombre.equalsIgnoreCase(clienteDefault)) {
                            // Offset by the placeholder: the client at array index 2 sits at
                            // spinner position 3. If several names match, the last one wins; with
                            // no match, position 0 (all clients) is kept.
                            defaultPos = i + 1; // +1 por "Todos"
                        }
                    }
                    ArrayAdapter<String> ad = new ArrayAdapter<>(SupervisionHistorialActivity.this, R.layout.spinner_item_custom, clienteNombres);
                    ad.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    spinnerCliente.setAdapter(ad);
                    // Cleared before setSelection so later user changes of client reload the guard
                    // list.
                    ignoreSpinnerEvent = false;
                    // Seleccionar cliente del usuario
                    spinnerCliente.setSelection(defaultPos);
                    // Cargar guardias del cliente seleccionado
                    String clienteSelec = defaultPos > 0 ? clienteNombres.get(defaultPos) : "";
                    // Called directly rather than left to the listener, so the guard list and
                    // history load even when defaultPos is 0 and the selection does not change.
                    cargarGuardias(clienteSelec);
                } catch (Exception e) { SentryLogcatAdapter.e(TAG, "Error parsing clientes", e); progressBar.setVisibility(View.GONE); Toast.makeText(SupervisionHistorialActivity.this, "Error cargando clientes", Toast.LENGTH_SHORT).show(); ignoreSpinnerEvent = false; }
            }
        }.execute();
    }

    /**
     * Loads the guards for a client name, or for all clients when the name is empty. It always
     * rebuilds the guard spinner and then refreshes the history, so changing client resets the
     * guard filter to "all".
     */
    private void cargarGuardias(String clienteNombre) {
        progressBar.setVisibility(View.VISIBLE);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    String url = BASE_URL + "obtener_guardias_filtro.php";
                    if (params[0] != null && !params[0].isEmpty())
                        url += "?cliente=" + java.net.URLEncoder.encode(params[0], "UTF-8");
                    return httpGet(url);
                } catch (Exception e) { return null; }
            }
            @Override
            protected void onPostExecute(String result) {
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
                ArrayAdapter<String> ad = new ArrayAdapter<>(SupervisionHistorialActivity.this, R.layout.spinner_item_custom, guardiaNombres);
                ad.setDropDownViewResource(R.layout.spinner_dropdown_item);
                spinnerGuardia.setAdapter(ad);
                cargarHistorial();
            }
        }.execute(clienteNombre);
    }

    /**
     * Builds the query from the current spinner positions and dates, fetches it, and replaces the
     * list on success.
     */
    private void cargarHistorial() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() { progressBar.setVisibility(View.VISIBLE); tvVacio.setVisibility(View.GONE); }
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    String supervisorId = Flic2SampleApplication.getId(SupervisionHistorialActivity.this);
                    // The supervisor id comes from the application's stored user data, and tipo is
                    // fixed to supervision, so only this supervisor's supervisions are requested.
                    StringBuilder url = new StringBuilder(BASE_URL + "obtener_supervisiones.php?supervisor_id=" + supervisorId + "&tipo=supervision");
                    int cPos = spinnerCliente.getSelectedItemPosition();
                    // Names are URL-encoded because they may contain spaces or accents. The dates
                    // are appended as-is since they hold only digits and hyphens.
                    if (cPos > 0) url.append("&cliente=").append(java.net.URLEncoder.encode(clienteNombres.get(cPos), "UTF-8"));
                    int gPos = spinnerGuardia.getSelectedItemPosition();
                    if (gPos > 0) url.append("&guardia=").append(java.net.URLEncoder.encode(guardiaNombres.get(gPos), "UTF-8"));
                    if (!filtroDesde.isEmpty()) url.append("&desde=").append(filtroDesde);
                    if (!filtroHasta.isEmpty()) url.append("&hasta=").append(filtroHasta);
                    return httpGet(url.toString());
                } catch (Exception e) { SentryLogcatAdapter.e(TAG, "Error", e); return null; }
            }
            @Override
            protected void onPostExecute(String result) {
                progressBar.setVisibility(View.GONE);
                // A failed request leaves the previous list and count on screen.
                if (result == null) { Toast.makeText(SupervisionHistorialActivity.this, "Error de conexión", Toast.LENGTH_SHORT).show(); return; }
                try {
                    JSONObject jo = new JSONObject(result);
                    // Only error "0" updates the list. Any other value leaves the old rows and
                    // count with no message. A missing "error" key throws and is only logged.
                    if ("0".equals(jo.getString("error"))) {
                        JSONArray arr = jo.getJSONArray("items");
                        items.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject item = arr.getJSONObject(i);
                            // guardia and sucursal default to empty strings. The other four keys
                            // are required, and a missing one jumps to the catch below.
                            items.add(new HistorialItem(
                                item.getInt("id"), item.getString("tipo"),
                                item.getDouble("porcentaje"), item.getString("fecha"),
                                item.optString("guardia", ""), item.optString("sucursal", "")
                            ));
                        }
                        adapter.notifyDataSetChanged();
                        tvVacio.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                        // The count reflects only this latest successful query.
                        tvFiltroActivo.setText(items.size() + " resultados");
                    }
                } catch (Exception e) { SentryLogcatAdapter.e(TAG, "Error parsing", e); }
            }
        }.execute();
    }

    // ——————— Adapter ———————

    private class HistorialAdapter extends RecyclerView.Adapter<HistorialAdapter.VH> {

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supervision, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(VH h, int position) {
            HistorialItem item = items.get(position);
            h.tvId.setText(String.valueOf(item.id));
            h.tvTipo.setText("SUPERVISIÓN");
            // The label and its color are fixed for every row, whatever item.tipo holds.
            h.tvTipo.setTextColor(0xFF1565C0);
            h.tvGuardia.setText(item.guardia);
            h.tvSucursal.setText(item.sucursal);
            h.tvFecha.setText(item.fecha);
            // Rounds to a whole number, so 87.6 shows as "88%".
            h.tvPorcentaje.setText(String.format("%.0f%%", item.porcentaje));

            // mutate() gives this row its own copy of the background, so recoloring it does not
            // recolor other rows sharing the same drawable. The cast requires the layout's
            // background to be a GradientDrawable.
            GradientDrawable bg = (GradientDrawable) h.tvPorcentaje.getBackground().mutate();
            // Uses the unrounded value: 80 or more gets the first color, 50 up to 80 the second,
            // below 50 the third. So 79.6 shows "80%" but gets the second color.
            int color = item.porcentaje >= 80 ? 0xFF2E7D32 : item.porcentaje >= 50 ? 0xFFF9A825 : 0xFFC62828;
            bg.setColor(color);
            h.tvPorcentaje.setBackground(bg);

            // Click row → detalle
            h.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(SupervisionHistorialActivity.this, DetalleEvaluacionActivity.class);
                intent.putExtra("tipo", item.tipo);
                intent.putExtra("id", item.id);
                startActivity(intent);
            });
            // Click share → compartir PDF directo
            h.btnShare.setOnClickListener(v -> {
                // Passes the same tipo and id the detail screen receives.
                PdfShareHelper.compartir(SupervisionHistorialActivity.this, item.tipo, item.id);
            });
        }

        @Override
        public int getItemCount() { return items.size(); }

        class VH extends RecyclerView.ViewHolder {
            TextView tvId, tvTipo, tvGuardia, tvSucursal, tvFecha, tvPorcentaje;
            ImageButton btnShare;
            VH(View v) {
                super(v);
                tvId = v.findViewById(R.id.tv_item_id);
                tvTipo = v.findViewById(R.id.tv_item_tipo);
                tvGuardia = v.findViewById(R.id.tv_item_guardia);
                tvSucursal = v.findViewById(R.id.tv_item_sucursal);
                tvFecha = v.findViewById(R.id.tv_item_fecha);
                tvPorcentaje = v.findViewById(R.id.tv_item_porcentaje);
                btnShare = v.findViewById(R.id.btn_item_share);
            }
        }
    }

    // ——————— Helpers ———————

    static class HistorialItem {
        /**
         * Fields are set once by the constructor and only read afterwards by the adapter.
         */
        int id; String tipo; double porcentaje; String fecha; String guardia; String sucursal;
        HistorialItem(int id, String tipo, double porcentaje, String fecha, String guardia, String sucursal) {
            this.id = id; this.tipo = tipo; this.porcentaje = porcentaje;
            this.fecha = fecha; this.guardia = guardia; this.sucursal = sucursal;
        }
    }

    /**
     * Returns the whole response body with its line breaks dropped, or null on any exception,
     * which is logged with the URL. Connect and read each time out after 30 seconds. It blocks, so
     * it is called only from doInBackground.
     */
    private String httpGet(String urlStr) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(30000); conn.setReadTimeout(30000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder(); String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            reader.close(); conn.disconnect();
            return sb.toString();
        } catch (Exception e) { SentryLogcatAdapter.e(TAG, "HTTP error: " + urlStr, e); return null; }
    }
}
