/*
 * Shows one round by combining two asynchronous sources that can arrive in either order: the
 * round's points, fetched by BackgroundPuntosControl, and the Google map from getMapAsync. Both
 * completions call marcarPuntos, which draws only once mapa and puntos are both set. The point
 * list fills a RecyclerView through adapter_puntos_control, and the same list becomes map markers
 * framed by the camera. MapView needs the activity's lifecycle calls forwarded to it, which the
 * overridden lifecycle methods do.
 */
package com.mirilia.agentesplusseguridad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import io.sentry.android.core.SentryLogcatAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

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
import java.util.ArrayList;

/**
 * One round (extras ronda_id, fecha_inicio, fecha_fin, guardia): its control points with their
 * photos, the points on the map, and the round's PDF, downloaded through the WebView as
 * RondasFragment does for the shift summary.
 */
public class DetallePuntoControl extends AppCompatActivity {

    /** Prefix of the points' photos: the path the server gives in "foto" completes it. */
    public static String base_url = "https://clientes.servidor.example/ws/imagenes/";

    String ronda_id;
    RecyclerView recycler;
    TextView tv_empty;
    ConstraintLayout loading;
    TextView tvPdf;
    WebView webView;
    MapView mapView;
    ScrollView scroll;

    /**
     * Null until the map is ready; marcarPuntos checks it.
     */
    GoogleMap mapa;
    /**
     * Null until the points load; the task sets it before calling marcarPuntos.
     */
    ArrayList<puntos_control_model> puntos;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_punto_control);

        // Sent both to the points service and in the PDF address.
        ronda_id = getIntent().getStringExtra("ronda_id");

        TextView tv_version = findViewById(R.id.tv_version_dpc);
        tv_version.setText("V" + Flic2SampleApplication.getVersion(this));
        ((TextView) findViewById(R.id.tv_guardia)).setText(getIntent().getStringExtra("guardia"));
        ((TextView) findViewById(R.id.tv_fecha_inicio)).setText("Inicio: " + getIntent().getStringExtra("fecha_inicio"));
        ((TextView) findViewById(R.id.tv_fecha_fin)).setText("Fin: " + getIntent().getStringExtra("fecha_fin"));

        recycler = findViewById(R.id.recycler_puntos_control);
        // The layout manager is set once here; the adapter is set when the points arrive.
        recycler.setLayoutManager(new LinearLayoutManager(this));
        tv_empty = findViewById(R.id.tv_empty);
        loading = findViewById(R.id.loading);
        tvPdf = findViewById(R.id.tvpdf);
        webView = findViewById(R.id.webView);
        scroll = findViewById(R.id.scroll);

        ImageButton btn_atras = findViewById(R.id.btn_atras);
        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btn_pdf = findViewById(R.id.btn_pdf);
        btn_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generarPDF();
            }
        });

        // The map sits inside the ScrollView: while a finger is on it, the ScrollView must not
        // take the gesture, so the map can be moved.
        ImageView transparent = findViewById(R.id.transparent_image);
        transparent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Down and move keep the ScrollView from intercepting; up or cancel release it.
                // Returning false leaves the event unconsumed, so it still reaches the views
                // beneath.
                scroll.requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
                return false;
            }
        });

        mapView = findViewById(R.id.map);
        try {
            // The map starts from the activity's saved state. A failure to start the map is only
            // logged, and the points list still loads.
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mapa = googleMap;
                    marcarPuntos();
                }
            });
        } catch (Exception e) {
            SentryLogcatAdapter.e("DetallePuntoControl", "Error al iniciar el mapa", e);
        }

        // execute runs on AsyncTask's serial executor, queued behind any other task started with
        // execute.
        new BackgroundPuntosControl(this).execute(ronda_id);
    }

    /** Puts each point with a position on the map once both the map and the points are there. */
    private void marcarPuntos() {
        // Called from both the map callback and the task, both on the main thread; whichever of
        // the two comes second does the drawing.
        if (mapa == null || puntos == null) {
            return;
        }
        // Clearing first keeps a repeated call from stacking duplicate markers.
        mapa.clear();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        int marcados = 0;
        for (puntos_control_model p : puntos) {
            try {
                // A point whose latitude or longitude is not a number, such as an empty string,
                // throws NumberFormatException and is skipped: it stays in the list but is left
                // off the map.
                LatLng pos = new LatLng(Double.parseDouble(p.latitud), Double.parseDouble(p.longitud));
                mapa.addMarker(new MarkerOptions().position(pos).title("# " + p.num + " " + p.punto_control).snippet(p.novedad));
                bounds.include(pos);
                marcados++;
            } catch (NumberFormatException e) {
                Log.d("DetallePuntoControl", "Punto sin posición: " + p.id);
            }
        }
        // One point gives bounds with no extent, so the camera centres on it at zoom 17 instead;
        // two or more points are fitted with 60 px of padding. With none, build would throw, so
        // the camera is left alone.
        if (marcados == 1) {
            mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.build().getCenter(), 17));
        } else if (marcados > 1) {
            mapa.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 60));
        }
    }

    private void generarPDF() {
        // Passes this screen's WebView, status text and loading overlay, with the round's PDF
        // address built from ronda_id.
        RondasFragment.JavaScriptInterface.generarPDF(this, webView, tvPdf, loading,
                "https://portal.guard-service.example/ws/pdfRonda?ronda_id=" + ronda_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must receive each of these lifecycle calls from its host, or the map does not
        // start, pause or release its resources.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /** Posts ronda_id and returns the raw JSON body, or null on failure. */
    public class BackgroundPuntosControl extends AsyncTask<String, Void, String> {
        /**
         * Used only for the toasts.
         */
        Context context;
        /**
         * Used for both the connect and the read timeout. A timeout is retried as in
         * Capacitaciones' task, by calling doInBackground again up to three times.
         */
        int timeout = 60 * 1000;
        int maxIntentos = 3;
        int intentos = 0;

        BackgroundPuntosControl(Context ctx) {
            context = ctx;
        }

        @Override
        protected String doInBackground(String... strings) {
            String ronda_id = strings[0];
            String ws_url = "https://portal.guard-service.example/ws/lista_puntos_control.php";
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
                // One form field, for example ronda_id=45.
                String post_data = URLEncoder.encode("ronda_id", "UTF-8") + "=" + URLEncoder.encode(ronda_id, "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // Decoded as UTF-8; the lines are joined without separators.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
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
                // The counter belongs to this task instance, so each new task gets three retries,
                // four attempts in all before null.
                if (intentos < maxIntentos) {
                    intentos++;
                    return doInBackground(strings);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result == null) {
                    Toast.makeText(context, "Hubo un error al cargar los puntos de control", Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d("lista_puntos_control", result);
                JSONObject res = new JSONObject(result);
                // Only the string "0" means success; a missing error key throws and reaches the
                // generic toast below.
                if (!res.getString("error").equals("0")) {
                    Toast.makeText(context, "Hubo un error al cargar los puntos de control", Toast.LENGTH_LONG).show();
                    return;
                }
                JSONArray arr = res.getJSONArray("puntos");
                ArrayList<puntos_control_model> lista = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject p = arr.getJSONObject(i);
                    // All twelve keys are required as strings; a missing key in any point discards
                    // the whole list through the catch.
                    lista.add(new puntos_control_model(p.getString("id"), p.getString("num"), p.getString("guardia"),
                            p.getString("fecha"), p.getString("direccion"), p.getString("latitud"), p.getString("longitud"),
                            p.getString("punto_control"), p.getString("novedad"), p.getString("detalle_novedad"),
                            p.getString("foto"), p.getString("cliente")));
                }
                // Stored before marcarPuntos, so a map that is already ready draws these points
                // now; otherwise onMapReady draws them later.
                puntos = lista;
                // An empty list shows tv_empty and hides the list; the map is then cleared and
                // keeps its camera, with no markers.
                tv_empty.setVisibility(lista.isEmpty() ? View.VISIBLE : View.GONE);
                recycler.setVisibility(lista.isEmpty() ? View.GONE : View.VISIBLE);
                recycler.setAdapter(new adapter_puntos_control(lista, DetallePuntoControl.this));
                marcarPuntos();
            } catch (Exception e) {
                Toast.makeText(context, "Hubo un error al cargar los puntos de control", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }
}
