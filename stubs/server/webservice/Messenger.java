// The chat of each branch (Plus Messenger): its messages, who has read each one, and the files sent in it,
// served back under /ws/messenger/<fileUrl>.
package webservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.List;

final class Messenger {
    private Messenger() {
    }

    static void routes() {
        // the branch's messages, oldest first, "leido" for the reader
        WebService.route("messenger/lista_mensajes", r -> {
            List<JSONObject> rows = WebService.all("mensajes", "sucursal_id", r.get("sucursal_id"));
            rows.sort((a, b) -> Long.compare(a.optLong("fecha"), b.optLong("fecha")));
            JSONArray out = new JSONArray();
            for (JSONObject m : rows) out.put(salida(m, r.get("guardia_id")));
            return WebService.ok("mensajes", out);
        });
        WebService.route("messenger/nuevo_mensaje", r -> WebService.ok("mensaje", salida(guardar(r, "0", ""), r.get("guardia_id"))));
        // a file, sent as base64 in "archivo" with its name in "nombre_archivo"; images get file_type 2, others 4
        WebService.route("messenger/nuevo_archivo", r -> {
            String nombre = r.get("nombre_archivo");
            if (nombre.isEmpty() || r.get("archivo").isEmpty()) return "{\"error\":\"1\"}";
            String fileUrl = System.currentTimeMillis() + "-plusmessenger-" + nombre;
            WebService.FILES.put("messenger/" + fileUrl, Base64.getDecoder().decode(r.get("archivo")));
            String tipo = r.get("file_type").equals("2") ? "2" : "4";
            return WebService.ok("mensaje", salida(guardar(r, tipo, fileUrl), r.get("guardia_id")));
        });
        // every message of the branch is now read by this reader
        WebService.route("messenger/mensajes_leidos", r -> {
            JSONArray t = WebService.table("mensajes");
            for (int i = 0; i < t.length(); i++) {
                JSONObject m = t.getJSONObject(i);
                if (m.optString("sucursal_id").equals(r.get("sucursal_id")) && !leido(m, r.get("guardia_id"))) {
                    m.getJSONArray("leidos").put(r.get("guardia_id"));
                }
            }
            return WebService.ok();
        });
        // the stored files
        WebService.route("messenger/", r -> WebService.FILES.get(r.path.substring(r.path.indexOf("/ws/") + 4)));
    }

    private static JSONObject guardar(WebService.Request r, String fileType, String fileUrl) throws Exception {
        JSONObject m = new JSONObject()
                .put("sucursal_id", r.get("sucursal_id"))
                .put("usuario_id", r.get("guardia_id"))
                .put("nombre_usuario", r.get("nombre"))
                .put("mensaje", r.get("mensaje"))
                .put("fecha", String.valueOf(System.currentTimeMillis()))
                .put("file_type", fileType)
                .put("file_url", fileUrl)
                .put("leidos", new JSONArray().put(r.get("guardia_id")));
        return WebService.insert("mensajes", m);
    }

    private static boolean leido(JSONObject m, String lector) {
        JSONArray l = m.optJSONArray("leidos");
        for (int i = 0; l != null && i < l.length(); i++) if (lector.equals(l.optString(i))) return true;
        return false;
    }

    private static JSONObject salida(JSONObject m, String lector) throws Exception {
        return new JSONObject()
                .put("id", m.optString("id"))
                .put("usuario_id", m.optString("usuario_id"))
                .put("nombre_usuario", m.optString("nombre_usuario"))
                .put("mensaje", m.optString("mensaje"))
                .put("fecha", m.optString("fecha"))
                .put("file_type", m.optString("file_type", "0"))
                .put("file_url", m.optString("file_url"))
                .put("leido", leido(m, lector) ? "1" : "0");
    }
}
