// The session's endpoints of the web-service stand-in: login, the branch login (guardia_info_prueba), the
// branch's employees, the shift start and end, the push token, and the notices PlusService sends to the
// central. Seed tables (stubs/server/seed/sesion.json): guardias, sucursales, asignaciones, tipos_bitacora,
// tipos_visitantes, empleados. Tables written here: turnos, sesiones_sucursal, tokens, notificaciones_central.
package webservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class Sesion {
    private Sesion() {
    }

    static void routes() {
        // Login: the guard's data (stored by the app as "clientes"), the assigned branches and the role.
        WebService.route("login", r -> {
            JSONObject g = guardia(r.get("username"), r.get("password"));
            if (g == null) return new JSONObject().put("error", "1").put("mensaje", "Usuario o contraseña incorrectos").toString();
            JSONObject clientes = new JSONObject().put("id", g.getString("id")).put("nombres", g.getString("nombres"))
                    .put("cedula", g.getString("cedula")).put("numero_reporte", g.getString("numero_reporte"));
            JSONArray asignaciones = new JSONArray();
            for (JSONObject row : WebService.all("asignaciones", "guardia_id", g.getString("id"))) {
                JSONObject s = WebService.find("sucursales", "id", row.getString("sucursal_id"));
                if (s == null) continue;
                asignaciones.put(new JSONObject().put("principal_cliente_id", s.getString("principal_cliente_id"))
                        .put("nombre", s.getString("cliente") + "-" + s.getString("sucursal")).put("id", s.getString("id")));
            }
            return WebService.ok("clientes", clientes, "asignaciones", asignaciones, "rol", g.optString("rol", "guardia"));
        });

        // Branch login: the guard's report number and round state, the branch, its report and visitor types (their names
        // as UTF-8 bytes: SeleccionarCliente decodes them again).
        WebService.route("guardia_info_prueba", r -> {
            JSONObject g = guardia(r.get("username"), r.get("password"));
            JSONObject s = WebService.find("sucursales", "id", r.get("cliente_id"));
            if (g == null || s == null) return new JSONObject().put("error", "1").put("mensaje", "Sin acceso").toString();
            WebService.insert("sesiones_sucursal", new JSONObject().put("guardia_id", g.getString("id"))
                    .put("cliente_id", s.getString("id")).put("model", r.get("model")).put("fecha", ahora()));
            JSONObject tipos = new JSONObject().put("1", new JSONArray()).put("2", new JSONArray());
            for (JSONObject row : WebService.all("tipos_bitacora", "sucursal_id", s.getString("id"))) {
                tipos.getJSONArray(row.getString("tipo")).put(new JSONObject().put("id", row.getString("id"))
                        .put("nombre", WebService.utf8(row.getString("nombre"))).put("categoria_nombre", row.optString("categoria_nombre")));
            }
            JSONArray visitantes = new JSONArray();
            for (JSONObject row : WebService.all("tipos_visitantes", "sucursal_id", s.getString("id"))) {
                visitantes.put(new JSONObject().put("id", row.getString("id")).put("nombre", WebService.utf8(row.getString("nombre"))));
            }
            return WebService.ok("numero_reporte", g.getString("numero_reporte"), "en_turno", g.optString("en_turno", "no"),
                    "sucursal", s.getString("sucursal"), "cliente", s.getString("cliente"),
                    "tipos", tipos, "tipos_visitantes", visitantes);
        });

        // The branch's employees (Visitantes checks a visitor's cédula against them).
        WebService.route("obtener_empleados", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject row : WebService.all("empleados", "sucursal_id", r.get("cliente_id"))) {
                out.put(new JSONObject().put("cedula", row.getString("cedula")).put("nombres", row.optString("nombres"))
                        .put("bodega", row.optString("bodega")));
            }
            return out.toString();
        });

        // Shift start and end of a guard at a branch.
        WebService.route("inicio_turno", r -> {
            JSONObject row = WebService.insert("turnos", new JSONObject().put("guardia_id", r.get("guardia_id"))
                    .put("cliente_id", r.get("cliente_id")).put("inicio", ahora()).put("fin", ""));
            return WebService.ok("turno_id", row.getString("id"));
        });
        WebService.route("fin_turno", r -> {
            JSONObject abierto = null;
            JSONArray t = WebService.table("turnos");
            for (int i = 0; i < t.length(); i++) {
                JSONObject row = t.getJSONObject(i);
                if (row.optString("guardia_id").equals(r.get("guardia_id")) && row.optString("cliente_id").equals(r.get("cliente_id"))
                        && row.optString("fin").isEmpty()) abierto = row;
            }
            if (abierto == null) {
                abierto = WebService.insert("turnos", new JSONObject().put("guardia_id", r.get("guardia_id"))
                        .put("cliente_id", r.get("cliente_id")).put("inicio", ""));
            }
            abierto.put("fin", ahora());
            return WebService.ok("turno_id", abierto.getString("id"));
        });

        // The guard's push token ("" at log-out).
        WebService.route("token", r -> {
            JSONObject row = WebService.find("tokens", "guardia_id", r.get("guardia_id"));
            if (row == null) row = WebService.insert("tokens", new JSONObject().put("guardia_id", r.get("guardia_id")));
            row.put("token", r.get("token"));
            return WebService.ok();
        });

        // PlusService's notices to the central: tipo and its pairs, kept as they came.
        WebService.route("notificacion_central", r -> {
            JSONObject row = WebService.insert("notificaciones_central", WebService.row(r).put("fecha", ahora()));
            return WebService.ok("id", row.getString("id"));
        });
    }

    private static JSONObject guardia(String usuario, String clave) throws JSONException {
        JSONObject g = WebService.find("guardias", "usuario", usuario);
        return g != null && g.optString("clave").equals(clave) ? g : null;
    }

    private static String ahora() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
