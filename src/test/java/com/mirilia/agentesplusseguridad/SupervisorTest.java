/*
 * Exercises the supervisor's screens against WebService tables: the supervisor home reached from
 * Login, the supervision and drill (simulacro) forms with their live score line, both history
 * lists with their filters, the evaluation detail and the PDF share. setUp stores a supervisor
 * session in preferences before each test, so most tests build a screen directly without logging
 * in. Forms are answered by clicking radio buttons through responder. Saves are awaited through
 * the confirmation dialog and the stored row is read back with WebService.find. History screens
 * are opened through HomeActivity's drawer handler and read row by row after RecyclerView layout
 * is forced. Native graphics mode lets bitmaps really decode.
 */
package com.mirilia.agentesplusseguridad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import webservice.WebService;

/** The supervisor's forms, their history screens, the evaluation detail and the PDF share (jobs J26-J29). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupervisorTest {

    /**
     * The Robolectric application, set in setUp; used for permissions, preferences, location and
     * cache files.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Sends Android log output to standard output so screen logs show in the test run.
        ShadowLog.stream = System.out;
        TestSupport.servidor();
        app = RuntimeEnvironment.getApplication();
        // The session must be in preferences before any screen is built, since the forms read the
        // supervisor and branch from it.
        sesion();
    }

    /** What login leaves for the supervisor mlopez (id 2) on branch 12 "Norte" of client 1 "Banco Andino". */
    private void sesion() {
        // Arguments in order: username, password, supervisor id 2, the client JSON, a single
        // assignment for branch 12 of principal client 1, then the selected branch id, principal
        // client id and combined client-branch label.
        TestSupport.sesion("mlopez", "super123", "2",
                "{\"id\":\"2\",\"nombres\":\"María López\",\"cedula\":\"0923456789\",\"numero_reporte\":\"3\"}",
                "[{\"id\":\"12\",\"nombre\":\"Banco Andino-Norte\",\"principal_cliente_id\":\"1\"}]",
                "12", "1", "Banco Andino-Norte");
        // Marks the session as a supervisor's, under the same role key in which Login stores
        // guardia for a guard.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("rol", "supervisor").commit();
    }

    @Test
    public void inicioDelSupervisorDesdeElLoginAbreLosFormulariosCambiaDeProyectoYCierraSesion() throws Exception {
        // Every permission the chain might ask for is granted, so no screen stops on a request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.et_usuario)).setText("mlopez");
        ((TextView) login.findViewById(R.id.et_clave)).setText("super123");
        login.findViewById(R.id.login_btn).performClick();
        // Login answers asynchronously; siguiente then takes the queued intent.
        TestSupport.esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        SeleccionarModo modo = TestSupport.siguiente(login, SeleccionarModo.class).get();
        modo.findViewById(R.id.btn_modo_supervisor).performClick();
        SeleccionarCliente sc = TestSupport.siguiente(modo, SeleccionarCliente.class).get();
        TestSupport.tocarFila(sc.findViewById(R.id.list_cliente), 0);
        sc.findViewById(R.id.seleccionar_btn).performClick();
        TestSupport.esperar(() -> shadowOf(sc).peekNextStartedActivity() != null);
        TestSupport.servicios();
        HomeActivity home = TestSupport.siguiente(sc, HomeActivity.class).get();
        // HomeActivity hands a supervisor straight on to SupervisorHomeActivity.
        SupervisorHomeActivity inicio = TestSupport.siguiente(home, SupervisorHomeActivity.class).get();
        assertEquals("María López", texto(inicio, R.id.tv_supervisor_nombre));
        assertEquals("0923456789", texto(inicio, R.id.tv_supervisor_cedula));
        // The assignment's combined label appears as separate client and branch texts.
        assertEquals("Banco Andino", texto(inicio, R.id.tv_supervisor_cliente));
        assertEquals("Norte", texto(inicio, R.id.tv_supervisor_sucursal));

        inicio.findViewById(R.id.btn_supervision).performClick();
        SupervisionFormActivity sup = TestSupport.siguiente(inicio, SupervisionFormActivity.class).get();
        Spinner guardias = sup.findViewById(R.id.spinner_guardia_supervision);
        // The guard spinner fills asynchronously. Entry 0 is not a guard, so the first guard sits
        // at position 1.
        TestSupport.esperar(() -> guardias.getAdapter() != null);
        assertEquals("Juan Pérez", guardias.getAdapter().getItem(1));
        // The home stays open under the started form, so its drill button can still be clicked.
        inicio.findViewById(R.id.btn_simulacro).performClick();
        TestSupport.siguiente(inicio, SimulacroFormActivity.class);

        inicio.findViewById(R.id.btn_cambiar_proyecto).performClick();
        // Changing project returns to branch selection in supervisor mode and closes the home.
        assertEquals("supervisor", shadowOf(inicio).peekNextStartedActivity().getStringExtra("modo"));
        TestSupport.siguiente(inicio, SeleccionarCliente.class);
        assertTrue(inicio.isFinishing());

        // Logout is checked on a fresh home: it opens Login, removes the modo_supervisor
        // preference and finishes.
        SupervisorHomeActivity otra = Robolectric.buildActivity(SupervisorHomeActivity.class).setup().get();
        otra.findViewById(R.id.btn_cerrar_sesion_supervisor).performClick();
        assertEquals(Login.class.getName(), shadowOf(otra).getNextStartedActivity().getComponent().getClassName());
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("modo_supervisor", null));
        assertTrue(otra.isFinishing());
    }

    @Test
    public void supervisionGuardadaApareceEnElHistorialConElPorcentajeDelServidorYAbreSuDetalle() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A GPS fix is simulated so the saved supervision gets coordinates; the row's latitud must
        // equal this latitude.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-2.19);
        fix.setLongitude(-79.88);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);

        SupervisionFormActivity form = Robolectric.buildActivity(SupervisionFormActivity.class).setup().get();
        assertEquals("María López", texto(form, R.id.tv_sup_supervisor_nombre));
        assertEquals("Banco Andino", texto(form, R.id.tv_sup_cliente));
        assertEquals("Norte", texto(form, R.id.tv_sup_sucursal));
        Spinner guardias = form.findViewById(R.id.spinner_guardia_supervision);
        // Three spinner entries: the placeholder and two guards. Selecting position 1 fills the
        // cédula asynchronously, so it is awaited.
        TestSupport.esperar(() -> guardias.getAdapter() != null && guardias.getAdapter().getCount() == 3);
        guardias.setSelection(1);
        TestSupport.esperar(() -> "1712345678".equals(texto(form, R.id.tv_guardia_cedula_sup)));
        assertEquals("Juan Pérez", texto(form, R.id.tv_guardia_nombre_sup));

        // the photo comes back from the picker as a file Uri
        form.findViewById(R.id.btn_foto_supervision).performClick();
        // The photo button launches a picker for result; a file Uri returned with RESULT_OK makes
        // the preview visible.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(foto()));
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_foto_supervision).getVisibility());

        // #1 Parcial, the two Sí/No questions No, everything else Cumple: 124 of 125
        int[] eleccion = new int[32];
        // Each value is a button index within that question's group: 0 is Cumple, 1 is Parcial, or
        // No on questions 29 and 32. Parcial on question 1 costs one point, so 125 - 1 = 124 and
        // 124/125 = 99.2%. The complaints question stays out of the counts, so C30 + P1 = 31.
        eleccion[0] = 1;
        eleccion[28] = 1;
        eleccion[31] = 1;
        responder(form.findViewById(R.id.container_preguntas_supervision), eleccion);
        assertEquals("Puntaje: 124/125 (99.2%) — C:30 P:1 NC:0 — 32/32 respondidas", texto(form, R.id.tv_puntaje_supervision));
        ((TextView) form.findViewById(R.id.et_novedades)).setText("Puesto en orden");
        form.findViewById(R.id.btn_guardar_supervision).performClick();
        // The confirmation dialog appears once the server has answered the save.
        TestSupport.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog guardado = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Supervisión guardada", shadowOf(guardado).getTitle().toString());

        // The seed already holds supervision 1, so this one gets id 2.
        JSONObject fila = WebService.find("supervisiones", "id", "2");
        assertEquals("2", fila.getString("supervisor_id"));
        assertEquals("1", fila.getString("guardia_id"));
        assertEquals("12", fila.getString("sucursal_id"));
        assertEquals("1", fila.getString("cliente_id"));
        assertEquals("-2.19", fila.getString("latitud"));
        assertEquals(32, new JSONArray(fila.getString("respuestas")).length());
        assertEquals("Puesto en orden", fila.getString("novedades"));
        // The photo is uploaded under the evaluation's id.
        assertTrue(WebService.FILES.get("supervisor/supervision_2.jpg").length > 0);

        // The negative button dismisses the dialog and finishes the form.
        guardado.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());

        // the history, from the drawer
        SupervisionHistorialActivity historial = abrirDesdeMenu(R.id.nav_supervision, SupervisionHistorialActivity.class);
        esperarResultados(historial, 1);
        View fila0 = fila(historial, 0);
        // The row shows the server's percentage (99.2 shown as 99%) on a green badge.
        assertEquals("99%", ((TextView) fila0.findViewById(R.id.tv_item_porcentaje)).getText().toString());
        assertEquals("Juan Pérez", ((TextView) fila0.findViewById(R.id.tv_item_guardia)).getText().toString());
        assertEquals("Norte", ((TextView) fila0.findViewById(R.id.tv_item_sucursal)).getText().toString());
        GradientDrawable badge = (GradientDrawable) fila0.findViewById(R.id.tv_item_porcentaje).getBackground();
        assertEquals(0xFF2E7D32, badge.getColor().getDefaultColor());

        fila0.performClick();
        // Tapping a row starts the detail screen; the intent is built into the activity as it
        // stands, so the row's extras reach it.
        Intent abrir = shadowOf(historial).getNextStartedActivity();
        assertEquals(DetalleEvaluacionActivity.class.getName(), abrir.getComponent().getClassName());
        DetalleEvaluacionActivity detalle = Robolectric.buildActivity(DetalleEvaluacionActivity.class, abrir).setup().get();
        // The detail's scroll view only becomes visible once its data has loaded.
        TestSupport.esperar(() -> detalle.findViewById(R.id.scroll_detalle).getVisibility() == View.VISIBLE);
        assertEquals("Supervisión #2", texto(detalle, R.id.tv_titulo_header));
        assertEquals("99%", texto(detalle, R.id.tv_porcentaje));
        assertEquals("Puntaje: 124/125 (99.2%)", texto(detalle, R.id.tv_puntaje));
        // No complaint was recorded, so there is no penalty, and a supervision shows no risk
        // badge.
        assertEquals("Sin penalidad por quejas", texto(detalle, R.id.tv_penalidad));
        assertEquals(View.GONE, detalle.findViewById(R.id.tv_riesgo_badge).getVisibility());
        // The counters read Cumple 30 and Parcial 1, and the third counter is labelled No cumple.
        assertEquals("30", texto(detalle, R.id.tv_count1_num));
        assertEquals("1", texto(detalle, R.id.tv_count2_num));
        assertEquals("No cumple", texto(detalle, R.id.tv_count3_lbl));
        // textos joins the section's direct TextView children, so the info and answer sections can
        // be searched as one string.
        String info = textos(detalle.findViewById(R.id.layout_info));
        assertTrue(info, info.contains("Guardia: Juan Pérez") && info.contains("Supervisor: María López")
                && info.contains("Sucursal: Norte"));
        String respuestas = textos(detalle.findViewById(R.id.layout_respuestas));
        assertTrue(respuestas.contains("1. Presentación personal conforme a estándares de la empresa: Parcial"));
        assertTrue(respuestas.contains("32. Existen quejas formales del cliente sobre el guardia en el período evaluado: No"));
        assertTrue(textos(detalle.findViewById(R.id.layout_observaciones)).contains("Novedades: Puesto en orden"));
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.layout_foto).getVisibility());
        ImageView foto = detalle.findViewById(R.id.iv_foto);
        // Picasso hands the decoded picture over after a short delay on its own thread: let the clock run
        TestSupport.esperar(() -> {
            // Each poll advances the main looper 100 ms, so the delayed delivery gets its turn.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return foto.getDrawable() != null;
        });
        detalle.findViewById(R.id.btn_back).performClick();
        assertTrue(detalle.isFinishing());
    }

    @Test
    public void simulacroGuardadoApareceEnElHistorialYAbreSuDetalle() throws Exception {
        SimulacroFormActivity form = Robolectric.buildActivity(SimulacroFormActivity.class).setup().get();
        assertEquals("María López", texto(form, R.id.tv_sim_supervisor_nombre));
        Spinner guardias = form.findViewById(R.id.spinner_guardia_simulacro);
        Spinner riesgos = form.findViewById(R.id.spinner_riesgo);
        TestSupport.esperar(() -> guardias.getAdapter() != null && riesgos.getAdapter() != null);
        // Four risk entries: a placeholder and three risk types.
        assertEquals(4, riesgos.getAdapter().getCount());
        // Position 2 is the second listed guard, whose name appears asynchronously.
        guardias.setSelection(2);
        riesgos.setSelection(1);
        TestSupport.esperar(() -> "Carlos Mena".equals(texto(form, R.id.tv_guardia_nombre_sim)));
        // six Correcto, one Parcial, one Incorrecto: 13 of 16
        responder(form.findViewById(R.id.container_preguntas_simulacro), new int[] {0, 0, 0, 0, 0, 0, 1, 2});
        // Buttons 0, 1 and 2 are Correcto, Parcial and Incorrecto, worth 2, 1 and 0. That gives 6
        // × 2 + 1 + 0 = 13 of 8 × 2 = 16, which is 81.25% shown as 81.3%.
        assertEquals("Puntaje: 13/16 (81.3%) — C:6 P:1 I:1 — 8/8 respondidas", texto(form, R.id.tv_puntaje_simulacro));
        ((TextView) form.findViewById(R.id.et_observaciones_simulacro)).setText("Conoce la ruta de evacuación");
        form.findViewById(R.id.btn_guardar_simulacro).performClick();
        TestSupport.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog guardado = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Simulacro guardado", shadowOf(guardado).getTitle().toString());
        JSONObject fila = WebService.find("simulacros", "id", "2");
        assertEquals("3", fila.getString("guardia_id"));
        assertEquals("1", fila.getString("riesgo_id"));
        // Answers are stored as points, so button index 0 is saved as 2 and index 2 as 0.
        assertEquals("[2,2,2,2,2,2,1,0]", fila.getString("respuestas"));
        assertEquals("Conoce la ruta de evacuación", fila.getString("observaciones"));

        // "Compartir PDF" loads the evaluation's PDF page in a hidden WebView
        guardado.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's click, which attaches the hidden WebView and starts its load.
        ShadowLooper.idleMainLooper();
        WebView web = webView(form);
        // The URL asks the server for drill 2's PDF encoded as base64.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/ws/supervisor/pdf.php?tipo=simulacro&id=2&output=base64"));

        SimulacroHistorialActivity historial = abrirDesdeMenu(R.id.nav_simulacros, SimulacroHistorialActivity.class);
        esperarResultados(historial, 1);
        View fila0 = fila(historial, 0);
        assertEquals("SIMULACRO", ((TextView) fila0.findViewById(R.id.tv_item_tipo)).getText().toString());
        // 81.25% is shown as 81% in the list.
        assertEquals("81%", ((TextView) fila0.findViewById(R.id.tv_item_porcentaje)).getText().toString());
        fila0.performClick();
        Intent abrir = shadowOf(historial).getNextStartedActivity();
        assertEquals("simulacro", abrir.getStringExtra("tipo"));
        DetalleEvaluacionActivity detalle = Robolectric.buildActivity(DetalleEvaluacionActivity.class, abrir).setup().get();
        TestSupport.esperar(() -> detalle.findViewById(R.id.scroll_detalle).getVisibility() == View.VISIBLE);
        assertEquals("Simulacro #2", texto(detalle, R.id.tv_titulo_header));
        assertEquals("Puntaje: 13/16 (81.3%)", texto(detalle, R.id.tv_puntaje));
        // Risk id 1 shows by name in the badge, and drills have no complaint penalty.
        assertEquals("INCENDIO", texto(detalle, R.id.tv_riesgo_badge));
        assertEquals(View.GONE, detalle.findViewById(R.id.tv_penalidad).getVisibility());
        assertEquals("Correcto", texto(detalle, R.id.tv_count1_lbl));
        assertEquals("6", texto(detalle, R.id.tv_count1_num));
        assertEquals("1", texto(detalle, R.id.tv_count3_num));
        assertTrue(textos(detalle.findViewById(R.id.layout_respuestas)).contains("8. Acciones posteriores al evento: Incorrecto"));
        assertTrue(textos(detalle.findViewById(R.id.layout_observaciones)).contains("Observaciones: Conoce la ruta de evacuación"));
        // No photo was attached to the drill, so the photo section stays hidden.
        assertEquals(View.GONE, detalle.findViewById(R.id.layout_foto).getVisibility());
    }

    @Test
    public void elPdfRecibidoPorElPuenteSeComparte() throws Exception {
        // Evaluation 1 is the seeded supervision.
        Intent abrir = new Intent(app, DetalleEvaluacionActivity.class).putExtra("tipo", "supervision").putExtra("id", 1);
        DetalleEvaluacionActivity detalle = Robolectric.buildActivity(DetalleEvaluacionActivity.class, abrir).setup().get();
        TestSupport.esperar(() -> detalle.findViewById(R.id.scroll_detalle).getVisibility() == View.VISIBLE);
        // Sharing shows a progress dialog while the hidden WebView loads the PDF page.
        detalle.findViewById(R.id.btn_compartir).performClick();
        android.app.Dialog progreso = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(progreso), progreso instanceof android.app.ProgressDialog && progreso.isShowing());
        WebView web = webView(detalle);
        String url = shadowOf(web).getLastLoadedUrl();

        // the page hands the PDF to Android.receivePdf, as the WebView would run it
        String pagina = TestSupport.get(url);
        // The page holds the PDF as a data URI that ends at the next double quote; that string is
        // what the page passes to the bridge.
        int desde = pagina.indexOf("data:application/pdf;base64,");
        String dataUri = pagina.substring(desde, pagina.indexOf('"', desde));
        // The JavaScript interface registered as Android is fetched from the shadow, and its
        // receivePdf is called by reflection; setAccessible covers a class that is not public.
        Object puente = shadowOf(web).getJavascriptInterface("Android");
        Method receivePdf = puente.getClass().getMethod("receivePdf", String.class);
        receivePdf.setAccessible(true);
        receivePdf.invoke(puente, dataUri);
        // Receiving the PDF dismisses the progress dialog.
        TestSupport.esperar(() -> !progreso.isShowing());

        // The share goes through a chooser that wraps ACTION_SEND of application/pdf, with a
        // content Uri from the app's provider and read permission granted to the receiver.
        Intent chooser = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        assertEquals("Supervision_1.pdf", share.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.mirilia.agentesplusseguridad.provider", stream.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The hidden WebView has been detached once the share is done.
        assertNull(web.getParent());

        // a real PDF of evaluation 1: header, objects reachable from the xref, the guard's name
        byte[] pdf = Files.readAllBytes(new File(app.getCacheDir(), "pdfs/Supervision_1.pdf").toPath());
        String texto = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue(texto.startsWith("%PDF-1.4") && texto.trim().endsWith("%%EOF"));
        // startxref is followed by a newline, hence the +10 past its nine letters. The number up
        // to %%EOF is the byte offset of the xref table.
        int xref = Integer.parseInt(texto.substring(texto.lastIndexOf("startxref") + 10, texto.lastIndexOf("%%EOF")).trim());
        assertTrue(texto.startsWith("xref", xref));
        String primero = texto.substring(xref).split("\n")[3];
        assertTrue(texto.startsWith("1 0 obj", Integer.parseInt(primero.substring(0, 10))));
        assertTrue(texto.contains("Guardia: Carlos Mena"));
        // Parentheses are escaped inside PDF strings. 69.0 of 125 is 55.2%.
        assertTrue(texto.contains("Puntaje: 69.0/125 \\(55.2%\\)"));
    }

    @Test
    public void puntajeConPesosYPenalidadPorQuejasIgualEnElFormularioYElServidor() throws Exception {
        SupervisionFormActivity form = Robolectric.buildActivity(SupervisionFormActivity.class).setup().get();
        LinearLayout preguntas = form.findViewById(R.id.container_preguntas_supervision);
        // Before any answer the line reads zero of 125 with 0/32 answered.
        assertEquals("Puntaje: 0/125 (0.0%) — C:0 P:0 NC:0 — 0/32 respondidas", texto(form, R.id.tv_puntaje_supervision));
        int[] eleccion = new int[32];
        eleccion[28] = 1;
        eleccion[31] = 1;
        responder(preguntas, eleccion);
        // All Cumple, with both Sí/No questions on No, gives the full 125.
        assertEquals("Puntaje: 125/125 (100.0%) — C:31 P:0 NC:0 — 32/32 respondidas", texto(form, R.id.tv_puntaje_supervision));
        // in "Conocimiento y cumplimiento" Parcial is worth 2 instead of 9
        eleccion[20] = 1;
        // "Sí" to the complaints question leaves 30% of the score
        eleccion[31] = 0;
        responder(preguntas, eleccion);
        // Parcial on question 21 gives 125 - 9 + 2 = 118. Sí to complaints keeps 30%: 118 × 0.3 =
        // 35.4, shown as 35, and 35.4/125 = 28.32% is shown as 28.3%.
        assertEquals("Puntaje: 35/125 (28.3%) — C:30 P:1 NC:0 — 32/32 respondidas ⚠ -70% QUEJAS",
                texto(form, R.id.tv_puntaje_supervision));

        Spinner guardias = form.findViewById(R.id.spinner_guardia_supervision);
        TestSupport.esperar(() -> guardias.getAdapter() != null && guardias.getAdapter().getCount() == 3);
        // Selecting the second guard and saving stores supervision 2 for that guard.
        guardias.setSelection(2);
        form.findViewById(R.id.btn_guardar_supervision).performClick();
        TestSupport.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server's history endpoint, filtered by supervisor 2 and that guard's name, must
        // report the same 28.3 the form showed.
        JSONObject item = new JSONObject(TestSupport.get(
                "https://clientes.guardia-app.example/ws/supervisor/obtener_supervisiones.php?supervisor_id=2&tipo=supervision&guardia="
                        + Uri.encode("Carlos Mena"))).getJSONArray("items").getJSONObject(0);
        assertEquals(2, item.getInt("id"));
        assertEquals(28.3, item.getDouble("porcentaje"), 0.001);
    }

    @Test
    public void todasLasPreguntasSonObligatorias() throws Exception {
        SupervisionFormActivity sup = Robolectric.buildActivity(SupervisionFormActivity.class).setup().get();
        Spinner guardias = sup.findViewById(R.id.spinner_guardia_supervision);
        TestSupport.esperar(() -> guardias.getAdapter() != null);
        int[] todas = new int[32];
        // Every question is answered but no guard is selected, and the guard check is the one
        // reported.
        responder(sup.findViewById(R.id.container_preguntas_supervision), todas);
        sup.findViewById(R.id.btn_guardar_supervision).performClick();
        assertEquals("Seleccione un guardia", ShadowToast.getTextOfLatestToast());

        SupervisionFormActivity sup2 = Robolectric.buildActivity(SupervisionFormActivity.class).setup().get();
        Spinner guardias2 = sup2.findViewById(R.id.spinner_guardia_supervision);
        TestSupport.esperar(() -> guardias2.getAdapter() != null);
        guardias2.setSelection(1);
        int[] sinLa7 = new int[32];
        // -1 leaves question 7 unanswered, and the toast names its 1-based number.
        sinLa7[6] = -1;
        responder(sup2.findViewById(R.id.container_preguntas_supervision), sinLa7);
        sup2.findViewById(R.id.btn_guardar_supervision).performClick();
        assertEquals("Responda todas las preguntas (falta la #7)", ShadowToast.getTextOfLatestToast());

        SimulacroFormActivity sim = Robolectric.buildActivity(SimulacroFormActivity.class).setup().get();
        Spinner g = sim.findViewById(R.id.spinner_guardia_simulacro);
        Spinner r = sim.findViewById(R.id.spinner_riesgo);
        TestSupport.esperar(() -> g.getAdapter() != null && r.getAdapter() != null);
        g.setSelection(1);
        // Question 8 is left open and no risk is chosen; the risk check comes before the answers.
        responder(sim.findViewById(R.id.container_preguntas_simulacro), new int[] {0, 0, 0, 0, 0, 0, 0, -1});
        sim.findViewById(R.id.btn_guardar_simulacro).performClick();
        assertEquals("Seleccione un tipo de riesgo", ShadowToast.getTextOfLatestToast());
        r.setSelection(3);
        sim.findViewById(R.id.btn_guardar_simulacro).performClick();
        assertEquals("Responda todas las preguntas (falta la #8)", ShadowToast.getTextOfLatestToast());

        // Only the seeded rows remain, so none of the rejected saves reached the server.
        assertEquals(1, WebService.table("supervisiones").length());
        assertEquals(1, WebService.table("simulacros").length());
        // A rejected save leaves the button enabled.
        assertTrue(sup2.findViewById(R.id.btn_guardar_supervision).isEnabled());
    }

    @Test
    public void elHistorialFiltraPorClienteGuardiaYFechas() throws Exception {
        // Timestamps in the stored yyyy-MM-dd HH:mm:ss form place these rows in the current month.
        String hoy = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        guardada("2", "1", "12", hoy);    // Juan Pérez, Banco Andino, this month
        guardada("9", "1", "12", hoy);    // another supervisor's
        guardada("2", "5", "21", hoy);    // Pedro Ortiz, Comercial Costa
        // the seed's supervision 1 (Carlos Mena, Banco Andino) is of 2025-06-10

        SupervisionHistorialActivity h = Robolectric.buildActivity(SupervisionHistorialActivity.class).setup().get();
        // by default: the session's client, this month, this supervisor
        esperarResultados(h, 1);
        // Only the session supervisor's row for this client falls in the current month.
        assertEquals("Juan Pérez", ((TextView) fila(h, 0).findViewById(R.id.tv_item_guardia)).getText().toString());

        Spinner clientes = h.findViewById(R.id.spinner_cliente);
        // Position 0 widens the list to every client, which adds the row in branch 21.
        clientes.setSelection(0);
        esperarResultados(h, 2);
        Spinner guardias = h.findViewById(R.id.spinner_guardia);
        // The guard list now covers all clients; position 4 selects the guard of the branch-21
        // row.
        assertEquals(5, guardias.getAdapter().getCount());
        guardias.setSelection(4);
        assertEquals("Pedro Ortiz", guardias.getSelectedItem());
        h.findViewById(R.id.btn_buscar).performClick();
        esperarResultados(h, 1);
        assertEquals("Bodega Sur", ((TextView) fila(h, 0).findViewById(R.id.tv_item_sucursal)).getText().toString());

        // Back on the session's client there is one row again.
        clientes.setSelection(1);
        esperarResultados(h, 1);
        h.findViewById(R.id.btn_desde).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so the label shows 5 as 06.
        picker.updateDate(2025, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("01/06/2025", ((TextView) h.findViewById(R.id.btn_desde)).getText().toString());
        h.findViewById(R.id.btn_buscar).performClick();
        // The earlier start date brings in the seeded supervision, listed second after the newer
        // row, with 55.2 shown as 55%.
        esperarResultados(h, 2);
        TextView vieja = fila(h, 1).findViewById(R.id.tv_item_porcentaje);
        assertEquals("Carlos Mena", ((TextView) fila(h, 1).findViewById(R.id.tv_item_guardia)).getText().toString());
        assertEquals("55%", vieja.getText().toString());

        h.findViewById(R.id.btn_hasta).performClick();
        DatePickerDialog hasta = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // An end date in that same month drops the current row and keeps only the seeded one.
        hasta.updateDate(2025, 5, 30);
        hasta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        h.findViewById(R.id.btn_buscar).performClick();
        esperarResultados(h, 1);
        assertEquals("Carlos Mena", ((TextView) fila(h, 0).findViewById(R.id.tv_item_guardia)).getText().toString());

        guardias.setSelection(1);
        h.findViewById(R.id.btn_buscar).performClick();
        // Another guard matches nothing, and the empty-state text is shown.
        esperarResultados(h, 0);
        assertEquals(View.VISIBLE, h.findViewById(R.id.tv_historial_vacio).getVisibility());
    }

    // ---- helpers ----

    /** A supervision as the form would have stored it: all Cumple, no complaints. */
    private static void guardada(String supervisor, String guardia, String sucursal, String fecha) throws Exception {
        // cliente_id follows the branch: a branch id starting with 2 maps to client 2, so 21 gives
        // 2 and 12 gives 1. Every one of the 32 answers is 2.
        WebService.insert("supervisiones", new JSONObject().put("supervisor_id", supervisor).put("guardia_id", guardia)
                .put("sucursal_id", sucursal).put("cliente_id", sucursal.startsWith("2") ? "2" : "1")
                .put("respuestas", "[2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2]")
                .put("foto", "").put("fecha", fecha));
    }

    /** Checks, in each RadioGroup of the form in order, the button at the given index (-1 leaves it unanswered). */
    private static void responder(LinearLayout contenedor, int[] eleccion) {
        // n counts only RadioGroups, so other children between groups are skipped and n is the
        // question number minus one.
        int n = 0;
        for (int i = 0; i < contenedor.getChildCount(); i++) {
            if (!(contenedor.getChildAt(i) instanceof RadioGroup)) continue;
            RadioGroup rg = (RadioGroup) contenedor.getChildAt(i);
            int k = eleccion[n++];
            // k picks the k-th child of the group; a negative k leaves the question unanswered.
            if (k >= 0) rg.getChildAt(k).performClick();
        }
        // The array must match the number of questions exactly, so a form with more or fewer
        // questions fails here.
        assertEquals(eleccion.length, n);
    }

    private <T extends Activity> T abrirDesdeMenu(int item, Class<T> pantalla) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        com.google.android.material.navigation.NavigationView nav = home.findViewById(R.id.navigation_view);
        // The drawer handler is called directly instead of opening the drawer; the started intent
        // is checked, then used to build the target so its extras carry over.
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(pantalla.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    /** Waits for the history to show n rows, and for the loads it chained to settle. */
    private static void esperarResultados(Activity h, int n) {
        // The count label together with the hidden progress bar signals a finished load.
        TestSupport.esperar(() -> (n + " resultados").equals(texto(h, R.id.tv_filtro_activo))
                && h.findViewById(R.id.progress_historial).getVisibility() == View.GONE);
        // One load may trigger another, so 400 ms of real time pass before the count is checked
        // again.
        long hasta = System.currentTimeMillis() + 400;
        TestSupport.esperar(() -> System.currentTimeMillis() > hasta);
        assertEquals(n + " resultados", texto(h, R.id.tv_filtro_activo));
    }

    private static View fila(Activity h, int pos) {
        RecyclerView rv = h.findViewById(R.id.rv_historial);
        // The RecyclerView has no size until it is measured and laid out. 480 × 1600 leaves room
        // for the rows, so their holders are bound and can be found by position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(pos);
        // A null holder means the row is not laid out or does not exist.
        assertNotNull(vh);
        return vh.itemView;
    }

    private static WebView webView(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // Only direct children of the content view are searched, where the screens add the hidden
        // WebView.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof WebView) return (WebView) content.getChildAt(i);
        }
        throw new AssertionError("no WebView");
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String textos(ViewGroup g) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) {
            // Only direct TextView children are taken, each followed by a newline.
            if (g.getChildAt(i) instanceof TextView) b.append(((TextView) g.getChildAt(i)).getText()).append('\n');
        }
        return b.toString();
    }

    /** A small PNG, as the camera or gallery would hand it back. */
    private Uri foto() throws Exception {
        File f = new File(app.getCacheDir(), "foto.png");
        // A 40 × 30 solid-colour bitmap is written as PNG to the cache; its file Uri is what the
        // picker result carries.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }
}
