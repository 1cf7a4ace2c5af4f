package com.mirilia.agentesplusseguridad;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * The guard's shift at a branch: its start and its end, sent to the web service.
 */
public class LocationService {

    /** Sends the request (guardia_id, cliente_id) to the endpoint; null when every attempt failed. */
    static String enviarTurno(String endpoint, String guardiaId, String clienteId) {
        int timeout = 20000;
        int maxIntentos = 2;
        for (int intentos = 0; intentos <= maxIntentos; intentos++) {
            try {
                URL url = new URL("https://clientes.servicio.example/ws/" + endpoint + ".php");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String post_data = URLEncoder.encode("guardia_id", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(guardiaId), "UTF-8") + "&" +
                        URLEncoder.encode("cliente_id", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(clienteId), "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line);
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                Log.d("LocationService", endpoint + ": " + result);
                return result.toString();
            } catch (SocketTimeoutException e) {
                Log.d("LocationService", endpoint + " timeout " + (intentos + 1));
            } catch (IOException e) {
                SentryLogcatAdapter.e("LocationService", "Error en " + endpoint, e);
                return null;
            }
        }
        return null;
    }

    /** Inicio de turno: execute(guardiaId, clienteId) */
    public static class BackgroundInicioTurno extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return enviarTurno("inicio_turno", params[0], params[1]);
        }
    }

    /** Fin de turno: execute(guardiaId, clienteId) */
    public static class BackgroundFinTurno extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return enviarTurno("fin_turno", params[0], params[1]);
        }
    }
}
