// Visitors' endpoints of the web-service stand-in: register a visit and its exit, the list paged
// for the Dashboard, the name for a cédula and the background check (multipart, with the ID photo).
// The visit photo itself is uploaded by the Firebase Storage stand-in and served by "imagenes/".
package webservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

final class Visitas {
    private static final int POR_PAGINA = 10; // Dashboard's limit

    private Visitas() {
    }

    static void routes() {
        // Visitantes: {"error":"0","id":…}; the photo goes afterwards to visita/<id>.jpg
        WebService.route("crear_registro_visitante_2", r -> {
            if (r.get("sucursal_id").isEmpty() || r.get("nombre_visitante").isEmpty()) {
                return "{\"error\":\"1\",\"mensaje\":\"Faltan datos\"}";
            }
            JSONObject guardia = WebService.find("guardias", "id", r.get("guardia_id"));
            JSONObject v = new JSONObject()
                    .put("sucursal_id", r.get("sucursal_id"))
                    .put("guardia_id", r.get("guardia_id"))
                    .put("nombre_guardia", guardia != null ? guardia.optString("nombres") : "")
                    .put("cedula_guardia", guardia != null ? guardia.optString("cedula") : "")
                    .put("fecha_ingreso", r.get("fecha"))
                    .put("placa", r.get("placa"))
                    .put("nombre_visitante", r.get("nombre_visitante"))
                    .put("cedula", r.get("cedula"))
                    .put("persona_autorizacion", r.get("persona_autorizacion"))
                    .put("motivo", r.get("motivo"))
                    .put("fecha_salida", r.get("fecha_salida"))
                    .put("tipo_id", r.get("tipo"))
                    .put("empresa", r.get("empresa"))
                    .put("antecedentes", r.get("antecedentes"))
                    .put("antecedentes_json", r.get("antecedentes_json"))
                    .put("numero_reporte", String.valueOf(WebService.all("visitas", "sucursal_id", r.get("sucursal_id")).size() + 1));
            WebService.insert("visitas", v);
            String id = v.getString("id");
            v.put("foto", "visita/" + id + ".jpg");
            return WebService.ok("id", id);
        });

        // DetallesVisita: the exit of a visit
        WebService.route("actualizar_registro_visitante", r -> {
            JSONObject v = WebService.find("visitas", "id", r.get("visita_id"));
            if (v == null || r.get("fecha_salida").isEmpty()) {
                return "{\"error\":\"1\",\"mensaje\":\"Visita no encontrada\"}";
            }
            v.put("fecha_salida", r.get("fecha_salida"));
            return WebService.ok();
        });

        // Dashboard: {"visitas":[…13 fields…],"count":n}, newest first, POR_PAGINA from offset pag
        WebService.route("visitas_pag", r -> {
            List<JSONObject> todas = WebService.all("visitas", "sucursal_id", r.get("sucursal_id"));
            int desde = r.get("pag").isEmpty() ? 0 : Integer.parseInt(r.get("pag"));
            JSONArray pagina = new JSONArray();
            for (int i = todas.size() - 1 - desde, n = 0; i >= 0 && n < POR_PAGINA; i--, n++) {
                JSONObject v = todas.get(i);
                JSONObject tipo = WebService.find("tipos_visitantes", "id", v.optString("tipo_id"));
                JSONObject o = new JSONObject();
                for (String k : new String[] {"id", "nombre_guardia", "cedula_guardia", "fecha_ingreso", "placa",
                        "nombre_visitante", "persona_autorizacion", "motivo", "fecha_salida", "foto",
                        "numero_reporte", "empresa"}) {
                    o.put(k, v.optString(k));
                }
                o.put("tipo", tipo != null ? tipo.optString("nombre") : v.optString("tipo_id"));
                pagina.put(o);
            }
            return new JSONObject().put("visitas", pagina).put("count", String.valueOf(todas.size())).toString();
        });

        // Visitantes: the name registered for a cédula
        WebService.route("obtener_nombres", r -> {
            JSONObject p = WebService.find("personas", "cedula", r.get("cedula"));
            if (p == null) p = WebService.find("empleados", "cedula", r.get("cedula"));
            if (p == null) return "{\"error\":\"1\",\"mensaje\":\"Cédula no encontrada\"}";
            return WebService.ok("nombres", p.getString("nombres"));
        });

        // Visitantes (multipart, with imagenCedula): the records found for numCedula
        WebService.route("revisar_antecedentes", r -> {
            String cedula = r.get("numCedula");
            if (cedula.length() != 10) return "{\"error\":\"1\",\"mensaje\":\"Cédula inválida\"}";
            String urlCedula = "";
            if (r.files.containsKey("imagenCedula")) {
                String path = "antecedentes/" + cedula + ".jpg";
                WebService.FILES.put(path, r.files.get("imagenCedula"));
                urlCedula = "https://clientes.agency.example/ws/imagenes/" + path;
            }
            JSONArray fiscalia = new JSONArray();
            JSONArray funcionJudicial = new JSONArray();
            JSONArray registros = WebService.table("antecedentes_penales");
            for (int i = 0; i < registros.length(); i++) {
                JSONObject a = registros.getJSONObject(i);
                if (!cedula.equals(a.optString("cedula"))) continue;
                if (a.optString("fuente").equals("fiscalia")) {
                    fiscalia.put(new JSONObject().put("nombreDelito", a.optString("nombreDelito"))
                            .put("numNoticiaDelito", a.optString("numNoticiaDelito")).put("fecha", a.optString("fecha")));
                } else {
                    funcionJudicial.put(new JSONObject().put("nombreDelito", a.optString("nombreDelito"))
                            .put("estado", a.optString("estado")).put("fecha", a.optString("fecha")));
                }
            }
            boolean tiene = fiscalia.length() + funcionJudicial.length() > 0;
            JSONObject persona = WebService.find("personas", "cedula", cedula);
            if (persona == null) persona = WebService.find("empleados", "cedula", cedula);
            WebService.insert("revisiones_antecedentes", new JSONObject().put("numCedula", cedula)
                    .put("guardiaId", r.get("guardiaId")).put("sucursalId", r.get("sucursalId"))
                    .put("imagenCedula", urlCedula).put("antecedentes", tiene ? "1" : "0"));
            return new JSONObject().put("error", "0")
                    .put("funcionJudicialResultados", funcionJudicial)
                    .put("fiscaliaResultados", fiscalia)
                    .put("certificadosAntecedentes", new JSONObject().put("error", "0")
                            .put("nombre", persona != null ? persona.optString("nombres") : "")
                            .put("antecedentes", tiene ? "SI" : "NO"))
                    .put("fiscaliaResultadosVictima", new JSONArray())
                    .put("antecedentes", tiene ? "1" : "0")
                    .put("urlPdf", "")
                    .put("urlCedula", urlCedula)
                    .toString();
        });
    }
}
