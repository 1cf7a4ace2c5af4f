/*
 * Checks that a report posted to a form endpoint and read back from the WebService tables is shown
 * by Visualizacion_Bitacora, field by field, with its photos, signature and PDF page. Each test
 * posts a report with enviar, finds the stored row by its evento_id, and copies that row into
 * Intent extras through the EXTRAS pairs and the five numbered person, resource and event slots.
 * It then builds the activity with Robolectric and reads its views. setUp starts the server and
 * opens the session shared with ReportesTest before each test.
 */
package com.mirilia.agentesplusseguridad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import webservice.WebService;

/** J14: a stored report in the report view, with its photos and signature, and its PDF page. */
@RunWith(RobolectricTestRunner.class)
public class ReportesVistaTest {

    /** Extra of the view -> key of the stored row, as the report list (Dashboard) passes them. */
    private static final String[][] EXTRAS = {
            {"numero_reporte", "numero_reporte"}, {"fecha", "fecha"}, {"hora", "hora_novedad"}, {"comentarios", "comentarios"},
            {"tipo_novedad", "tipo"}, {"categoria_novedad", "categoria_nombre"}, {"tipos_descripciones", "tipo_descripcion"},
            {"nombres_protagonistas", "nombre_protagonista"}, {"importancia", "importancia"}, {"evento_id2", "evento_id"},
            {"donde", "donde_ocurrio"}, {"protagonista", "protagonista"}, {"colaborador", "colaborador_nombre"},
            {"cargo_colab", "colaborador_cargo"}, {"vigilante", "nombre_guardia"}, {"cedula_vigilante", "cedula_guardia"}};

    @Before
    public void setUp() throws Exception {
        TestSupport.servidor();
        // The session helper is the one in ReportesTest, so both report test classes start from
        // the same logged-in state.
        ReportesTest.Sesion.abrir();
    }

    @Test
    public void unReporteGuardadoSeVeConSusCamposYFotos() throws Exception {
        // The full-form endpoint with two persons, one resource whose placa is empty and one
        // event. The JSON values go through enc, while hora_novedad is already encoded (%3A is the
        // colon). evento_id and tipo_descripcion are sent empty.
        String respuesta = enviar("nueva_bitacora_completa", "tipo=112&importancia=grave&protagonista=otro"
                + "&colaborador_nombre=Ana+Mora&colaborador_cargo=Cajera&donde_ocurrio=Caja+2&hora_novedad=09%3A30&id=1"
                + "&persona1=" + enc("{\"nombre\":\"Pedro Gil\",\"cedula\":\"0911111111\"}")
                + "&persona2=" + enc("{\"nombre\":\"Luis Paz\",\"cedula\":\"0922222222\"}")
                + "&recurso1=" + enc("{\"nombre\":\"Moto\",\"placa\":\"\",\"color\":\"Rojo\",\"marca\":\"Honda\",\"caracteristicas\":\"x\"}")
                + "&evento1=" + enc("{\"hora\":\"09:25\",\"evento\":\"Llegan\"}")
                + "&cliente_id=12&evento_id=&tipo_descripcion=");
        // The reply's id is the new row's evento_id; it keys both the row lookup and the photo
        // paths.
        String id = new JSONObject(respuesta).getString("id");
        // Only photo 1 and the signature are stored under bitacora/12/<id>/, 12 being the
        // cliente_id of the POST, so cv_foto1 should appear and cv_foto2 stay hidden.
        WebService.FILES.put("bitacora/12/" + id + "/imagen1.jpg", jpg());
        WebService.FILES.put("bitacora/12/" + id + "/firma.jpg", jpg());
        JSONObject fila = WebService.find("bitacoras", "evento_id", id);

        Intent i = new Intent();
        // Each pair puts the row's column (second) under the view's extra name (first), e.g. the
        // row's hora_novedad becomes extra hora; getString throws if the row lacks a column, so
        // every mapped column must exist.
        for (String[] e : EXTRAS) i.putExtra(e[0], fila.getString(e[1]));
        for (int n = 1; n <= 5; n++) {
            // All five slots are copied, used or not; slot 2 carries Luis Paz, and slot 3's card
            // is expected hidden below.
            i.putExtra("persona" + n, fila.getString("nombre_p" + n)).putExtra("c_persona" + n, fila.getString("cedula_p" + n))
                    .putExtra("recurso" + n, fila.getString("nombre_r" + n)).putExtra("p_recurso" + n, fila.getString("placa_r" + n))
                    .putExtra("c_recurso" + n, fila.getString("color_r" + n)).putExtra("m_recurso" + n, fila.getString("marca_r" + n))
                    .putExtra("carac_recurso" + n, fila.getString("caracteristicas_r" + n))
                    .putExtra("h_evento" + n, fila.getString("hora_e" + n)).putExtra("evento" + n, fila.getString("evento_e" + n));
        }
        // setup() takes the activity through create, start and resume, so its views are filled
        // before the asserts.
        Visualizacion_Bitacora a = Robolectric.buildActivity(Visualizacion_Bitacora.class, i).setup().get();

        assertEquals("Reporte #1", texto(a, R.id.n_reporte_visualizacion));
        // Type 112 from the POST is expected to read as Robo.
        assertEquals("Tipo de novedad : Robo", texto(a, R.id.tipo_visualizacion));
        assertEquals("Importancia de la novedad : grave", texto(a, R.id.importancia_visualizacion));
        assertEquals("Nombres : Ana Mora", texto(a, R.id.n_colaborador_visualizacion));
        assertEquals("Vigilante de seguridad : Juan Pérez", texto(a, R.id.vigilante_visualizacion));
        assertEquals("Nombres completos : Luis Paz", texto(a, R.id.nombre_p_visualizacion2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_pers_visualizacion2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cv_pers_visualizacion3).getVisibility());
        // The empty placa sent for recurso1 is shown as No aplica.
        assertEquals("Placa o numeración : No aplica", texto(a, R.id.placa_visualizacion1));
        // no type description and no protagonist's name: both labels hidden
        assertEquals(View.GONE, a.findViewById(R.id.tipo_descripcion).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.nombre_protagonista).getVisibility());
        // Picasso's dispatcher batches its results every 200 ms of the (simulated) clock
        TestSupport.esperar(() -> {
            // Advancing 250 ms per poll passes the 200 ms batch window, so each pass can deliver a
            // pending batch before the photo card and the signature drawable are checked.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            return a.findViewById(R.id.cv_foto1).getVisibility() == View.VISIBLE && a.firma.getDrawable() != null;
        });
        assertEquals(View.GONE, a.findViewById(R.id.cv_foto2).getVisibility());

        // PDF: the report's page is loaded to be printed
        // (Robolectric's WebView loads nothing and has no print adapter: the page is fetched here instead)
        a.findViewById(R.id.btn_pdf).performClick();
        assertEquals("Generando archivo...", texto(a, R.id.tvpdf));
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading).getVisibility());
        // The WebView shadow records the URL the button loaded; nothing is rendered.
        String url = shadowOf(a.webView).getLastLoadedUrl();
        // The PDF page is addressed by the same evento_id the POST returned.
        assertEquals("https://clientes.empresa.example/ws/pdfBitacora?id=" + id, url);
        String pagina = TestSupport.get(url);
        // The fetched page must name the report number, the second person and the stored photo
        // file.
        assertTrue(pagina.contains("Reporte #1") && pagina.contains("Luis Paz") && pagina.contains("imagen1.jpg"));
    }

    @Test
    public void elNombreDelProtagonistaSeMuestraAunqueNoHayaDescripcionDelTipo() throws Exception {
        // The compact endpoint, with a protagonist name but an empty tipo_descripcion; this time
        // no photos are stored.
        String id = new JSONObject(enviar("nueva_bitacora_compacta", "tipo=111&importancia=1&protagonista=cliente"
                + "&donde_ocurrio=Puerta&hora_novedad=10%3A00&comentarios=Nada&id=1&cliente_id=12&evento_id="
                + "&nombre_protagonista=Carlos+Ruiz&tipo_descripcion=")).getString("id");
        JSONObject fila = WebService.find("bitacoras", "evento_id", id);
        Intent i = new Intent();
        for (String[] e : EXTRAS) i.putExtra(e[0], fila.getString(e[1]));
        for (int n = 1; n <= 5; n++) {
            // Every numbered extra is set to an empty string, so the view gets all slots without
            // reading them from the row.
            for (String k : new String[]{"persona", "c_persona", "recurso", "p_recurso", "c_recurso", "m_recurso", "carac_recurso", "h_evento", "evento"}) {
                i.putExtra(k + n, "");
            }
        }
        Visualizacion_Bitacora a = Robolectric.buildActivity(Visualizacion_Bitacora.class, i).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nombre_protagonista).getVisibility());
        assertTrue(texto(a, R.id.nombre_protagonista).endsWith("\nCarlos Ruiz"));
        // A report from the compact endpoint leaves the full-form section hidden.
        assertEquals(View.GONE, a.findViewById(R.id.layout_completo).getVisibility());
    }

    private static String texto(android.app.Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String enc(String s) throws Exception {
        // Form-encodes UTF-8 text, so spaces become + and quotes and braces are percent-escaped.
        return java.net.URLEncoder.encode(s, "UTF-8");
    }

    /** A POST to the stand-in, as the report forms make it. */
    private static String enviar(String ruta, String cuerpo) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL("https://servicio.example/ws/" + ruta + ".php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(cuerpo.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static byte[] jpg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 40x30 black RGB image encoded as real JPEG bytes, so the image loader has something
        // decodable; RGB rather than ARGB because ImageIO's JPEG writer does not take alpha.
        ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
