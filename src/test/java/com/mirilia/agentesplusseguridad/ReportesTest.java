/*
 * Exercises the two incident-report screens, BitacoraCompacta and Bitacora, and the PdfPrint
 * helper against the seeded web service. setUp starts the server. Sesion.abrir then stores a
 * logged-in guard on branch 12 and fills the application's two static type lists, which the
 * screens' type spinner reads. The tests drive the UI only through the static helpers at the
 * bottom: they click, type, pick spinner positions, set time dialogs, answer image pickers, draw a
 * signature and confirm sending. click idles the main looper after each press so posted work runs.
 * Results are checked in the bitacoras table and FILES map, in toasts and in the latest dialog's
 * message.
 */
package com.mirilia.agentesplusseguridad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import webservice.WebService;

/** Reports (J12, J13, and J14's PDF printer): the short report, the full report, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReportesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.servidor();
        // Runs after servidor so the session is stored for a server that is already up.
        Sesion.abrir();
    }

    /** What login leaves for these screens (seed guard jperez, branch 12 Banco Andino-Norte and its report types). */
    static final class Sesion {
        /**
         * The type lists are static and outlive a single test. Clearing them first stops each test
         * from appending duplicates, which would shift the spinner positions the tests rely on.
         */
        static void abrir() {
            TestSupport.sesion("jperez", "guardia123", "1",
                    "{\"id\":\"1\",\"nombres\":\"Juan Pérez\",\"cedula\":\"1712345678\",\"numero_reporte\":\"15\"}",
                    "[{\"principal_cliente_id\":\"1\",\"nombre\":\"Banco Andino-Matriz\",\"id\":\"11\"},{\"principal_cliente_id\":\"1\",\"nombre\":\"Banco Andino-Norte\",\"id\":\"12\"}]",
                    "12", "1", "Banco Andino-Norte");
            // Short report positions: 0 is type 111 in category Rutina, 1 is type 7 "Otros". Full
            // report positions: 0 is 112, 1 is 12 "Otros". Choosing an "Otros" entry shows the
            // description field layout_otros.
            Flic2SampleApplication.tipos_compacta.clear();
            Flic2SampleApplication.tipos_compacta.add(new TipoAdapter.TipoModel("111", "Ronda sin novedad", "Rutina"));
            Flic2SampleApplication.tipos_compacta.add(new TipoAdapter.TipoModel("7", "Otros", "Otros"));
            Flic2SampleApplication.tipos_ampliada.clear();
            Flic2SampleApplication.tipos_ampliada.add(new TipoAdapter.TipoModel("112", "Robo", "Seguridad"));
            Flic2SampleApplication.tipos_ampliada.add(new TipoAdapter.TipoModel("12", "Otros", "Otros"));
        }
    }

    // ---- J12: short report ----

    @Test
    public void reporteCortoSeEnviaConFotoYFirma() throws Exception {
        BitacoraCompacta a = Robolectric.buildActivity(BitacoraCompacta.class).setup().get();
        // The session stores "Banco Andino-Norte", but the header shows spaces around the hyphen.
        assertEquals("Banco Andino - Norte", texto(a, R.id.cliente_bitacora));
        assertEquals("Juan Pérez", texto(a, R.id.vigilante_tv));
        // "leve" followed by listo keeps the short report and reveals its form; a graver level
        // hands over to Bitacora instead.
        marcar(a, R.id.leve);
        click(a, R.id.btn_listo);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_bitacora).getVisibility());

        tipo(a, 0);
        assertEquals("Rutina", texto(a, R.id.categoria_tv));
        escribir(a, R.id.donde_ocurrio, "Puerta principal");
        hora(a, 14, 5);
        escribir(a, R.id.comentarios_nov, "Puerta forzada");
        marcar(a, R.id.checkBox_cliente);
        escribir(a, R.id.protagonista, "Carlos Ruiz");
        foto(a, R.id.tomar_foto1);
        firmar(a);
        enviarYConfirmar(a);
        // The screen finishes only after the send and its uploads have answered, so this wait also
        // covers the uploads.
        TestSupport.esperar(a::isFinishing);

        JSONObject b = WebService.table("bitacoras").getJSONObject(0);
        assertEquals("111", b.getString("tipo_id"));
        assertEquals("Ronda sin novedad", b.getString("tipo"));
        // The short report sends "leve" as the code "1", while the full report below sends the
        // word "grave".
        assertEquals("1", b.getString("importancia"));
        assertEquals("cliente", b.getString("protagonista"));
        assertEquals("Puerta principal", b.getString("donde_ocurrio"));
        assertEquals("14:05", b.getString("hora_novedad"));
        assertEquals("Puerta forzada", b.getString("comentarios"));
        assertEquals("Carlos Ruiz", b.getString("nombre_protagonista"));
        assertEquals("12", b.getString("cliente_id"));
        assertEquals("Juan Pérez", b.getString("nombre_guardia"));
        // Uploaded files are keyed as bitacora/<cliente_id>/<evento_id>/ plus the file name:
        // firma.jpg for the signature, imagenN.jpg for photo N.
        String carpeta = "bitacora/12/" + b.getString("evento_id") + "/";
        assertTrue(WebService.FILES.get(carpeta + "firma.jpg").length > 0);
        assertTrue(WebService.FILES.get(carpeta + "imagen1.jpg").length > 0);
        assertEquals(b.getString("evento_id"), Flic2SampleApplication.getEventoId(a));
    }

    // ---- J13: importance "grave" opens the full report ----

    @Test
    public void graveAbreElReporteCompletoQueSeEnviaConDosPersonasYUnRecurso() throws Exception {
        BitacoraCompacta c = Robolectric.buildActivity(BitacoraCompacta.class).setup().get();
        marcar(c, R.id.grave);
        click(c, R.id.btn_listo);
        // "grave" opens Bitacora with importancia 3 and finishes the short screen at once.
        Intent abierto = shadowOf(c).getNextStartedActivity();
        assertEquals(Bitacora.class.getName(), abierto.getComponent().getClassName());
        assertEquals(3, abierto.getIntExtra("importancia", 0));
        assertTrue(c.isFinishing());

        // Built from the same intent so the importancia extra reaches the full report.
        Bitacora a = Robolectric.buildActivity(Bitacora.class, abierto).setup().get();
        // The second person's card stays hidden until añadir_pers is pressed.
        assertEquals(View.GONE, a.findViewById(R.id.cardView_personas2).getVisibility());
        tipo(a, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_otros).getVisibility());
        escribir(a, R.id.tipo_descripcion, "Vidrio roto");
        escribir(a, R.id.nombre_colaborador, "Ana Mora");
        escribir(a, R.id.cargo_colaborador, "Cajera");
        escribir(a, R.id.donde_ocurrio, "Caja 2");
        hora(a, 9, 30);
        escribir(a, R.id.nombre_per_inv1, "Pedro Gil");
        escribir(a, R.id.cedula_per_inv1, "0911111111");
        click(a, R.id.añadir_pers);
        assertEquals(View.VISIBLE, a.findViewById(R.id.cardView_personas2).getVisibility());
        escribir(a, R.id.nombre_per_inv2, "Luis Paz");
        escribir(a, R.id.cedula_per_inv2, "0922222222");
        escribir(a, R.id.n_recurso1, "Moto");
        escribir(a, R.id.placa_recurso1, "ABC-123");
        escribir(a, R.id.color_recurso1, "Rojo");
        escribir(a, R.id.marca_recurso1, "Honda");
        escribir(a, R.id.carac_recurso1, "Sin espejos");
        escribir(a, R.id.hora_sec1, "09:25");
        escribir(a, R.id.evento_sec1, "Llegan dos personas");
        marcar(a, R.id.checkBox_colaborador);
        firmar(a);
        enviarYConfirmar(a);
        TestSupport.esperar(a::isFinishing);

        JSONObject b = WebService.table("bitacoras").getJSONObject(0);
        assertEquals("12", b.getString("tipo_id"));
        assertEquals("Vidrio roto", b.getString("tipo_descripcion"));
        assertEquals("grave", b.getString("importancia"));
        assertEquals("colaborador", b.getString("protagonista"));
        assertEquals("Ana Mora", b.getString("colaborador_nombre"));
        assertEquals("Cajera", b.getString("colaborador_cargo"));
        assertEquals("09:30", b.getString("hora_novedad"));
        assertEquals("Pedro Gil", b.getString("nombre_p1"));
        assertEquals("0922222222", b.getString("cedula_p2"));
        // A person slot left unused is still sent as an empty string. getString would throw if the
        // key were missing.
        assertEquals("", b.getString("nombre_p3"));
        assertEquals("ABC-123", b.getString("placa_r1"));
        assertEquals("Sin espejos", b.getString("caracteristicas_r1"));
        assertEquals("Llegan dos personas", b.getString("evento_e1"));
        assertTrue(WebService.FILES.containsKey("bitacora/12/" + b.getString("evento_id") + "/firma.jpg"));
    }

    // ---- the rules ----

    @Test
    public void laImportanciaSeEligeAntesDelFormulario() {
        BitacoraCompacta a = Robolectric.buildActivity(BitacoraCompacta.class).setup().get();
        click(a, R.id.btn_listo);
        // Without a chosen importance, listo only shows a toast and the form stays hidden.
        assertEquals("Seleccione la importancia de la novedad", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.layout_bitacora).getVisibility());
        marcar(a, R.id.fatal);
        marcar(a, R.id.leve);
        // The importance boxes are exclusive: checking leve unchecks fatal.
        assertFalse(((CheckBox) a.findViewById(R.id.fatal)).isChecked());
        click(a, R.id.btn_listo);
        assertEquals(View.GONE, a.findViewById(R.id.layout_importancia).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_bitacora).getVisibility());
        // "leve" never starts the full report.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void cadaCampoFaltanteDetieneElReporteCortoYLaFirmaEsObligatoria() throws Exception {
        BitacoraCompacta a = Robolectric.buildActivity(BitacoraCompacta.class).setup().get();
        marcar(a, R.id.leve);
        click(a, R.id.btn_listo);
        tipo(a, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_otros).getVisibility());
        // Each step fills the field the form checks next. The loop asserts before every step, so
        // the missing-field message must hold until the fifth and last field is filled.
        Runnable[] pasos = {
                () -> escribir(a, R.id.tipo_descripcion, "Ventana abierta"),
                () -> escribir(a, R.id.donde_ocurrio, "Bodega"),
                () -> hora(a, 22, 0),
                () -> escribir(a, R.id.comentarios_nov, "Se cerró"),
                () -> marcar(a, R.id.checkBox_seguridad)};
        for (Runnable paso : pasos) {
            assertEquals("Tiene que llenar los campos", mensajeAlEnviar(a));
            paso.run();
        }
        // Once every field is filled, the signature is the next thing checked.
        assertEquals("No ha hecho ninguna firma", mensajeAlEnviar(a));

        click(a, R.id.firmar);
        click(a, R.id.guardar_firma);
        // Saving the canvas without a stroke gives the same message and leaves the canvas panel
        // open.
        assertEquals("No ha hecho ninguna firma", mensaje());
        assertEquals(View.VISIBLE, a.findViewById(R.id.constraint2).getVisibility());
        firmar(a);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.constraint2).getVisibility());
        click(a, R.id.enviar_bitacora);
        // All checks pass, so the confirmation dialog opens. It is never confirmed, so nothing
        // reaches the server.
        assertEquals("¿ Está seguro de enviar la bitácora ?", mensaje());
        assertEquals(0, WebService.table("bitacoras").length());
    }

    @Test
    public void cadaCampoFaltanteDetieneElReporteCompleto() {
        // importancia 0 opens the full report directly, without passing through the short screen.
        Bitacora a = Robolectric.buildActivity(Bitacora.class, new Intent().putExtra("importancia", 0)).setup().get();
        tipo(a, 0);
        // Same pattern as the short report, with the ten steps of camposDelReporteCompleto in the
        // order the form checks them.
        for (Runnable paso : camposDelReporteCompleto(a)) {
            assertEquals("Tiene que llenar los campos", mensajeAlEnviar(a));
            paso.run();
        }
        assertEquals("No ha hecho ninguna firma", mensajeAlEnviar(a));
    }

    @Test
    public void unErrorDelServidorDejaElReporteAbiertoConSuMensaje() throws Exception {
        // Both endpoints answer with an error object; the overrides last until the try block
        // closes them.
        try (AutoCloseable corta = TestSupport.respuesta("nueva_bitacora_compacta", "{\"error\":\"1\"}");
             AutoCloseable completa = TestSupport.respuesta("nueva_bitacora_completa", "{\"error\":\"1\"}")) {
            BitacoraCompacta c = Robolectric.buildActivity(BitacoraCompacta.class).setup().get();
            llenarReporteCorto(c, "Bodega", 22, "Se cerró", R.id.checkBox_seguridad);
            firmar(c);
            enviarYConfirmar(c);
            TestSupport.esperar(() -> "Error al enviar la información".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(c.isFinishing());
            // After an error the screen stays open with its send button enabled again, so the
            // guard can retry.
            assertTrue(c.findViewById(R.id.enviar_bitacora).isEnabled());

            // Clears the first screen's toast so the second wait cannot pass on the old message.
            ShadowToast.reset();
            Bitacora a = Robolectric.buildActivity(Bitacora.class, new Intent().putExtra("importancia", 0)).setup().get();
            tipo(a, 0);
            for (Runnable paso : camposDelReporteCompleto(a)) paso.run();
            firmar(a);
            enviarYConfirmar(a);
            TestSupport.esperar(() -> "Error al enviar la información".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(a.isFinishing());
            // The entered data survives the failed send.
            assertEquals("Pedro Gil", texto(a, R.id.nombre_per_inv1));
        }
    }

    @Test
    public void lasFotosSeTomanEnOrden() throws Exception {
        BitacoraCompacta a = Robolectric.buildActivity(BitacoraCompacta.class).setup().get();
        // Each later photo button names every earlier photo still missing. The expected texts must
        // match exactly, including where "foto3" has no space.
        assertEquals("Tiene que tomar la foto 1", mensajeAlPulsar(a, R.id.tomar_foto2));
        assertEquals("Tiene que tomar la foto 1 y la foto 2", mensajeAlPulsar(a, R.id.tomar_foto3));
        assertEquals("Tiene que tomar la foto 1, la foto 2 y la foto3", mensajeAlPulsar(a, R.id.tomar_foto4));
        foto(a, R.id.tomar_foto1);
        assertEquals("Tiene que tomar la foto 2", mensajeAlPulsar(a, R.id.tomar_foto3));
        assertEquals("Tiene que tomar la foto 2 y la foto3", mensajeAlPulsar(a, R.id.tomar_foto4));
        foto(a, R.id.tomar_foto2);
        assertEquals("Tiene que tomar la foto3", mensajeAlPulsar(a, R.id.tomar_foto4));
        // a retaken photo replaces the stored one
        int antes = a.byte2.size();
        foto(a, R.id.tomar_foto2);
        assertEquals(antes, a.byte2.size());
    }

    @Test
    public void laPantallaTerminaSoloCuandoRespondioCadaSubida() throws Exception {
        // Holds the server's imagen2.jpg request for up to 20 s until the test releases it.
        CountDownLatch soltar = new CountDownLatch(1);
        // Wraps the normal "imagenes/" handler: only requests ending in imagen2.jpg wait on the
        // latch; all others pass straight through.
        try (AutoCloseable lenta = TestSupport.ruta("imagenes/", imagenes -> r -> {
            if (r.path.endsWith("imagen2.jpg")) soltar.await(20, TimeUnit.SECONDS);
            return imagenes.handle(r);
        })) {
            BitacoraCompacta a = Robolectric.buildActivity(BitacoraCompacta.class).setup().get();
            llenarReporteCorto(a, "Parqueadero", 8, "Auto mal parqueado", R.id.checkBox_proveedor);
            foto(a, R.id.tomar_foto1);
            foto(a, R.id.tomar_foto2);
            firmar(a);
            enviarYConfirmar(a);
            // The first photo and the signature have been stored, so only the held upload is still
            // pending.
            TestSupport.esperar(() -> WebService.FILES.keySet().stream().anyMatch(k -> k.endsWith("imagen1.jpg"))
                    && WebService.FILES.keySet().stream().anyMatch(k -> k.endsWith("firma.jpg")));
            // About 200 ms of looper turns, giving the screen time to finish early if it were
            // going to.
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper();
                SystemClock.sleep(20);
            }
            assertFalse(a.isFinishing());
            Dialog subiendo = ShadowDialog.getLatestDialog();
            // While an upload is unanswered the progress dialog is still showing.
            assertTrue(subiendo instanceof ProgressDialog && subiendo.isShowing());
            soltar.countDown();
            TestSupport.esperar(a::isFinishing);
            assertFalse(subiendo.isShowing());
        } finally {
            // Releasing the latch again is harmless at zero. It keeps a failed assertion from
            // leaving the server thread blocked for 20 s.
            soltar.countDown();
        }
    }

    /** J14's printer: the report page's adapter is laid out on A4, writes the file, and the screen hears it on the main thread. */
    @Test
    public void elPdfSeEscribeEnLaCarpetaYAvisaEnElHiloPrincipal() throws Exception {
        File carpeta = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Download");
        // A4 at 600 dpi with no margins; onLayout below checks that A4 reaches the adapter.
        PrintAttributes atributos = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // Any bytes serve here: the check is that they reach the file unchanged.
        byte[] contenido = "%PDF-1.4 Reporte #7".getBytes(StandardCharsets.US_ASCII);
        PrintDocumentAdapter pagina = new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes antes, PrintAttributes nuevos, CancellationSignal c, LayoutResultCallback cb, Bundle b) {
                assertEquals(PrintAttributes.MediaSize.ISO_A4, nuevos.getMediaSize());
                // Reporting the layout as finished is what lets the printer move on to onWrite.
                cb.onLayoutFinished(new PrintDocumentInfo.Builder("reporte").build(), true);
            }

            @Override
            public void onWrite(PageRange[] paginas, ParcelFileDescriptor salida, CancellationSignal c, WriteResultCallback cb) {
                // The write runs on its own thread, so the finish callback arrives off the main
                // thread. The test then checks that PdfPrint still notifies on the main thread.
                new Thread(() -> {
                    try {
                        FileOutputStream o = new FileOutputStream(salida.getFileDescriptor());
                        o.write(contenido);
                        o.flush();
                    } catch (Exception e) {
                        cb.onWriteFailed(e.toString());
                        return;
                    }
                    cb.onWriteFinished(paginas);
                }).start();
            }
        };
        // A one-slot array, because the lambda cannot assign a local variable.
        Thread[] avisado = {null};
        new PdfPrint(atributos).print(pagina, carpeta, "Bitacora_00007.pdf", () -> avisado[0] = Thread.currentThread());
        TestSupport.esperar(() -> avisado[0] != null);
        assertEquals(Looper.getMainLooper().getThread(), avisado[0]);
        assertArrayEquals(contenido, Files.readAllBytes(new File(carpeta, "Bitacora_00007.pdf").toPath()));
    }

    // ---- helpers: the user's hands ----

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        // Idling after each click lets handlers and runnables the click posted run before the next
        // step.
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void marcar(Activity a, int id) {
        ((CheckBox) a.findViewById(id)).setChecked(true);
    }

    static void escribir(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void tipo(Activity a, int posicion) {
        Spinner s = a.findViewById(R.id.tipo);
        // setSelection alone does not deliver onItemSelected until the spinner lays out. The
        // listener is therefore called directly with the chosen position as both position and id,
        // so the handler can see the same position twice.
        s.setSelection(posicion);
        ShadowLooper.idleMainLooper();
        s.getOnItemSelectedListener().onItemSelected(s, s.getSelectedView(), posicion, posicion);
    }

    /** The time picker: the framework's time dialog behind the Android-PickerView stand-in. */
    static void hora(Activity a, int h, int m) {
        click(a, R.id.hora_nov);
        // The cast throws if the hour button opened any other kind of dialog.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The positive button reports these values to the screen, which shows them zero-padded (9
        // and 30 become "09:30").
        d.updateTime(h, m);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The short report's form up to its signature: "leve", the first type, where, at what hour, what and who. */
    static void llenarReporteCorto(Activity a, String donde, int h, String comentario, int protagonista) {
        marcar(a, R.id.leve);
        click(a, R.id.btn_listo);
        tipo(a, 0);
        escribir(a, R.id.donde_ocurrio, donde);
        hora(a, h, 0);
        escribir(a, R.id.comentarios_nov, comentario);
        marcar(a, protagonista);
    }

    /** The full report's required fields after its type, one step each, in the order the form checks them. */
    static Runnable[] camposDelReporteCompleto(Activity a) {
        return new Runnable[]{
                () -> escribir(a, R.id.nombre_colaborador, "Ana Mora"),
                () -> escribir(a, R.id.cargo_colaborador, "Cajera"),
                () -> escribir(a, R.id.donde_ocurrio, "Caja 2"),
                () -> hora(a, 9, 30),
                () -> escribir(a, R.id.nombre_per_inv1, "Pedro Gil"),
                () -> escribir(a, R.id.cedula_per_inv1, "0911111111"),
                () -> escribir(a, R.id.hora_sec1, "09:25"),
                () -> escribir(a, R.id.evento_sec1, "Llegan"),
                () -> marcar(a, R.id.moderado),
                () -> marcar(a, R.id.checkBox_otro)};
    }

    /** The image picker's camera/gallery intent, answered with a picture file. */
    static void foto(Activity a, int boton) throws Exception {
        click(a, boton);
        Intent pedido = shadowOf(a).getNextStartedActivityForResult().intent;
        // A new file name per call, so a retaken photo is a different file. The image is a 64x48
        // JPEG with a filled square.
        File archivo = new File(a.getCacheDir(), "foto" + System.nanoTime() + ".jpg");
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(8, 8, 20, 20);
        ImageIO.write(img, "jpg", archivo);
        // Routed back to the screen by the request code of the intent consumed just above.
        shadowOf(a).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(archivo)));
        ShadowLooper.idleMainLooper();
    }

    /** Opens the canvas, draws a stroke and confirms it with "listo". */
    static void firmar(Activity a) {
        click(a, R.id.firmar);
        View lienzo = a.findViewById(R.id.paintView_firma);
        long t = SystemClock.uptimeMillis();
        // One stroke from (20,20) to (80,60) over 20 ms. Without a stroke, saving reports that
        // there is no signature.
        lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 60, 0));
        click(a, R.id.guardar_firma);
    }

    static void enviarYConfirmar(Activity a) {
        click(a, R.id.enviar_bitacora);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the dialog is the send confirmation before pressing its positive button, which
        // starts the send.
        assertEquals("Confirmar envío", shadowOf(d).getTitle().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String mensaje() {
        // Reads the newest alert dialog, and fails if none has been shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Presses a button and returns the message of the new dialog it opened. */
    static String mensajeAlPulsar(Activity a, int id) {
        AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
        click(a, id);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog must have appeared. Dismissing it afterwards means the next call compares
        // against a closed dialog.
        assertNotSame(antes, d);
        assertTrue(d.isShowing());
        String m = mensaje();
        d.dismiss();
        return m;
    }

    static String mensajeAlEnviar(Activity a) {
        return mensajeAlPulsar(a, R.id.enviar_bitacora);
    }
}
