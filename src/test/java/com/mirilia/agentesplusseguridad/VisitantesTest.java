package com.mirilia.agentesplusseguridad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.common.internal.CommonComponentRegistrar;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded for real (ImageView.setImageURI, Picasso, the scan's crop)
public class VisitantesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.servidor();
        sesion("[{\"cedula\":\"1798765432\",\"nombres\":\"Carlos Andrés Vega\",\"bodega\":\"Bodega Central\"}]");
    }

    /** What login and SeleccionarCliente leave behind for these screens (guard 5 at branch 12). */
    private static void sesion(String empleados) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("username", "jcevallos").putString("password", "clave")
                .putString("clientes", "{\"id\":\"5\",\"nombres\":\"Jorge Cevallos\",\"cedula\":\"1711111111\",\"numero_reporte\":\"3\"}")
                .putString("asignaciones", "[{\"id\":\"12\",\"nombre\":\"Edificio Alfa-Torre Norte\",\"principal_cliente_id\":\"3\"}]")
                .putString("seleccionado_clienteId", "12").putString("seleccionado_principalClienteId", "3")
                .putString("seleccionado_clienteNombres", "Edificio Alfa-Torre Norte").commit();
        Flic2SampleApplication.setId("0");
        Flic2SampleApplication.setClienteId("0");
        Flic2SampleApplication.setCliente("");
        Flic2SampleApplication.setSucursal("");
        Flic2SampleApplication.tipos_visitantes = new ArrayList<>();
        String[] tipos = {"Visitante", "Proveedor", "Contratista", "Cliente", "Entrega", "Empleado"};
        for (int i = 0; i < tipos.length; i++) {
            Flic2SampleApplication.tipos_visitantes.add(new TipoAdapter.TipoModel(String.valueOf(i + 1), tipos[i], ""));
        }
        Files.write(new File(app.getFilesDir(), "empleados.json").toPath(), empleados.getBytes("UTF-8"));
    }

    // ---- J15: register a visitor ----

    @Test
    public void visitanteDeUnTipoConFotoSeEnviaYSeSubeLaFoto() throws Exception {
        Visitantes a = Robolectric.buildActivity(Visitantes.class).setup().get();
        assertEquals("Edificio Alfa - Torre Norte", texto(a, R.id.cliente_visita));
        ((Spinner) a.findViewById(R.id.tipo)).setSelection(2);
        ShadowLooper.idleMainLooper();
        escribir(a, R.id.nombre_visita, "Ana Lucía Mora");
        escribir(a, R.id.cedula_visita, "1755555555");
        escribir(a, R.id.persona_autoriza_visita, "Ing. Salazar");
        escribir(a, R.id.motivo_visita, "Entrega de documentos");
        escribir(a, R.id.empresa_visita, "Courier Express");
        escribir(a, R.id.placa_visita, "PCD-0987");

        a.findViewById(R.id.tomar_foto_visita).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        File foto = jpeg(a.getCacheDir(), "visitante.jpg");
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        assertNotNull(((ImageView) a.findViewById(R.id.foto_visita)).getDrawable());

        a.findViewById(R.id.enviar_visita).performClick();
        TestSupport.esperar(a::isFinishing);

        JSONObject v = WebService.find("visitas", "nombre_visitante", "Ana Lucía Mora");
        assertEquals("3", v.getString("tipo_id"));
        assertEquals("12", v.getString("sucursal_id"));
        assertEquals("5", v.getString("guardia_id"));
        assertEquals("1755555555", v.getString("cedula"));
        assertEquals("Courier Express", v.getString("empresa"));
        assertEquals("PCD-0987", v.getString("placa"));
        assertEquals("[]", v.getString("antecedentes_json"));
        assertArrayEquals(Files.readAllBytes(foto.toPath()), WebService.FILES.get("visita/" + v.getString("id") + ".jpg"));
    }

    // ---- J15 with J16's result: employee / stranger ----

    @Test
    public void cedulaEscaneadaDeEmpleadoLlenaLosDatosYDeExtranoRevisaAntecedentes() throws Exception {
        File cedula = jpeg(RuntimeEnvironment.getApplication().getExternalCacheDir(), "cedula.jpg");

        Visitantes empleado = Robolectric.buildActivity(Visitantes.class).setup().get();
        escanear(empleado, "1798765432", cedula);
        TestSupport.esperar(() -> texto(empleado, R.id.nombre_visita).equals("Carlos Andrés Vega"));
        assertEquals("1798765432", texto(empleado, R.id.cedula_visita));
        assertEquals("Jornada laboral", texto(empleado, R.id.motivo_visita));
        assertEquals("Bodega Central", texto(empleado, R.id.empresa_visita));
        assertEquals("Empleado activo", texto(empleado, R.id.persona_autoriza_visita));
        assertEquals("6", empleado.tipo_id);
        assertEquals(0, WebService.table("revisiones_antecedentes").length());

        Visitantes extrano = Robolectric.buildActivity(Visitantes.class).setup().get();
        escanear(extrano, "0923456781", cedula);
        TestSupport.esperar(() -> extrano.antecedentes != null
                && extrano.findViewById(R.id.enviar_visita).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, extrano.findViewById(R.id.modalAlertaVisita).getVisibility());
        assertEquals("Alerta con la visita", texto(extrano, R.id.tvAlerta));
        JSONObject revision = WebService.find("revisiones_antecedentes", "numCedula", "0923456781");
        assertEquals("5", revision.getString("guardiaId"));
        assertEquals("12", revision.getString("sucursalId"));
        assertArrayEquals(Files.readAllBytes(cedula.toPath()), WebService.FILES.get("antecedentes/0923456781.jpg"));

        // the check found no name for this cédula: the typed one goes with the records
        escribir(extrano, R.id.nombre_visita, "Luis Alberto Quishpe");
        escribir(extrano, R.id.persona_autoriza_visita, "Lcda. Torres");
        escribir(extrano, R.id.motivo_visita, "Entrevista");
        extrano.findViewById(R.id.enviar_visita).performClick();
        TestSupport.esperar(extrano::isFinishing);
        JSONObject v = WebService.find("visitas", "cedula", "0923456781");
        assertEquals("1", v.getString("antecedentes"));
        JSONObject enviados = new JSONObject(v.getString("antecedentes_json"));
        assertEquals("Luis Alberto Quishpe", enviados.getJSONObject("certificadosAntecedentes").getString("nombre"));
        assertEquals(2, enviados.getJSONArray("fiscaliaResultados").length() + enviados.getJSONArray("funcionJudicialResultados").length());
        assertArrayEquals(Files.readAllBytes(cedula.toPath()), WebService.FILES.get("visita/" + v.getString("id") + ".jpg"));
    }

    // ---- J17: a stored visit, its details and its exit ----

    @Test
    public void visitaGuardadaSeAbreConSusDatosYSeRegistraLaSalida() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        byte[] foto = Files.readAllBytes(jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "v2.jpg").toPath());
        WebService.FILES.put("visita/2.jpg", foto); // uploaded when the visit was registered

        // the Dashboard's list: visitas_pag of the branch, parsed as Dashboard does, in adapter_visita
        JSONArray pagina = new JSONObject(TestSupport.get("https://clientes.servicio.example/ws/visitas_pag.php?sucursal_id=12&pag=0"))
                .getJSONArray("visitas");
        ArrayList<visita_model> visitas = new ArrayList<>();
        for (int i = 0; i < pagina.length(); i++) {
            JSONObject o = pagina.getJSONObject(i);
            visitas.add(new visita_model(o.getString("id"), o.getString("nombre_guardia"), o.getString("cedula_guardia"),
                    o.getString("fecha_ingreso"), o.getString("placa"), o.getString("nombre_visitante"),
                    o.getString("persona_autorizacion"), o.getString("motivo"), o.getString("fecha_salida"), o.getString("foto"),
                    o.getString("numero_reporte"), o.getString("tipo"), o.getString("empresa")));
        }
        Activity lista = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(lista);
        rv.setLayoutManager(new LinearLayoutManager(lista));
        rv.setAdapter(new adapter_visita(visitas, lista));
        lista.setContentView(rv);
        TestSupport.esperar(() -> rv.getChildCount() == 2);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.layout_pendiente).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.layout_pendiente).getVisibility());
        rv.getChildAt(0).performClick();

        Intent abrir = shadowOf(lista).getNextStartedActivity();
        DetallesVisita d = Robolectric.buildActivity(DetallesVisita.class, abrir).setup().get();
        assertEquals("2", texto(d, R.id.numero_visita));
        assertEquals("Jorge Cevallos", texto(d, R.id.guardia_visita));
        assertEquals("María Fernanda Paredes", texto(d, R.id.nombre_detalles_visita));
        assertEquals("Lcda. Torres", texto(d, R.id.persona_a_detalles_v));
        assertEquals("Reunión comercial", texto(d, R.id.motivo_detalles_visita));
        assertEquals("2026-12-17 09:05", texto(d, R.id.fecha_ingreso_visita));
        assertEquals("Cliente", texto(d, R.id.tv_tipo));
        assertEquals("Distribuidora Sierra", texto(d, R.id.tv_empresa));
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_editar).getVisibility());
        TestSupport.esperar(() -> { // Picasso batches its results 200 ms apart on its own looper: let the clock run
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return d.findViewById(R.id.loading_foto_visita).getVisibility() == View.GONE;
        });
        assertNotNull(((ImageView) d.findViewById(R.id.foto_detalles_visita)).getDrawable());

        escribir(d, R.id.hora_salida, "11");
        escribir(d, R.id.min_salida, "30");
        String fecha = texto(d, R.id.año_salida) + "-" + texto(d, R.id.mes_salida) + "-" + texto(d, R.id.dia_salida) + " 11:30";
        d.findViewById(R.id.btn_actualizar).performClick();
        TestSupport.esperar(d::isFinishing);
        assertEquals(fecha, WebService.find("visitas", "id", "2").getString("fecha_salida"));
    }

    // ---- J16: the cédula read from the captured image ----

    @Test
    @Config(shadows = {ProveedorSombra.class, CamaraSombra.class, OCRSombra.class})
    public void laCedulaEsLaUltimaCifraDeDiezDigitosDelTextoReconocido() throws Exception {
        try {
            MlKitContext.getInstance();
        } catch (IllegalStateException noIniciado) { // on a device ML Kit's own provider does this at start-up
            MlKitContext.initialize(RuntimeEnvironment.getApplication(),
                    java.util.Arrays.asList(new CommonComponentRegistrar(), new VisionCommonRegistrar()));
        }
        ScanCedula s = Robolectric.buildActivity(ScanCedula.class).setup().get();
        assertEquals("No se pudo iniciar la cámara. Cierre otras apps que usen la cámara y reintente.", arrancarSinCamara());
        s.cameraReady = true; // the camera is a device: from here on the test plays its part

        OCRSombra.texto = "REPUBLICA DEL ECUADOR\nCEDULA DE CIUDADANIA\nNUI 12345678901\nLUGAR 17-01";
        capturar(s);
        assertEquals("Hubo un error al escanear la cédula", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, s.findViewById(R.id.modal).getVisibility());
        assertFalse(s.isFinishing());

        OCRSombra.texto = "REPUBLICA DEL ECUADOR\nNo. 092345678-1\nCEDULA DE CIUDADANIA\nNo. 171234567-8\nNUI 12345678901";
        capturar(s);
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        Intent r = shadowOf(s).getResultIntent();
        assertEquals("1712345678", r.getStringExtra("NumCedula"));
        File foto = new File(r.getData().getPath());
        assertEquals(new File(s.getExternalCacheDir(), "cedula.jpg").getPath(), foto.getPath());
        assertTrue(foto.length() > 0);
    }

    // ---- rules ----

    @Test
    public void camposRequeridosSeAvisanEnOrden() throws Exception {
        Visitantes a = Robolectric.buildActivity(Visitantes.class).setup().get();
        String[][] pasos = {
                {"", "Nombre del Visitante"},
                {String.valueOf(R.id.nombre_visita), "Cédula del Visitante"},
                {String.valueOf(R.id.cedula_visita), "Persona que Autoriza el ingreso"},
                {String.valueOf(R.id.persona_autoriza_visita), "Motivo de la Visita"},
                {String.valueOf(R.id.motivo_visita), "Foto de la Visita"},
        };
        for (String[] paso : pasos) {
            if (!paso[0].isEmpty()) escribir(a, Integer.parseInt(paso[0]), "1755555555");
            a.findViewById(R.id.enviar_visita).performClick();
            assertEquals("El campo " + paso[1] + " está vacío", mensaje());
        }
        escribir(a, R.id.min_ingreso, "");
        a.findViewById(R.id.enviar_visita).performClick();
        assertEquals("El campo Minuto de Ingreso está vacío", mensaje());
        assertEquals(2, WebService.table("visitas").length()); // the seeded ones only

        Intent abrir = new Intent(a, DetallesVisita.class).putExtra("id", "2").putExtra("fecha_s", "").putExtra("foto", "visita/2.jpg");
        Robolectric.setupContentProvider(PicassoProvider.class);
        DetallesVisita d = Robolectric.buildActivity(DetallesVisita.class, abrir).setup().get();
        escribir(d, R.id.año_salida, "");
        d.findViewById(R.id.btn_actualizar).performClick();
        assertEquals("El campo Año de Salida está vacío", mensaje());
        assertEquals("", WebService.find("visitas", "id", "2").getString("fecha_salida"));
    }

    @Test
    public void empleadosJsonSinCoincidenciaOCorruptoLlevaALaRevision() throws Exception {
        File cedula = jpeg(RuntimeEnvironment.getApplication().getExternalCacheDir(), "cedula.jpg");
        Visitantes a = Robolectric.buildActivity(Visitantes.class).setup().get();
        escanear(a, "1712345678", cedula); // not in empleados.json
        TestSupport.esperar(() -> a.antecedentes != null && texto(a, R.id.nombre_visita).equals("María Fernanda Paredes"));
        assertEquals("", texto(a, R.id.motivo_visita));
        assertEquals(View.GONE, a.findViewById(R.id.modalAlertaVisita).getVisibility());
        assertEquals("0", a.antecedentes.getString("antecedentes"));

        sesion("[{\"cedula\":\"1798765432\",\"bodega\":"); // cut off while it was being written
        Visitantes b = Robolectric.buildActivity(Visitantes.class).setup().get();
        escanear(b, "1798765432", cedula);
        File empleados = new File(b.getFilesDir(), "empleados.json");
        assertFalse(empleados.exists());
        TestSupport.esperar(() -> b.antecedentes != null);
        assertEquals("", texto(b, R.id.motivo_visita));
        assertNotNull(WebService.find("revisiones_antecedentes", "numCedula", "1798765432"));
    }

    // ---- helpers ----

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void escribir(Activity a, int id, String valor) {
        ((EditText) a.findViewById(id)).setText(valor);
    }

    private static String mensaje() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(d).getMessage().toString();
    }

    /** ScanCedula's answer to Visitantes' request: the cédula number and its photo. */
    private static void escanear(Visitantes a, String numero, File foto) {
        a.findViewById(R.id.btn_scan).performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ScanCedula.class.getName(), pedido.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(pedido.intent, Activity.RESULT_OK,
                new Intent().putExtra("NumCedula", numero).setData(Uri.fromFile(foto)));
    }

    private static File jpeg(File dir, String nombre) throws Exception {
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, (x * 7) ^ (y * 13));
        File f = new File(dir, nombre);
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /** Presses "scan" and has the camera deliver a JPEG frame to ScanCedula's capture callback. */
    private static void capturar(ScanCedula s) throws Exception {
        s.findViewById(R.id.btn_scan).performClick();
        assertNotNull(CamaraSombra.callback);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        ImageCapture.OnImageCapturedCallback cb = CamaraSombra.callback;
        CamaraSombra.callback = null;
        cb.onCaptureSuccess(new Fotograma(jpg.toByteArray()));
    }

    /** Runs the camera start-up retries (1 s apart) and returns the toast they end with. */
    private static String arrancarSinCamara() {
        for (int i = 0; i < 4; i++) ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return ShadowToast.getTextOfLatestToast();
    }

    /** No camera here (CameraX needs camera-camera2 and a device): the provider's future fails, as without a camera. */
    @Implements(ProcessCameraProvider.class)
    public static class ProveedorSombra {
        @Implementation
        protected static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
            return CallbackToFutureAdapter.getFuture(c -> c.setException(new IllegalStateException("Sin cámara")));
        }
    }

    /** The capture use case: takePicture hands its callback to the test, as the camera would answer. */
    @Implements(ImageCapture.class)
    public static class CamaraSombra {
        static ImageCapture.OnImageCapturedCallback callback;

        @Implementation
        protected void takePicture(Executor executor, ImageCapture.OnImageCapturedCallback cb) {
            callback = cb;
        }
    }

    /** ML Kit's recognizer can't run natively here: OCRCalculator's caller gets the text it would read. */
    @Implements(OCRCalculator.class)
    public static class OCRSombra {
        static String texto;

        @Implementation
        protected void processInputImage(InputImage image, OCRCalculator.OCRCalculatorResultCallback cb) {
            cb.onFinishCalculation(texto);
        }
    }

    /** A JPEG frame as ImageCapture hands it over (one plane holding the encoded file). */
    private static final class Fotograma implements ImageProxy {
        private final Image image;

        Fotograma(byte[] jpeg) {
            Image.Plane plano = new Image.Plane() {
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(jpeg); }
            };
            image = new Image() {
                @Override public int getFormat() { return ImageFormat.JPEG; }
                @Override public int getWidth() { return 640; }
                @Override public int getHeight() { return 400; }
                @Override public long getTimestamp() { return 0; }
                @Override public int getTransform() { return 0; }
                @Override public int getScalingMode() { return 0; }
                @Override public Plane[] getPlanes() { return new Plane[] {plano}; }
                @Override public void close() { }
            };
        }

        @Override public void close() { }
        @Override public Rect getCropRect() { return new Rect(0, 0, 640, 400); }
        @Override public void setCropRect(Rect rect) { }
        @Override public int getFormat() { return ImageFormat.JPEG; }
        @Override public int getHeight() { return 400; }
        @Override public int getWidth() { return 640; }
        @Override public PlaneProxy[] getPlanes() { return new PlaneProxy[0]; }
        @Override public Image getImage() { return image; }

        @Override
        public ImageInfo getImageInfo() {
            return new ImageInfo() {
                @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
                @Override public long getTimestamp() { return 0; }
                @Override public int getRotationDegrees() { return 0; }
                @Override public void populateExifData(ExifData.Builder builder) { }
            };
        }
    }
}
