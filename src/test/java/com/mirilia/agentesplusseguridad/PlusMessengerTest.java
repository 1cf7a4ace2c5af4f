/*
 * Drives the chat screen of HomeActivity against the seeded web service, with guard 1 working in
 * branch 11. Each test opens the drawer item through abrir. On its first call abrir builds
 * HomeActivity; later calls in the same test reuse it. It then waits for the PlusMessenger
 * fragment and its loaded adapter. fila idles the looper until a given row has a view holder. The
 * tests cover sending text and an image, which side each message sits on, the unread banner and
 * how dates are shown. They read the fragment's binding and adapter fields directly and the
 * server's tables through WebService.
 */
package com.mirilia.agentesplusseguridad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // room for every message of the chat on screen
public class PlusMessengerTest {

    /**
     * Null at the start of each test, since JUnit makes a new instance per test. Kept so that a
     * second abrir navigates again inside the same activity instead of building another.
     */
    HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.servidor();
        sesion();
    }

    /** The seed guard 1 logged in, working in branch 11 (the seeded chat). */
    private void sesion() {
        TestSupport.sesion("jperez", "guardia123", "1",
                "{\"id\":\"1\",\"nombres\":\"Juan Pérez\",\"cedula\":\"1712345678\",\"numero_reporte\":\"15\"}",
                "[{\"id\":\"11\",\"nombre\":\"Banco Andino-Matriz\",\"principal_cliente_id\":\"1\"}]",
                "11", "1", "Banco Andino-Matriz");
    }

    private PlusMessenger abrir() {
        if (activity == null) activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Fires the drawer menu item's handler as a tap would, without opening the drawer.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_plus_messenger, 0);
        // The fragment transaction need not have committed yet, so findFragmentById is polled
        // instead of read once.
        TestSupport.esperar(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlusMessenger);
        PlusMessenger f = (PlusMessenger) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Both conditions mean the messages have arrived. Reading getItemCount before this would
        // hit a null adapter or an empty list.
        TestSupport.esperar(() -> f.adapter != null && f.binding.loading.getVisibility() == View.GONE);
        return f;
    }

    /**
     * A RecyclerView only has holders for rows it has laid out. Each poll advances the main looper
     * 20 ms so pending frame callbacks run, and the cast assumes every row uses MensajeViewHold.
     */
    private adapter_mensajes.MensajeViewHold fila(PlusMessenger f, int pos) {
        // the list is laid out on the next frames
        TestSupport.esperar(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return f.binding.recyclerMensajes.findViewHolderForAdapterPosition(pos) != null;
        });
        return (adapter_mensajes.MensajeViewHold) f.binding.recyclerMensajes.findViewHolderForAdapterPosition(pos);
    }

    private static boolean aLaDerecha(adapter_mensajes.MensajeViewHold h) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) h.linearLayoutMessage.getLayoutParams();
        // getRules is indexed by verb and holds RelativeLayout.TRUE when that rule is set. The
        // guard's own messages are aligned right and the central's are not.
        return lp.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE;
    }

    @Test
    public void enviaTextoEImagenYAbreLaImagen() throws Exception {
        PlusMessenger f = abrir();
        int n = f.adapter.getItemCount();
        // Branch 11's seed holds three messages, so later positions are counted from n = 3.
        assertEquals(3, n);

        f.binding.etMensaje.setText("Sin novedad en la garita");
        f.binding.btnEnviar.performClick();
        TestSupport.esperar(() -> f.adapter.getItemCount() == n + 1);

        f.binding.btnAdjuntar.performClick();
        // Consumes the recorded request so that receiveResult can route the answer back with its
        // request code.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File png = new File(activity.getCacheDir(), "foto.png");
        // A 40-pixel-wide image; that width later tells the loaded bitmap apart from any
        // placeholder.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        TestSupport.esperar(() -> f.binding.layoutFile.getVisibility() == View.VISIBLE);
        assertEquals("foto.png", f.binding.filename.getText().toString());
        f.binding.btnEnviar.performClick();
        TestSupport.esperar(() -> f.adapter.getItemCount() == n + 2);
        // Sending an attachment hides its preview strip again.
        assertEquals(View.GONE, f.binding.layoutFile.getVisibility());

        // Row 0 is a seeded message from the central; rows n and n + 1 are the two just sent.
        adapter_mensajes.MensajeViewHold central = fila(f, 0);
        adapter_mensajes.MensajeViewHold texto = fila(f, n);
        adapter_mensajes.MensajeViewHold imagen = fila(f, n + 1);
        assertEquals("Sin novedad en la garita", texto.textViewMessage.getText().toString());
        assertTrue(aLaDerecha(texto) && aLaDerecha(imagen) && !aLaDerecha(central));
        assertEquals(View.VISIBLE, imagen.clFoto.getVisibility());
        assertEquals(View.GONE, imagen.textViewMessage.getVisibility());

        TestSupport.esperar(() -> { // Picasso batches its results every 200 ms of the clock: let it run
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            // The width check makes sure the decoded picture, and not some other drawable, is in
            // the row.
            return imagen.foto.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) imagen.foto.getDrawable()).getBitmap().getWidth() == 40;
        });
        imagen.foto.performClick();
        // Tapping the photo shows the zoom overlay and hides the activity's toolbar; backZoom
        // below reverses both.
        assertEquals(View.VISIBLE, f.binding.rlZoom.getVisibility());
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        TestSupport.esperar(() -> {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            return f.binding.imgZoom.getDrawable() instanceof BitmapDrawable;
        });
        assertEquals(40, ((BitmapDrawable) f.binding.imgZoom.getDrawable()).getBitmap().getWidth());

        f.binding.backZoom.performClick();
        assertEquals(View.GONE, f.binding.rlZoom.getVisibility());
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
    }

    @Test
    public void bannerCuentaLosNoLeidosSobreElPrimero() throws Exception {
        // seed: the first message read by guard 1, the next two not yet
        PlusMessenger f = abrir();
        assertEquals(View.GONE, fila(f, 0).tag_no_leido_container.getVisibility());
        // The banner sits only on the first unread row and counts all unread rows below it, here
        // 2.
        assertEquals(View.VISIBLE, fila(f, 1).tag_no_leido_container.getVisibility());
        assertEquals("2 mensajes no leídos", fila(f, 1).tag_no_leido.getText().toString());
        assertEquals(View.GONE, fila(f, 2).tag_no_leido_container.getVisibility());

        // once listed they are read; then the central writes one more
        TestSupport.esperar(() -> WebService.table("mensajes").optJSONObject(2).optJSONArray("leidos").length() == 1);
        // usuario_id "0" with an empty leidos array gives a message from someone else that guard 1
        // has not read.
        WebService.insert("mensajes", new JSONObject().put("sucursal_id", "11").put("usuario_id", "0")
                .put("nombre_usuario", "Central").put("mensaje", "Revisar la cámara 2")
                .put("fecha", String.valueOf(System.currentTimeMillis())).put("file_type", "0").put("file_url", "")
                .put("leidos", new org.json.JSONArray()));
        // Reopening in the same activity reloads the list: rows 0 to 2 are now read, so the banner
        // moves to the new row 3 and uses the singular form.
        PlusMessenger g = abrir();
        assertEquals(View.GONE, fila(g, 1).tag_no_leido_container.getVisibility());
        assertEquals(View.VISIBLE, fila(g, 3).tag_no_leido_container.getVisibility());
        assertEquals("1 mensaje no leído", fila(g, 3).tag_no_leido.getText().toString());
    }

    @Test
    public void fechaDeHoySoloHoraLasAnterioresConFecha() throws Exception {
        PlusMessenger f = abrir();
        f.binding.etMensaje.setText("Relevo a las 19:00");
        f.binding.btnEnviar.performClick();
        // Three seeded messages plus the one just sent.
        TestSupport.esperar(() -> f.adapter.getItemCount() == 4);

        // A message from an earlier day shows date and time. The expected text is built with the
        // same pattern and the default zone, so it holds on any machine.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1764590400000L)),
                fila(f, 0).textViewDate.getText().toString());
        String hoy = fila(f, 3).textViewDate.getText().toString();
        // Today's message shows only the hour. The expected value is parsed from the adapter's own
        // fecha string of epoch milliseconds, so a non-numeric fecha makes this throw.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(f.adapter.arrayList.get(3).fecha))), hoy);
    }
}
