/*
 * Drives HomeActivity's Dashboard fragment under Robolectric against the simulated server behind
 * WebService, the simulated Flic2 manager and a shadow camera. Helpers store reports and visits as
 * the endpoints would, wait for the AsyncTasks that load lists, click views, answer dialogs, feed
 * GPS positions and read the server tables back. The tests cover list paging and the report and
 * visit screens, the panic flow with PanicoService and its notices to the central, log-out versus
 * user change, recording from the screen and from the Flic button, and the shift notification.
 * setUp and tearDown reset the shared server, Flic and camera state around each test.
 */
package com.mirilia.agentesplusseguridad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.CamcorderProfile;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2Manager;
import webservice.WebService;

/** The guard's home (Dashboard): the lists, a report, the panic, the log-out and the recording. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Visualizacion_Bitacora's extras and the report keys they come from (the 61 of notes B1 A4). */
    private static final String[][] EXTRAS = new String[61][];

    static {
        // Extras filled once each, as {extra name, report key}.
        String[][] fijos = {{"tipos_descripciones", "tipo_descripcion"}, {"nombres_protagonistas", "nombre_protagonista"},
                {"numero_reporte", "numero_reporte"}, {"tipo_novedad", "tipo"}, {"fecha", "fecha"},
                {"categoria_novedad", "categoria_nombre"}, {"hora", "hora_novedad"}, {"comentarios", "comentarios"},
                {"evento_id2", "evento_id"}, {"donde", "donde_ocurrio"}, {"importancia", "importancia"},
                {"protagonista", "protagonista"}, {"colaborador", "colaborador_nombre"}, {"cargo_colab", "colaborador_cargo"},
                {"vigilante", "nombre_guardia"}, {"cedula_vigilante", "cedula_guardia"}};
        // Each group expands to five numbered pairs; {"persona", "nombre_p"} gives
        // persona1/nombre_p1 up to persona5/nombre_p5.
        String[][] grupos = {{"persona", "nombre_p"}, {"c_persona", "cedula_p"}, {"recurso", "nombre_r"}, {"p_recurso", "placa_r"},
                {"c_recurso", "color_r"}, {"m_recurso", "marca_r"}, {"carac_recurso", "caracteristicas_r"},
                {"h_evento", "hora_e"}, {"evento", "evento_e"}};
        // The loops fill the array exactly: 16 fixed pairs plus 9 groups × 5 = 61, the extra count
        // filaAbreSuReporteConSusCampos expects.
        int n = 0;
        for (String[] f : fijos) EXTRAS[n++] = f;
        for (String[] g : grupos) {
            for (int i = 1; i <= 5; i++) EXTRAS[n++] = new String[]{g[0] + i, g[1] + i};
        }
    }

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.servidor();
        Flic2Manager.simulateReset();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void tearDown() {
        // PlusService keeps its camera in static fields that outlive a test, so this releases it
        // before the next test opens its own.
        PlusService.apagarCamara();
    }

    // ---- helpers ----

    /** A report of the branch as the report endpoints store it: every key "<key>-<n>", number n. */
    private static JSONObject bitacora(String clienteId, int n) throws Exception {
        JSONObject b = new JSONObject().put("cliente_id", clienteId);
        // Every mapped key gets "<key>-<n>", so a value shows both which field and which report it
        // came from, e.g. nombre_p1-3 for report 3.
        for (String[] e : EXTRAS) b.put(e[1], e[1] + "-" + n);
        // The minute is 10 + n, so report 12 is dated 08:22:00; numero_reporte is overwritten with
        // the bare number.
        b.put("numero_reporte", String.valueOf(n)).put("fecha", "2026-12-01 08:" + (10 + n) + ":00");
        WebService.insert("bitacoras", b);
        // Reads back the id that WebService.insert put into b, since Visualizacion_Bitacora's
        // evento_id2 extra comes from it.
        return b.put("evento_id", b.getString("id"));
    }

    /** A visit of the branch as the visitors' endpoint stores it. */
    private static void visita(String sucursalId, int n) throws Exception {
        WebService.insert("visitas", new JSONObject().put("sucursal_id", sucursalId).put("guardia_id", "1")
                .put("nombre_guardia", "Juan Pérez").put("cedula_guardia", "1712345678").put("fecha_ingreso", "2026-12-01 09:00")
                .put("placa", "PBA-" + n).put("nombre_visitante", "Visitante " + n).put("cedula", "17000000" + n)
                .put("persona_autorizacion", "Ana Torres").put("motivo", "Reunión").put("fecha_salida", "")
                .put("tipo_id", "1").put("empresa", "Empresa " + n).put("foto", "visita/" + n + ".jpg")
                .put("numero_reporte", String.valueOf(n)));
    }

    /** The shift of jperez at Banco Andino-Matriz (branch 11), opened as the user opens it; Dashboard shown. */
    private ActivityController<HomeActivity> home() {
        ActivityController<HomeActivity> home = TestSupport.iniciarTurno("jperez", "guardia123");
        // Waits for the Dashboard's loading tasks so the lists are filled before a test reads
        // them.
        tareas();
        return home;
    }

    private static Dashboard dashboard(HomeActivity home) {
        return (Dashboard) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the AsyncTasks run with execute() (one after another) are done and their results shown. */
    private static void tareas() {
        CountDownLatch fin = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this countDown can only
        // run after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(fin::countDown);
        TestSupport.esperar(() -> fin.getCount() == 0);
    }

    private static int filas(View lista) {
        RecyclerView.Adapter<?> a = ((RecyclerView) lista).getAdapter();
        // A list with no adapter yet counts as empty.
        return a == null ? 0 : a.getItemCount();
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void tocar(View v, int id) {
        v.findViewById(id).performClick();
        // Runs whatever the click posted to the main thread, such as dialogs and view changes,
        // before the test checks.
        ShadowLooper.idleMainLooper();
    }

    /** Answers the latest dialog with the button (BUTTON_POSITIVE / BUTTON_NEGATIVE); returns its title. */
    private static void responder(String titulo, int boton) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        // Checking the title makes sure the test answers the dialog it means and not some older
        // one.
        assertEquals(titulo, shadowOf(d).getTitle().toString());
        d.getButton(boton).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void posicion(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        // Time and elapsed real time are both set so the location counts as complete to listeners.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        // Delivers the location callbacks queued on the main thread.
        ShadowLooper.idleMainLooper();
    }

    private static int contar(String tabla, String clave, String valor) throws Exception {
        JSONArray t = WebService.table(tabla);
        int n = 0;
        // optString yields "" for a missing key, so only rows that really hold the value are
        // counted.
        for (int i = 0; i < t.length(); i++) if (valor.equals(t.getJSONObject(i).optString(clave))) n++;
        return n;
    }

    /** The next service of the class the app started (or stopped), skipping others. */
    private Intent servicio(Class<?> clase, boolean iniciado) {
        Intent i;
        // Each poll removes an intent from the queue, so other classes' intents are skipped for
        // good and a second call finds the next intent of the class; null once the queue runs dry.
        while ((i = iniciado ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService()) != null) {
            if (i.getComponent().getClassName().equals(clase.getName())) return i;
        }
        return null;
    }

    /** Whether the shift of guard 1 at branch 11 has been closed on the server. */
    private static boolean turnoCerrado() {
        JSONArray t = WebService.table("turnos");
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            // A shift counts as closed only for guard 1 at branch 11 with a non-empty fin.
            if (row.optString("guardia_id").equals("1") && row.optString("cliente_id").equals("11")
                    && !row.optString("fin").isEmpty()) return true;
        }
        return false;
    }

    private static void camara() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // One back-facing camera at id 0, the one PlusService.initCamera picks for frontal false.
        ShadowCamera.addCameraInfo(0, info);
        // initRecording asks for QUALITY_LOW, so camera 0 needs that profile.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_LOW, 2, 2, 500000, 15, 176, 144, 3, 12200, 8000, 1));
    }

    // ---- jobs ----

    @Test
    public void listasMuestranLoGuardadoYPaginan() throws Exception {
        // Twelve reports for branch 11 need two pages; the branch 12 report must not show
        // anywhere.
        for (int n = 1; n <= 12; n++) bitacora("11", n);
        bitacora("12", 1);
        for (int n = 1; n <= 11; n++) visita("11", n);
        HomeActivity home = home().get();
        View v = dashboard(home).getView();

        assertEquals("Juan Pérez", texto(v, R.id.tv_vigilante));
        assertEquals("1712345678", texto(v, R.id.tv_cedula_vigilante));
        assertEquals("Banco Andino", texto(v, R.id.tv_cliente));
        assertEquals("Matriz", texto(v, R.id.tv_sucursal));
        // With the branch's 12 reports stored, the next report number is 13.
        assertEquals("13", Flic2SampleApplication.getNumReporte(home));

        RecyclerView lista = v.findViewById(R.id.listView_dashboard);
        // A page holds 10 rows, so 12 reports show 10 first and the other 2 after btn_next.
        assertEquals(10, filas(lista));
        // The RecyclerView only creates view holders once it is measured and laid out; without
        // this, findViewHolderForAdapterPosition returns null.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 1600);
        View fila = lista.findViewHolderForAdapterPosition(0).itemView;
        // The newest report comes first, so row 0 is report 12 with minute 10 + 12 = 22.
        assertEquals("Reporte #12", texto(fila, R.id.num_reporte_list));
        assertEquals("Fecha y hora : 2026-12-01 08:22:00", texto(fila, R.id.fecha_hora_list));
        assertEquals("tipo-12", texto(fila, R.id.tipo_nov_list));
        assertTrue(v.findViewById(R.id.btn_next).isEnabled());
        assertFalse(v.findViewById(R.id.btn_prev).isEnabled());
        tocar(v, R.id.btn_next);
        tareas();
        assertEquals(2, filas(lista));
        assertFalse(v.findViewById(R.id.btn_next).isEnabled());
        assertTrue(v.findViewById(R.id.btn_prev).isEnabled());
        // A usable arrow is fully opaque and a disabled one has alpha 0.
        assertEquals(1f, v.findViewById(R.id.btn_prev).getAlpha(), 0f);
        assertEquals(0f, v.findViewById(R.id.btn_next).getAlpha(), 0f);

        tocar(v, R.id.tv_opcion_visita);
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_visitas).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.layout_bitacoras).getVisibility());
        RecyclerView visitas = v.findViewById(R.id.visitasRecycler);
        assertEquals(10, filas(visitas));
        tocar(v, R.id.btn_next2);
        tareas();
        // 11 visits give 10 rows on the first page and 1 on the second.
        assertEquals(1, filas(visitas));
        TestSupport.tocarFila(visitas, 0);
        Intent detalle = shadowOf(home).getNextStartedActivity();
        assertEquals(DetallesVisita.class.getName(), detalle.getComponent().getClassName());
        assertEquals("Visitante 1", detalle.getStringExtra("visitante"));
        assertEquals("1", detalle.getStringExtra("numero_reporte"));
        Robolectric.buildActivity(DetallesVisita.class, detalle).setup(); // Picasso is there: the host started its provider
        tocar(v, R.id.tv_opcion_bitacora);
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_bitacoras).getVisibility());

        // getNextStartedActivity consumes each intent, so the buttons and expected screens must
        // stay in the same order.
        int[] botones = {R.id.btn_crear_novedad, R.id.btn_crear_visita, R.id.btn_grabar};
        Class<?>[] pantallas = {BitacoraCompacta.class, Visitantes.class, GrabarActivity.class};
        for (int i = 0; i < botones.length; i++) {
            tocar(v, botones[i]);
            assertEquals(pantallas[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void filaAbreSuReporteConSusCampos() throws Exception {
        bitacora("11", 1);
        // Report 2 is the newest, so it is row 0 and the one opened below.
        JSONObject b = bitacora("11", 2).put("nombre_guardia", "Juan Pérez").put("tipo", "Intrusión por ventanilla");
        HomeActivity home = home().get();
        TestSupport.tocarFila(dashboard(home).getView().findViewById(R.id.listView_dashboard), 0);

        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(Visualizacion_Bitacora.class.getName(), i.getComponent().getClassName());
        // The intent holds exactly the 61 extras of EXTRAS, no more.
        assertEquals(61, i.getExtras().size());
        // The extra's name is the failure message, so a mismatch names the field.
        for (String[] e : EXTRAS) assertEquals(e[0], b.getString(e[1]), i.getStringExtra(e[0]));
        // Group 3 of report 2 gives caracteristicas_r3-2.
        assertEquals("caracteristicas_r3-2", i.getStringExtra("carac_recurso3"));
        Visualizacion_Bitacora reporte = Robolectric.buildActivity(Visualizacion_Bitacora.class, i).setup().get();
        assertEquals("Reporte #2", texto(reporte.getWindow().getDecorView(), R.id.n_reporte_visualizacion));
        assertEquals("Características : caracteristicas_r2-2",
                texto(reporte.getWindow().getDecorView(), R.id.carac_r_visualizacion2));
        assertEquals("Vigilante de seguridad : Juan Pérez",
                texto(reporte.getWindow().getDecorView(), R.id.vigilante_visualizacion));
        assertEquals("Tipo de novedad : Intrusión por ventanilla", texto(reporte.getWindow().getDecorView(), R.id.tipo_visualizacion));
    }

    @Test
    public void panicoEnviaSusPosicionesYTermina() throws Exception {
        HomeActivity home = home().get();
        Button panico = dashboard(home).getView().findViewById(R.id.btn_panico);
        assertEquals("Pánico", panico.getText().toString());
        // The position is fed before the click so the panic sent to the server carries it; the
        // row's lat is checked below.
        posicion(-0.1807, -78.4678);

        panico.performClick();
        responder("Activar Pánico", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Activando...", panico.getText().toString());
        assertFalse(panico.isEnabled());
        // Waits for the background send; the label only switches once the main looper has run one
        // more second.
        TestSupport.esperar(() -> prefs.getBoolean("panico_activo", false));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Finalizar Pánico", panico.getText().toString());
        assertTrue(panico.isEnabled());
        assertEquals(0xFFFF8C00, panico.getBackgroundTintList().getDefaultColor());
        JSONObject p = WebService.table("panicos").getJSONObject(0);
        assertEquals("1", p.getString("guardia_id"));
        assertEquals("11", p.getString("sucursal_id"));
        assertEquals("-0.1807", p.getString("lat"));
        // The id kept in preferences is the id of the panic row the server created.
        assertEquals(p.getInt("id"), prefs.getInt("panico_id", 0));

        // Runs PanicoService from the very intent the app started, so it sees the app's extras.
        ServiceController<PanicoService> ps = Robolectric.buildService(PanicoService.class, servicio(PanicoService.class, true))
                .create().startCommand(0, 1);
        for (int n = 1; n <= 2; n++) {
            // Each round moves the main clock 8 s before the new position and waits until n
            // coordinate rows are stored.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            posicion(n == 1 ? -0.181 : -0.182, -78.46);
            final int esperadas = n;
            TestSupport.esperar(() -> WebService.table("panico_coordenadas").length() == esperadas);
        }
        assertEquals("-0.182", WebService.table("panico_coordenadas").getJSONObject(1).getString("lat"));
        // The central gets one panic notice and one notice per stored position, two here.
        TestSupport.esperar(() -> {
            try {
                return contar("notificaciones_central", "tipo", "panico") == 1
                        && contar("notificaciones_central", "tipo", "panico_coordenada") == 2;
            } catch (Exception e) {
                return false;
            }
        });

        // Ending the panic goes through its own confirmation dialog.
        panico.performClick();
        responder("Finalizar Pánico", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Pánico finalizado", ShadowToast.getTextOfLatestToast());
        assertEquals("Pánico", panico.getText().toString());
        assertFalse(prefs.getBoolean("panico_activo", true));
        // Ending the panic stops PanicoService.
        assertNotNull(servicio(PanicoService.class, false));
        TestSupport.esperar(() -> !p.optString("fin").isEmpty());
        TestSupport.esperar(() -> {
            try {
                return contar("notificaciones_central", "tipo", "panico_finalizado") == 1;
            } catch (Exception e) {
                return false;
            }
        });
        // a position still on its way: the server answers "2" and the service stops
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        posicion(-0.19, -78.47);
        TestSupport.esperar(() -> shadowOf(ps.get()).isStoppedBySelf());
        // The late position was not stored; the count is still 2.
        assertEquals(2, WebService.table("panico_coordenadas").length());
    }

    @Test
    public void cerrarSesionCierraElTurnoYAbreLogin() throws Exception {
        HomeActivity home = home().get();
        // Starting the shift pairs one Flic button.
        assertEquals(1, Flic2Manager.getInstance().getButtons().size());

        tocar(dashboard(home).getView(), R.id.cerrar_sesion);
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Log-out clears the saved credentials.
        assertNull(prefs.getString("username", null));
        assertNull(prefs.getString("password", null));
        // Log-out also forgets the paired Flic button and stops PlusService.
        assertTrue(Flic2Manager.getInstance().getButtons().isEmpty());
        assertNotNull(servicio(PlusService.class, false));
        // The shift is only seen closed after TestSupport.servicios(), so the wait comes after it.
        TestSupport.servicios();
        TestSupport.esperar(DashboardTest::turnoCerrado);
        TestSupport.esperar(() -> {
            try {
                JSONObject t = WebService.find("tokens", "guardia_id", "1");
                // The "x" default keeps a row with no token key from counting as a cleared token.
                return t != null && t.optString("token", "x").isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void irLoginSoloCambiaDeUsuario() throws Exception {
        HomeActivity home = home().get();
        tocar(dashboard(home).getView(), R.id.ir_login);
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Changing user clears credentials like log-out, but keeps the Flic button, starts no
        // CameraService and leaves the shift open.
        assertNull(prefs.getString("username", null));
        assertNull(prefs.getString("password", null));
        assertEquals(1, Flic2Manager.getInstance().getButtons().size());
        assertNull(servicio(CameraService.class, true));
        assertFalse(turnoCerrado());
    }

    @Test
    public void grabacionIniciaYTermina() throws Exception {
        camara();
        HomeActivity home = home().get();
        tocar(dashboard(home).getView(), R.id.btn_grabar);
        GrabarActivity g = TestSupport.siguiente(home, GrabarActivity.class).get();
        View v = g.getWindow().getDecorView();
        // The maximum length alert shows a one minute limit.
        assertTrue(texto(v, R.id.tv_duracion).contains("01:00"));
        tocar(v, R.id.btn_cerrar_alerta);
        assertEquals(View.GONE, v.findViewById(R.id.layout_tiempo_maximo).getVisibility());

        tocar(v, R.id.btn_grabar);
        assertTrue(PlusService.recording);
        // 2.1 s on the main clock brings the timer to 00:02.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", texto(v, R.id.tv_tiempo));
        // Clicked without idling so the loader can be seen before saving ends.
        v.findViewById(R.id.btn_grabar).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.loader).getVisibility());
        TestSupport.esperar(() -> v.findViewById(R.id.loader).getVisibility() == View.GONE);
        // Once the loader is gone the recording has stopped, the video is kept and the timer is
        // back at 00:00.
        assertFalse(PlusService.recording);
        assertNotNull(PlusService.video);
        assertEquals("Video guardado", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00", texto(v, R.id.tv_tiempo));

        tocar(v, R.id.btn_close);
        assertTrue(g.isFinishing());
    }

    // ---- rules ----

    @Test
    public void flechasSegunCount() throws Exception {
        // Exactly 10 reports fill one page with nothing after it.
        for (int n = 1; n <= 10; n++) bitacora("11", n);
        View v = dashboard(home().get()).getView();
        assertEquals(10, filas(v.findViewById(R.id.listView_dashboard)));
        assertEquals(View.GONE, v.findViewById(R.id.no_hay).getVisibility());
        for (int id : new int[]{R.id.btn_next, R.id.btn_prev, R.id.btn_next2, R.id.btn_prev2}) {
            // The resource entry name serves as the failure message.
            String nombre = v.getResources().getResourceEntryName(id);
            assertFalse(nombre, v.findViewById(id).isEnabled());
            // With a single page every arrow, for reports and for visits, is disabled and has
            // alpha 0.
            assertEquals(nombre, 0f, v.findViewById(id).getAlpha(), 0f);
        }
        tocar(v, R.id.tv_opcion_visita);
        // With no visits the empty notice replaces the list.
        assertEquals(View.VISIBLE, v.findViewById(R.id.no_hay2).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.visitasRecycler).getVisibility());
    }

    @Test
    public void panicoSinRespuestaSeRindeTrasDoceComprobaciones() throws Exception {
        HomeActivity home = home().get();
        // a session without the guard's id: panico2 gives no panic for guard "0"
        prefs.edit().remove("ubicacion_guardia").commit();
        Button panico = dashboard(home).getView().findViewById(R.id.btn_panico);
        posicion(-0.1807, -78.4678);

        panico.performClick();
        // Declining leaves the button as it was and sends nothing.
        responder("Activar Pánico", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Pánico", panico.getText().toString());
        assertTrue(panico.isEnabled());

        panico.performClick();
        responder("Activar Pánico", DialogInterface.BUTTON_POSITIVE);
        // After 11 s the button is still waiting for an answer.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("Activando...", panico.getText().toString());
        assertFalse(panico.isEnabled());
        // the server's answer has no panic: the app says so as it comes
        TestSupport.esperar(() -> "No se pudo enviar el pánico, intente de nuevo".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Activando...", panico.getText().toString());
        // One more second makes it give up and restore the button.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Pánico", panico.getText().toString());
        assertTrue(panico.isEnabled());
        assertEquals("No se pudo activar el pánico. Verifique su conexión e intente nuevamente.", ShadowToast.getTextOfLatestToast());
        // No panic row is stored and the active flag stays false.
        assertEquals(0, WebService.table("panicos").length());
        assertFalse(prefs.getBoolean("panico_activo", false));
    }

    @Test
    public void panicoDelBotonSinServidorLoDice() throws Exception {
        home();
        posicion(-0.1807, -78.4678);
        // The try-with-resources limits the null panico2 answer to this hold.
        try (AutoCloseable caido = TestSupport.respuesta("panico2", null)) {
            Flic2Manager.getInstance().getButtons().get(0).simulateHold();
            TestSupport.esperar(() -> "No se pudo enviar el pánico, intente de nuevo".equals(ShadowToast.getTextOfLatestToast()));
        }
        // A failed send leaves the panic inactive.
        assertFalse(prefs.getBoolean("panico_activo", false));
    }

    @Test
    public void botonFlicGrabaConClicYActivaElPanicoSostenido() throws Exception {
        camara();
        ActivityController<HomeActivity> home = home();
        Flic2Button boton = Flic2Manager.getInstance().getButtons().get(0);

        // A click starts a recording and the next click stops it and keeps the video.
        boton.simulateClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PlusService.recording);
        boton.simulateClick();
        ShadowLooper.idleMainLooper();
        assertFalse(PlusService.recording);
        assertNotNull(PlusService.video);

        posicion(-0.1807, -78.4678);
        // Holding the button activates the panic and starts PanicoService.
        boton.simulateHold();
        TestSupport.esperar(() -> prefs.getBoolean("panico_activo", false));
        assertEquals(1, WebService.table("panicos").length());
        assertNotNull(servicio(PanicoService.class, true));
        // Pausing and resuming makes the Dashboard read the panic state again, so the button shows
        // it can end the panic.
        home.pause().resume();
        assertEquals("Finalizar Pánico", ((Button) dashboard(home.get()).getView().findViewById(R.id.btn_panico)).getText().toString());
    }

    @Test
    public void laNotificacionDelTurnoAbreFinalizarTurnoQueLoCierraYCancelarNo() throws Exception {
        home();
        // The shift notification is looked up by its id, 12302.
        Notification turno = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(12302);
        assertEquals("Toque para finalizar el turno", turno.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent is what opens FinalizarTurno here.
        Intent abrir = shadowOf(turno.contentIntent).getSavedIntent();
        FinalizarTurno ft = Robolectric.buildActivity(FinalizarTurno.class, abrir).setup().get();

        tocar(ft.getWindow().getDecorView(), R.id.btn_cancelar);
        assertEquals(SeleccionarCliente.class.getName(), shadowOf(ft).getNextStartedActivity().getComponent().getClassName());
        // Cancelling starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        tocar(ft.getWindow().getDecorView(), R.id.btn_finalizar_turno);
        assertEquals(SeleccionarCliente.class.getName(), shadowOf(ft).getNextStartedActivity().getComponent().getClassName());
        // Confirming also goes to SeleccionarCliente, but the shift is not closed until
        // TestSupport.servicios() has run.
        assertFalse(turnoCerrado());
        TestSupport.servicios();
        TestSupport.esperar(DashboardTest::turnoCerrado);
    }
}
