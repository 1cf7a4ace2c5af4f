/*
 * Login screen. It first checks that both fields are filled, then disables the button, shows the
 * spinner and runs BackgroundLogin, which POSTs the username and password and returns the raw
 * reply. onPostExecute re-enables the button and accepts only a reply whose "error" field is "0".
 * On success, guardarSesion copies the guard's record and assignments into default
 * SharedPreferences and Flic2SampleApplication's statics; SeleccionarModo then starts and this
 * activity finishes. Any other reply shows the server's "mensaje" or a generic message and leaves
 * the user on this screen.
 */
package com.mirilia.agentesplusseguridad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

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
 * Launcher: the guard's user name and password go to the web service; on success the session is stored
 * (prefs and Flic2SampleApplication) and SeleccionarModo opens.
 */
public class Login extends AppCompatActivity {

    EditText etUsuario;
    EditText etClave;
    Button loginBtn;
    ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        TextView tvVersion = findViewById(R.id.tv_version_main);
        tvVersion.setText("Plus Guard V" + Flic2SampleApplication.getVersion(this));

        etUsuario = findViewById(R.id.et_usuario);
        etClave = findViewById(R.id.et_clave);
        loading = findViewById(R.id.loading);
        loginBtn = findViewById(R.id.login_btn);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is trimmed but the password is not, so leading or trailing spaces
                // in the password are sent as typed.
                String usuario = etUsuario.getText().toString().trim();
                String clave = etClave.getText().toString();
                if (usuario.isEmpty() || clave.isEmpty()) {
                    Toast.makeText(Login.this, "Ingrese usuario y contraseña", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button stays disabled until onPostExecute, so a second tap cannot start a
                // second request.
                loginBtn.setEnabled(false);
                loading.setVisibility(View.VISIBLE);
                new BackgroundLogin(Login.this).execute(usuario, clave);
            }
        });
    }

    /** Guarda la sesión donde la leen las demás pantallas y Flic2SampleApplication */
    private void guardarSesion(String usuario, String clave, JSONObject jo) throws Exception {
        // "clientes" holds the guard's own record. A missing key here, or a missing id, nombres,
        // cedula or numero_reporte further down, throws JSONException, and onPostExecute reports
        // it as a connection error.
        JSONObject guardia = jo.getJSONObject("clientes");
        JSONArray asignaciones = jo.getJSONArray("asignaciones");
        // The role defaults to "guardia" when the reply has no "rol" field.
        String rol = jo.optString("rol", "guardia");

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("username", usuario);
        editor.putString("password", clave);
        editor.putString("guardia_id", guardia.getString("id"));
        editor.putString("clientes", guardia.toString());
        editor.putString("asignaciones", asignaciones.toString());
        editor.putString("rol", rol);
        editor.apply();

        Flic2SampleApplication.setUsername(usuario);
        Flic2SampleApplication.setPassword(clave);
        Flic2SampleApplication.setId(guardia.getString("id"));
        Flic2SampleApplication.setName(guardia.getString("nombres"));
        Flic2SampleApplication.setCedula(guardia.getString("cedula"));
        Flic2SampleApplication.setNumReporte(guardia.getString("numero_reporte"));
        Flic2SampleApplication.setRol(rol);

        // Sucursales asignadas, en el mismo orden en las tres listas
        Flic2SampleApplication.principal_clientes_ids.clear();
        Flic2SampleApplication.clientes_nombres.clear();
        Flic2SampleApplication.clientes_ids.clear();
        for (int i = 0; i < asignaciones.length(); i++) {
            JSONObject a = asignaciones.getJSONObject(i);
            Flic2SampleApplication.principal_clientes_ids.add(a.getString("principal_cliente_id"));
            Flic2SampleApplication.clientes_nombres.add(a.getString("nombre"));
            Flic2SampleApplication.clientes_ids.add(a.getString("id"));
        }
    }

    /** AsyncTask para autenticar al guardia con el servidor */
    public class BackgroundLogin extends AsyncTask<String, Void, String> {
        /**
         * The timeout applies separately to connecting and to reading each attempt.
         */
        int timeout = 20000;
        Context context;
        /**
         * intentos lives on the task instance, so the recursive retries share it. With maxIntentos
         * 2 there are at most 3 attempts: a timeout at intentos 0 retries, at 1 retries, and at 2
         * gives up.
         */
        int intentos = 0;
        int maxIntentos = 2;
        String usuario;
        String clave;

        BackgroundLogin(Context ctx) { context = ctx; }

        @Override
        protected String doInBackground(String... params) {
            // The credentials are kept in fields so that onPostExecute can pass them to
            // guardarSesion.
            usuario = params[0];
            clave = params[1];
            String login_url = "https://clientes.servicio.example/ws/login.php";
            try {
                URL url = new URL(login_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String post_data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(usuario, "UTF-8") + "&" +
                        URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(clave, "UTF-8");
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
                return result.toString();
            } catch (SocketTimeoutException e) {
                if (intentos < maxIntentos) {
                    intentos++;
                    return doInBackground(params);
                }
            } catch (IOException e) {
                SentryLogcatAdapter.e("Login", "Error de conexión", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the view changes are allowed. The spinner and button are
            // reset before any outcome is checked.
            loading.setVisibility(View.INVISIBLE);
            loginBtn.setEnabled(true);
            if (result == null) {
                Toast.makeText(context, "Error de conexión, intente de nuevo", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONObject jo = new JSONObject(result);
                // optString returns "" when "error" is missing, so such a reply counts as a
                // failure. For example, {"error":"1","mensaje":"Bloqueado"} shows "Bloqueado".
                if (!jo.optString("error").equals("0")) {
                    Toast.makeText(context, jo.optString("mensaje", "Usuario o contraseña incorrectos"), Toast.LENGTH_LONG).show();
                    return;
                }
                guardarSesion(usuario, clave, jo);
                startActivity(new Intent(Login.this, SeleccionarModo.class));
                finish();
            } catch (Exception e) {
                SentryLogcatAdapter.e("Login", "Respuesta inválida", e);
                Toast.makeText(context, "Error de conexión, intente de nuevo", Toast.LENGTH_LONG).show();
            }
        }
    }
}
