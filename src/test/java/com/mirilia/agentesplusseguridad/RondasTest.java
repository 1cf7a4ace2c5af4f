/*
 * Drives the rounds screens of HomeActivity, the Ronda location service, PuntosControl,
 * DetallePuntoControl and PictureDemo under Robolectric, checking what they post and what they
 * show. setUp starts the server, writes the session for guard 7 at branch 3, grants location and
 * camera permissions and inserts guard 7. Tests open the rounds fragment through the navigation
 * drawer with rondas, seed rows with ronda and the WebService tables, feed GPS fixes through
 * posicion, and poll with TestSupport.esperar until asynchronous work reaches the views or tables.
 * posicion and the reloj field keep each fix later than the one before within a test.
 */
package com.mirilia.agentesplusseguridad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RondasTest {

    /**
     * The Robolectric application, used for preferences, permissions and the location service.
     */
    private Application app;
    /**
     * Milliseconds added to the real clocks for each fix; JUnit builds a new instance per test, so
     * it restarts at 0 in every test.
     */
    private long reloj = 0;

    @Before
    public void setUp() throws Exception {
        TestSupport.servidor();
        app = RuntimeEnvironment.getApplication();
        sesion();
        // Gives the detail screen the guard name it is checked against.
        WebService.insert("guardias", new JSONObject().put("id", "7").put("nombres", "Juan Perez"));
    }

    /** What login and the choice of branch leave for these screens: guard 7 at branch 3. */
    private void sesion() throws Exception {
        // The guard JSON carries id 7 and numero_reporte 1, and the branch list holds only branch
        // 3; 7 and 3 are the guardia_id and sucursal_id expected in the chart and PDF URLs.
        TestSupport.sesion("jperez", "clave", "7",
                "{\"id\":\"7\",\"nombres\":\"Juan Perez\",\"cedula\":\"0912345678\",\"numero_reporte\":\"1\"}",
                "[{\"id\":\"3\",\"nombre\":\"Cliente-Norte\",\"principal_cliente_id\":\"1\"}]",
                "3", "1", "Cliente-Norte");
        // commit writes synchronously, so the screens built afterwards read these values; en_turno
        // no means a test starts off shift unless it changes it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("ubicacion_sucursal", "3").putString("en_turno", "no").commit();
        // Granted up front so neither the location requests nor the camera button stop at a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    private HomeActivity rondas() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.navigation_view);
        // Acts as if the user picked the rounds item in the drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_rondas, 0);
        // Polls until the container holds a RondasFragment whose view exists.
        TestSupport.esperar(() -> fragment(home) != null && fragment(home).getView() != null);
        return home;
    }

    private static RondasFragment fragment(HomeActivity home) {
        // Returns null while the container holds another fragment or nothing, which keeps the wait
        // in rondas polling.
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.container);
        return f instanceof RondasFragment ? (RondasFragment) f : null;
    }

    /** A GPS fix, spaced from the last one by more than the requests' fastest interval (2 s). */
    private void posicion(double lat, double lon, float precision) {
        // Each call adds 3000 ms, so the second fix of a test is stamped 6 s ahead and each fix is
        // 3 s after the one before it.
        reloj += 3000;
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(precision);
        l.setTime(System.currentTimeMillis() + reloj);
        // The same offset on the elapsed-realtime clock, e.g. 3000 ms becomes 3,000,000,000 ns.
        l.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime() + reloj));
        // The shadow LocationManager hands the fix to the registered listeners.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** The next start of Ronda (the home screen starts services of its own too). */
    private static Intent servicioRonda(Activity a) {
        // Drains the started services in order, dropping those of other classes; returns null once
        // none are left, and a dropped intent cannot be read again.
        for (Intent i; (i = shadowOf(a).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(Ronda.class.getName())) return i;
        }
        return null;
    }

    private static JSONObject ronda(String fin) throws Exception {
        // Every seeded round belongs to guard 7 at branch 3 and starts at the same time; an empty
        // fecha_fin marks a round still open.
        return WebService.insert("rondas", new JSONObject().put("guardia_id", "7").put("cliente_id", "3")
                .put("fecha_inicio", "2026-12-01 08:00:00").put("fecha_fin", fin));
    }

    private static int filas(String tabla) {
        // Row count of a WebService table, used to wait for posts to arrive.
        return WebService.table(tabla).length();
    }

    @Test
    public void rondaIniciadaEnviaPosicionesYTermina() throws Exception {
        HomeActivity home = rondas();
        View v = fragment(home).getView();
        // the server's state (en_ronda) and then the list have come
        TestSupport.esperar(() -> ((RecyclerView) v.findViewById(R.id.recycler_rondas)).getAdapter() != null);
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_inicio_turno).getVisibility());

        // Starting the shift must set en_turno to si and start Ronda.
        v.findViewById(R.id.btn_inicio_turno).performClick();
        assertEquals("si", PreferenceManager.getDefaultSharedPreferences(app).getString("en_turno", ""));
        Intent inicio = servicioRonda(home);
        // Robolectric does not run the started service itself, so the test builds it from the
        // captured intent with start id 1.
        ServiceController<Ronda> servicio = Robolectric.buildService(Ronda.class, inicio).create().startCommand(0, 1);
        posicion(-2.170, -79.922, 8);
        posicion(-2.171, -79.923, 8);
        // Both fixes must be posted and the end button shown before the open round is checked.
        TestSupport.esperar(() -> filas("ronda_posiciones") == 2 && v.findViewById(R.id.btn_fin_turno).getVisibility() == View.VISIBLE);
        JSONObject abierta = WebService.find("rondas", "guardia_id", "7");
        assertEquals("", abierta.getString("fecha_fin"));
        // the app posts them in parallel, so they may arrive in either order
        JSONArray pos = WebService.table("ronda_posiciones");
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("-2.17", "-2.171")), new java.util.HashSet<>(
                java.util.Arrays.asList(pos.getJSONObject(0).getString("latitud"), pos.getJSONObject(1).getString("latitud"))));
        assertEquals("inicio", pos.getJSONObject(1).getString("tipo"));

        // Ending the shift starts Ronda again with the action fin.
        v.findViewById(R.id.btn_fin_turno).performClick();
        Intent fin = servicioRonda(home);
        assertEquals("fin", fin.getAction());
        // Delivered with start id 2, the later of the two starts.
        servicio.withIntent(fin).startCommand(0, 2);
        // stopped by the latest start's id, the only one that stops it
        assertEquals(2, shadowOf(servicio.get()).getStopSelfResultId());
        // Polls until the round row gets its fecha_fin and the start button is back.
        TestSupport.esperar(() -> !abierta.optString("fecha_fin").isEmpty()
                && v.findViewById(R.id.btn_inicio_turno).getVisibility() == View.VISIBLE);
        assertEquals("no", PreferenceManager.getDefaultSharedPreferences(app).getString("en_turno", ""));
        // A fix after the end; the count staying at 2 shows it is not posted.
        posicion(-2.172, -79.924, 8);
        // The list now shows the one finished round.
        TestSupport.esperar(() -> ((RecyclerView) v.findViewById(R.id.recycler_rondas)).getAdapter().getItemCount() == 1);
        assertEquals(2, filas("ronda_posiciones"));
        // The chart page is loaded for guard 7 at branch 3.
        assertTrue(shadowOf((WebView) v.findViewById(R.id.webviewChart)).getLastLoadedUrl()
                .endsWith("/ws/charts_app?guardia_id=7&sucursal_id=3"));
    }

    @Test
    public void laListaPaginaYAbreElDetalleConSusPuntos() throws Exception {
        // 21 rounds plus the one below make 22, so the first page holds 20 and the second 2.
        for (int i = 0; i < 21; i++) ronda("2026-12-01 09:00:00");
        // The latest end date; it is expected first in the list, red, and its id is passed to the
        // detail.
        JSONObject conNovedad = ronda("2026-12-02 09:00:00");
        WebService.insert("puntos_control", new JSONObject().put("ronda_id", conNovedad.getString("id"))
                .put("guardia_id", "7").put("punto_control", "Bodega").put("novedad", "1").put("detalle", "Puerta abierta")
                .put("latitud", "-2.17").put("longitud", "-79.92").put("direccion", "Av. 9 de Octubre")
                .put("fecha", "2026-12-02 08:30:00").put("foto", "puntos_control/22/1.jpg"));
        // Any bytes will do; only the path has to resolve.
        WebService.FILES.put("puntos_control/22/1.jpg", new byte[]{1, 2, 3});

        HomeActivity home = rondas();
        View v = fragment(home).getView();
        RecyclerView lista = v.findViewById(R.id.recycler_rondas);
        // The first page shows 20 of the 22 rounds.
        TestSupport.esperar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 20);
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_pag).getVisibility());
        ImageView prev = v.findViewById(R.id.btn_prev), next = v.findViewById(R.id.btn_next);
        assertTrue(seVe(next) && !seVe(prev));
        // On the first page the back arrow is both hidden and disabled.
        assertFalse(prev.isEnabled());
        lista.measure(0, 0);
        // Measuring and laying out the list creates its child rows; 4000 px is tall enough for
        // them to be built.
        lista.layout(0, 0, 480, 4000);
        View primera = lista.getChildAt(0);
        ColorStateList rojo = ContextCompat.getColorStateList(home, R.color.rojo_claro);
        // The round with a control point reporting a novelty is tinted rojo_claro and the next one
        // is not.
        assertEquals(rojo, primera.findViewById(R.id.layout_list_view).getBackgroundTintList());
        assertFalse(rojo.equals(lista.getChildAt(1).findViewById(R.id.layout_list_view).getBackgroundTintList()));

        next.performClick();
        // The second page holds the remaining 22 - 20 = 2 rounds.
        TestSupport.esperar(() -> lista.getAdapter().getItemCount() == 2);
        assertTrue(seVe(prev) && !seVe(next));
        assertTrue(prev.isEnabled());
        assertFalse(next.isEnabled());
        prev.performClick();
        TestSupport.esperar(() -> lista.getAdapter().getItemCount() == 20);

        // The list is laid out again after the page change so its rows exist before the click.
        lista.layout(0, 0, 480, 4000);
        lista.getChildAt(0).performClick();
        Intent detalle = shadowOf(home).getNextStartedActivity();
        assertEquals(DetallePuntoControl.class.getName(), detalle.getComponent().getClassName());
        // The detail is opened for the first row's round.
        assertEquals(conNovedad.getString("id"), detalle.getStringExtra("ronda_id"));

        DetallePuntoControl dpc = Robolectric.buildActivity(DetallePuntoControl.class, detalle).setup().get();
        RecyclerView puntos = dpc.findViewById(R.id.recycler_puntos_control);
        TestSupport.esperar(() -> puntos.getAdapter() != null && puntos.getAdapter().getItemCount() == 1);
        assertEquals("Juan Perez", ((TextView) dpc.findViewById(R.id.tv_guardia)).getText().toString());
        puntos.measure(0, 0);
        puntos.layout(0, 0, 480, 2000);
        View punto = puntos.getChildAt(0);
        // Points are numbered from 1 in the detail list.
        assertEquals("# 1", ((TextView) punto.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("Bodega", ((TextView) punto.findViewById(R.id.tv_punto_control)).getText().toString());
        assertEquals("NOVEDAD ENCONTRADA", ((TextView) punto.findViewById(R.id.tv_novedad)).getText().toString());
        assertEquals("Puerta abierta", ((TextView) punto.findViewById(R.id.tv_detalle)).getText().toString());

        dpc.findViewById(R.id.btn_pdf).performClick();
        WebView web = dpc.findViewById(R.id.webView);
        // The round's PDF page is loaded by ronda_id while the spinner shows.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/ws/pdfRonda?ronda_id=" + conNovedad.getString("id")));
        assertEquals(View.VISIBLE, dpc.findViewById(R.id.loading).getVisibility());
        dpc.findViewById(R.id.btn_atras).performClick();
        // The back button finishes the detail screen.
        assertTrue(dpc.isFinishing());
    }

    /** A paging arrow the user sees: the view and its image opaque. */
    private static boolean seVe(ImageView flecha) {
        // An arrow counts as shown only when both the view alpha is 1 and the image alpha is 255.
        return flecha.getAlpha() == 1f && flecha.getImageAlpha() == 255;
    }

    @Test
    public void elResumenDeTurnoEntreDosFechasLlegaPorElPuente() throws Exception {
        ronda("2026-12-01 10:00:00");
        HomeActivity home = rondas();
        View v = fragment(home).getView();
        v.findViewById(R.id.btn_generar_pdf).performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        dialogo.findViewById(R.id.btn_generar).performClick();
        // Generating with no dates is refused with a toast.
        assertEquals("Seleccione una fecha de inicio", ShadowToast.getTextOfLatestToast());

        // DatePickerDialog months start at 0, so 11 is December, as the field text 2026-12-01
        // 07:30 below shows.
        elegir(dialogo.findViewById(R.id.et_fecha_inicio), 2026, 11, 1, 7, 30);
        elegir(dialogo.findViewById(R.id.et_fecha_fin), 2026, 11, 1, 19, 0);
        assertEquals("2026-12-01 07:30", ((TextView) dialogo.findViewById(R.id.et_fecha_inicio)).getText().toString());
        dialogo.findViewById(R.id.btn_generar).performClick();

        WebView web = v.findViewById(R.id.webViewReporte);
        String url = shadowOf(web).getLastLoadedUrl();
        // The dates go into the URL with their space unescaped.
        assertTrue(url.endsWith("/ws/pdfResumenTurno?guardia_id=7&sucursal_id=3&fechaInicio=2026-12-01 07:30&fechaFin=2026-12-01 19:00"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.loadingReporte).getVisibility());
        // what the page does in the WebView: its blob download, then the injected script's bridge call
        String pagina = TestSupport.get(url.replace(" ", "%20"));
        // With (?s) the dot also matches line breaks, so the capture finds the quoted value
        // anywhere in the page; if the pattern is absent, replaceAll returns the whole page.
        String nombre = pagina.replaceAll("(?s).*var filename = '([^']*)'.*", "$1");
        String pdf = pagina.replaceAll("(?s).*var pdfBase64 = '([^']*)'.*", "$1");
        shadowOf(web).getDownloadListener().onDownloadStart("blob:https://portal.guard-service.example/1", "", "", "application/pdf", 0);
        // The bridge the fragment registered under the name Android.
        RondasFragment.JavaScriptInterface puente = (RondasFragment.JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android");
        // The base64 is passed as a data URL, as the page's script would pass it.
        puente.getBase64FromBlobData("data:application/pdf;base64," + pdf, nombre);
        // The spinner hides once the file has been written.
        TestSupport.esperar(() -> v.findViewById(R.id.loadingReporte).getVisibility() == View.GONE);

        File guardado = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), nombre);
        // ISO-8859-1 maps each byte to one character, so the binary PDF can be searched as text.
        String texto = new String(Files.readAllBytes(guardado.toPath()), "ISO-8859-1");
        assertTrue(texto.startsWith("%PDF") && texto.contains("Total de rondas: 1"));
        Intent compartir = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, compartir.getAction());
        // The chooser wraps a share intent whose stream is a content URI from the app's provider
        // for the saved file.
        Uri enviado = ((Intent) compartir.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mirilia.agentesplusseguridad.provider/downloads/" + nombre, enviado.toString());
    }

    /**
     * Picks a date and then a time in the two dialogs the field opens in turn.
     */
    private static void elegir(View campo, int anio, int mes, int dia, int hora, int minuto) {
        campo.performClick();
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        fecha.updateDate(anio, mes, dia);
        fecha.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date callback run and open the time dialog before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog hhmm = (TimePickerDialog) ShadowDialog.getLatestDialog();
        hhmm.updateTime(hora, minuto);
        hhmm.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unPuntoConFotoYNovedadSeGuardaYSubeSuFoto() throws Exception {
        JSONObject abierta = ronda("");
        // Set before rondas() so the fragment starts with the shift on and the open round seeded
        // above.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("en_turno", "si").commit();
        HomeActivity home = rondas();
        fragment(home).getView().findViewById(R.id.btn_agregar).performClick();
        Intent abrir = shadowOf(home).getNextStartedActivity();
        assertEquals(PuntosControl.class.getName(), abrir.getComponent().getClassName());

        PuntosControl pc = Robolectric.buildActivity(PuntosControl.class, abrir).setup().get();
        // An accuracy of 5 m, within the 20 m limit, so the screen takes this fix.
        posicion(-2.1701, -79.9221, 5);
        TestSupport.esperar(() -> pc.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("-2.1701, -79.9221", ((TextView) pc.findViewById(R.id.tv_coordenadas)).getText().toString());

        File foto = foto(pc);
        // Read now because the file is deleted after the upload.
        byte[] bytes = Files.readAllBytes(foto.toPath());
        pc.findViewById(R.id.btn_tomar_foto).performClick();
        Intent camara = shadowOf(pc).getNextStartedActivityForResult().intent;
        assertEquals(PictureDemo.class.getName(), camara.getComponent().getClassName());
        // The camera screen's result carries the photo's file URI.
        shadowOf(pc).receiveResult(camara, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        assertEquals(View.VISIBLE, pc.findViewById(R.id.card_imagen).getVisibility());

        ((TextView) pc.findViewById(R.id.et_punto_control)).setText("Bodega");
        // Chooses novedad encontrada, which makes the detail field required.
        pc.findViewById(R.id.tv_novedad_encontrada).performClick();
        ((TextView) pc.findViewById(R.id.et_detalle)).setText("Puerta abierta");
        pc.findViewById(R.id.btn_enviar).performClick();
        TestSupport.esperar(pc::isFinishing);
        assertEquals("La información se envió correctamente", ShadowToast.getTextOfLatestToast());

        // The point is stored against the open round.
        JSONObject punto = WebService.find("puntos_control", "ronda_id", abierta.getString("id"));
        assertEquals("Bodega", punto.getString("punto_control"));
        assertEquals("1", punto.getString("novedad"));
        assertEquals("Puerta abierta", punto.getString("detalle"));
        assertEquals("-2.1701", punto.getString("latitud"));
        // The uploaded file must match the local photo byte for byte.
        assertTrue(java.util.Arrays.equals(bytes, WebService.FILES.get(punto.getString("foto"))));
        // The local photo is removed once sent.
        assertFalse(foto.exists());
    }

    private static File foto(Context ctx) throws Exception {
        // nanoTime keeps names apart between calls; the 8x8 image is written as JPEG into the
        // cache directory.
        File f = new File(ctx.getCacheDir(), "punto_" + System.nanoTime() + ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    @Test
    public void laPosicionDelPuntoSoloSeTomaConPrecisionDe20m() {
        // a point's screen closed before its fix stops asking for one
        ActivityController<PuntosControl> cerrada = Robolectric.buildActivity(PuntosControl.class).setup();
        // This screen is destroyed before any fix arrives, so it must not get one later.
        cerrada.pause().stop().destroy();
        PuntosControl pc = Robolectric.buildActivity(PuntosControl.class).setup().get();
        // 35 m is above the 20 m limit and is ignored.
        posicion(-2.1, -79.9, 35);
        TestSupport.esperar(() -> true);
        assertEquals("", ((TextView) pc.findViewById(R.id.tv_coordenadas)).getText().toString());
        assertEquals(View.VISIBLE, pc.findViewById(R.id.loading).getVisibility());
        // Exactly 20 m is accepted, so the limit is inclusive.
        posicion(-2.2, -79.8, 20);
        TestSupport.esperar(() -> pc.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("-2.2, -79.8", ((TextView) pc.findViewById(R.id.tv_coordenadas)).getText().toString());
        // The destroyed screen never received the fix.
        assertEquals("", ((TextView) cerrada.get().findViewById(R.id.tv_coordenadas)).getText().toString());
    }

    @Test
    public void elFormularioPideFotoNombreNovedadYDetalle() throws Exception {
        PuntosControl pc = Robolectric.buildActivity(PuntosControl.class).setup().get();
        View enviar = pc.findViewById(R.id.btn_enviar);
        enviar.performClick();
        // The photo is checked first, before any text field.
        assertEquals("Es obligatorio tomar una foto", ShadowToast.getTextOfLatestToast());

        pc.findViewById(R.id.btn_tomar_foto).performClick();
        Intent camara = shadowOf(pc).getNextStartedActivityForResult().intent;
        // A cancelled capture hides the photo spinner.
        shadowOf(pc).receiveResult(camara, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, pc.findViewById(R.id.loading_foto).getVisibility());
        shadowOf(pc).receiveResult(camara, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto(pc))));
        enviar.performClick();
        assertEquals("Llene el campo \"Punto de Control\"", ShadowToast.getTextOfLatestToast());
        ((TextView) pc.findViewById(R.id.et_punto_control)).setText("Garita");
        enviar.performClick();
        assertEquals("Seleccione el campo \"Novedad\"", ShadowToast.getTextOfLatestToast());
        pc.findViewById(R.id.tv_novedad_encontrada).performClick();
        assertEquals(View.VISIBLE, pc.findViewById(R.id.layout_detalle).getVisibility());
        enviar.performClick();
        assertEquals("Llene el campo \"Detalle de la novedad\"", ShadowToast.getTextOfLatestToast());
        pc.findViewById(R.id.tv_sin_novedad).performClick();
        assertEquals(View.GONE, pc.findViewById(R.id.layout_detalle).getVisibility());
        // No failed validation posted a point.
        assertEquals(0, filas("puntos_control"));

        // the camera screen itself gives back RESULT_CANCELED when the user goes back
        PictureDemo camaraActivity = Robolectric.buildActivity(PictureDemo.class).setup().get();
        // Going back from the camera screen sets RESULT_CANCELED.
        camaraActivity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camaraActivity).getResultCode());
    }

    @Test
    public void laRondaDescartaPosicionesDeMasDe50m() throws Exception {
        // Cleared so the service runs with no screen listening.
        Ronda.callback = null;
        Robolectric.buildService(Ronda.class, new Intent(app, Ronda.class)).create().startCommand(0, 1);
        // 80 m is rejected and 50 m accepted, so the limit is inclusive at 50 m.
        posicion(-2.1, -79.9, 80);
        posicion(-2.2, -79.8, 50);
        TestSupport.esperar(() -> filas("ronda_posiciones") == 1);
        // 51 m is just over the limit and must not be posted.
        posicion(-2.3, -79.7, 51);
        TestSupport.esperar(() -> true);
        // Real time for a post in flight to arrive before the count is checked.
        Thread.sleep(300);
        TestSupport.esperar(() -> true);
        JSONArray pos = WebService.table("ronda_posiciones");
        assertEquals(1, pos.length());
        assertEquals("-2.2", pos.getJSONObject(0).getString("latitud"));
        // Ends the round so the running service does not carry over past this test.
        Ronda.finalizarRonda();
    }
}
