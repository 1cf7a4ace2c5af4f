// The reports (bitácoras) of the web-service stand-in: the short and the full report are stored in the table
// "bitacoras", one row per report with the keys the report list reads (nombre_p1.., placa_r1.., hora_e1.., ...)
// and every field the app sent kept under "enviado"; pdfBitacora serves a report as an HTML page. The photos
// and the signature come through the Firebase Storage stand-in, under imagenes/bitacora/<cliente>/<evento>/.
package webservice;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class Reportes {

    private Reportes() {
    }

    static void routes() {
        // short report: one type of the "1" list, importance "1", no persons, resources or events
        WebService.route("nueva_bitacora_compacta", r -> {
            JSONObject fila = nueva(r);
            fila.put("comentarios", r.get("comentarios"));
            fila.put("nombre_protagonista", r.get("nombre_protagonista"));
            fila.put("tipo_descripcion", r.get("tipo_descripcion"));
            fila.put("colaborador_nombre", "");
            fila.put("colaborador_cargo", "");
            for (int i = 1; i <= 5; i++) {
                persona(fila, i, null);
                recurso(fila, i, null);
                evento(fila, i, null);
            }
            return guardar(fila);
        });
        // full report: the five persons, resources and events each come as a JSON object
        WebService.route("nueva_bitacora_completa", r -> {
            JSONObject fila = nueva(r);
            fila.put("comentarios", r.get("comentarios"));
            fila.put("nombre_protagonista", r.get("nombre_protagonista"));
            fila.put("tipo_descripcion", r.get("tipo_descripcion"));
            fila.put("colaborador_nombre", r.get("colaborador_nombre"));
            fila.put("colaborador_cargo", r.get("colaborador_cargo"));
            for (int i = 1; i <= 5; i++) {
                persona(fila, i, objeto(r.get("persona" + i)));
                recurso(fila, i, objeto(r.get("recurso" + i)));
                evento(fila, i, objeto(r.get("evento" + i)));
            }
            return guardar(fila);
        });
        // the report as a page, printed to PDF by the report view
        WebService.route("pdfBitacora", r -> {
            JSONObject b = WebService.find("bitacoras", "evento_id", r.get("id"));
            return b == null ? null : pagina(b);
        });
    }

    /** The fields both forms send; the report's number counts the client's reports. */
    private static JSONObject nueva(WebService.Request r) throws JSONException {
        JSONObject fila = new JSONObject();
        String clienteId = r.get("cliente_id");
        int n = WebService.all("bitacoras", "cliente_id", clienteId).size() + 1;
        JSONObject tipo = WebService.find("tipos_bitacora", "id", r.get("tipo"));
        JSONObject guardia = WebService.find("guardias", "id", r.get("id"));
        fila.put("cliente_id", clienteId);
        fila.put("guardia_id", r.get("id"));
        fila.put("numero_reporte", String.valueOf(n));
        fila.put("fecha", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        fila.put("hora_novedad", r.get("hora_novedad"));
        fila.put("tipo_id", r.get("tipo"));
        fila.put("tipo", tipo != null ? tipo.optString("nombre") : r.get("tipo"));
        fila.put("categoria_nombre", tipo != null ? tipo.optString("categoria_nombre") : "");
        fila.put("importancia", r.get("importancia"));
        fila.put("donde_ocurrio", r.get("donde_ocurrio"));
        fila.put("protagonista", r.get("protagonista"));
        fila.put("nombre_guardia", guardia != null ? guardia.optString("nombres") : "");
        fila.put("cedula_guardia", guardia != null ? guardia.optString("cedula") : "");
        fila.put("enviado", WebService.row(r));
        return fila;
    }

    /** Stores the report under a new id, which is also its evento_id (the folder of its photos). */
    private static String guardar(JSONObject fila) throws JSONException {
        synchronized (WebService.class) {
            WebService.insert("bitacoras", fila);
            fila.put("evento_id", fila.getString("id"));
        }
        return WebService.ok("id", fila.getString("id"));
    }

    private static JSONObject objeto(String json) {
        try {
            return json.isEmpty() ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static void persona(JSONObject fila, int i, JSONObject p) throws JSONException {
        fila.put("nombre_p" + i, p == null ? "" : p.optString("nombre"));
        fila.put("cedula_p" + i, p == null ? "" : p.optString("cedula"));
    }

    private static void recurso(JSONObject fila, int i, JSONObject p) throws JSONException {
        fila.put("nombre_r" + i, p == null ? "" : p.optString("nombre"));
        fila.put("placa_r" + i, p == null ? "" : p.optString("placa"));
        fila.put("color_r" + i, p == null ? "" : p.optString("color"));
        fila.put("marca_r" + i, p == null ? "" : p.optString("marca"));
        fila.put("caracteristicas_r" + i, p == null ? "" : p.optString("caracteristicas"));
    }

    private static void evento(JSONObject fila, int i, JSONObject p) throws JSONException {
        fila.put("hora_e" + i, p == null ? "" : p.optString("hora"));
        fila.put("evento_e" + i, p == null ? "" : p.optString("evento"));
    }

    private static String pagina(JSONObject b) {
        String carpeta = "imagenes/bitacora/" + b.optString("cliente_id") + "/" + b.optString("evento_id") + "/";
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Bitácora</title></head><body>");
        h.append("<h1>Reporte #").append(html(b.optString("numero_reporte"))).append("</h1><table>");
        String[][] campos = {
                {"Fecha del envio", "fecha"}, {"Tipo de novedad", "tipo"}, {"Categoría", "categoria_nombre"},
                {"Descripción del tipo", "tipo_descripcion"}, {"Hora de la novedad", "hora_novedad"},
                {"Donde ocurrió", "donde_ocurrio"}, {"Importancia de la novedad", "importancia"},
                {"Quién lo protagonizó", "protagonista"}, {"Nombre del protagonista", "nombre_protagonista"},
                {"Descripción de la novedad", "comentarios"}, {"Colaborador", "colaborador_nombre"},
                {"Cargo", "colaborador_cargo"}, {"Vigilante de seguridad", "nombre_guardia"},
                {"Cédula de identidad", "cedula_guardia"}};
        for (String[] c : campos) fila(h, c[0], b.optString(c[1]));
        for (int i = 1; i <= 5; i++) {
            if (!b.optString("nombre_p" + i).isEmpty()) {
                fila(h, "Persona " + i, b.optString("nombre_p" + i) + " (" + b.optString("cedula_p" + i) + ")");
            }
        }
        for (int i = 1; i <= 5; i++) {
            if (!b.optString("nombre_r" + i).isEmpty()) {
                fila(h, "Recurso " + i, b.optString("nombre_r" + i) + ", " + b.optString("placa_r" + i) + ", "
                        + b.optString("color_r" + i) + ", " + b.optString("marca_r" + i) + ", "
                        + b.optString("caracteristicas_r" + i));
            }
        }
        for (int i = 1; i <= 5; i++) {
            if (!b.optString("evento_e" + i).isEmpty()) {
                fila(h, "Evento " + i, b.optString("hora_e" + i) + " " + b.optString("evento_e" + i));
            }
        }
        h.append("</table>");
        for (String f : new String[]{"imagen1", "imagen2", "imagen3", "imagen4", "firma"}) {
            if (WebService.FILES.containsKey(carpeta.substring("imagenes/".length()) + f + ".jpg")) {
                h.append("<img src=\"").append(carpeta).append(f).append(".jpg\" alt=\"").append(f).append("\">");
            }
        }
        return h.append("</body></html>").toString();
    }

    private static void fila(StringBuilder h, String etiqueta, String valor) {
        h.append("<tr><th>").append(html(etiqueta)).append("</th><td>").append(html(valor)).append("</td></tr>");
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
