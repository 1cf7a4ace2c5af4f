package com.mirilia.agentesplusseguridad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded for real (ImageView.setImageURI, Picasso, the scan's crop)
public class VisitantesTest {

    @Before
    public void setUp() throws Exception {
        // Runs before the session is written so that each test sees only the seed rows again;
        // without the reset, visits sent by earlier tests would stay and break counts such as the
        // two seeded visits checked later.
        TestSupport.servidor();
        // One employee, cédula 1700000003, Rosa Mena of Banco Andino; the scan test expects its
        // fields to be filled from this record.
        sesion("[{\"cedula\":\"1700000003\",\"nombres\":\"Rosa Mena\",\"bodega\":\"Banco Andino\"}]");
    }

    /** What login and SeleccionarCliente leave behind for these screens (jperez, guard 1, at branch 12 of the seed). */
    private static void sesion(String empleados) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.sesion("jperez", "guardia123", "1",
                "{\"id\":\"1\",\"nombres\":\"Juan Pérez\",\"cedula\":\"1712345678\",\"numero_reporte\":\"15\"}",
                "[{\"id\":\"12\",\"nombre\":\"Banco Andino-Norte\",\"principal_cliente_id\":\"1\"}]",
                "12", "1", "Banco Andino-Norte");
        // Replaces the application's shared type list so that position i carries id i+1: Spinner
        // position 2 (Contratista) is sent as tipo_id "3", and Empleado is id "6", which an
        // employee scan selects.
        Flic2SampleApplication.tipos_visitantes = new ArrayList<>();
        String[] tipos = {"Visitante", "Proveedor", "Contratista", "Cliente", "Entrega", "Empleado"};
        for (int i = 0; i < tipos.length; i++) {
            Flic2SampleApplication.tipos_visitantes.add(new TipoAdapter.TipoModel(String.valueOf(i + 1), tipos[i], ""));
        }
        // Written into the app's files folder, where the screen looks up scanned cédulas; the
        // corrupt-file test calls this again to overwrite it with cut-off JSON.
        Files.write(new File(app.getFilesDir(), "empleados.json").toPath(), empleados.getBytes("UTF-8"));
    }

    // ---- J15: register a visitor ----

    @Test
    public void visitanteDeUnTipoConFotoSeEnviaYSeSubeLaFoto() throws Exception {
        Visitantes a = Robolectric.buildActivity(Visitantes.class).setup().get();
        // The session stores "Banco Andino-Norte", and the screen is expected to show it with
        // spaces around the hyphen.
        assertEquals("Banco Andino - Norte", texto(a, R.id.cliente_visita));
        ((Spinner) a.findViewById(R.id.tipo)).setSelection(2);
        // Lets the spinner's selection callback run on the main looper before the text fields are
        // filled.
        ShadowLooper.idleMainLooper();
        escribir(a, R.id.nombre_visita, "Ana Lucía Mora");
        escribir(a, R.id.cedula_visita, "1755555555");
        escribir(a, R.id.persona_autoriza_visita, "Ing. Salazar");
        escribir(a, R.id.motivo_visita, "Entrega de documentos");
        escribir(a, R.id.empresa_visita, "Courier Express");
        escribir(a, R.id.placa_visita, "PCD-0987");

        // The photo button starts an activity for a result; the test answers it with the URI of a
        // generated JPEG, as a picker would.
        a.findViewById(R.id.tomar_foto_visita).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        File foto = jpeg(a.getCacheDir(), "visitante.jpg");
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        // A non-null drawable shows the chosen picture was decoded into the preview.
        assertNotNull(((ImageView) a.findViewById(R.id.foto_visita)).getDrawable());

        a.findViewById(R.id.enviar_visita).performClick();
        // The screen finishes itself once the visit is sent, so finishing marks the end of the
        // send.
        TestSupport.esperar(a::isFinishing);

        JSONObject v = WebService.find("visitas", "nombre_visitante", "Ana Lucía Mora");
        // Spinner position 2 is sent as id 3 under the type list built in sesion.
        assertEquals("3", v.getString("tipo_id"));
        assertEquals("12", v.getString("sucursal_id"));
        assertEquals("1", v.getString("guardia_id"));
        assertEquals("1755555555", v.getString("cedula"));
        assertEquals("Courier Express", v.getString("empresa"));
        assertEquals("PCD-0987", v.getString("placa"));
        // No background check ran, so the visit carries an empty JSON array as its results.
        assertEquals("[]", v.getString("antecedentes_json"));
        // The uploaded bytes must equal the file the picker returned, stored under visita/<visit
        // id>.jpg.
        assertArrayEquals(Files.readAllBytes(foto.toPath()), WebService.FILES.get("visita/" + v.getString("id") + ".jpg"));
    }

    // ---- J15 with J16's result: employee / stranger ----

    @Test
    public void cedulaEscaneadaDeEmpleadoLlenaLosDatosYDeExtranoRevisaAntecedentes() throws Exception {
        // The scan's photo is placed in the external cache.
        File cedula = jpeg(RuntimeEnvironment.getApplication().getExternalCacheDir(), "cedula.jpg");

        Visitantes empleado = Robolectric.buildActivity(Visitantes.class).setup().get();
        escanear(empleado, "1700000003", cedula);
        // The name arrives after the lookup runs in the background, so the test waits for it.
        TestSupport.esperar(() -> texto(empleado, R.id.nombre_visita).equals("Rosa Mena"));
        assertEquals("1700000003", texto(empleado, R.id.cedula_visita));
        assertEquals("Jornada laboral", texto(empleado, R.id.motivo_visita));
        assertEquals("Banco Andino", texto(empleado, R.id.empresa_visita));
        assertEquals("Empleado activo", texto(empleado, R.id.persona_autoriza_visita));
        // Employee type, id 6 in the list from sesion.
        assertEquals("6", empleado.tipo_id);
        // A known employee triggers no background check request.
        assertEquals(0, WebService.table("revisiones_antecedentes").length());

        Visitantes extrano = Robolectric.buildActivity(Visitantes.class).setup().get();
        escanear(extrano, "0923456781", cedula);
        // Waits for both the check's result and the send button to show again.
        TestSupport.esperar(() -> extrano.antecedentes != null
                && extrano.findViewById(R.id.enviar_visita).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, extrano.findViewById(R.id.modalAlertaVisita).getVisibility());
        assertEquals("Alerta con la visita", texto(extrano, R.id.tvAlerta));
        // The check request carries the guard and branch ids from the session.
        JSONObject revision = WebService.find("revisiones_antecedentes", "numCedula", "0923456781");
        assertEquals("1", revision.getString("guardiaId"));
        assertEquals("12", revision.getString("sucursalId"));
        // The cédula photo is uploaded with the check, under antecedentes/<cédula>.jpg.
        assertArrayEquals(Files.readAllBytes(cedula.toPath()), WebService.FILES.get("antecedentes/0923456781.jpg"));

        // the check found no name for this cédula: the typed one goes with the records
        escribir(extrano, R.id.nombre_visita, "Luis Alberto Quishpe");
        escribir(extrano, R.id.persona_autoriza_visita, "Lcda. Torres");
        escribir(extrano, R.id.motivo_visita, "Entrevista");
        extrano.findViewById(R.id.enviar_visita).performClick();
        TestSupport.esperar(extrano::isFinishing);
        JSONObject v = WebService.find("visitas", "cedula", "0923456781");
        // The records flag sent with the visit.
        assertEquals("1", v.getString("antecedentes"));
        JSONObject enviados = new JSONObject(v.getString("antecedentes_json"));
        assertEquals("Luis Alberto Quishpe", enviados.getJSONObject("certificadosAntecedentes").getString("nombre"));
        assertEquals(2, enviados.getJSONArray("fiscaliaResultados").length() + enviados.getJSONArray("funcionJudicialResultados").length());
        // No photo was taken here, so the scanned cédula image is the one uploaded as the visit's
        // photo.
        assertArrayEquals(Files.readAllBytes(cedula.toPath()), WebService.FILES.get("visita/" + v.getString("id") + ".jpg"));
    }

    @Test
    public void cedulaEscritaSeRevisaConElBotonYLaVisitaLlevaElResultado() throws Exception {
        Visitantes limpio = Robolectric.buildActivity(Visitantes.class).setup().get();
        escribir(limpio, R.id.cedula_visita, "1755512345");
        limpio.findViewById(R.id.btnRevisarAntecedentes).performClick();
        TestSupport.esperar(() -> limpio.antecedentes != null);
        assertEquals(View.GONE, limpio.findViewById(R.id.modalAlertaVisita).getVisibility());
        // A clean cédula gives a records flag of 0 and no alert.
        assertEquals(0, limpio.antecedentesB);

        Visitantes a = Robolectric.buildActivity(Visitantes.class).setup().get();
        escribir(a, R.id.cedula_visita, "0923456781");
        a.findViewById(R.id.btnRevisarAntecedentes).performClick();
        TestSupport.esperar(() -> a.antecedentes != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.modalAlertaVisita).getVisibility());
        assertEquals("Alerta con la visita", texto(a, R.id.tvAlerta));

        escribir(a, R.id.nombre_visita, "Luis Alberto Quishpe");
        escribir(a, R.id.persona_autoriza_visita, "Lcda. Torres");
        escribir(a, R.id.motivo_visita, "Entrevista");
        a.findViewById(R.id.tomar_foto_visita).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(a.getCacheDir(), "v.jpg"))));
        a.findViewById(R.id.enviar_visita).performClick();
        TestSupport.esperar(a::isFinishing);
        JSONObject v = WebService.find("visitas", "cedula", "0923456781");
        // The result of the button-driven check travels with the visit as the flag "1".
        assertEquals("1", v.getString("antecedentes"));
    }

    @Test
    public void unaRevisionFallidaNoDejaResultadoNiElDeLaVisitaAnterior() throws Exception {
        File cedula = jpeg(RuntimeEnvironment.getApplication().getExternalCacheDir(), "cedula.jpg");
        Visitantes a = Robolectric.buildActivity(Visitantes.class).setup().get();
        escanear(a, "0923456781", cedula);
        // The first scan is a stranger with records, flag 1, so a leftover result would show if it
        // leaked into the next visit.
        TestSupport.esperar(() -> a.antecedentesB == 1 && a.findViewById(R.id.enviar_visita).getVisibility() == View.VISIBLE);
        // The check route answers 404 while the handle is open; closing it at the end of the try
        // puts the seeded route back.
        try (AutoCloseable caida = TestSupport.respuesta("revisar_antecedentes", null)) {
            escanear(a, "1711111111", cedula);
            // A failed check still ends with the send button shown again.
            TestSupport.esperar(() -> a.findViewById(R.id.enviar_visita).getVisibility() == View.VISIBLE);
        }
        escribir(a, R.id.nombre_visita, "Pablo Ortiz");
        escribir(a, R.id.persona_autoriza_visita, "Lcda. Torres");
        escribir(a, R.id.motivo_visita, "Reunión comercial");
        a.findViewById(R.id.enviar_visita).performClick();
        TestSupport.esperar(a::isFinishing);
        JSONObject v = WebService.find("visitas", "cedula", "1711111111");
        // Flag 0 and an empty results array: neither the failed check nor the previous scan's
        // result reached this visit.
        assertEquals("0", v.getString("antecedentes"));
        assertEquals("[]", v.getString("antecedentes_json"));
    }

    @Test
    public void empleadoDeLaSucursalDelTurnoLlenaSuEmpresaComoSeGuardo() throws Exception {
        // Removed so that only the download made when the shift opens can create the file.
        File empleados = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empleados.json");
        empleados.delete();
        TestSupport.iniciarTurno("jperez", "guardia123"); // branch 11: its employees downloaded to empleados.json
        // The download runs in the background; a non-empty file means it has been written.
        TestSupport.esperar(() -> empleados.length() > 0);
        Visitantes a = Robolectric.buildActivity(Visitantes.class).setup().get();
        // Cédula 1700000002 belongs to an employee of branch 11 in the downloaded list.
        escanear(a, "1700000002", jpeg(RuntimeEnvironment.getApplication().getExternalCacheDir(), "cedula.jpg"));
        TestSupport.esperar(() -> texto(a, R.id.nombre_visita).equals("Luis Vega"));
        // The company is shown as the downloaded file holds it.
        assertEquals("Limpiezas Rápidas", texto(a, R.id.empresa_visita));
    }

    // ---- J17: a stored visit, its details and its exit ----

    @Test
    public void visitaGuardadaSeAbreConSusDatosYSeRegistraLaSalida() throws Exception {
        byte[] foto = Files.readAllBytes(jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "v2.jpg").toPath());
        WebService.FILES.put("visita/2.jpg", foto); // uploaded when the visit was registered

        // the Dashboard's list: visitas_pag of the branch, parsed as Dashboard does, in adapter_visita
        JSONArray pagina = new JSONObject(TestSupport.get("https://clientes.servicio.example/ws/visitas_pag.php?sucursal_id=12&pag=0"))
                .getJSONArray("visitas");
        // Builds each model with the page's fields in the order the visita_model constructor takes
        // them.
        ArrayList<visita_model> visitas = new ArrayList<>();
        for (int i = 0; i < pagina.length(); i++) {
            JSONObject o = pagina.getJSONObject(i);
            visitas.add(new visita_model(o.getString("id"), o.getString("nombre_guardia"), o.getString("cedula_guardia"),
                    o.getString("fecha_ingreso"), o.getString("placa"), o.getString("nombre_visitante"),
                    o.getString("persona_autorizacion"), o.getString("motivo"), o.getString("fecha_salida"), o.getString("foto"),
                    o.getString("numero_reporte"), o.getString("tipo"), o.getString("empresa")));
        }
        // A bare activity only hosts the list, so the adapter is tested without the Dashboard
        // screen.
        Activity lista = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(lista);
        rv.setLayoutManager(new LinearLayoutManager(lista));
        rv.setAdapter(new adapter_visita(visitas, lista));
        lista.setContentView(rv);
        // The seed's page for branch 12 holds two visits; the wait lets the list lay out both
        // rows.
        TestSupport.esperar(() -> rv.getChildCount() == 2);
        // The first visit has no exit and is shown as pending, while the second already has one.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.layout_pendiente).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.layout_pendiente).getVisibility());
        // Tapping a row starts DetallesVisita with the visit's data in the intent, read back on
        // the next line.
        rv.getChildAt(0).performClick();

        Intent abrir = shadowOf(lista).getNextStartedActivity();
        DetallesVisita d = Robolectric.buildActivity(DetallesVisita.class, abrir).setup().get();
        assertEquals("2", texto(d, R.id.numero_visita));
        assertEquals("Juan Pérez", texto(d, R.id.guardia_visita));
        assertEquals("María Fernanda Paredes", texto(d, R.id.nombre_detalles_visita));
        assertEquals("Lcda. Torres", texto(d, R.id.persona_a_detalles_v));
        assertEquals("Reunión comercial", texto(d, R.id.motivo_detalles_visita));
        assertEquals("2026-12-17 09:05", texto(d, R.id.fecha_ingreso_visita));
        assertEquals("Cliente", texto(d, R.id.tv_tipo));
        assertEquals("Distribuidora Sierra", texto(d, R.id.tv_empresa));
        // The exit editor is shown for a visit without an exit date.
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_editar).getVisibility());
        TestSupport.esperar(() -> { // Picasso batches its results 200 ms apart on its own looper: let the clock run
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return d.findViewById(R.id.loading_foto_visita).getVisibility() == View.GONE;
        });
        assertNotNull(((ImageView) d.findViewById(R.id.foto_detalles_visita)).getDrawable());

        escribir(d, R.id.hora_salida, "11");
        escribir(d, R.id.min_salida, "30");
        // The date fields come prefilled; the expected exit is year-month-day plus the typed
        // 11:30.
        String fecha = texto(d, R.id.año_salida) + "-" + texto(d, R.id.mes_salida) + "-" + texto(d, R.id.dia_salida) + " 11:30";
        d.findViewById(R.id.btn_actualizar).performClick();
        TestSupport.esperar(d::isFinishing);
        assertEquals(fecha, WebService.find("visitas", "id", "2").getString("fecha_salida"));
    }

    // ---- rules ----

    @Test
    public void camposRequeridosSeAvisanEnOrden() throws Exception {
        Visitantes a = Robolectric.buildActivity(Visitantes.class).setup().get();
        // Each step fills the field the previous message named and sends again, expecting the next
        // empty field; the first step writes nothing, so the name is reported first.
        String[][] pasos = {
                {"", "Nombre del Visitante"},
                {String.valueOf(R.id.nombre_visita), "Cédula del Visitante"},
                {String.valueOf(R.id.cedula_visita), "Persona que Autoriza el ingreso"},
                {String.valueOf(R.id.persona_autoriza_visita), "Motivo de la Visita"},
                {String.valueOf(R.id.motivo_visita), "Foto de la Visita"},
        };
        for (String[] paso : pasos) {
            // The same value goes into every field, since these checks only test for emptiness.
            if (!paso[0].isEmpty()) escribir(a, Integer.parseInt(paso[0]), "1755555555");
            a.findViewById(R.id.enviar_visita).performClick();
            assertEquals("El campo " + paso[1] + " está vacío", mensaje());
        }
        // Min_ingreso comes prefilled; with the photo still missing, clearing it makes the minute
        // the reported field, so the minute is checked before the photo.
        escribir(a, R.id.min_ingreso, "");
        a.findViewById(R.id.enviar_visita).performClick();
        assertEquals("El campo Minuto de Ingreso está vacío", mensaje());
        // Every rejected send stored nothing.
        assertEquals(2, WebService.table("visitas").length()); // the seeded ones only

        // Opens the details directly for seeded visit 2 with an empty exit date.
        Intent abrir = new Intent(a, DetallesVisita.class).putExtra("id", "2").putExtra("fecha_s", "").putExtra("foto", "visita/2.jpg");
        DetallesVisita d = Robolectric.buildActivity(DetallesVisita.class, abrir).setup().get();
        escribir(d, R.id.año_salida, "");
        d.findViewById(R.id.btn_actualizar).performClick();
        assertEquals("El campo Año de Salida está vacío", mensaje());
        // The empty year stopped the update before any request.
        assertEquals("", WebService.find("visitas", "id", "2").getString("fecha_salida"));
        // an exit the server doesn't take: the bar goes and the guard is told
        escribir(d, R.id.año_salida, "2026");
        try (AutoCloseable caida = TestSupport.respuesta("actualizar_registro_visitante", null)) {
            d.findViewById(R.id.btn_actualizar).performClick();
            // The progress bar shows as soon as the update starts and hides when the failed
            // request ends.
            assertEquals(View.VISIBLE, d.findViewById(R.id.loading_actualizar).getVisibility());
            TestSupport.esperar(() -> d.findViewById(R.id.loading_actualizar).getVisibility() == View.GONE);
        }
        assertEquals("Error de conexión, intente de nuevo", ShadowToast.getTextOfLatestToast());
        // After a failed update the screen stays open so the guard can retry.
        assertFalse(d.isFinishing());
    }

    @Test
    public void empleadosJsonSinCoincidenciaOCorruptoLlevaALaRevision() throws Exception {
        File cedula = jpeg(RuntimeEnvironment.getApplication().getExternalCacheDir(), "cedula.jpg");
        Visitantes a = Robolectric.buildActivity(Visitantes.class).setup().get();
        escanear(a, "1755512345", cedula); // not in empleados.json
        TestSupport.esperar(() -> a.antecedentes != null && texto(a, R.id.nombre_visita).equals("María Fernanda Paredes"));
        // The motive is filled only for employees, with "Jornada laboral".
        assertEquals("", texto(a, R.id.motivo_visita));
        assertEquals(View.GONE, a.findViewById(R.id.modalAlertaVisita).getVisibility());
        assertEquals("0", a.antecedentes.getString("antecedentes"));

        sesion("[{\"cedula\":\"1700000003\",\"bodega\":"); // cut off while it was being written
        Visitantes b = Robolectric.buildActivity(Visitantes.class).setup().get();
        escanear(b, "1700000003", cedula);
        File empleados = new File(b.getFilesDir(), "empleados.json");
        // Checked right after the scan: the unreadable file has already been deleted.
        assertFalse(empleados.exists());
        // With no employee match, the scan falls through to a background check.
        TestSupport.esperar(() -> b.antecedentes != null);
        assertEquals("", texto(b, R.id.motivo_visita));
        assertNotNull(WebService.find("revisiones_antecedentes", "numCedula", "1700000003"));
    }

    // ---- helpers ----

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void escribir(Activity a, int id, String valor) {
        ((EditText) a.findViewById(id)).setText(valor);
    }

    private static String mensaje() {
        // Each failed send shows a new dialog, so the latest one holds the current message.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(d).getMessage().toString();
    }

    /** ScanCedula's answer to Visitantes' request: the cédula number and its photo. */
    private static void escanear(Visitantes a, String numero, File foto) {
        a.findViewById(R.id.btn_scan).performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(a).getNextStartedActivityForResult();
        // The scan button must request ScanCedula; its answer carries the number as the NumCedula
        // extra and the photo as the data URI.
        assertEquals(ScanCedula.class.getName(), pedido.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(pedido.intent, Activity.RESULT_OK,
                new Intent().putExtra("NumCedula", numero).setData(Uri.fromFile(foto)));
    }

    private static File jpeg(File dir, String nombre) throws Exception {
        // A 320 by 200 image whose pixels vary across the picture, so the JPEG holds real content
        // to decode and compare.
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, (x * 7) ^ (y * 13));
        File f = new File(dir, nombre);
        ImageIO.write(img, "jpg", f);
        return f;
    }
}
