/*
 * Shows a security guard's dashboard: a header with the guard, client and branch read from
 * Flic2SampleApplication, a paged list of bitacora reports, a paged list of visitas, a panic
 * toggle and two logout buttons. onCreateView and onStart each start three AsyncTasks, whose
 * doInBackground methods POST form data over HttpURLConnection and whose onPostExecute callbacks
 * rebuild the lists and paging arrows on the main thread. The fragment fields are the shared
 * state: pag and pagVisitas hold the offsets, opcion_b says which tab is showing, no_hay_b and
 * no_hay_v record empty pages, and t_bitacoras with t_visitas control the spinner. Bitacora rows
 * are stored as many parallel ArrayLists indexed by row position, and getLista and
 * visualizacionBitacora read them back.
 */
package com.mirilia.agentesplusseguridad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2Manager;
import io.sentry.android.core.SentryLogcatAdapter;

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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Needs a live host activity. The logout handlers call getActivity().startActivity and finish, and
 * the visitas result passes getActivity() to its adapter.
 */
public class Dashboard extends Fragment  {

    /**
     * Root of the inflated layout; every findViewById in onCreateView searches inside it.
     */
    View view;
    /**
     * Captured once in onCreateView. onStart, the panic dialogs, the preferences reads and all
     * three tasks use it, so onCreateView must run before any of them.
     */
    Context mContext;

    /**
     * Receives a new LinearLayoutManager and, for non-empty pages, a new adapter on every visitas
     * result.
     */
    RecyclerView visitasRecycler;
    /**
     * Header labels for guard name, cedula, client and branch. onCreateView fills them twice with
     * the same getters.
     */
    TextView tv_vigilante,tv_cedula_v,tv_cliente,tv_sucursal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        mContext = getContext();
        TextView tv_version = view.findViewById(R.id.title_dashboard_version);
        // The label is "Plus Guard V" followed by whatever getVersion returns for this context.
        tv_version.setText("Plus Guard V"+Flic2SampleApplication.getVersion(getContext()));
        no_hay_bitacora = view.findViewById(R.id.no_hay);
        no_hay_visita = view.findViewById(R.id.no_hay2);
        loading_dashboard = view.findViewById(R.id.loading_dashboard);
        layout_visitas = view.findViewById(R.id.layout_visitas);
        layout_bitacoras = view.findViewById(R.id.layout_bitacoras);
        btn_grabar = view.findViewById(R.id.btn_grabar);
        // The record button only starts GrabarActivity through irGrabar.
        btn_grabar.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { irGrabar(v); } });
        btn_panico = view.findViewById(R.id.btn_panico);
        // This call must come after btn_panico is found, because actualizarBotonPanico returns
        // early while the button is null. It sets the first label from the saved panico_activo
        // flag.
        actualizarBotonPanico();
        btn_panico.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                panico(v);
            }
        });
        recyclerView = view.findViewById(R.id.listView_dashboard);
        visitasRecycler = view.findViewById(R.id.visitasRecycler);
        // layoutManager is attached to the bitacora RecyclerView each time a bitacora result is
        // applied.
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager2 = new LinearLayoutManager(mContext);
        opcion_bitacora = view.findViewById(R.id.tv_opcion_bitacora);
        opcion_visita = view.findViewById(R.id.tv_opcion_visita);
        ir_login = view.findViewById(R.id.ir_login);
        tv_vigilante = view.findViewById(R.id.tv_vigilante);
        tv_cedula_v = view.findViewById(R.id.tv_cedula_vigilante);
        tv_cliente= view.findViewById(R.id.tv_cliente);
        tv_sucursal= view.findViewById(R.id.tv_sucursal);
        tv_vigilante.setText(Flic2SampleApplication.getName(mContext));
        tv_cedula_v.setText(Flic2SampleApplication.getCedula(mContext));
        tv_cliente.setText(Flic2SampleApplication.getCliente(mContext));
        tv_sucursal.setText(Flic2SampleApplication.getSucursal(mContext));


        // On a fresh fragment the field initialisers give opcion_b true and no_hay_b false, so
        // this hides visitas and shows the bitacora list. If the view is rebuilt for an existing
        // fragment instance, the flags keep the last result, so the empty message can come back
        // immediately.
        if(opcion_b){
            visitasRecycler.setVisibility(View.GONE);
            if(no_hay_b){
                no_hay_bitacora.setVisibility(View.VISIBLE);
                no_hay_visita.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }else{
                no_hay_bitacora.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                no_hay_visita.setVisibility(View.GONE);
            }
        }

        // Both completion flags are reset so the spinner is tied to this round of requests. The
        // tab state is forced back to bitacoras.
        t_visitas=false;
        opcion_b = true;
        opcion_v = false;
        loading_dashboard = view.findViewById(R.id.loading_dashboard);
        // BackgroundBitacoras hides this spinner as soon as it returns. BackgroundVisitas hides it
        // only if t_bitacoras is already true.
        loading_dashboard.setVisibility(View.VISIBLE);
        t_bitacoras = false;
        // Three independent tasks. Bitacoras go from offset pag, the report number is fetched
        // once, and visitas go from offset pagVisitas. They can finish in any order.
        BackgroundBitacoras backgroundBitacoras = new BackgroundBitacoras(mContext);
        // The offset is sent as a decimal string, so pag 20 goes out as the form value pag=20.
        backgroundBitacoras.execute("dashboard",Flic2SampleApplication.getClienteId(mContext),String.valueOf(pag));
        BackgroundNumReporte backgroundNumReporte = new BackgroundNumReporte(mContext);
        backgroundNumReporte.execute("dashboard",Flic2SampleApplication.getClienteId(mContext));
        BackgroundVisitas backgroundVisitas = new BackgroundVisitas(mContext);
        backgroundVisitas.execute("Visitas",String.valueOf(pagVisitas));



        Button bitacora_btn = view.findViewById(R.id.btn_crear_novedad);
        Button visitantes_btn = view.findViewById(R.id.btn_crear_visita);

        btn_next = view.findViewById(R.id.btn_next);
        btn_prev = view.findViewById(R.id.btn_prev);
        btn_next2 = view.findViewById(R.id.btn_next2);
        btn_prev2 = view.findViewById(R.id.btn_prev2);
        // Alpha 0 only makes the arrows invisible. They stay clickable until an onPostExecute call
        // sets their enabled state from the server's count.
        btn_next.setAlpha(0f);
        btn_prev.setAlpha(0f);
        btn_next2.setAlpha(0f);
        btn_prev2.setAlpha(0f);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one page forward, for example from 0 to 10, then reloads. The result
                // decides again whether the arrows show, and next is disabled once pag + limit
                // reaches count.
                pag += limit;
                loading_dashboard.setVisibility(View.VISIBLE);
                t_bitacoras=false;
                BackgroundBitacoras backgroundBitacoras = new BackgroundBitacoras(mContext);
                backgroundBitacoras.execute("dashboard",Flic2SampleApplication.getClienteId(mContext),String.valueOf(pag));
            }
        });

        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one page back, for example from 10 to 0. The prev arrow is disabled
                // whenever pag - limit would be negative, so tapping only enabled arrows keeps the
                // offset at zero or above.
                pag -= limit;
                loading_dashboard.setVisibility(View.VISIBLE);
                t_bitacoras=false;
                BackgroundBitacoras backgroundBitacoras = new BackgroundBitacoras(mContext);
                backgroundBitacoras.execute("dashboard",Flic2SampleApplication.getClienteId(mContext),String.valueOf(pag));
            }
        });

        // pagVisitas pages the visitas list the same way pag pages the bitacoras, with the same limit.
        btn_next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: from 10 to 20. The visitas result then re-evaluates both visitas arrows
                // against its own count.
                pagVisitas += limit;
                loading_dashboard.setVisibility(View.VISIBLE);
                t_visitas = false;
                BackgroundVisitas backgroundVisitas = new BackgroundVisitas(mContext);
                backgroundVisitas.execute("Visitas", String.valueOf(pagVisitas));
            }
        });

        btn_prev2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visitas prev arrow is disabled once pagVisitas - limit < 0, which keeps the
                // offset at zero or above.
                pagVisitas -= limit;
                loading_dashboard.setVisibility(View.VISIBLE);
                t_visitas=false;
                BackgroundVisitas backgroundVisitas = new BackgroundVisitas(mContext);
                backgroundVisitas.execute("Visitas",String.valueOf(pagVisitas));
            }
        });

        // opcion_b was set to true just above, so this block always takes the bitacora branch. The
        // no_hay_b value still comes from the last finished bitacora result, if any.
        if(opcion_b){
            visitasRecycler.setVisibility(View.GONE);
            if(no_hay_b){
                no_hay_bitacora.setVisibility(View.VISIBLE);
                no_hay_visita.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }else{
                no_hay_bitacora.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                no_hay_visita.setVisibility(View.GONE);
            }
        }

        // Switches to the bitacora tab without fetching again. It swaps the tab drawables and text
        // colours, and the last no_hay_b decides between the list and the "no hay" message.
        opcion_bitacora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opcion_b = true;
                opcion_v = false;
                opcion_visita.setBackgroundResource(R.drawable.bg_option_v_claro);
                opcion_visita.setTextColor(getResources().getColor(R.color.dark));
                opcion_bitacora.setBackgroundResource(R.drawable.bg_option_b_oscuro);
                opcion_bitacora.setTextColor(getResources().getColor(R.color.white));
                visitasRecycler.setVisibility(View.GONE);
                layout_visitas.setVisibility(View.GONE);
                layout_bitacoras.setVisibility(View.VISIBLE);
                if(no_hay_b){
                    no_hay_bitacora.setVisibility(View.VISIBLE);
                    no_hay_visita.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    no_hay_bitacora.setVisibility(View.GONE);
                    no_hay_visita.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Switches to the visitas tab without fetching again. no_hay_v, set by the last visitas
        // result, decides whether the list or the empty message shows.
        opcion_visita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opcion_b = false;
                opcion_v = true;
                opcion_visita.setBackgroundResource(R.drawable.bg_option_v_oscuro);
                opcion_visita.setTextColor(getResources().getColor(R.color.white));
                opcion_bitacora.setBackgroundResource(R.drawable.bg_option_b_claro);
                opcion_bitacora.setTextColor(getResources().getColor(R.color.dark));
                recyclerView.setVisibility(View.GONE);
                layout_visitas.setVisibility(View.VISIBLE);
                layout_bitacoras.setVisibility(View.GONE);
                if(no_hay_v){
                    no_hay_visita.setVisibility(View.VISIBLE);
                    no_hay_bitacora.setVisibility(View.GONE);
                    visitasRecycler.setVisibility(View.GONE);
                    Log.d("NohayVisita","visible");
                    Log.d("nohaybitacora","gone");
                    Log.d("visitasRecycler","gone");
                }else{
                    no_hay_visita.setVisibility(View.GONE);
                    no_hay_bitacora.setVisibility(View.GONE);
                    visitasRecycler.setVisibility(View.VISIBLE);
                    Log.d("NohayVisita","gone");
                    Log.d("nohaybitacora","gone");
                    Log.d("visitasRecycler","visible");
                }
            }
        });

        // Full logout. It ends the turno, stops PlusService, sends an empty registration, opens
        // Login, clears the saved credentials, sends FinalizarTurno to CameraService and forgets
        // the paired Flic2 buttons.
        cerrar_sesion = view.findViewById(R.id.cerrar_sesion);
        cerrar_sesion.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Log.d("CERRAR SESION 0","Antes del try catch");
                try {
                    // The flag is cleared before PlusService is stopped, and cleared again further
                    // down after the preferences are edited.
                    Flic2SampleApplication.turno_iniciado = false;
                    Intent myIntent = new Intent(mContext, PlusService.class);
                    mContext.stopService(myIntent);
                    Intent intent = new Intent(mContext, Login.class);
                    // Registers an empty string in place of this device's messaging token.
                    FMessagingService.sendRegistrationToServer("",getContext());
                    getActivity().startActivity(intent);
                    // finish() only schedules the activity to close. The steps below still run in
                    // this click and use mContext while the activity is finishing.
                    getActivity().finish();
                    Log.d("CERRAR SESION 1","Antes de SharedPreferences");
                    SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor myEditor = myPreferences.edit();
                    // Both stored credentials are removed. apply() commits the edit in memory at
                    // once and writes it to disk asynchronously.
                    myEditor.remove("username");
                    myEditor.remove("password");
                    myEditor.apply();
                    Flic2SampleApplication.turno_iniciado = false;
                    Log.d("FinDeTurno","Dashboard Cerrar Sesion");
                    Intent camerService = new Intent(mContext,CameraService.class);
                    // The intent carries the action name FinalizarTurno for CameraService, which
                    // is started rather than stopped.
                    camerService.setAction("FinalizarTurno");
                    mContext.startService(camerService);
                    final Flic2Manager manager = Flic2Manager.getInstance();
                    try {
                        // Each paired button is connected and then forgotten. A SecurityException
                        // from this loop ends it, and the logout continues to the final finish()
                        // with any remaining buttons still paired.
                        for (Flic2Button button : manager.getButtons()) {
                            button.connect();
                            manager.forgetButton(button);
                        }
                    }catch (SecurityException e){}
                    Log.d("CERRAR SESION 1","Despues de SharedPreferences");
                    getActivity().finish();
                }
                catch(Exception e){
                    e.printStackTrace();
                    Log.d("CERRAR SESION", e.getMessage());
                }

            }
        });

        tv_vigilante.setText(Flic2SampleApplication.getName(mContext));
        tv_cedula_v.setText(Flic2SampleApplication.getCedula(mContext));
        tv_cliente.setText(Flic2SampleApplication.getCliente(mContext));
        tv_sucursal.setText(Flic2SampleApplication.getSucursal(mContext));

        // Lighter exit to Login. It sends the empty registration and clears the stored
        // credentials, but leaves the turno flag, PlusService, CameraService and the Flic2 buttons
        // untouched.
        ir_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("CERRAR SESION 0","Antes del try catch");
                try {
                    Intent intent = new Intent(mContext, Login.class);
                    FMessagingService.sendRegistrationToServer("",getContext());
                    getActivity().startActivity(intent);
                    getActivity().finish();
                    Log.d("CERRAR SESION 1","Antes de SharedPreferences");
                    SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor myEditor = myPreferences.edit();
                    myEditor.remove("username");
                    myEditor.remove("password");
                    myEditor.apply();
                    Log.d("CERRAR SESION 1","Despues de SharedPreferences");
                    getActivity().finish();
                }
                catch(Exception e){
                    e.printStackTrace();
                    Log.d("CERRAR SESION", e.getMessage());
                }
            }
        });

        // Opens the compact bitacora form. The new report will only appear here after onStart
        // reloads the list.
        bitacora_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BitacoraCompacta.class);
                startActivity(intent);
            }
        });

        // Opens the visitor form. The visitas list is refreshed when this fragment starts again.
        visitantes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Visitantes.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads panico_activo so a flag changed while the fragment was in the background shows
        // in the button label.
        actualizarBotonPanico();
    }

    /**
     * Reloads all three data sets each time the fragment becomes visible, again from the current
     * pag and pagVisitas offsets.
     */
    @Override
    public void onStart() {
        // On first display this runs right after onCreateView, so each of the three requests is
        // sent twice. For each list, the result that arrives last fills it.
        super.onStart();
        t_visitas = false;
        PreferenceManager.getDefaultSharedPreferences(mContext).getString("guardia_id", "0");
        loading_dashboard.setVisibility(View.VISIBLE);
        t_bitacoras= false;
        BackgroundBitacoras backgroundBitacoras = new BackgroundBitacoras(mContext);
        backgroundBitacoras.execute("dashboard", Flic2SampleApplication.getClienteId(mContext), String.valueOf(pag));
        BackgroundNumReporte backgroundNumReporte = new BackgroundNumReporte(mContext);
        backgroundNumReporte.execute("dashboard",Flic2SampleApplication.getClienteId(mContext));
        BackgroundVisitas backgroundVisitas = new BackgroundVisitas(mContext);
        backgroundVisitas.execute("Visitas",String.valueOf(pagVisitas));
    }

    /**
     * Picks the dialog from the persisted panico_activo flag: a finish confirmation when it is
     * true, an activation confirmation otherwise.
     */
    public void panico(View v){
        boolean panicoActivo = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean("panico_activo", false);

        if(panicoActivo){
            // Mostrar dialogo de confirmacion para finalizar panico
            new android.app.AlertDialog.Builder(mContext)
                    .setTitle("Finalizar Pánico")
                    .setMessage("¿Está seguro que desea finalizar el botón de pánico?")
                    .setPositiveButton("Sí, Finalizar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Because this listener runs on the main thread, "Finalizando..."
                            // shows only while finalizarPanico blocks. The label is then
                            // recomputed from whatever that call left in preferences.
                            btn_panico.setEnabled(false);
                            btn_panico.setText("Finalizando...");
                            Flic2SampleApplication.finalizarPanico(mContext);
                            Toast.makeText(mContext, "Pánico finalizado", Toast.LENGTH_SHORT).show();
                            actualizarBotonPanico();
                            btn_panico.setEnabled(true);
                        }
                    })
                    .setNegativeButton("Cancelar", null)
                    .show();
        }else{
            // Mostrar dialogo de confirmacion para activar panico
            new android.app.AlertDialog.Builder(mContext)
                    .setTitle("Activar Pánico")
                    .setMessage("¿Está seguro que desea activar el botón de pánico? Se enviará una alerta y se rastreará su ubicación.")
                    .setPositiveButton("Sí, Activar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("Clicked","Panico");
                            // The button stays disabled until the poll below sees panico_activo
                            // become true or gives up.
                            btn_panico.setText("Activando...");
                            btn_panico.setEnabled(false);
                            Flic2SampleApplication.panico(mContext);
                            // Polling: verificar cada 1 segundo si el panico se activo realmente
                            final Handler h = new Handler(Looper.getMainLooper());
                            // A one-element array lets the anonymous Runnable increment a counter
                            // from the enclosing method, which only allows effectively final
                            // locals to be captured.
                            final int[] checks = {0};
                            // The first check runs 1 s after activation and each miss reposts the
                            // same Runnable 1 s later. Checks 1 to 11 repost, and check 12, about
                            // 12 s after the tap, stops with the warning toast.
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checks[0]++;
                                    boolean activo = PreferenceManager.getDefaultSharedPreferences(mContext)
                                            .getBoolean("panico_activo", false);
                                    // Success needs only the flag in preferences. Whatever
                                    // Flic2SampleApplication.panico does must set panico_activo
                                    // for this branch to be reached.
                                    if(activo){
                                        btn_panico.setEnabled(true);
                                        actualizarBotonPanico();
                                    }else if(checks[0] >= 12){
                                        // 12 segundos sin confirmacion, restaurar con advertencia
                                        btn_panico.setEnabled(true);
                                        actualizarBotonPanico();
                                        Toast.makeText(mContext, "No se pudo activar el pánico. Verifique su conexión e intente nuevamente.", Toast.LENGTH_LONG).show();
                                    }else{
                                        h.postDelayed(this, 1000);
                                    }
                                }
                            }, 1000);
                        }
                    })
                    .setNegativeButton("Cancelar", null)
                    .show();
        }
    }

    /**
     * The guard lets onResume call this safely. It returns early before onCreateView has found
     * btn_panico or set mContext.
     */
    private void actualizarBotonPanico(){
        if(btn_panico == null || mContext == null) return;
        boolean panicoActivo = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean("panico_activo", false);
        if(panicoActivo){
            btn_panico.setText("Finalizar Pánico");
            // Active state gets the fixed tint and the "Finalizar Pánico" label. The inactive
            // state uses the rojo colour resource.
            btn_panico.setBackgroundTintList(ColorStateList.valueOf(0xFFFF8C00)); // naranja
        }else{
            btn_panico.setText("Pánico");
            btn_panico.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.rojo)));
        }
    }

    /**
     * Messages shown in place of a list when the last page for that list came back empty.
     */
    TextView no_hay_bitacora, no_hay_visita;


    LinearLayout layout_visitas, layout_bitacoras;

    /**
     * Shared spinner. It is shown when any request starts and hidden by the rules in each
     * onPostExecute.
     */
    ProgressBar loading_dashboard;
    private RecyclerView recyclerView;
    /**
     * Replaced on every row appended by BackgroundBitacoras, so after a page finishes it holds the
     * whole page.
     */
    public ListViewAdapter listViewAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.LayoutManager layoutManager2;

    TextView opcion_bitacora;
    TextView opcion_visita;

    /**
     * True while the bitacora tab is selected. The result handlers read opcion_b to decide whether
     * they may touch visibility.
     */
    boolean opcion_b = true;
    boolean opcion_v = false;
    /**
     * Whether the last bitacora or visitas page held no rows. The tab listeners use them to show
     * the right view without refetching.
     */
    boolean no_hay_b = false;
    boolean no_hay_v = false;

    /**
     * Row offsets for bitacoras (pag) and visitas (pagVisitas), both moved in steps of limit.
     */
    int pag = 0, pagVisitas =0;
    /**
     * Page size, used both to move offsets and to decide the arrows. Example: pag 10, count 25:
     * 10+10<25 shows next and 10-10>=0 shows prev.
     */
    int limit = 10;

    Button cerrar_sesion, btn_grabar, btn_panico;
    ImageButton btn_next, btn_prev, btn_next2, btn_prev2, ir_login;

    /**
     * Parallel lists for the bitacora page: index i in every list belongs to the same row.
     * BackgroundBitacoras clears them all and appends in row order, and visualizacionBitacora
     * reads them all at one index.
     */
    ArrayList<String> numero_reporte = new ArrayList<String>();
    ArrayList<String> tipo_novedad = new ArrayList<>();
    ArrayList<String> fecha = new ArrayList<>();
    ArrayList<String> hora = new ArrayList<>();
    ArrayList<String> comentarios = new ArrayList<>();
    ArrayList<String> evento_id2 = new ArrayList<>();
    ArrayList<String> donde = new ArrayList<>();
    ArrayList<String> importancia = new ArrayList<>();
    ArrayList<String> protagonista = new ArrayList<>();
    ArrayList<String> colaborador = new ArrayList<>();
    ArrayList<String> cargo_colab = new ArrayList<>();
    ArrayList<String> vigilante = new ArrayList<>();
    ArrayList<String> cedula_vigilante = new ArrayList<>();
    ArrayList<String> persona1 = new ArrayList<>(),
            persona2 = new ArrayList<>(),
            persona3 = new ArrayList<>(),
            persona4 = new ArrayList<>(),
            persona5 = new ArrayList<>();

    ArrayList<String> c_persona1 = new ArrayList<>(),
            c_persona2 = new ArrayList<>(),
            c_persona3 = new ArrayList<>(),
            c_persona4 = new ArrayList<>(),
            c_persona5 = new ArrayList<>();

    ArrayList<String> recurso1 = new ArrayList<>(),
            recurso2 = new ArrayList<>(),
            recurso3 = new ArrayList<>(),
            recurso4 = new ArrayList<>(),
            recurso5 = new ArrayList<>();

    ArrayList<String> p_recurso1 = new ArrayList<>(),
            p_recurso2 = new ArrayList<>(),
            p_recurso3 = new ArrayList<>(),
            p_recurso4 = new ArrayList<>(),
            p_recurso5 = new ArrayList<>();

    ArrayList<String> c_recurso1 = new ArrayList<>(),
            c_recurso2 = new ArrayList<>(),
            c_recurso3 = new ArrayList<>(),
            c_recurso4 = new ArrayList<>(),
            c_recurso5 = new ArrayList<>();

    ArrayList<String> m_recurso1 = new ArrayList<>(),
            m_recurso2 = new ArrayList<>(),
            m_recurso3 = new ArrayList<>(),
            m_recurso4 = new ArrayList<>(),
            m_recurso5 = new ArrayList<>();

    ArrayList<String> carac_recurso1 = new ArrayList<>(),
            carac_recurso2 = new ArrayList<>(),
            carac_recurso3 = new ArrayList<>(),
            carac_recurso4 = new ArrayList<>(),
            carac_recurso5 = new ArrayList<>();

    ArrayList<String> h_evento1 = new ArrayList<>(),
            h_evento2 = new ArrayList<>(),
            h_evento3 = new ArrayList<>(),
            h_evento4 = new ArrayList<>(),
            h_evento5 = new ArrayList<>();

    ArrayList<String> evento1 = new ArrayList<>(),
            evento2 = new ArrayList<>(),
            evento3 = new ArrayList<>(),
            evento4 = new ArrayList<>(),
            evento5 = new ArrayList<>();

    ArrayList<String> categoria_novedad = new ArrayList<>();
    ArrayList<String> tipos_descripciones = new ArrayList<>();
    ArrayList<String> nombres_protagonistas = new ArrayList<>();

    /**
     * Completion flags for the current load. Each is set only after its own result parses, and the
     * spinner waits on t_bitacoras from the visitas side.
     */
    boolean t_visitas = false, t_bitacoras = false;

    /**
     * Fetches one page of bitacoras. params[1] is the client id and params[2] the offset, and
     * onPostExecute rebuilds the parallel lists, arrows and adapter from the JSON reply.
     */
    public class BackgroundBitacoras extends AsyncTask<String,Void,String> {
        AlertDialog alertDialog;
        Context context;
        /**
         * Counts retries for this task instance. A new instance is made for every load, so each
         * load starts at zero. With maxIntentos 3 there are at most four attempts, each allowed
         * 60000 ms to connect and 60000 ms per read.
         */
        int intentos = 0;
        int maxIntentos = 3;
        int timeout = 60000;



        BackgroundBitacoras(Context ctx){
            context = ctx;

        }

        @Override
        protected String doInBackground(String... params) {
            String cliente_id = params[1];
            String pag = params[2];

            Log.d("ListaBitacoras","BackgroundBitacoras");

            try {
                String ws_url = "https://clientes.servicio.example/ws/bitacoras_pag_prueba.php";
                URL url = new URL(ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");

                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                // Builds a form body such as cliente_id=7&pag=10. A null client id is sent as an
                // empty value rather than dropped.
                String post_data = URLEncoder.encode("cliente_id","UTF-8");
                if(cliente_id == null){
                    cliente_id = "";
                }
                post_data += "="+URLEncoder.encode(cliente_id,"UTF-8");
                post_data += "&"+URLEncoder.encode("pag","UTF-8")+"="+URLEncoder.encode(pag,"UTF-8");
                Log.d("UBICACION ENVIADA: ",post_data);
                // The body is written and the output stream closed before getInputStream, which
                // sends the request. An HTTP error status makes getInputStream throw an
                // IOException, which ends in a null result.
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1. readLine drops line breaks, so the lines are
                // joined with no separator, which is harmless for JSON.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                String result = "";
                String line = "";
                while ((line = bufferedReader.readLine())!=null){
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
                // A timeout retries by calling doInBackground again on the same background thread
                // with the same params. The shared intentos field caps the recursion.
                if(intentos<maxIntentos) {
                    intentos++;
                    return doInBackground(params);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                SentryLogcatAdapter.e("BackgroundBitacoras", "Error inesperado", e);
            }
            // Every failure path that does not retry, including a timeout after the last retry,
            // returns null. onPostExecute treats null as "no result".
            return null;
        }

        @Override
        protected void onPreExecute() {
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Atención");
        }

        @Override
        protected void onPostExecute(String result) {
            // All lists are emptied before the result is checked, so a null or unparsable reply
            // leaves them empty. Any adapter still showing older rows then points past their ends.
            numero_reporte.clear();
            fecha.clear();
            hora.clear();
            comentarios.clear();
            tipo_novedad.clear();
            donde.clear();
            importancia.clear();
            categoria_novedad.clear();
            protagonista.clear();
            colaborador.clear();
            cargo_colab.clear();
            vigilante.clear();
            cedula_vigilante.clear();
            persona1.clear();
            persona2.clear();
            persona3.clear();
            persona4.clear();
            persona5.clear();
            c_persona1.clear();
            c_persona2.clear();
            c_persona3.clear();
            c_persona4.clear();
            c_persona5.clear();
            recurso1.clear();
            recurso2.clear();
            recurso3.clear();
            recurso4.clear();
            recurso5.clear();
            p_recurso1.clear();
            p_recurso2.clear();
            p_recurso3.clear();
            p_recurso4.clear();
            p_recurso5.clear();
            c_recurso1.clear();
            c_recurso2.clear();
            c_recurso3.clear();
            c_recurso4.clear();
            c_recurso5.clear();
            m_recurso1.clear();
            m_recurso2.clear();
            m_recurso3.clear();
            m_recurso4.clear();
            m_recurso5.clear();
            carac_recurso1.clear();
            carac_recurso2.clear();
            carac_recurso3.clear();
            carac_recurso4.clear();
            carac_recurso5.clear();
            h_evento1.clear();
            h_evento2.clear();
            h_evento3.clear();
            h_evento4.clear();
            h_evento5.clear();
            evento1.clear();
            evento2.clear();
            evento3.clear();
            evento4.clear();
            evento5.clear();
            evento_id2.clear();
            tipos_descripciones.clear();
            nombres_protagonistas.clear();

            // Hidden unconditionally here, before parsing, whatever the visitas task has done.
            loading_dashboard.setVisibility(View.GONE);
            if (result != null) {
                Log.d("bitacoras_pag.php", result);
                try {
                    JSONObject res = new JSONObject(result);
                    JSONArray ja = res.getJSONArray("bitacoras");
                    // The reply must have a bitacoras array and a count string that
                    // Integer.parseInt accepts. Otherwise the catch below leaves the arrows as
                    // they were and t_bitacoras false.
                    int count = Integer.parseInt(res.getString("count"));
                    boolean next = false, prev = false;
                    // Example with limit 10 and count 25: pag 0 shows only next, pag 10 shows
                    // both, and pag 20 shows only prev because 30 < 25 is false.
                    if (pag + limit < count) {
                        next = true;
                        btn_next.setAlpha(1f);
                    } else {
                        btn_next.setAlpha(0f);
                    }
                    if (pag - limit >= 0) {
                        prev = true;
                        btn_prev.setAlpha(1f);
                    } else {
                        btn_prev.setAlpha(0f);
                    }
                    btn_next.setEnabled(next);
                    btn_prev.setEnabled(prev);
                    Log.d("numBitacoras",String.valueOf(ja.length()));
                    // The empty-page state is stored even when the visitas tab is showing. The
                    // bitacora tab listener uses it later, and visibility changes here only while
                    // opcion_b is true.
                    if(ja.length() == 0){
                        no_hay_b = true;
                        if(opcion_b){
                            recyclerView.setVisibility(View.GONE);
                            no_hay_bitacora.setVisibility(View.VISIBLE);
                            visitasRecycler.setVisibility(View.GONE);
                        }
                    }else{
                        no_hay_b = false;
                        if(opcion_b){
                            recyclerView.setVisibility(View.VISIBLE);
                            no_hay_bitacora.setVisibility(View.GONE);
                            visitasRecycler.setVisibility(View.VISIBLE);
                        }
                    }
                    // JSONObject.getString throws for a missing key and returns the text "null"
                    // for a JSON null. A throw ends the loop with the rows and partial row added
                    // so far left in the lists.
                    for (int i = 0; i < ja.length(); i++) {

                        JSONObject row =ja.getJSONObject(i);


                        // The first eight values are appended before the remaining keys are read.
                        // If a later key is missing, these lists end up one entry longer than the
                        // rest.
                        String numero_r = row.getString("numero_reporte");
                        String fecha1 = row.getString("fecha");
                        String hora1 = row.getString("hora_novedad");
                        String comentario = row.getString("comentarios");
                        String tipo = row.getString("tipo");
                        numero_reporte.add(numero_r);
                        fecha.add(fecha1);
                        hora.add(hora1);
                        comentarios.add(comentario);
                        tipo_novedad.add(tipo);
                        categoria_novedad.add(row.getString("categoria_nombre"));
                        tipos_descripciones.add(row.getString("tipo_descripcion"));
                        nombres_protagonistas.add(row.getString("nombre_protagonista"));

                        String b_importancia = row.getString("importancia");
                        String b_evento_id = row.getString("evento_id");
                        String b_donde = row.getString("donde_ocurrio");
                        String b_protagonista = row.getString("protagonista");

                        String b_colaborador = row.getString("colaborador_nombre");
                        String b_cargo_colab = row.getString("colaborador_cargo");

                        String b_vigilante = row.getString("nombre_guardia");
                        String b_cedula_vigilante = row.getString("cedula_guardia");
                        String b_persona1 = row.getString("nombre_p1");
                        String b_persona2 = row.getString("nombre_p2");
                        String b_persona3 = row.getString("nombre_p3");
                        String b_persona4 = row.getString("nombre_p4");
                        String b_persona5 = row.getString("nombre_p5");
                        String b_c_persona1 = row.getString("cedula_p1");
                        String b_c_persona2 = row.getString("cedula_p2");
                        String b_c_persona3 = row.getString("cedula_p3");
                        String b_c_persona4 = row.getString("cedula_p4");
                        String b_c_persona5 = row.getString("cedula_p5");

                        String b_recurso1 = row.getString("nombre_r1");
                        String b_recurso2 = row.getString("nombre_r2");
                        String b_recurso3 = row.getString("nombre_r3");
                        String b_recurso4 = row.getString("nombre_r4");
                        String b_recurso5 = row.getString("nombre_r5");
                        String b_p_recurso1 = row.getString("placa_r1");
                        String b_p_recurso2 = row.getString("placa_r2");
                        String b_p_recurso3 = row.getString("placa_r3");
                        String b_p_recurso4 = row.getString("placa_r4");
                        String b_p_recurso5 = row.getString("placa_r5");
                        String b_c_recurso1 = row.getString("color_r1");
                        String b_c_recurso2 = row.getString("color_r2");
                        String b_c_recurso3 = row.getString("color_r3");
                        String b_c_recurso4 = row.getString("color_r4");
                        String b_c_recurso5 = row.getString("color_r5");
                        String b_m_recurso1 = row.getString("marca_r1");
                        String b_m_recurso2 = row.getString("marca_r2");
                        String b_m_recurso3 = row.getString("marca_r3");
                        String b_m_recurso4 = row.getString("marca_r4");
                        String b_m_recurso5 = row.getString("marca_r5");
                        String b_carac_recurso1 = row.getString("caracteristicas_r1");
                        String b_carac_recurso2 = row.getString("caracteristicas_r2");
                        String b_carac_recurso3 = row.getString("caracteristicas_r3");
                        String b_carac_recurso4 = row.getString("caracteristicas_r4");
                        String b_carac_recurso5 = row.getString("caracteristicas_r5");
                        String b_h_evento1 = row.getString("hora_e1");
                        String b_h_evento2 = row.getString("hora_e2");
                        String b_h_evento3 = row.getString("hora_e3");
                        String b_h_evento4 = row.getString("hora_e4");
                        String b_h_evento5 = row.getString("hora_e5");
                        String b_evento1 = row.getString("evento_e1");
                        String b_evento2 = row.getString("evento_e2");
                        String b_evento3 = row.getString("evento_e3");
                        String b_evento4 = row.getString("evento_e4");
                        String b_evento5 = row.getString("evento_e5");

                        // Only now, after every key of the row has been read, are the remaining
                        // lists appended. This keeps them equal in length for fully parsed rows.
                        evento_id2.add(b_evento_id);
                        donde.add(b_donde);
                        importancia.add(b_importancia);
                        protagonista.add(b_protagonista);
                        colaborador.add(b_colaborador);
                        cargo_colab.add(b_cargo_colab);
                        vigilante.add(b_vigilante);
                        cedula_vigilante.add(b_cedula_vigilante);
                        persona1.add(b_persona1);
                        persona2.add(b_persona2);
                        persona3.add(b_persona3);
                        persona4.add(b_persona4);
                        persona5.add(b_persona5);
                        c_persona1.add(b_c_persona1);
                        c_persona2.add(b_c_persona2);
                        c_persona3.add(b_c_persona3);
                        c_persona4.add(b_c_persona4);
                        c_persona5.add(b_c_persona5);
                        recurso1.add(b_recurso1);
                        recurso2.add(b_recurso2);
                        recurso3.add(b_recurso3);
                        recurso4.add(b_recurso4);
                        recurso5.add(b_recurso5);
                        p_recurso1.add(b_p_recurso1);
                        p_recurso2.add(b_p_recurso2);
                        p_recurso3.add(b_p_recurso3);
                        p_recurso4.add(b_p_recurso4);
                        p_recurso5.add(b_p_recurso5);
                        c_recurso1.add(b_c_recurso1);
                        c_recurso2.add(b_c_recurso2);
                        c_recurso3.add(b_c_recurso3);
                        c_recurso4.add(b_c_recurso4);
                        c_recurso5.add(b_c_recurso5);
                        m_recurso1.add(b_m_recurso1);
                        m_recurso2.add(b_m_recurso2);
                        m_recurso3.add(b_m_recurso3);
                        m_recurso4.add(b_m_recurso4);
                        m_recurso5.add(b_m_recurso5);
                        carac_recurso1.add(b_carac_recurso1);
                        carac_recurso2.add(b_carac_recurso2);
                        carac_recurso3.add(b_carac_recurso3);
                        carac_recurso4.add(b_carac_recurso4);
                        carac_recurso5.add(b_carac_recurso5);
                        h_evento1.add(b_h_evento1);
                        h_evento2.add(b_h_evento2);
                        h_evento3.add(b_h_evento3);
                        h_evento4.add(b_h_evento4);
                        h_evento5.add(b_h_evento5);
                        evento1.add(b_evento1);
                        evento2.add(b_evento2);
                        evento3.add(b_evento3);
                        evento4.add(b_evento4);
                        evento5.add(b_evento5);

                        // getLista reads the lists as filled so far, so the adapter built on the
                        // last iteration covers the whole page. A row tap passes its position to
                        // visualizacionBitacora.
                        listViewAdapter = new ListViewAdapter(mContext, getLista(), new ListViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                visualizacionBitacora(position);
                            }
                        });
                        Log.d("despuesBitacoras",String.valueOf(ja.length()));
                        recyclerView.setAdapter(listViewAdapter);
                        recyclerView.setLayoutManager(layoutManager);

                    }

                    // Set only when the whole page parsed. The visitas task hides the spinner only
                    // after seeing this flag.
                    t_bitacoras = true;
                    if(t_visitas){
                        loading_dashboard.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("PORQ NO RECIBO NADA", e.getMessage());
                }
            }else{
                // A null reply hides the spinner and leaves the cleared lists, the arrows and
                // no_hay_b as they were.
                Log.d("NO HAY","RESULTADO");
                loading_dashboard.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Builds one display row per numero_reporte entry, with the report number, "Fecha y hora : "
     * plus the fecha value, and the tipo text converted by SeleccionarCliente.StringFormatter.
     * fecha and tipo_novedad are filled alongside numero_reporte, so they are at least as long.
     */
    private ArrayList<ListView> getLista() {
        ArrayList<ListView> lista = new ArrayList<>();

        for (int x = 0; x < numero_reporte.size(); x++) {
            String n_reporte = numero_reporte.get(x);
            String fecha1 = fecha.get(x);
            String tipo = tipo_novedad.get(x);
            tipo = SeleccionarCliente.StringFormatter.convertUTF8ToString(tipo);
            lista.add(new ListView(
                    n_reporte,
                    "Fecha y hora : "+fecha1,
                    tipo
            ));
        }
        return lista;
    }

    /**
     * Also wired to btn_grabar in onCreateView. It only starts GrabarActivity.
     */
    public void irGrabar(View view) {
        Log.d("irgrabar","activity");
        Intent intent = new Intent(mContext, GrabarActivity.class);
        startActivity(intent);
    }

    public void visualizacionBitacora(int position){
        // The lists may have been cleared by a newer load while the list still shows older rows. A
        // tap past the current tipos_descripciones size therefore does nothing.
        if(position < 0 || position >= tipos_descripciones.size()) return;
        // If a row's parsing stopped partway, the later lists are shorter than
        // tipos_descripciones. The IndexOutOfBoundsException that follows is caught below and
        // reported instead of opening the screen.
        try {
        Intent intent = new Intent(mContext, com.mirilia.agentesplusseguridad.Visualizacion_Bitacora.class);

        intent.putExtra("tipos_descripciones", tipos_descripciones.get(position));
        intent.putExtra("nombres_protagonistas", nombres_protagonistas.get(position));
        intent.putExtra("numero_reporte", numero_reporte.get(position));
        // tipo_novedad goes through the same conversion as in getLista, so the detail screen
        // receives the same text as the list row.
        intent.putExtra("tipo_novedad", SeleccionarCliente.StringFormatter.convertUTF8ToString(tipo_novedad.get(position)));
        intent.putExtra("fecha", fecha.get(position));
        intent.putExtra("categoria_novedad", categoria_novedad.get(position));
        intent.putExtra("hora", hora.get(position));
        intent.putExtra("comentarios", comentarios.get(position));
        intent.putExtra("evento_id2", evento_id2.get(position));
        intent.putExtra("donde", donde.get(position));
        intent.putExtra("importancia", importancia.get(position));
        intent.putExtra("protagonista", protagonista.get(position));
        intent.putExtra("colaborador", colaborador.get(position));
        intent.putExtra("cargo_colab", cargo_colab.get(position));
        intent.putExtra("vigilante", vigilante.get(position));
        intent.putExtra("cedula_vigilante", cedula_vigilante.get(position));

        // The five persona, recurso and evento slots are sent as separate extras. Each key matches
        // the list name and is read at the same position.
        intent.putExtra("persona1", persona1.get(position));
        intent.putExtra("persona2", persona2.get(position));
        intent.putExtra("persona3", persona3.get(position));
        intent.putExtra("persona4", persona4.get(position));
        intent.putExtra("persona5", persona5.get(position));

        intent.putExtra("c_persona1", c_persona1.get(position));
        intent.putExtra("c_persona2", c_persona2.get(position));
        intent.putExtra("c_persona3", c_persona3.get(position));
        intent.putExtra("c_persona4", c_persona4.get(position));
        intent.putExtra("c_persona5", c_persona5.get(position));

        intent.putExtra("recurso1", recurso1.get(position));
        intent.putExtra("recurso2", recurso2.get(position));
        intent.putExtra("recurso3", recurso3.get(position));
        intent.putExtra("recurso4", recurso4.get(position));
        intent.putExtra("recurso5", recurso5.get(position));

        intent.putExtra("p_recurso1", p_recurso1.get(position));
        intent.putExtra("p_recurso2", p_recurso2.get(position));
        intent.putExtra("p_recurso3", p_recurso3.get(position));
        intent.putExtra("p_recurso4", p_recurso4.get(position));
        intent.putExtra("p_recurso5", p_recurso5.get(position));

        intent.putExtra("c_recurso1", c_recurso1.get(position));
        intent.putExtra("c_recurso2", c_recurso2.get(position));
        intent.putExtra("c_recurso3", c_recurso3.get(position));
        intent.putExtra("c_recurso4", c_recurso4.get(position));
        intent.putExtra("c_recurso5", c_recurso5.get(position));

        intent.putExtra("m_recurso1", m_recurso1.get(position));
        intent.putExtra("m_recurso2", m_recurso2.get(position));
        intent.putExtra("m_recurso3", m_recurso3.get(position));
        intent.putExtra("m_recurso4", m_recurso4.get(position));
        intent.putExtra("m_recurso5", m_recurso5.get(position));

        intent.putExtra("carac_recurso1", carac_recurso1.get(position));
        intent.putExtra("carac_recurso2", carac_recurso2.get(position));
        intent.putExtra("carac_recurso3", carac_recurso3.get(position));
        intent.putExtra("carac_recurso4", carac_recurso4.get(position));
        intent.putExtra("carac_recurso5", carac_recurso5.get(position));

        intent.putExtra("h_evento1", h_evento1.get(position));
        intent.putExtra("h_evento2", h_evento2.get(position));
        intent.putExtra("h_evento3", h_evento3.get(position));
        intent.putExtra("h_evento4", h_evento4.get(position));
        intent.putExtra("h_evento5", h_evento5.get(position));

        intent.putExtra("evento1", evento1.get(position));
        intent.putExtra("evento2", evento2.get(position));
        intent.putExtra("evento3", evento3.get(position));
        intent.putExtra("evento4", evento4.get(position));
        intent.putExtra("evento5", evento5.get(position));


        startActivity(intent);
        } catch(IndexOutOfBoundsException e) {
            SentryLogcatAdapter.e("Dashboard", "visualizacionBitacora IndexOutOfBounds pos=" + position, e);
        }
    }



    /**
     * Fetches one page of visitas for the current client. params[1] is the offset, and
     * onPostExecute builds visita_model rows, the adapter and the visitas arrows.
     */
    public class BackgroundVisitas extends AsyncTask<String,Void,String> {
        AlertDialog alertDialog;
        Context context;
        int intentos = 0;
        int maxIntentos = 3;
        int timeout = 60000;

        BackgroundVisitas(Context ctx) {
            context = ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            Log.d("BackgroundVisitas","Doinbackground");
            // Unlike the bitacora task, the client id is not taken from params; it is read inside
            // doInBackground from Flic2SampleApplication.
            String pag = params[1];
            try {
                String ws_url = "https://clientes.servicio.example/ws/visitas_pag.php";
                URL url = new URL(ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");

                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                String clienteId = Flic2SampleApplication.getClienteId(mContext);
                // The client id is sent under the key sucursal_id, giving a body such as
                // sucursal_id=7&pag=0. A null id is sent as an empty value.
                String post_data = URLEncoder.encode("sucursal_id","UTF-8");
                if(clienteId == null){
                    clienteId = "";
                }
                post_data += "="+URLEncoder.encode(clienteId,"UTF-8");
                post_data += "&"+URLEncoder.encode("pag","UTF-8")+"="+URLEncoder.encode(pag,"UTF-8");
                Log.d("INFO ENVIADA: ",post_data);
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                String result = "";
                String line = "";
                while ((line = bufferedReader.readLine())!=null){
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
                if(intentos<maxIntentos){
                    intentos++;
                    // A timeout retries through the same recursion as the bitacora task, with the
                    // same limit of three retries.
                    return doInBackground(params);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                SentryLogcatAdapter.e("BackgroundVisitas", "Error inesperado", e);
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
            if (result != null) {
                Log.d("visitas_pag.php", result);
                try {
                    JSONObject res = new JSONObject(result);
                    JSONArray jsonArray = res.getJSONArray("visitas");
                    // The layout manager is replaced on every result. setOrientation is called
                    // after it is attached, which a LinearLayoutManager permits.
                    visitasRecycler.setHasFixedSize(true);
                    LinearLayoutManager manager = new LinearLayoutManager(mContext);
                    visitasRecycler.setLayoutManager(manager);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    ArrayList<visita_model> visitas = new ArrayList<>();
                    // Each field is read in the order the visita_model constructor expects. A
                    // missing key throws and the catch skips every later step, so visibility,
                    // adapter, arrows and t_visitas keep their previous state.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String nombre_guardia = jsonObject.getString("nombre_guardia");
                        String cedula_guardia = jsonObject.getString("cedula_guardia");
                        String fecha_ingreso = jsonObject.getString("fecha_ingreso");
                        String placa = jsonObject.getString("placa");
                        String nombre_visitante = jsonObject.getString("nombre_visitante");
                        String persona_autorizacion = jsonObject.getString("persona_autorizacion");
                        String motivo = jsonObject.getString("motivo");
                        String fecha_salida = jsonObject.getString("fecha_salida");
                        String foto = jsonObject.getString("foto");
                        String numero_reporte = jsonObject.getString("numero_reporte");
                        String tipo = jsonObject.getString("tipo");
                        String empresa = jsonObject.getString("empresa");
                        visitas.add(new visita_model(id, nombre_guardia, cedula_guardia, fecha_ingreso, placa, nombre_visitante, persona_autorizacion, motivo, fecha_salida, foto, numero_reporte, tipo, empresa));
                    }
                    // On an empty page the adapter is not replaced, so the previous page's adapter
                    // stays attached behind the empty message.
                    if(jsonArray.length() == 0){
                        no_hay_v = true;
                        Log.d("NohayV","true");
                        // Visibility is only changed while the visitas tab is active. Otherwise
                        // the stored no_hay_v is applied later by the visitas tab listener.
                        if(!opcion_b){
                            recyclerView.setVisibility(View.GONE);
                            no_hay_visita.setVisibility(View.VISIBLE);
                            no_hay_bitacora.setVisibility(View.GONE);
                            visitasRecycler.setVisibility(View.GONE);
                        }
                    }else{
                        no_hay_v = false;
                        if(!opcion_b){
                            recyclerView.setVisibility(View.GONE);
                            no_hay_visita.setVisibility(View.GONE);
                            no_hay_bitacora.setVisibility(View.GONE);
                            visitasRecycler.setVisibility(View.VISIBLE);
                        }
                        // getActivity() is passed at the time the result arrives. If the fragment
                        // is no longer attached, the adapter receives null.
                        visitasRecycler.setAdapter(new adapter_visita(visitas, getActivity()));
                    }

                    // Same paging rule as the bitacoras, applied to pagVisitas. A non-numeric count
                    // throws here after the list has already been updated.
                    int count = Integer.parseInt(res.getString("count"));
                    boolean next = false, prev = false;
                    if (pagVisitas + limit < count) {
                        next = true;
                        btn_next2.setAlpha(1f);
                    } else {
                        btn_next2.setAlpha(0f);
                    }
                    if (pagVisitas - limit >= 0) {
                        prev = true;
                        btn_prev2.setAlpha(1f);
                    } else {
                        btn_prev2.setAlpha(0f);
                    }

                    btn_next2.setEnabled(next);
                    btn_prev2.setEnabled(prev);

                    // Spinner hiding from this side needs both loads done. The bitacora task hides
                    // it on its own regardless of this flag.
                    t_visitas = true;
                    if(t_bitacoras){
                        loading_dashboard.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // A null reply leaves the spinner, arrows, list and t_visitas untouched.
                Log.d("ERROR NULL","VISITAS");
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Fetches the current report number for the client. params[1] is the client id, and the reply
     * body is stored whole in Flic2SampleApplication.
     */
    public class BackgroundNumReporte extends AsyncTask<String,Void,String> {
        AlertDialog alertDialog;
        Context context;
        int intentos = 0;
        int maxIntentos = 3;
        int timeout = 60000;



        BackgroundNumReporte(Context ctx){
            context = ctx;

        }

        @Override
        protected String doInBackground(String... params) {
            String cliente_id = params[1];

            Log.d("NumeroReporte","BackgroundNumReporte");

            try {
                String ws_url = "https://clientes.servicio.example/ws/numero_reporte.php";
                URL url = new URL(ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");

                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                // The body carries only cliente_id, for example cliente_id=7. A null id is sent as
                // an empty value.
                String post_data = URLEncoder.encode("cliente_id","UTF-8");
                if(cliente_id == null){
                    cliente_id = "";
                }
                post_data += "="+URLEncoder.encode(cliente_id,"UTF-8");
                Log.d("POST DATA ENVIADO: ",post_data);
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                String result = "";
                String line = "";
                while ((line = bufferedReader.readLine())!=null){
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
                if(intentos<maxIntentos) {
                    intentos++;
                    // Same capped retry as the other tasks: up to three more attempts after the
                    // first timeout.
                    return doInBackground(params);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                SentryLogcatAdapter.e("BackgroundNumReporte", "Error inesperado", e);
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
            // A null reply leaves whatever report number was stored before.
            if (result != null) {
                try {
                    Log.d("numero_reporte.php", result);
                    // The raw body is stored with no parsing or trimming beyond readLine dropping
                    // line breaks, so whatever text the server returns becomes the stored number.
                    Flic2SampleApplication.setNumReporte(result);
                    Log.d("NUM REPORTE", result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }


}
