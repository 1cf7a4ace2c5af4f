// Stand-in endpoints of the tasks, operating procedures and trainings: the branch's
// tasks a page at a time and their completion, the branch's procedures link, the trainings with
// whether this guard has seen them, and the confirmation of a training (the paths under which the
// app then uploads the photo and the signature). Seed tables: tareas, procedimientos,
// capacitaciones (stubs/server/seed/tareas.json); stored: tareas_completadas, capacitaciones_vistas.
package webservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class Tareas {
    private Tareas() {
    }

    static void routes() {
        WebService.route("lista_tareas", r -> {
            int pag = Integer.parseInt(r.get("pag").isEmpty() ? "0" : r.get("pag"));
            JSONArray tareas = new JSONArray();
            int count = 0;
            for (JSONObject t : WebService.all("tareas", "sucursal_id", r.get("sucursal_id"))) {
                if (count >= pag && count < pag + 20) {
                    JSONObject hecha = WebService.find("tareas_completadas", "tarea_id", t.getString("id"));
                    tareas.put(new JSONObject()
                            .put("id", t.getString("id"))
                            .put("nombre", t.getString("nombre"))
                            .put("descripcion", t.getString("descripcion"))
                            .put("fecha_maxima", t.getString("fecha_maxima"))
                            .put("fecha", t.getString("fecha"))
                            .put("completada", hecha == null ? "0" : "1")
                            .put("guardia_completada", hecha == null ? "" : nombreGuardia(hecha.getString("guardia_id")))
                            .put("fecha_completada", hecha == null ? "" : hecha.getString("fecha")));
                }
                count++;
            }
            return new JSONObject().put("tareas", tareas).put("count", String.valueOf(count)).toString();
        });

        WebService.route("tarea_completada", r -> {
            String tarea = r.get("tarea_id");
            if (WebService.find("tareas", "id", tarea) == null) return "{\"error\":\"1\"}";
            if (WebService.find("tareas_completadas", "tarea_id", tarea) == null) {
                WebService.insert("tareas_completadas", new JSONObject()
                        .put("tarea_id", tarea).put("guardia_id", r.get("guardia_id")).put("fecha", ahora()));
            }
            return WebService.ok();
        });

        WebService.route("procedimientos_operativos", r -> {
            JSONObject p = WebService.find("procedimientos", "sucursal_id", r.get("sucursal_id"));
            return new JSONObject().put("link", p == null ? "" : p.optString("link")).toString();
        });

        WebService.route("lista_capacitaciones", r -> {
            JSONArray lista = new JSONArray();
            for (JSONObject c : WebService.all("capacitaciones", "sucursal_id", r.get("sucursal_id"))) {
                lista.put(new JSONObject()
                        .put("id", c.getString("id"))
                        .put("nombre", c.getString("nombre"))
                        .put("visto", vista(r.get("guardia_id"), c.getString("id")) ? "VISTO" : "SIN VER")
                        .put("link", c.getString("link"))
                        .put("tipo", c.getString("tipo")));
            }
            return new JSONObject().put("capacitaciones", lista).toString();
        });

        WebService.route("capacitacion_completada", r -> {
            String guardia = r.get("guardia_id");
            String capacitacion = r.get("capacitacion_id");
            if (guardia.isEmpty() || WebService.find("capacitaciones", "id", capacitacion) == null) {
                return "{\"error\":\"1\"}";
            }
            String base = "capacitaciones/" + capacitacion + "/" + guardia + "_" + System.currentTimeMillis();
            JSONObject vista = WebService.insert("capacitaciones_vistas", WebService.row(r)
                    .put("foto", base + "_foto.jpg").put("firma", base + "_firma.jpg").put("fecha", ahora()));
            return WebService.ok("foto", vista.getString("foto"), "firma", vista.getString("firma"));
        });
    }

    private static boolean vista(String guardia, String capacitacion) throws Exception {
        JSONArray vistas = WebService.table("capacitaciones_vistas");
        for (int i = 0; i < vistas.length(); i++) {
            JSONObject v = vistas.getJSONObject(i);
            if (guardia.equals(v.optString("guardia_id")) && capacitacion.equals(v.optString("capacitacion_id"))) return true;
        }
        return false;
    }

    /** The guard's name when the guards' table knows it, else the id the app sent. */
    private static String nombreGuardia(String id) throws Exception {
        JSONObject g = WebService.find("guardias", "id", id);
        String nombre = g == null ? "" : g.optString("nombres", g.optString("nombre"));
        return nombre.isEmpty() ? id : nombre;
    }

    private static String ahora() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
