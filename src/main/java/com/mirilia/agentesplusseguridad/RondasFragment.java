/*
 * Lists ronda records fetched from a server for the current guardia_id and sucursal_id, lets the
 * user start and end a shift, and builds a shift summary file through a WebView. onCreateView
 * binds views and handlers and asks the server for the shift state; onStart then loads a chart
 * page and the current page of the list. Shift state is kept in three places that the handlers
 * update together: default SharedPreferences under "en_turno", the static value in the application
 * helper class, and which of the two shift buttons is visible, with "si" and "no" as the only
 * values acted on. Starting or ending a shift sets the static context and callback fields on Ronda
 * and starts it as a service; the callback refreshes the buttons and the list. The summary path
 * goes from a date-range dialog to a report page whose blob download returns through a JavaScript
 * bridge, is saved to Downloads and offered in a share chooser.
 */
package com.mirilia.agentesplusseguridad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.print.PdfConverter;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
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
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onStart reads the view field assigned in onCreateView, so it depends on the fragment calling
 * onCreateView first.
 */
public class RondasFragment extends Fragment {
    View view;
    ImageButton btn_agregar;
    RecyclerView recycler;
    ProgressBar loading;
    ImageButton btn_next;
    ImageButton btn_prev;
    TextView tv_empty;
    LinearLayout layout_pag;
    Context mContext;

    ProgressBar loading_turno;
    /**
     * Request code checked in onRequestPermissionsResult; on a grant that branch re-runs the
     * start-shift click handler.
     */
    public static final int REQUEST_CODE = 1;
    Button inicio_turno;
    Button fin_turno;
    public double latitud;
    public double longitud;


    public static final int REQUEST_CODE_2 = 2;

    adapter_rondas adapter;
    /**
     * Zero-based offset of the first row, sent to the server as "pag" and moved by limit on each
     * next or prev press.
     */
    int pag = 0;
    /**
     * Page step used both to move pag and in the next/prev checks in
     * BackgroundRondas.onPostExecute.
     */
    int limit = 20;

    /**
     * Both pickers are built anew each time filtroRangoFecha opens the dialog.
     */
    TimePickerView pickerInicioTurno;
    TimePickerView pickerFinTurno;
    ConstraintLayout loadingReporte;
    WebView webViewReporte;

    TextView tvPdf;

    AlertDialog dialogResumenTurno;

    /**
     * Empty means no date chosen yet; the Generar button refuses to continue while either is
     * empty.
     */
    String fechaInicioTurno = "";
    String fechaFinTurno = "";
    WebView webviewChart;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onStart() {
        super.onStart();
        webviewChart = view.findViewById(R.id.webviewChart);
        webviewChart.getSettings().setJavaScriptEnabled(true);
        webviewChart.getSettings().setSupportZoom(false);
        // Returning true consumes every touch, so the chart page cannot be scrolled, zoomed or
        // tapped.
        webviewChart.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The ids are concatenated into the query as they are, without URL encoding; the same
        // string is compared in the error handlers below.
        String url = "https://portal.guard-service.example/ws/charts_app?guardia_id="+ Flic2SampleApplication.getId(mContext)+"&sucursal_id="+Flic2SampleApplication.getClienteId(mContext);

        webviewChart.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.d("onerror2", request.getUrl()+" - "+url);
                // Only a failure of the main page hides the chart; failed sub-resources such as
                // scripts or images leave it visible.
                if(request.getUrl().toString().equals(url)){
                    webviewChart.setVisibility(View.GONE);
                }
            }
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view,
                                            WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.d("onerrorhttp", errorResponse.getReasonPhrase()+" - "+request.getUrl());
                if(request.getUrl().toString().equals(url)){
                    webviewChart.setVisibility(View.GONE);
                }
            }

        });

        webviewChart.loadUrl(url);
        // Runs on every onStart, so coming back to the fragment reloads the list at the current
        // offset pag.
        listaRondas();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rondas, container, false);
        // Every handler and background task in this class uses this saved context.
        mContext = getContext();


        btn_agregar = view.findViewById(R.id.btn_agregar);
        recycler = view.findViewById(R.id.recycler_rondas);
        loading = view.findViewById(R.id.loading);
        btn_next = view.findViewById(R.id.btn_next);
        btn_prev = view.findViewById(R.id.btn_prev);
        tv_empty = view.findViewById(R.id.tv_empty);
        layout_pag = view.findViewById(R.id.layout_pag);
        loading_turno = view.findViewById(R.id.loading_turno);
        inicio_turno = view.findViewById(R.id.btn_inicio_turno);
        fin_turno = view.findViewById(R.id.btn_fin_turno);

        loadingReporte = view.findViewById(R.id.loadingReporte);
        webViewReporte = view.findViewById(R.id.webViewReporte);
        tvPdf = view.findViewById(R.id.tvpdf);

        Button btn_generar_pdf = view.findViewById(R.id.btn_generar_pdf);

        //EVENTOS ONCLICK
        btn_generar_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtroRangoFecha();
            }
        });

        TextView tv_version = view.findViewById(R.id.tv_version_rondas);
        tv_version.setText("V"+Flic2SampleApplication.getVersion(getContext()));


        // Arrows start transparent and the bar gone; BackgroundRondas.onPostExecute sets them from
        // the server's count.
        btn_next.setAlpha(0f);
        btn_prev.setAlpha(0f);

        layout_pag.setVisibility(View.GONE);

        loading_turno.setVisibility(View.INVISIBLE);

        // The saved state sets the buttons at once; BackgroundEnTurno later overwrites it with the
        // server's answer. A value other than "si" or "no" leaves both buttons at their layout
        // defaults.
        final String en_turno = Flic2SampleApplication.getEnTurno(mContext);
        Log.d("en_turno", en_turno);

        if(en_turno.equals("si")){
            Log.d("ESTA EN TURNO", en_turno);
            inicio_turno.setVisibility(View.INVISIBLE);
            fin_turno.setVisibility(View.VISIBLE);
        }else if(en_turno.equals("no")){
            Log.d("ESTA EN TURNO", en_turno);
            inicio_turno.setVisibility(View.VISIBLE);
            fin_turno.setVisibility(View.INVISIBLE);
        }

        inicio_turno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        Log.d("CARGAR TURNO", "Iniciar");
                        loading_turno.setVisibility(View.VISIBLE);

                        // Blocks repeated taps; the GPS dialog path, the permission dialog path
                        // and the service callback each make it clickable again.
                        inicio_turno.setClickable(false);

                        Log.d("PruebaInicioRonda","5");


                try {
                    //VALIDAR SI GPS ESTA APAGADO
                    LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    // The GPS provider must be on before the permission is even checked; if it is
                    // off the user only sees a message and the button is restored.
                    boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!gps_enabled) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                        // Setting Dialog Title
                        alertDialog.setTitle("Ubicación Desactivada");
                        // Setting Dialog Message
                        alertDialog.setMessage("Por favor, activa la ubicación de tu teléfono");
                        alertDialog.setCancelable(false);
                        // Setting Positive Button
                        alertDialog.setPositiveButton("Aceptar", null);
                        // Showing Alert Message
                        alertDialog.create().show();
                        loading_turno.setVisibility(View.GONE);
                        inicio_turno.setClickable(true);
                    } else {

                        // The permission is only checked here, not requested; when missing, the
                        // dialog sends the user to this app's settings screen to grant it by hand.
                        int permissionCheck = ContextCompat.checkSelfPermission(mContext.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            loading_turno.setVisibility(View.GONE);
                            inicio_turno.setClickable(true);
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                            alertDialog.setTitle("Aceptar Permisos");
                            alertDialog.setMessage("Por favor, acepta el permiso a la ubicación.\nVe a : Info de la aplicación - Permisos de la aplicación, y concede los permisos manualmente");
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("Ir a Info de la aplicación", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                            alertDialog.create().show();
                            Log.d("PruebaInicioRonda","6");
                        }else {
                            Log.d("PruebaInicioRonda","1");
                            // The shift is marked "si" before the service is started, so
                            // btn_agregar allows opening PuntosControl right away.
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("en_turno", "si");
                            editor.apply();

                            Flic2SampleApplication.setEnTurno("si");

                            // Ronda.context and Ronda.callback are static and must be set before
                            // startService. The callback clears the static reference when run,
                            // restores the button, swaps the shift buttons and reloads both the
                            // list and the chart.
                            Ronda.context = mContext;
                            Ronda.callback = new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("PruebaInicioRonda","2");
                                    Ronda.callback = null;
                                    inicio_turno.setClickable(true);
                                    inicio_turno.setVisibility(View.INVISIBLE);
                                    fin_turno.setVisibility(View.VISIBLE);
                                    loading_turno.setVisibility(View.INVISIBLE);
                                    listaRondas();
                                    webviewChart.reload();
                                }
                            };
                            Log.d("PruebaInicioRonda","3");
                            // This intent has no action, which sets it apart from the end-shift
                            // intent carrying "fin".
                            Intent intent = new Intent(Ronda.context, Ronda.class);
                            mContext.startService(intent);
                            Log.d("PruebaInicioRonda","4");
                            Log.d("StartService","RondaClass");
                        }

                    }
                } catch (Exception ex) {
                    Log.d("PruebaInicioRonda","7");
                    ex.printStackTrace();
                }
            }
        });

        fin_turno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fin_turno.setClickable(false);
                loading_turno.setVisibility(View.VISIBLE);
                try {
                    Ronda.context = mContext;
                    // When run, this callback clears itself, shows the start button again and
                    // reloads the list; the chart is not reloaded on this path.
                    Ronda.callback = new Runnable() {
                        @Override
                        public void run() {
                            Ronda.callback = null;
                            inicio_turno.setVisibility(View.VISIBLE);
                            fin_turno.setVisibility(View.INVISIBLE);
                            loading_turno.setVisibility(View.INVISIBLE);
                            listaRondas();

                        }
                    };
                    Intent intent = new Intent(Ronda.context, Ronda.class);
                    // The "fin" action is what marks this intent as ending the shift rather than
                    // starting it.
                    intent.setAction("fin");
                    mContext.startService(intent);

                    // The state is set to "no" right after startService, without waiting for the
                    // callback, so btn_agregar refuses new entries at once.
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("en_turno", "no");
                    editor.apply();

                    Flic2SampleApplication.setEnTurno("no");
                    fin_turno.setClickable(true);
                } catch(Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Asks the server for the current shift state; the answer can override the saved
        // "en_turno" value used above.
        BackgroundEnTurno backgroundEnTurno = new BackgroundEnTurno(mContext);
        backgroundEnTurno.execute(Flic2SampleApplication.getId(mContext), Flic2SampleApplication.getClienteId(mContext));

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, pag 0 becomes 20 and the list is fetched again from that offset.
                pag += limit;
                listaRondas();
            }
        });
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prev arrow is only enabled when pag - limit is at least 0, so pag does not
                // go below zero through this button.
                pag -= limit;
                listaRondas();
            }
        });

        btn_agregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Control points can be added only while the saved state is "si".
                if (Flic2SampleApplication.getEnTurno(mContext).equals("si")) {
                    Intent intent = new Intent(getActivity(), PuntosControl.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "No has iniciado la ronda", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

     /**
      * Shows the list spinner, which BackgroundRondas.onPostExecute hides, and passes guardia_id,
      * sucursal_id and the offset pag as a string, in the order doInBackground reads them.
      */
     private void listaRondas(){
        loading.setVisibility(View.VISIBLE);
        BackgroundRondas backgroundRondas = new BackgroundRondas(mContext);
        backgroundRondas.execute(Flic2SampleApplication.getId(mContext), Flic2SampleApplication.getClienteId(mContext), String.valueOf(pag));
    }

    /**
     * Both branches re-check ACCESS_FINE_LOCATION rather than trusting grantResults; on a denial
     * they restore the matching button and show a notice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d("REQUESTPERMISSION", "RESULTADO");
        if (requestCode == REQUEST_CODE) {
            Log.d("REQUEST CODE", "1");
            int permissionCheck = ContextCompat.checkSelfPermission(mContext.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                inicio_turno.setClickable(true);
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setTitle("Atención");
                alert.setMessage("Debes aceptar el permiso a la ubicación");
                alert.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                alert.create().show();
            } else {
                Log.d("CHECK IF LOCATION", "OPENED");
                // callOnClick runs the whole start-shift handler again, including the GPS check.
                inicio_turno.callOnClick();
            }
        }else if(requestCode == REQUEST_CODE_2){
            Log.d("REQUEST CODE", "2");
            int permissionCheck = ContextCompat.checkSelfPermission(mContext.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                fin_turno.setClickable(true);
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setTitle("Atención");
                alert.setMessage("Debes aceptar el permiso a la ubicación");
                alert.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                alert.create().show();
            } else {
                // On a grant, this branch also calls the start-shift handler.
                inicio_turno.callOnClick();
            }
        }
    }

    /**
     * Posts guardia_id, pag and sucursal_id to the list endpoint and fills the RecyclerView and
     * paging arrows from the JSON "rondas" array and "count".
     */
    public class BackgroundRondas extends AsyncTask<String, Void, String> {
        Context context;

        /**
         * 60 * 1000 = 60000 ms, used for both the connect and the read timeout.
         */
        int timeout = 60*1000;
        int maxIntentos = 3;
        /**
         * Counts timeout retries for this task instance; listaRondas creates a new instance for
         * each load, so every load gets up to 3 retries, 4 attempts in all.
         */
        int intentos = 0;

        BackgroundRondas(Context ctx){
            context = ctx;
        }

        @Override
        protected String doInBackground(String... strings) {
            String guardia_id = strings[0];
            String sucursal_id = strings[1];
            String pag = strings[2];
            String ws_url = "https://portal.guard-service.example/ws/lista_rondas.php";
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
                // Body is form-urlencoded: each name and value is encoded separately and joined
                // with "=" and "&".
                String post_data = URLEncoder.encode("guardia_id", "UTF-8") + "=" + URLEncoder.encode(guardia_id, "UTF-8")+ "&"+
                        URLEncoder.encode("pag", "UTF-8") + "=" + URLEncoder.encode(pag, "UTF-8")+ "&"+
                        URLEncoder.encode("sucursal_id", "UTF-8") + "=" + URLEncoder.encode(sucursal_id, "UTF-8");
                Log.d("POST DATA ENVIADO: ", post_data);
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The response is decoded as ISO-8859-1 and its lines are joined with no
                // separator, which keeps a JSON body parseable.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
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
            }catch (SocketTimeoutException e){
                e.printStackTrace();
                // Only a socket timeout is retried, by calling doInBackground again with the same
                // arguments; other IO errors fall through to return null at once.
                if(intentos < maxIntentos){
                    intentos++;
                    return doInBackground(strings);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
        }
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(String result) {
            // The spinner is hidden before parsing, so it also disappears when the result is null
            // or the JSON is bad.
            loading.setVisibility(View.INVISIBLE);
            try {
                if (result != null) {
                    Log.d("resultado", result);
                    JSONObject res = new JSONObject(result);
                    JSONArray arr = res.getJSONArray("rondas");
                    // count is the total across all pages, sent as a string; a non-numeric value
                    // throws and ends in the error toast below.
                    final int count = Integer.parseInt(res.getString("count"));

                    Boolean next = false;
                    Boolean prev = false;
                    // Example with limit 20 and count 45: at pag 20, 40 < 45 shows next and 0 >= 0
                    // shows prev; at pag 40, 60 is not < 45, so next is hidden.
                    if (pag + limit < count) {
                        next = true;
                        btn_next.setAlpha(1f);
                    } else {
                        btn_next.setAlpha(0f);
                    }

                    int prev_pag = pag - limit;
                    if (prev_pag >= 0) {
                        prev = true;
                        btn_prev.setAlpha(1f);
                    } else {
                        btn_prev.setAlpha(0f);
                    }

                    btn_next.setEnabled(next);
                    btn_prev.setEnabled(prev);


                    // The bar is hidden only when both arrows are transparent, e.g. count 15 at
                    // pag 0 hides next (20 is not < 15) and prev (-20 < 0).
                    if (btn_next.getAlpha() == 0 && btn_prev.getAlpha() == 0) {
                        layout_pag.setVisibility(View.GONE);
                    } else {
                        layout_pag.setVisibility(View.VISIBLE);
                    }

                    ArrayList<ronda_model> lista = new ArrayList<>();
                    // Each item needs all five string fields; one missing field throws and aborts
                    // the whole list with the error toast.
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = arr.getJSONObject(i);
                        String i_id = item.getString("id");
                        String i_fecha_inicio = item.getString("fecha_inicio");
                        String i_fecha_fin = item.getString("fecha_fin");
                        String i_guardia = item.getString("guardia");
                        String i_novedad = item.getString("novedad");
                        lista.add(new ronda_model(i_id, i_fecha_inicio, i_fecha_fin, i_guardia, i_novedad));
                    }
                    // The empty message depends on the total count, not on how many items this
                    // page returned.
                    if (count == 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                        recycler.setVisibility(View.GONE);
                    } else {
                        tv_empty.setVisibility(View.GONE);
                        recycler.setVisibility(View.VISIBLE);
                    }

                    // A new adapter and layout manager are attached on every load, replacing the
                    // previous page's list.
                    adapter = new adapter_rondas(lista, getActivity());
                    recycler.setAdapter(adapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    recycler.setLayoutManager(layoutManager);

                } else {
                    Toast.makeText(mContext, "Hubo un error al enlistar las rondas", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(mContext, "Hubo un error al enlistar las rondas", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        }
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Passes a fixed HTML document to PdfConverter with file.pdf in the download cache directory
     * as the target file.
     */
    public void _generarPDF(){
        PdfConverter converter = PdfConverter.getInstance();
        File file = new File(Environment.getDownloadCacheDirectory().toString(), "file.pdf");
        String htmlString = "<!DOCTYPE html>\n" +
                "<html lang=\"es\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "    <title>Prueba PDF</title>\n" +
                "</head>\n" +
                "<body>\n" +
                "    <h1>Prueba PDF 2</h1>\n" +
                "</body>\n" +
                "</html>";
        converter.convert(mContext, htmlString, file);
    }

    /**
     * Builds and shows the non-cancelable date-range dialog; a valid Generar dismisses it and
     * calls generarPDF with both chosen dates.
     */
    public void filtroRangoFecha() {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            View viewAlert = inflater.inflate(R.layout.dialog_resumen_turno, null, false);

            final Button btnGenerar = viewAlert.findViewById(R.id.btn_generar);
            final Button btnCancelar = viewAlert.findViewById(R.id.btn_cancelar);

            // Cancelar clears both dates so the next dialog starts empty; a successful Generar
            // leaves them set in the fields.
            btnCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogResumenTurno.dismiss();
                    fechaInicioTurno = "";
                    fechaFinTurno = "";
                }
            });

            final TextView etFechaInicio = viewAlert.findViewById(R.id.et_fecha_inicio);
            final TextView etFechaFin = viewAlert.findViewById(R.id.et_fecha_fin);
            btnGenerar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Start date is checked first, then end date; nothing checks that the end
                    // comes after the start.
                    if (fechaInicioTurno.isEmpty()) {
                        Toast.makeText(getContext(), "Seleccione una fecha de inicio", Toast.LENGTH_SHORT).show();
                    } else if (fechaFinTurno.isEmpty()) {
                        Toast.makeText(getContext(), "Seleccione una fecha de fin", Toast.LENGTH_SHORT).show();
                    } else {
                        dialogResumenTurno.dismiss();
                        generarPDF(fechaInicioTurno, fechaFinTurno);
                    }
                }
            });

            etFechaInicio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("OnClick", "fecha de inicio");
                    // pickerInicioTurno is assigned further down; the click can only happen once
                    // the dialog is shown at the end of this method, by which time both pickers
                    // exist.
                    pickerInicioTurno.show();
                }
            });

            etFechaFin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("OnClick", "fecha de fin");
                    pickerFinTurno.show();
                }
            });

            // Each picker writes its field and the dialog text in the same 24-hour "yyyy-MM-dd
            // HH:mm" format; setType turns on year through minute and leaves seconds off.
            pickerInicioTurno = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    fechaInicioTurno = DateFormat.format("yyyy-MM-dd HH:mm", date).toString();
                    etFechaInicio.setText(fechaInicioTurno);
                }
            }).setLabel("/", "/", "", ":", "", "")
                    .setSubmitText("Aceptar")
                    .setCancelText("Cancelar")
                    .isDialog(true)
                    .isCenterLabel(true)
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .build();

            pickerFinTurno = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    fechaFinTurno = DateFormat.format("yyyy-MM-dd HH:mm", date).toString();
                    etFechaFin.setText(fechaFinTurno);
                }
            }).setLabel("/", "/", "", ":", "", "")
                    .setSubmitText("Aceptar")
                    .setCancelText("Cancelar")
                    .isDialog(true)
                    .isCenterLabel(true)
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .build();

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // Not cancelable, so only Cancelar or a valid Generar closes it.
            builder.setCancelable(false);
            builder.setView(viewAlert);
            dialogResumenTurno = builder.create();

            dialogResumenTurno.show();

    }

    /**
     * Builds the summary URL from the guard id, sucursal id and both dates as raw query values,
     * and hands it to the WebView download flow below.
     */
    public void generarPDF(
            String fechaInicioTurno,
            String fechaFinTurno
    ){
        JavaScriptInterface.generarPDF(getContext(), webViewReporte, tvPdf, loadingReporte,
                "https://portal.guard-service.example/ws/pdfResumenTurno?guardia_id="+ Flic2SampleApplication.getId(getContext())+"&sucursal_id="+Flic2SampleApplication.getClienteId(getContext())+"&fechaInicio="+fechaInicioTurno+"&fechaFin="+fechaFinTurno);

    }

    /**
     * Static nested class, so it holds no reference to the fragment; each generarPDF call
     * registers a new instance that keeps the context and the overlay to hide after saving.
     */
    public static class JavaScriptInterface {

        private final Context context;
        private ConstraintLayout loading;

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public JavaScriptInterface(Context context, ConstraintLayout loading) {
            this.context = context;
            this.loading = loading;
        }

        /**
         * Loads the report page at reporteUrl into the WebView: the page's blob download comes back through this
         * bridge, tvPdf tells the step and loading covers the screen until the file is saved.
         */
        public static void generarPDF(Context context, WebView webView, TextView tvPdf, ConstraintLayout loading, String reporteUrl) {
            tvPdf.setText("Generando archivo...");
            loading.setVisibility(View.VISIBLE);

            // JavaScript must be on both for the report page and for the javascript: URL injected
            // by the download listener.
            @SuppressLint("SetJavaScriptEnabled") WebSettings webSettingsReporte = webView.getSettings();
            webSettingsReporte.setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");


            // Registered under the name "Android", the object the injected script calls; it must
            // match that script.
            webView.addJavascriptInterface(new JavaScriptInterface(context, loading), "Android");

            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    Log.d("myUrl",url);
                    Log.d("mimetype",mimetype);
                    tvPdf.setText("Descargando archivo...");
                    // Replaces the normal download with a script that re-reads the blob inside the
                    // page, since a blob URL only exists in the page that created it.
                    webView.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(url, mimetype));
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning true drops every navigation the page asks for, so the WebView
                    // stays on the report page.
                    return true;
                }
            });

            webView.loadUrl(reporteUrl);
        }

        /**
         * The page's JavaScript calls this through the bridge; WebView runs bridge methods on a
         * background thread, not on the UI thread.
         */
        @JavascriptInterface
        public void getBase64FromBlobData(String base64Data, String filename) throws IOException {
            convertBase64StringToFileAndStoreIt(base64Data, filename);
        }

        public static String getBase64StringFromBlobUrl(String blobUrl, String mimeType) {
            // Stores the mime type in the static field read by
            // convertBase64StringToFileAndStoreIt, so this must run before the page calls back. A
            // non-blob URL yields a script that only logs.
            if(blobUrl.startsWith("blob")){
                fileMimeType = mimeType;
                // The script GETs the blob, reads it with FileReader as a data URL and passes that
                // with the page-scope value of filename to getBase64FromBlobData; nothing is sent
                // unless the status is 200.
                return "javascript: var xhr = new XMLHttpRequest();xhr.open('GET', '"+ blobUrl +"', true);xhr.setRequestHeader('Content-type','"+mimeType+";charset=UTF-8');xhr.responseType = 'blob';xhr.onload = function(e) {    if (this.status == 200) {        var blobFile = this.response;        var reader = new FileReader();        reader.readAsDataURL(blobFile);        reader.onloadend = function() {            base64data = reader.result;            Android.getBase64FromBlobData(base64data, filename);        }    }};xhr.send();";
            }
            else{
                return "javascript: console.log('It is not a Blob URL');";
            }
        }

        private static String fileMimeType;

        /**
         * Canonical paths resolve ".." and links before comparing. The separator is appended so
         * "/s/Downloads2/a" does not pass for base "/s/Downloads", and "/s/Downloads/../a.pdf"
         * becomes "/s/a.pdf" and fails; the folder itself never passes.
         */
        private static boolean isInsideFolder(File folder, File file) throws IOException {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        }

        private void convertBase64StringToFileAndStoreIt(String base64PDf, String filename) {
            Log.d("fileMimeType ====> ", fileMimeType);

            final File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            final File dwldsPath = new File(downloadsDir + "/" + filename);
            // Strips the "data:<mime>;base64," prefix that FileReader adds; it matches only when
            // the stored mime type equals the one in the data URL.
            String regex = "^data:"+fileMimeType+";base64,";
            byte[] pdfAsBytes = Base64.decode(base64PDf.replaceFirst(regex, ""), Base64.DEFAULT);
            try {
                // The check runs before the stream is opened, so a filename like "../x" writes
                // nothing outside Downloads.
                if (!isInsideFolder(downloadsDir, dwldsPath)) {
                    throw new IOException("Nombre de archivo no válido");
                }
                // Sentry's factory wraps the stream so the write is instrumented; bytes go to the
                // file as decoded.
                FileOutputStream os = SentryFileOutputStream.Factory.create(new FileOutputStream(dwldsPath), dwldsPath);
                os.write(pdfAsBytes);
                os.flush();
                os.close();

                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                Uri uriPdfPath;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uriPdfPath = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", dwldsPath);
                } else {
                    uriPdfPath = Uri.fromFile(dwldsPath);
                }

                if(dwldsPath.exists()) {
                    intentShareFile.setType("application/pdf");
                    // NEW_TASK lets startActivity work when the context is not an Activity; the
                    // grant flags let the chosen app read the provider URI.
                    intentShareFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, uriPdfPath);
                    intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Enviar Archivo...");
                    intentShareFile.putExtra(Intent.EXTRA_TEXT, "Enviar Archivo...");

                    context.startActivity(Intent.createChooser(intentShareFile, "Enviar Archivo"));
                }

            } catch(Exception e) {
                Toast.makeText(context, "Hubo un error al descargar el archivo", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Posted to the UI thread because bridge calls run off it; it runs after both success
            // and failure, so the overlay always goes away.
            loading.post(new Runnable() {
                @Override
                public void run() {
                    JavaScriptInterface.this.loading.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * Asks the server whether the guard is on shift and, on success, updates the saved state, the
     * helper's static value and the shift buttons to match.
     */
    public class BackgroundEnTurno extends AsyncTask<String, Void, String> {
        AlertDialog alertDialog;
        Context context;

        int timeout = 60*1000;
        int maxIntentos = 3;
        int intentos = 0;

        BackgroundEnTurno(Context ctx){
            context = ctx;
        }

        @Override
        protected String doInBackground(String... strings) {
            String guardia_id = strings[0];
            String cliente_id = strings[1];
            String ws_url = "https://portal.guard-service.example/ws/en_ronda.php";
            try {
                URL url = new URL(ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Sends guardia_id and cliente_id form-encoded, the same way BackgroundRondas
                // builds its body.
                String post_data = URLEncoder.encode("guardia_id", "UTF-8") + "=" + URLEncoder.encode(guardia_id, "UTF-8")+ "&"+
                        URLEncoder.encode("cliente_id", "UTF-8") + "=" + URLEncoder.encode(cliente_id, "UTF-8");
                Log.d("POSTDATA: ", post_data);
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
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
            }catch (SocketTimeoutException e){
                e.printStackTrace();
                // Same timeout retry as BackgroundRondas: up to 3 retries per instance, then null.
                if(intentos < maxIntentos){
                    intentos++;
                    return doInBackground(strings);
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
            // A null result, from an IO error or exhausted retries, changes nothing, so the state
            // read from SharedPreferences in onCreateView stays in effect.
            if(result!=null) {
                try {
                    Log.d("en_turno.php", result);
                    try {
                        JSONObject jsonResponse = new JSONObject(result);
                        String err = jsonResponse.getString("error");
                        // "0" means success; any other error value is only logged and the current
                        // state is kept.
                        if (err.equals("0")) {
                            String en_turno = jsonResponse.getString("en_turno");
                            //get shared preference
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("en_turno", en_turno);
                            editor.apply();
                            Log.d("enturno", en_turno);
                            Flic2SampleApplication.setEnTurno(en_turno);
                            Log.d("enturno2", Flic2SampleApplication.getEnTurno(mContext));
                            // When the server reports "si", the service is started again with
                            // Ronda.context set but no callback assigned here.
                            if(en_turno.equals("si")){
                                inicio_turno.setVisibility(View.INVISIBLE);
                                fin_turno.setVisibility(View.VISIBLE);
                                Ronda.context = mContext;
                                Intent intent = new Intent(Ronda.context, Ronda.class);
                                mContext.startService(intent);
                            }else{
                                fin_turno.setVisibility(View.INVISIBLE);
                                inicio_turno.setVisibility(View.VISIBLE);
                            }

                        } else {
                            Log.d("error", err);
                        }

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

}
