// The guard's home (Dashboard) in the web-service stand-in: the branch's reports paged ten at a time (from
// the table "bitacoras" the report endpoints fill), the branch's next report number, and the panic: panico2
// opens a panic in "panicos", panico_coordenada records each position in "panico_coordenadas" (and answers
// "2" once the panic has ended), finalizar_panico ends it. The visits list (visitas_pag) is the visitors'.
package webservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class Dashboard {
    private static final int POR_PAGINA = 10; // Dashboard's limit

    /** Every key Dashboard reads from a report row, in its order. */
    private static final List<String> CLAVES = new ArrayList<>();

    static {
        for (String k : new String[]{"numero_reporte", "fecha", "hora_novedad", "comentarios", "tipo", "categoria_nombre",
                "tipo_descripcion", "nombre_protagonista", "importancia", "evento_id", "donde_ocurrio", "protagonista",
                "colaborador_nombre", "colaborador_cargo", "nombre_guardia", "cedula_guardia"}) {
            CLAVES.add(k);
        }
        for (String k : new String[]{"nombre_p", "cedula_p", "nombre_r", "placa_r", "color_r", "marca_r",
                "caracteristicas_r", "hora_e", "evento_e"}) {
            for (int i = 1; i <= 5; i++) CLAVES.add(k + i);
        }
    }

    private Dashboard() {
    }

    static void routes() {
        // {"bitacoras":[…],"count":n}: the branch's reports, newest first, POR_PAGINA from offset pag; the type's
        // name as UTF-8 bytes, which the list decodes again
        WebService.route("bitacoras_pag_prueba", r -> {
            List<JSONObject> todas = WebService.all("bitacoras", "cliente_id", r.get("cliente_id"));
            int desde = r.get("pag").isEmpty() ? 0 : Integer.parseInt(r.get("pag"));
            JSONArray pagina = new JSONArray();
            for (int i = todas.size() - 1 - desde, n = 0; i >= 0 && n < POR_PAGINA; i--, n++) {
                JSONObject b = todas.get(i);
                JSONObject o = new JSONObject();
                for (String k : CLAVES) o.put(k, k.equals("tipo") ? WebService.utf8(b.optString(k)) : b.optString(k));
                pagina.put(o);
            }
            return new JSONObject().put("bitacoras", pagina).put("count", todas.size()).toString();
        });

        // plain text: the number the branch's next report gets
        WebService.route("numero_reporte", r -> String.valueOf(WebService.all("bitacoras", "cliente_id", r.get("cliente_id")).size() + 1));

        // a guard raises the panic at a branch from a position: {nombre_guardia, nombre_cliente, panico_id}
        WebService.route("panico2", r -> {
            JSONObject guardia = WebService.find("guardias", "id", r.get("guardia_id"));
            if (guardia == null) {
                return new JSONObject().put("error", "1").put("mensaje", "Guardia no encontrado").toString();
            }
            JSONObject sucursal = WebService.find("sucursales", "id", r.get("sucursal_id"));
            String cliente = sucursal == null ? "" : sucursal.optString("cliente") + "-" + sucursal.optString("sucursal");
            JSONObject panico = WebService.insert("panicos", new JSONObject().put("guardia_id", r.get("guardia_id"))
                    .put("sucursal_id", r.get("sucursal_id")).put("lat", r.get("lat")).put("long", r.get("long"))
                    .put("inicio", ahora()).put("fin", ""));
            return new JSONObject().put("nombre_guardia", guardia.optString("nombres")).put("nombre_cliente", cliente)
                    .put("panico_id", Integer.parseInt(panico.getString("id"))).toString();
        });

        // a position of an open panic: {"error":"0"}; "2" tells the app the panic has ended
        WebService.route("panico_coordenada", r -> {
            JSONObject panico = WebService.find("panicos", "id", r.get("panico_id"));
            if (panico == null) return new JSONObject().put("error", "1").put("mensaje", "Pánico no encontrado").toString();
            if (!panico.optString("fin").isEmpty()) return new JSONObject().put("error", "2").toString();
            WebService.insert("panico_coordenadas", new JSONObject().put("panico_id", r.get("panico_id"))
                    .put("lat", r.get("lat")).put("long", r.get("long")).put("direccion", r.get("direccion"))
                    .put("fecha", ahora()));
            return WebService.ok();
        });

        // the guard ends the panic
        WebService.route("finalizar_panico", r -> {
            JSONObject panico = WebService.find("panicos", "id", r.get("panico_id"));
            if (panico == null) return new JSONObject().put("error", "1").put("mensaje", "Pánico no encontrado").toString();
            if (panico.optString("fin").isEmpty()) panico.put("fin", ahora());
            return WebService.ok();
        });
    }

    private static String ahora() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
