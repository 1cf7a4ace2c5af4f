// Rounds in the web-service stand-in: a guard's round is opened by its first position (ronda.php
// tipo=inicio) and closed by fin_ronda.php; control points belong to the guard's open round. Tables: rondas, ronda_posiciones,
// puntos_control (and guardias, from the seed, for the guard's name).
package webservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

final class Rondas {

    private Rondas() {
    }

    static void routes() {
        // position of a round: the query carries id (guard), latitud, longitud, tipo, cliente_id, time
        route("ronda", r -> {
            String guardia = r.get("id"), cliente = r.get("cliente_id");
            JSONObject ronda = abierta(guardia, cliente);
            if (ronda == null && r.get("tipo").equals("inicio")) {
                ronda = WebService.insert("rondas", new JSONObject().put("guardia_id", guardia)
                        .put("cliente_id", cliente).put("fecha_inicio", fecha(r.get("time"))).put("fecha_fin", ""));
            }
            if (ronda == null) ronda = ultima(guardia, cliente);
            if (ronda == null) return "{\"error\":\"1\",\"mensaje\":\"No hay ronda\"}";
            WebService.insert("ronda_posiciones", new JSONObject().put("ronda_id", ronda.getString("id"))
                    .put("latitud", r.get("latitud")).put("longitud", r.get("longitud"))
                    .put("tipo", r.get("tipo")).put("fecha", fecha(r.get("time"))));
            return WebService.ok("ronda_id", ronda.getString("id"));
        });
        route("fin_ronda", r -> {
            JSONObject ronda = abierta(r.get("id"), r.get("cliente_id"));
            if (ronda == null) return "{\"error\":\"1\",\"mensaje\":\"No hay ronda iniciada\"}";
            ronda.put("fecha_fin", fecha(r.get("time")));
            return WebService.ok("ronda_id", ronda.getString("id"));
        });
        route("en_ronda", r ->
                WebService.ok("en_turno", abierta(r.get("guardia_id"), r.get("cliente_id")) != null ? "si" : "no"));
        route("lista_rondas", r -> {
            List<JSONObject> todas = rondas(r.get("guardia_id"), r.get("sucursal_id"));
            int desde = Integer.parseInt(r.get("pag").isEmpty() ? "0" : r.get("pag"));
            JSONArray pagina = new JSONArray();
            for (int i = desde; i >= 0 && i < todas.size() && i < desde + 20; i++) {
                JSONObject ronda = todas.get(i);
                pagina.put(new JSONObject().put("id", ronda.getString("id"))
                        .put("fecha_inicio", ronda.getString("fecha_inicio"))
                        .put("fecha_fin", ronda.getString("fecha_fin").isEmpty() ? "En curso" : ronda.getString("fecha_fin"))
                        .put("guardia", guardia(ronda.getString("guardia_id")))
                        .put("novedad", novedad(ronda.getString("id"))));
            }
            return new JSONObject().put("rondas", pagina).put("count", String.valueOf(todas.size())).toString();
        });
        route("nuevo_punto_control", r -> {
            JSONObject ronda = abierta(r.get("guardia_id"), r.get("sucursal_id"));
            if (ronda == null) return "{\"error\":\"1\",\"mensaje\":\"No hay ronda iniciada\"}";
            JSONObject punto = WebService.row(r).put("ronda_id", ronda.getString("id"))
                    .put("fecha", fecha(String.valueOf(System.currentTimeMillis())));
            WebService.insert("puntos_control", punto);
            punto.put("foto", "puntos_control/" + ronda.getString("id") + "/" + punto.getString("id") + ".jpg");
            return WebService.ok("url", punto.getString("foto"));
        });
        // the points of a round, in the order they were made
        route("lista_puntos_control", r -> {
            JSONArray puntos = new JSONArray();
            for (JSONObject p : puntos(r.get("ronda_id"))) {
                JSONObject ronda = WebService.find("rondas", "id", p.getString("ronda_id"));
                puntos.put(new JSONObject().put("id", p.getString("id")).put("num", String.valueOf(puntos.length() + 1))
                        .put("guardia", guardia(p.getString("guardia_id"))).put("fecha", p.getString("fecha"))
                        .put("direccion", p.optString("direccion")).put("latitud", p.optString("latitud"))
                        .put("longitud", p.optString("longitud")).put("punto_control", p.optString("punto_control"))
                        .put("novedad", p.optString("novedad").equals("1") ? "NOVEDAD ENCONTRADA" : "SIN NOVEDAD")
                        .put("detalle_novedad", p.optString("detalle")).put("foto", p.optString("foto"))
                        .put("cliente", ronda == null ? "" : ronda.optString("cliente_id")));
            }
            return WebService.ok("puntos", puntos);
        });
        route("charts_app", r -> {
            StringBuilder barras = new StringBuilder();
            List<JSONObject> todas = rondas(r.get("guardia_id"), r.get("sucursal_id"));
            int x = 10;
            for (int i = Math.min(todas.size(), 10) - 1; i >= 0; i--) {
                int n = puntos(todas.get(i).getString("id")).size();
                int h = 10 + 15 * n;
                barras.append("<rect x='").append(x).append("' y='").append(150 - h).append("' width='24' height='").append(h)
                        .append("' fill='").append(novedad(todas.get(i).getString("id")).equals("SIN NOVEDAD") ? "#2e7d32" : "#c62828")
                        .append("'><title>").append(esc(todas.get(i).getString("fecha_inicio"))).append(": ").append(n)
                        .append(" puntos</title></rect>");
                x += 32;
            }
            return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                    + "<title>Rondas</title></head><body style='margin:0;font-family:sans-serif'>"
                    + "<div style='font-size:13px;padding:4px'>Rondas: " + todas.size() + " &middot; puntos de control por ronda</div>"
                    + "<svg width='100%' height='160' viewBox='0 0 340 160'>" + barras + "</svg></body></html>";
        });
        route("pdfResumenTurno", r -> {
            String desde = r.get("fechaInicio"), hasta = r.get("fechaFin") + ":59";
            List<String> lineas = new ArrayList<>();
            lineas.add("Resumen de turno - " + guardia(r.get("guardia_id")));
            lineas.add("Desde " + r.get("fechaInicio") + " hasta " + r.get("fechaFin"));
            lineas.add("");
            int n = 0;
            for (JSONObject ronda : rondas(r.get("guardia_id"), r.get("sucursal_id"))) {
                String ini = ronda.getString("fecha_inicio");
                if (ini.compareTo(desde) < 0 || ini.compareTo(hasta) > 0) continue;
                n++;
                lineas.add("Ronda " + ronda.getString("id") + ": " + ini + " - " + ronda.getString("fecha_fin")
                        + " (" + puntos(ronda.getString("id")).size() + " puntos, " + novedad(ronda.getString("id")) + ")");
            }
            lineas.add("");
            lineas.add("Total de rondas: " + n);
            return paginaPdf(lineas, "resumen_turno_" + r.get("fechaInicio").replaceAll("[^0-9]", "") + "_"
                    + r.get("fechaFin").replaceAll("[^0-9]", "") + ".pdf");
        });
        route("pdfRonda", r -> {
            JSONObject ronda = WebService.find("rondas", "id", r.get("ronda_id"));
            if (ronda == null) return null;
            List<String> lineas = new ArrayList<>();
            lineas.add("Ronda " + ronda.getString("id") + " - " + guardia(ronda.getString("guardia_id")));
            lineas.add("Inicio: " + ronda.getString("fecha_inicio") + "   Fin: " + ronda.getString("fecha_fin"));
            lineas.add("");
            int i = 0;
            for (JSONObject p : puntos(ronda.getString("id"))) {
                lineas.add("#" + (++i) + " " + p.optString("fecha") + " " + p.optString("punto_control") + " - "
                        + (p.optString("novedad").equals("1") ? "NOVEDAD: " + p.optString("detalle") : "SIN NOVEDAD"));
                lineas.add("    " + p.optString("direccion") + " (" + p.optString("latitud") + ", " + p.optString("longitud") + ")");
            }
            return paginaPdf(lineas, "ronda_" + ronda.getString("id") + ".pdf");
        });
    }

    /** One request at a time: a guard's positions arrive in parallel and must open a single round. */
    private static void route(String name, WebService.Endpoint e) {
        WebService.route(name, r -> {
            synchronized (Rondas.class) {
                return e.handle(r);
            }
        });
    }

    // ---- the tables ----

    private static List<JSONObject> rondas(String guardia, String cliente) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray t = WebService.table("rondas");
        for (int i = t.length() - 1; i >= 0; i--) {
            JSONObject o = t.getJSONObject(i);
            if (o.optString("guardia_id").equals(guardia) && o.optString("cliente_id").equals(cliente)) out.add(o);
        }
        return out; // newest first
    }

    private static JSONObject abierta(String guardia, String cliente) throws JSONException {
        for (JSONObject o : rondas(guardia, cliente)) if (o.optString("fecha_fin").isEmpty()) return o;
        return null;
    }

    private static JSONObject ultima(String guardia, String cliente) throws JSONException {
        List<JSONObject> l = rondas(guardia, cliente);
        return l.isEmpty() ? null : l.get(0);
    }

    private static List<JSONObject> puntos(String rondaId) throws JSONException {
        return WebService.all("puntos_control", "ronda_id", rondaId);
    }

    /** "SIN NOVEDAD", or the details of the round's points with a novelty. */
    private static String novedad(String rondaId) throws JSONException {
        StringBuilder sb = new StringBuilder();
        for (JSONObject p : puntos(rondaId)) {
            if (!p.optString("novedad").equals("1")) continue;
            sb.append(sb.length() == 0 ? "" : "; ").append(p.optString("punto_control")).append(": ").append(p.optString("detalle"));
        }
        return sb.length() == 0 ? "SIN NOVEDAD" : sb.toString();
    }

    private static String guardia(String id) throws JSONException {
        JSONObject g = WebService.find("guardias", "id", id);
        return g != null ? g.optString("nombres") : "Guardia " + id;
    }

    private static String fecha(String millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("America/Guayaquil"));
        long t;
        try {
            t = Long.parseLong(millis);
        } catch (NumberFormatException e) {
            t = System.currentTimeMillis();
        }
        return f.format(new Date(t));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;");
    }

    // ---- the PDF pages: the page makes a blob of the PDF and downloads it; the app's WebView hands it on ----

    /** A page that downloads the PDF as a blob, with the global `filename` the app's injected script passes to the bridge. */
    private static String paginaPdf(List<String> lineas, String nombre) {
        String b64 = Base64.getEncoder().encodeToString(WebService.pdf(lineas));
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(nombre) + "</title></head><body>"
                + "<p>Generando " + esc(nombre) + "...</p><script>\n"
                + "var filename = '" + nombre + "';\n"
                + "var pdfBase64 = '" + b64 + "';\n"
                + "var bin = atob(pdfBase64); var bytes = new Uint8Array(bin.length);\n"
                + "for (var i = 0; i < bin.length; i++) bytes[i] = bin.charCodeAt(i);\n"
                + "var blob = new Blob([bytes], {type: 'application/pdf'});\n"
                + "var a = document.createElement('a'); a.href = URL.createObjectURL(blob); a.download = filename;\n"
                + "document.body.appendChild(a); a.click();\n"
                + "</script></body></html>";
    }
}
