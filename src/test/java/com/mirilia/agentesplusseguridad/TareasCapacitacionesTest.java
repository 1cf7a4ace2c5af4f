/*
 * Drives the guard's task, operating-procedure and training screens end to end under Robolectric,
 * against the fake server from TestSupport.servidor and a logged-in session stored before each
 * test. Each test opens HomeActivity on a drawer item through home and waits with
 * TestSupport.esperar for the asynchronous loads to fill a RecyclerView or WebView. It then
 * follows the app's own intents into VerTarea, VerCapacitacion and VerCapacitacion2 through abrir,
 * which checks the target class before starting it. Results are checked on screen, in toasts and
 * in WebService's in-memory tables and file store, which the tests read directly and in one case
 * replace.
 */
package com.mirilia.agentesplusseguridad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import webservice.WebService;

/** Tasks, operating procedures and trainings (jobs J21-J23), hosted in HomeActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo is decoded for the preview, the signature drawn into a JPEG
public class TareasCapacitacionesTest {

    @Before
    public void setUp() throws Exception {
        // The fake server is brought up first and the session stored after it, so every screen
        // opened by a test finds both a backend and a logged-in guard.
        TestSupport.servidor();
        sesion();
    }

    /** What login leaves for these screens: guard 1 (jperez of the seed), working at branch 12 of client 1. */
    private static void sesion() {
        // Arguments are the user, the password, the guard id "1", the guard as JSON, the branch
        // list as a JSON array with branch 12 of client 1, then the chosen branch id, client id
        // and branch name. Saved rows are later expected to carry guardia_id "1" and sucursal_id
        // "12", so these values have to agree with those assertions.
        TestSupport.sesion("jperez", "guardia123", "1",
                "{\"id\":\"1\",\"nombres\":\"Juan Pérez\",\"cedula\":\"1712345678\",\"numero_reporte\":\"15\"}",
                "[{\"id\":\"12\",\"principal_cliente_id\":\"1\",\"nombre\":\"Banco Andino-Norte\"}]",
                "12", "1", "Banco Andino-Norte");
    }

    /** HomeActivity with the drawer item chosen. */
    private static ActivityController<HomeActivity> home(Intent intent, int item) {
        // setup() runs create, start and resume, so the navigation view and its menu exist before
        // an item is chosen.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // An item of 0 chooses nothing, for the case where the intent's own extras decide which
        // screen HomeActivity shows.
        if (item != 0) {
            c.get().navigationView.getMenu().performIdentifierAction(item, 0);
        }
        // Idling runs the fragment work posted by the menu action; server replies can still arrive
        // later, which is why callers wait with esperar.
        ShadowLooper.idleMainLooper();
        return c;
    }

    private static Intent homeIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
    }

    /** The list's row at a position, laid out as on a phone screen. */
    private static View fila(RecyclerView rv, int pos) {
        // Without an explicit measure and layout the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition returns null; the 3000 px height leaves room for the
        // first rows the tests read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 3000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static int filas(RecyclerView rv) {
        // Returns -1 while no adapter is set, so a wait for 20 or 3 rows cannot pass before the
        // list has loaded.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int tinte(View v, int id) {
        // The state badge is coloured through its background tint, so the tint's default colour is
        // compared with the colour resources, not the background itself.
        return v.findViewById(id).getBackgroundTintList().getDefaultColor();
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    /** Starts the activity the app asked for, as the system would. */
    private static <T extends Activity> ActivityController<T> abrir(Class<T> clase, Intent intent) {
        // Fails if the app started nothing or started a different activity; only then is the
        // intent, with its extras, run through the full lifecycle.
        assertNotNull(intent);
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup();
    }

    private static void dibujar(View v) {
        // A touch down followed by two moves and no up draws a two-segment stroke on the pad,
        // which is enough for the signature to count as drawn.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 140, 30, 0));
    }

    /** The camera's answer to the image picker: a JPEG file the camera app wrote. */
    private static File tomarFoto(Activity a) throws Exception {
        a.findViewById(R.id.btn_tomar_foto).performClick();
        // Taking the request consumes it, and receiveResult needs that same intent so the result
        // is routed back to the request the activity made.
        ShadowActivity.IntentForResult pedido = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.intent.getAction());
        File foto = new File(a.getCacheDir(), "foto_capacitacion.jpg");
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // A real 40x40 JPEG is written so the preview can decode it under native graphics, and its
        // bytes are later compared with the uploaded photo.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        Files.write(foto.toPath(), jpg.toByteArray());
        // The reply carries the file's Uri as its data, the way a camera app answers the capture
        // request.
        shadowOf(a).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        ShadowLooper.idleMainLooper();
        return foto;
    }

    // ---- jobs ----

    @Test
    public void tareasPaginadasYUnaSeCompleta() {
        // The first page holds 20 rows and the second 3, so the seed has 23 tasks at 20 per page;
        // next is enabled only off the last page and prev only off the first.
        ActivityController<HomeActivity> c = home(homeIntent(), R.id.nav_tareas);
        HomeActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.recycler_tareas);
        TestSupport.esperar(() -> filas(rv) == 20);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_pag).getVisibility());
        assertTrue(a.findViewById(R.id.btn_next).isEnabled());
        assertFalse(a.findViewById(R.id.btn_prev).isEnabled());

        a.findViewById(R.id.btn_next).performClick();
        TestSupport.esperar(() -> filas(rv) == 3);
        assertFalse(a.findViewById(R.id.btn_next).isEnabled());
        a.findViewById(R.id.btn_prev).performClick();
        TestSupport.esperar(() -> filas(rv) == 20);

        View primera = fila(rv, 0);
        assertEquals("PENDIENTE", texto(primera, R.id.tv_estado));
        // A row click starts VerTarea for that task; abrir runs it as the system would so the
        // detail screen can be checked.
        primera.performClick();
        VerTarea ver = abrir(VerTarea.class, shadowOf(a).getNextStartedActivity()).get();
        assertEquals("Revisar cámaras del acceso principal", texto(ver.getWindow().getDecorView(), R.id.tv_nombre));
        // Marking the task done posts to the server, then the screen finishes and shows the
        // success toast.
        ver.findViewById(R.id.btn_completado).performClick();
        TestSupport.esperar(ver::isFinishing);
        assertEquals("La información se envió correctamente", ShadowToast.getTextOfLatestToast());

        // Cycling the lifecycle makes HomeActivity reload the list, and the first row then reads
        // COMPLETADO from the server.
        c.pause().stop().restart().start().resume();
        TestSupport.esperar(() -> filas(rv) == 20 && "COMPLETADO".equals(texto(fila(rv, 0), R.id.tv_estado)));

        // a notification's task: HomeActivity opened on the tasks with the task's id opens it
        Intent aviso = homeIntent().putExtra("intent", "tareas").putExtra("tarea_id", "5");
        // No drawer item is chosen here: the "intent" extra set to "tareas" alone brings up the
        // task list, and tarea_id makes it open that task.
        HomeActivity desdeAviso = home(aviso, 0).get();
        TestSupport.esperar(() -> shadowOf(desdeAviso).peekNextStartedActivity() != null);
        Intent abierta = shadowOf(desdeAviso).getNextStartedActivity();
        assertEquals(VerTarea.class.getName(), abierta.getComponent().getClassName());
        assertEquals("5", abierta.getStringExtra("id"));
        // HomeActivity removes tarea_id from its own intent once the task has been opened.
        assertNull(desdeAviso.getIntent().getStringExtra("tarea_id"));
    }

    @Test
    public void procedimientosCarganElEnlaceONoAsignado() {
        HomeActivity a = home(homeIntent(), R.id.nav_procedimientos).get();
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
        TestSupport.esperar(() -> web.getLastLoadedUrl() != null);
        // The page loaded is the procedure linked to branch 12, the branch held in the session.
        assertEquals("https://files.example/ws/procedimientos/sucursal-12.html", web.getLastLoadedUrl());
        assertEquals(View.GONE, a.findViewById(R.id.tvNoAsignado).getVisibility());

        // With the procedimientos table emptied the server has no procedure for the branch, so the
        // screen hides the spinner, shows "not assigned" and loads no page.
        WebService.TABLES.put("procedimientos", new JSONArray());
        HomeActivity sin = home(homeIntent(), R.id.nav_procedimientos).get();
        TestSupport.esperar(() -> sin.findViewById(R.id.tvNoAsignado).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sin.findViewById(R.id.loading).getVisibility());
        assertNull(shadowOf((WebView) sin.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void capacitacionTerminadaSeConfirmaConFotoYFirmaYQuedaVista() throws Exception {
        ActivityController<HomeActivity> c = home(homeIntent(), R.id.nav_capacitaciones);
        HomeActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.recycler_capacitaciones);
        // Three trainings are listed; the first is a video the guard has not seen yet.
        TestSupport.esperar(() -> filas(rv) == 3);
        View video = fila(rv, 0);
        assertEquals("Uso del extintor", texto(video, R.id.tv_nombre));
        assertEquals("SIN VER", texto(video, R.id.tv_ver));
        video.performClick();

        Intent abrirVideo = shadowOf(a).getNextStartedActivity();
        // The link from the intent is registered as media lasting 3000 ms with no preparation
        // delay, so playback can run to its end under the test clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(abrirVideo.getStringExtra("link")),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        VerCapacitacion vc = abrir(VerCapacitacion.class, abrirVideo).get();
        assertEquals(View.VISIBLE, vc.findViewById(R.id.layout_video).getVisibility());
        // Advancing 3500 ms takes playback past its 3000 ms end; an unseen video then finishes the
        // viewer and starts the confirmation screen.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertTrue(vc.isFinishing());

        VerCapacitacion2 v2 = abrir(VerCapacitacion2.class, shadowOf(vc).getNextStartedActivity()).get();
        assertEquals("¿Ya viste el vídeo?", texto(v2.getWindow().getDecorView(), R.id.tv_titulo));
        File foto = tomarFoto(v2);
        assertEquals(View.VISIBLE, v2.findViewById(R.id.card_imagen).getVisibility());
        v2.findViewById(R.id.firmar).performClick();
        dibujar(v2.findViewById(R.id.paintView_firma));
        v2.findViewById(R.id.guardar_firma).performClick();
        // Saving a drawn signature hides the signature panel, which stays visible when nothing was
        // drawn.
        assertEquals(View.INVISIBLE, v2.findViewById(R.id.constraint2).getVisibility());
        v2.findViewById(R.id.btn_enviar).performClick();
        TestSupport.esperar(v2::isFinishing);
        assertEquals("La información se envió correctamente", ShadowToast.getTextOfLatestToast());

        // The sent confirmation is looked up by training id in capacitaciones_vistas, and must
        // carry the session's guard and branch.
        JSONObject vista = WebService.find("capacitaciones_vistas", "capacitacion_id", "1");
        assertEquals("1", vista.getString("guardia_id"));
        assertEquals("12", vista.getString("sucursal_id"));
        // The stored photo must match the written JPEG byte for byte, while the signature is only
        // required to be non-empty since its rendered bytes are not fixed.
        assertArrayEquals(Files.readAllBytes(foto.toPath()), WebService.FILES.get(vista.getString("foto")));
        assertTrue(WebService.FILES.get(vista.getString("firma")).length > 0);
        // The notification to the central office is written after the confirmation, so it gets its
        // own wait before being read.
        TestSupport.esperar(() -> WebService.table("notificaciones_central").length() > 0);
        JSONObject aviso = WebService.find("notificaciones_central", "tipo", "capacitado");
        assertEquals("Juan Pérez", aviso.getString("guardia"));
        assertEquals("Uso del extintor", aviso.getString("capacitacion"));
        assertEquals("1", aviso.getString("capacitacion_id"));

        c.pause().stop().restart().start().resume();
        // After a lifecycle cycle the list is reloaded and the first training now reads VISTO.
        TestSupport.esperar(() -> filas(rv) == 3 && "VISTO".equals(texto(fila(rv, 0), R.id.tv_ver)));
    }

    // ---- rules ----

    @Test
    public void estadoDeLaTareaColorYTexto() {
        // Row 0 is a pending task shown in red and row 1 a completed one shown in green, in the
        // list and on the detail screen alike.
        HomeActivity a = home(homeIntent(), R.id.nav_tareas).get();
        RecyclerView rv = a.findViewById(R.id.recycler_tareas);
        TestSupport.esperar(() -> filas(rv) == 20);
        assertEquals("PENDIENTE", texto(fila(rv, 0), R.id.tv_estado));
        assertEquals(color(R.color.rojo), tinte(fila(rv, 0), R.id.tv_estado));
        View hecha = fila(rv, 1);
        assertEquals("COMPLETADO", texto(hecha, R.id.tv_estado));
        assertEquals(color(R.color.verde), tinte(hecha, R.id.tv_estado));

        hecha.performClick();
        VerTarea ver = abrir(VerTarea.class, shadowOf(a).getNextStartedActivity()).get();
        assertEquals("COMPLETADO", ((TextView) ver.findViewById(R.id.tv_estado)).getText().toString());
        assertEquals(color(R.color.verde), tinte(ver.getWindow().getDecorView(), R.id.tv_estado));
        // A completed task hides the complete button and instead shows who completed it and when.
        assertEquals(View.GONE, ver.findViewById(R.id.btn_completado).getVisibility());
        assertEquals(View.VISIBLE, ver.findViewById(R.id.layout_completado).getVisibility());
        assertEquals("Juan Pérez", ((TextView) ver.findViewById(R.id.tv_guardia_completado)).getText().toString());
        assertEquals("2026-12-12 09:30:00", ((TextView) ver.findViewById(R.id.tv_fecha_completado)).getText().toString());

        // Opening row 0 after row 1 works because getNextStartedActivity hands out the newest
        // intent not yet taken.
        fila(rv, 0).performClick();
        VerTarea pendiente = abrir(VerTarea.class, shadowOf(a).getNextStartedActivity()).get();
        assertEquals("PENDIENTE", ((TextView) pendiente.findViewById(R.id.tv_estado)).getText().toString());
        assertEquals(color(R.color.rojo), tinte(pendiente.getWindow().getDecorView(), R.id.tv_estado));
        assertEquals(View.VISIBLE, pendiente.findViewById(R.id.btn_completado).getVisibility());
        assertEquals(View.GONE, pendiente.findViewById(R.id.layout_completado).getVisibility());
    }

    /**
     * Builds the extras VerCapacitacion reads: in these tests tipo "1" is a video, "2" a document
     * and "3" a YouTube link, and visto is "VISTO" or "SIN VER".
     */
    private static Intent capacitacion(String id, String tipo, String visto, String link) {
        return new Intent(RuntimeEnvironment.getApplication(), VerCapacitacion.class)
                .putExtra("id", id).putExtra("nombre", "Capacitación " + id).putExtra("visto", visto)
                .putExtra("link", link).putExtra("tipo", tipo);
    }

    @Test
    public void soloLoSinVerPasaALaConfirmacion() throws Exception {
        // a video already seen ends and stays
        String mp4 = "https://files.example/ws/capacitaciones/uso-extintor.mp4";
        // The media lasts 1000 ms and the clock is moved 1500 ms, past its end, yet a seen video
        // neither finishes the viewer nor starts anything.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp4), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<VerCapacitacion> cv = Robolectric.buildActivity(VerCapacitacion.class, capacitacion("1", "1", "VISTO", mp4)).setup();
        VerCapacitacion vista = cv.get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(vista.isFinishing());
        assertNull(shadowOf(vista).getNextStartedActivity());
        // leaving the screen releases the player
        cv.pause().stop().destroy();
        // After destroy the ExoPlayer is back in its idle state, which is how the release is
        // observed.
        assertEquals(com.google.android.exoplayer2.ExoPlayer.STATE_IDLE, vista.exoPlayer.getPlaybackState());

        // a document: the page loads, "leído" goes on only while it is unseen
        String doc = "https://files.example/ws/capacitaciones/reglamento.html";
        VerCapacitacion leida = Robolectric.buildActivity(VerCapacitacion.class, capacitacion("2", "2", "VISTO", doc)).setup().get();
        // A document's link is loaded straight into the WebView; the read button only moves on
        // when the training is unseen.
        assertEquals(doc, shadowOf((WebView) leida.findViewById(R.id.webView)).getLastLoadedUrl());
        leida.findViewById(R.id.btn_leido).performClick();
        assertNull(shadowOf(leida).getNextStartedActivity());
        VerCapacitacion sinLeer = Robolectric.buildActivity(VerCapacitacion.class, capacitacion("2", "2", "SIN VER", doc)).setup().get();
        sinLeer.findViewById(R.id.btn_leido).performClick();
        assertTrue(sinLeer.isFinishing());
        VerCapacitacion2 v2 = abrir(VerCapacitacion2.class, shadowOf(sinLeer).getNextStartedActivity()).get();
        assertEquals("¿Ya leíste el documento?", ((TextView) v2.findViewById(R.id.tv_titulo)).getText().toString());

        // YouTube: the page calls the "Android" bridge from its own thread
        VerCapacitacion yt = Robolectric.buildActivity(VerCapacitacion.class,
                capacitacion("3", "3", "SIN VER", "https://youtu.be/aB3_x-9Zq1k?t=5")).setup().get();
        ShadowWebView web = shadowOf((WebView) yt.findViewById(R.id.webView));
        // The YouTube page is built with loadDataWithBaseURL around the video id alone; the t=5
        // start offset of the link is dropped.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("aB3_x-9Zq1k"));
        assertFalse(web.getLastLoadDataWithBaseURL().data.contains("t=5"));
        VerCapacitacion.JavaScriptInterface puente = (VerCapacitacion.JavaScriptInterface) web.getJavascriptInterface("Android");
        // The bridge is called from a separate thread, as WebView's JavaScript thread would, and
        // join makes sure the call has returned before the checks.
        Thread listo = new Thread(puente::videoListo);
        listo.start();
        listo.join();
        // the bridge thread leaves the view alone: the change runs on the UI thread
        assertEquals(View.VISIBLE, yt.findViewById(R.id.loading).getVisibility());
        // Only after the main looper runs does the spinner hide, because the bridge posts its view
        // change to the UI thread.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, yt.findViewById(R.id.loading).getVisibility());
        // The end-of-video callback also arrives off the UI thread and, once the looper runs,
        // starts the confirmation screen.
        Thread terminado = new Thread(puente::videoTerminado);
        terminado.start();
        terminado.join();
        ShadowLooper.idleMainLooper();
        assertEquals(VerCapacitacion2.class.getName(), shadowOf(yt).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fotoYFirmaSonObligatorias() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerCapacitacion2.class)
                .putExtra("id", "1").putExtra("nombre", "Uso del extintor").putExtra("link", "x").putExtra("tipo", "1");
        VerCapacitacion2 v2 = Robolectric.buildActivity(VerCapacitacion2.class, intent).setup().get();
        // Validation checks the photo first, then the signature, so each toast appears only when
        // the earlier requirement is met.
        v2.findViewById(R.id.btn_enviar).performClick();
        assertEquals("Es obligatorio tomar una foto", ShadowToast.getTextOfLatestToast());

        tomarFoto(v2);
        v2.findViewById(R.id.btn_enviar).performClick();
        assertEquals("Es obligatorio firmar", ShadowToast.getTextOfLatestToast());

        v2.findViewById(R.id.firmar).performClick();
        // Saving with nothing drawn shows an alert dialog and leaves the signature panel open.
        v2.findViewById(R.id.guardar_firma).performClick();
        Dialog aviso = ShadowDialog.getLatestDialog();
        assertTrue(aviso.isShowing());
        assertTrue(((TextView) aviso.findViewById(android.R.id.message)).getText().toString().contains("No ha hecho ninguna firma"));
        assertEquals(View.VISIBLE, v2.findViewById(R.id.constraint2).getVisibility());
        ShadowLooper.idleMainLooper();
        // The table still holds a single row and the screen stays open, so the incomplete form was
        // not sent.
        assertEquals(1, WebService.table("capacitaciones_vistas").length());
        assertFalse(v2.isFinishing());
    }

    @Test
    public void unEnvioSinRespuestaQuitaLaEsperaYLoDice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerCapacitacion2.class)
                .putExtra("id", "1").putExtra("nombre", "Uso del extintor").putExtra("link", "x").putExtra("tipo", "1");
        VerCapacitacion2 v2 = Robolectric.buildActivity(VerCapacitacion2.class, intent).setup().get();
        tomarFoto(v2);
        v2.findViewById(R.id.firmar).performClick();
        dibujar(v2.findViewById(R.id.paintView_firma));
        v2.findViewById(R.id.guardar_firma).performClick();
        // Inside the block the capacitacion_completada call gets a null reply, standing for a lost
        // connection; try-with-resources puts the normal reply back even if an assertion fails.
        try (AutoCloseable caido = TestSupport.respuesta("capacitacion_completada", null)) {
            v2.findViewById(R.id.btn_enviar).performClick();
            // The spinner is shown as soon as sending starts, and must be hidden again once the
            // call fails.
            assertEquals(View.VISIBLE, v2.findViewById(R.id.loading).getVisibility());
            TestSupport.esperar(() -> v2.findViewById(R.id.loading).getVisibility() == View.GONE);
        }
        // A failed send shows the connection error and keeps the screen open so the guard can
        // retry.
        assertEquals("Error de conexión, intente de nuevo", ShadowToast.getTextOfLatestToast());
        assertFalse(v2.isFinishing());
    }
}
