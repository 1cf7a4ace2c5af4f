// The supervisor's endpoints of the web-service stand-in (/ws/supervisor/…): the branch's guards, the
// risks, saving supervisions and drills, the history with its filters and the server-side score,
// one evaluation's detail, and pdf.php, a page that hands a PDF of the evaluation to the app's
// "Android" JavaScript bridge. Seed data: stubs/server/seed/supervisor.json; branches, clients and the
// supervisor's name come from sesion.json (tables sucursales, guardias).
package webservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

final class Supervisor {

    private Supervisor() {
    }

    /** The supervision questions {section, text, type}, in the order the form sends its answers. */
    static final String[][] PREGUNTAS = {
        {"Presentación y disciplina", "Presentación personal conforme a estándares de la empresa", "escala"},
        {"Presentación y disciplina", "Uniforme completo y correctamente utilizado", "escala"},
        {"Presentación y disciplina", "Credencial visible y actualizada", "escala"},
        {"Presentación y disciplina", "Dotación completa y en buen estado", "escala"},
        {"Equipos y dotación", "VigiApp operativo y actualizado", "escala"},
        {"Equipos y dotación", "Equipos asignados operativos", "escala"},
        {"Equipos y dotación", "Documentación obligatoria disponible y vigente", "escala"},
        {"Equipos y dotación", "Conocimiento del uso de los equipos asignados", "escala"},
        {"Puesto de trabajo", "Orden y limpieza del puesto", "escala"},
        {"Puesto de trabajo", "Estado general de accesos y áreas críticas", "escala"},
        {"Puesto de trabajo", "Condiciones de seguridad física del puesto", "escala"},
        {"Puesto de trabajo", "Identificación de riesgos visibles en el entorno", "escala"},
        {"Procesos operativos", "Registro correcto de información en VigiApp", "escala"},
        {"Procesos operativos", "Aplicación adecuada de protocolos de ingreso y salida", "escala"},
        {"Procesos operativos", "Control adecuado de visitantes y proveedores", "escala"},
        {"Procesos operativos", "Cumplimiento de rondas y procedimientos operativos", "escala"},
        {"Procesos operativos", "Comunicación oportuna de novedades", "escala"},
        {"Seguridad del entorno", "Verificación de iluminación y condiciones perimetrales", "escala"},
        {"Seguridad del entorno", "Verificación de cámaras y medios tecnológicos", "escala"},
        {"Seguridad del entorno", "Identificación de vulnerabilidades o riesgos operativos", "escala"},
        {"Conocimiento y cumplimiento", "Conocimiento sobre la certificación ISO 9001:2015", "escala"},
        {"Conocimiento y cumplimiento", "Conocimiento sobre la certificación BASC", "escala"},
        {"Conocimiento y cumplimiento", "Conocimiento sobre nuestra Política de Seguridad", "escala"},
        {"Conocimiento y cumplimiento", "El guardia ha visualizado todas las capacitaciones del mes", "escala"},
        {"Conocimiento y cumplimiento", "Conocimiento de procedimientos especiales (POE)", "escala"},
        {"Conocimiento y cumplimiento", "Conocimiento de protocolos administrativos (PAD)", "escala"},
        {"Conocimiento y cumplimiento", "Conocimiento de protocolos normales (PON)", "escala"},
        {"Conocimiento y cumplimiento", "Nivel general de preparación para responder a incidentes", "escala"},
        {"Conocimiento y cumplimiento", "Requiere capacitación adicional", "sino"},
        {"Actitud y trato al cliente", "El guardia saluda y trata con respeto a las personas que acceden al puesto durante la visita", "escala"},
        {"Actitud y trato al cliente", "El guardia atiende sin demora ni actitud negativa los requerimientos realizados durante la supervisión", "escala"},
        {"Actitud y trato al cliente", "Existen quejas formales del cliente sobre el guardia en el período evaluado", "sino"},
    };

    /** The drill's eight areas, in the order the form sends its answers. */
    static final String[] AREAS = {
        "Reconocimiento del riesgo", "Procedimiento aplicable", "Cadena de comunicación", "Escalamiento",
        "Protección de personas", "Recursos disponibles", "Rutas de evacuación o zonas seguras",
        "Acciones posteriores al evento"
    };

    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void routes() {
        WebService.route("supervisor/obtener_guardias", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject g : WebService.all("sup_guardias", "sucursal_id", r.get("sucursal_id"))) {
                out.put(new JSONObject().put("id", g.getString("id")).put("nombre", g.getString("nombre"))
                        .put("apellido", g.getString("apellido")).put("cedula", g.getString("cedula")));
            }
            return new JSONObject().put("guardias", out).toString();
        });

        WebService.route("supervisor/obtener_riesgos", r -> {
            JSONArray out = new JSONArray();
            JSONArray riesgos = WebService.table("sup_riesgos");
            for (int i = 0; i < riesgos.length(); i++) {
                JSONObject o = riesgos.getJSONObject(i);
                out.put(new JSONObject().put("id", o.getString("id")).put("nombre", o.getString("nombre")));
            }
            return new JSONObject().put("riesgos", out).toString();
        });

        WebService.route("supervisor/guardar_supervision", r -> guardar(r, "supervision"));
        WebService.route("supervisor/guardar_simulacro", r -> guardar(r, "simulacro"));

        WebService.route("supervisor/obtener_clientes", r -> {
            // the principal clients of the branches (sesion.json), once each
            JSONArray out = new JSONArray();
            java.util.Set<String> vistos = new java.util.HashSet<>();
            JSONArray sucursales = WebService.table("sucursales");
            for (int i = 0; i < sucursales.length(); i++) {
                JSONObject s = sucursales.getJSONObject(i);
                if (!vistos.add(s.getString("principal_cliente_id"))) continue;
                out.put(new JSONObject().put("id", s.getInt("principal_cliente_id")).put("nombre", s.getString("cliente")));
            }
            return new JSONObject().put("clientes", out).toString();
        });

        // The guards of the named client's branches, or all of them; "nombre" is the full name.
        WebService.route("supervisor/obtener_guardias_filtro", r -> {
            String cliente = r.get("cliente");
            JSONArray out = new JSONArray();
            JSONArray guardias = WebService.table("sup_guardias");
            for (int i = 0; i < guardias.length(); i++) {
                JSONObject g = guardias.getJSONObject(i);
                if (!cliente.isEmpty() && !cliente.equalsIgnoreCase(nombreCliente(g.optString("sucursal_id")))) continue;
                out.put(new JSONObject().put("id", g.getInt("id")).put("nombre", nombreGuardia(g)));
            }
            return new JSONObject().put("guardias", out).toString();
        });

        WebService.route("supervisor/obtener_supervisiones", r -> {
            String tipo = r.get("tipo").equals("simulacro") ? "simulacro" : "supervision";
            String cliente = r.get("cliente"), guardia = r.get("guardia");
            String desde = r.get("desde"), hasta = r.get("hasta");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject row : WebService.all(tabla(tipo), "supervisor_id", r.get("supervisor_id"))) {
                String sucursalId = row.optString("sucursal_id");
                if (!cliente.isEmpty() && !cliente.equalsIgnoreCase(nombreCliente(sucursalId))) continue;
                JSONObject g = WebService.find("sup_guardias", "id", row.optString("guardia_id"));
                String nombreGuardia = g == null ? "" : nombreGuardia(g);
                if (!guardia.isEmpty() && !guardia.equalsIgnoreCase(nombreGuardia)) continue;
                String dia = row.optString("fecha").length() >= 10 ? row.optString("fecha").substring(0, 10) : "";
                if (!desde.isEmpty() && dia.compareTo(desde) < 0) continue;
                if (!hasta.isEmpty() && dia.compareTo(hasta) > 0) continue;
                items.add(new JSONObject().put("id", row.getInt("id")).put("tipo", tipo)
                        .put("porcentaje", resumen(tipo, row).getDouble("porcentaje"))
                        .put("fecha", row.optString("fecha")).put("guardia", nombreGuardia)
                        .put("sucursal", nombreSucursal(sucursalId)));
            }
            items.sort((a, b) -> b.optString("fecha").compareTo(a.optString("fecha")));
            return new JSONObject().put("error", "0").put("items", new JSONArray(items)).toString();
        });

        WebService.route("supervisor/obtener_detalle_evaluacion", r -> {
            String tipo = r.get("tipo").equals("simulacro") ? "simulacro" : "supervision";
            JSONObject ev = detalle(tipo, r.get("id"));
            if (ev == null) return new JSONObject().put("error", "1").put("mensaje", "Evaluación no encontrada").toString();
            return new JSONObject().put("error", "0").put("evaluacion", ev).toString();
        });

        // A page that builds nothing itself: it hands the PDF, base64 in a data URI, to the app's bridge.
        WebService.route("supervisor/pdf", r -> {
            String tipo = r.get("tipo").equals("supervision") ? "supervision" : "simulacro";
            JSONObject ev = detalle(tipo, r.get("id"));
            if (ev == null) return "<!DOCTYPE html><html><body><p>Evaluación no encontrada</p></body></html>";
            byte[] pdf = pdf(ev);
            if (!r.get("output").equals("base64")) return pdf;
            String dataUri = "data:application/pdf;base64," + Base64.getEncoder().encodeToString(pdf);
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>Generando PDF...</p>"
                    + "<script>var pdf = \"" + dataUri + "\";"
                    + "if (window.Android) { Android.receivePdf(pdf); }</script></body></html>";
        });
    }

    private static String tabla(String tipo) {
        return tipo.equals("simulacro") ? "simulacros" : "supervisiones";
    }

    /** Stores every field the form sends, the date, and the photo as a file under imagenes/supervisor/. */
    private static String guardar(WebService.Request r, String tipo) throws JSONException {
        JSONArray respuestas;
        try {
            respuestas = new JSONArray(r.get("respuestas"));
        } catch (JSONException e) {
            return new JSONObject().put("error", "1").put("mensaje", "Respuestas inválidas").toString();
        }
        int esperadas = tipo.equals("simulacro") ? AREAS.length : PREGUNTAS.length;
        if (respuestas.length() != esperadas) {
            return new JSONObject().put("error", "1").put("mensaje", "Se esperaban " + esperadas + " respuestas").toString();
        }
        if (WebService.find("sup_guardias", "id", r.get("guardia_id")) == null) {
            return new JSONObject().put("error", "1").put("mensaje", "Guardia no encontrado").toString();
        }
        JSONObject row = WebService.row(r);
        row.put("fecha", LocalDateTime.now().format(FECHA));
        row = WebService.insert(tabla(tipo), row);
        if (!r.get("foto").isEmpty()) {
            String path = "supervisor/" + tipo + "_" + row.getString("id") + ".jpg";
            WebService.FILES.put(path, Base64.getMimeDecoder().decode(r.get("foto")));
            row.put("foto_archivo", path);
        }
        return new JSONObject().put("error", "0").put("id", row.getInt("id"))
                .put("mensaje", tipo.equals("simulacro") ? "Simulacro guardado" : "Supervisión guardada").toString();
    }

    /**
     * The score with the form's weights. Supervision: answers 1..31, ×9/×2 in "Conocimiento y
     * cumplimiento", the raw value elsewhere, over 125; a Sí (0) to the last question leaves 30%.
     * Drill: the sum of the eight answers over 16. Counts are of 2, 1 and 0 among the scored answers.
     */
    static JSONObject resumen(String tipo, JSONObject row) throws JSONException {
        JSONArray resp = new JSONArray(row.optString("respuestas", "[]"));
        int total = 0, maximo = 0, c = 0, p = 0, n = 0;
        boolean penalidad = false;
        if (tipo.equals("simulacro")) {
            maximo = 2 * AREAS.length;
            for (int i = 0; i < resp.length() && i < AREAS.length; i++) {
                int v = resp.getInt(i);
                total += v;
                if (v == 2) c++; else if (v == 1) p++; else n++;
            }
        } else {
            int puntuadas = PREGUNTAS.length - 1;
            for (int i = 0; i < puntuadas; i++) {
                boolean conocimiento = PREGUNTAS[i][0].equals("Conocimiento y cumplimiento");
                maximo += conocimiento ? 9 : 2;
                if (i >= resp.length()) continue;
                int v = resp.getInt(i);
                total += conocimiento ? (v == 2 ? 9 : v == 1 ? 2 : 0) : v;
                if (v == 2) c++; else if (v == 1) p++; else n++;
            }
            penalidad = resp.length() == PREGUNTAS.length && resp.getInt(puntuadas) == 0;
        }
        double puntaje = penalidad ? total * 0.3 : total;
        double porcentaje = Math.round(1000.0 * puntaje / maximo) / 10.0;
        return new JSONObject().put("puntaje", Math.round(puntaje * 10) / 10.0).put("puntaje_maximo", maximo)
                .put("porcentaje", porcentaje).put("penalidad", penalidad)
                .put("conteos", new JSONArray().put(c).put(p).put(n));
    }

    /** One evaluation as the detail screen and the PDF show it, or null. */
    private static JSONObject detalle(String tipo, String id) throws JSONException {
        JSONObject row = WebService.find(tabla(tipo), "id", id);
        if (row == null) return null;
        JSONObject ev = resumen(tipo, row);
        JSONObject g = WebService.find("sup_guardias", "id", row.optString("guardia_id"));
        JSONObject sup = WebService.find("guardias", "id", row.optString("supervisor_id"));
        String sucursalId = row.optString("sucursal_id");
        ev.put("id", row.getInt("id")).put("tipo", tipo).put("fecha", row.optString("fecha"))
                .put("supervisor", sup == null ? "" : sup.optString("nombres"))
                .put("guardia", g == null ? "" : nombreGuardia(g))
                .put("cedula_guardia", g == null ? "" : g.optString("cedula"))
                .put("cliente", nombreCliente(sucursalId)).put("sucursal", nombreSucursal(sucursalId))
                .put("latitud", row.optString("latitud")).put("longitud", row.optString("longitud"))
                .put("foto", row.optString("foto_archivo", ""));
        JSONArray resp = new JSONArray(row.optString("respuestas", "[]"));
        JSONArray respuestas = new JSONArray();
        if (tipo.equals("simulacro")) {
            JSONObject riesgo = WebService.find("sup_riesgos", "id", row.optString("riesgo_id"));
            ev.put("riesgo", riesgo == null ? "" : riesgo.optString("nombre"));
            ev.put("observaciones", row.optString("observaciones"));
            for (int i = 0; i < resp.length() && i < AREAS.length; i++) {
                respuestas.put(new JSONObject().put("seccion", "").put("pregunta", AREAS[i])
                        .put("tipo", "area").put("valor", resp.getInt(i)));
            }
        } else {
            ev.put("novedades", row.optString("novedades"))
                    .put("acciones_correctivas", row.optString("acciones_correctivas"))
                    .put("recomendaciones", row.optString("recomendaciones"));
            for (int i = 0; i < resp.length() && i < PREGUNTAS.length; i++) {
                respuestas.put(new JSONObject().put("seccion", PREGUNTAS[i][0]).put("pregunta", PREGUNTAS[i][1])
                        .put("tipo", PREGUNTAS[i][2]).put("valor", resp.getInt(i)));
            }
        }
        ev.put("respuestas", respuestas);
        return ev;
    }

    private static String nombreGuardia(JSONObject g) {
        return g.optString("nombre") + " " + g.optString("apellido");
    }

    private static String nombreSucursal(String sucursalId) throws JSONException {
        JSONObject s = WebService.find("sucursales", "id", sucursalId);
        return s == null ? "" : s.optString("sucursal");
    }

    private static String nombreCliente(String sucursalId) throws JSONException {
        JSONObject s = WebService.find("sucursales", "id", sucursalId);
        return s == null ? "" : s.optString("cliente");
    }

    /** The evaluation as a PDF of text lines. */
    static byte[] pdf(JSONObject ev) throws JSONException {
        boolean supervision = ev.getString("tipo").equals("supervision");
        List<String> lineas = new ArrayList<>();
        lineas.add(supervision ? "Supervisión de puesto de servicio" : "Simulacro de mesa");
        lineas.add("No. " + ev.getInt("id") + "   Fecha: " + ev.optString("fecha"));
        lineas.add("Supervisor: " + ev.optString("supervisor"));
        lineas.add("Guardia: " + ev.optString("guardia") + "   Cédula: " + ev.optString("cedula_guardia"));
        lineas.add("Cliente: " + ev.optString("cliente") + "   Sucursal: " + ev.optString("sucursal"));
        if (!supervision) lineas.add("Riesgo: " + ev.optString("riesgo"));
        JSONArray conteos = ev.getJSONArray("conteos");
        lineas.add(String.format(Locale.US, "Puntaje: %.1f/%d (%.1f%%)", ev.getDouble("puntaje"),
                ev.getInt("puntaje_maximo"), ev.getDouble("porcentaje"))
                + (ev.optBoolean("penalidad") ? "  Penalidad -70% por quejas" : ""));
        lineas.add((supervision ? "Cumple: " : "Correcto: ") + conteos.getInt(0) + "   Parcial: "
                + conteos.getInt(1) + (supervision ? "   No cumple: " : "   Incorrecto: ") + conteos.getInt(2));
        JSONArray resp = ev.getJSONArray("respuestas");
        for (int i = 0; i < resp.length(); i++) {
            JSONObject r = resp.getJSONObject(i);
            int v = r.getInt("valor");
            String etiqueta = r.getString("tipo").equals("sino") ? (v == 0 ? "Sí" : "No")
                    : r.getString("tipo").equals("area") ? (v == 2 ? "Correcto" : v == 1 ? "Parcial" : "Incorrecto")
                    : (v == 2 ? "Cumple" : v == 1 ? "Parcial" : "No cumple");
            lineas.add((i + 1) + ". " + r.getString("pregunta") + ": " + etiqueta);
        }
        for (String campo : supervision ? new String[] {"novedades", "acciones_correctivas", "recomendaciones"}
                : new String[] {"observaciones"}) {
            String texto = ev.optString(campo);
            if (!texto.isEmpty()) lineas.add(campo.replace('_', ' ') + ": " + texto);
        }

        List<String> texto = new ArrayList<>();
        for (String l : lineas) texto.addAll(partir(l.replace('\n', ' '), 90));
        return WebService.pdf(texto);
    }

    /** The text in pieces of at most max characters, cut at spaces where there are any. */
    private static List<String> partir(String texto, int max) {
        List<String> partes = new ArrayList<>();
        while (texto.length() > max) {
            int corte = texto.lastIndexOf(' ', max);
            if (corte <= 0) corte = max;
            partes.add(texto.substring(0, corte));
            texto = "    " + texto.substring(corte).trim();
        }
        partes.add(texto);
        return partes;
    }
}
