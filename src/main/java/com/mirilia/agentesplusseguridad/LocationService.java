/*
 * Reports the start and end of a guard's shift at a branch to two web-service endpoints, each from
 * an AsyncTask background thread. Both tasks take execute(guardiaId, clienteId) and share enviar.
 * enviar posts the two ids form-urlencoded and returns the reply body, or returns null after
 * logging to Sentry if anything throws.
 */
package com.mirilia.agentesplusseguridad;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import io.sentry.android.core.SentryLogcatAdapter;

/** The shift's start and end for a guard at a branch, sent to the web service. */
public class LocationService {

    private static final String INICIO_URL = "https://clientes.servicio.example/ws/inicio_turno.php";
    private static final String FIN_URL = "https://clientes.servicio.example/ws/fin_turno.php";

    /** execute(guardiaId, clienteId): opens the guard's shift at the branch. */
    public static class BackgroundInicioTurno extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the guard id and params[1] the branch id. Fewer than two arguments
            // throws outside enviar's try block.
            return enviar(INICIO_URL, params[0], params[1]);
        }
    }

    /** execute(guardiaId, clienteId): closes the guard's shift at the branch. */
    public static class BackgroundFinTurno extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return enviar(FIN_URL, params[0], params[1]);
        }
    }

    /**
     * Returns the reply's lines joined with no separators. The tasks define no onPostExecute, so
     * this value reaches a caller only through AsyncTask.get().
     */
    static String enviar(String urlTurno, String guardiaId, String clienteId) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(urlTurno).openConnection();
            // Each phase gets 20 seconds: 20 s to connect and 20 s to read.
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            // A null id is sent as an empty value so that URLEncoder.encode does not throw. For
            // example, guardiaId "12" with clienteId null posts "guardia_id=12&cliente_id=".
            String post_data = URLEncoder.encode("guardia_id", "UTF-8") + "=" + URLEncoder.encode(guardiaId == null ? "" : guardiaId, "UTF-8") + "&" +
                    URLEncoder.encode("cliente_id", "UTF-8") + "=" + URLEncoder.encode(clienteId == null ? "" : clienteId, "UTF-8");
            bufferedWriter.write(post_data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            // For an HTTP error status, getInputStream throws an IOException, which the catch
            // below turns into null.
            InputStream inputStream = httpURLConnection.getInputStream();
            // The reply is decoded as ISO-8859-1, which maps each byte to one char.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
            String result = "";
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
            bufferedReader.close();
            inputStream.close();
            httpURLConnection.disconnect();
            Log.d("LocationService", urlTurno + " " + result);
            return result;
        } catch (Exception e) {
            SentryLogcatAdapter.e("LocationService", "Error enviando turno", e);
            return null;
        }
    }
}
