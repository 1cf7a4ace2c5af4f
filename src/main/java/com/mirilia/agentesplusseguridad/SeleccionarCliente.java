/*
 * Shows the clients held by Flic2SampleApplication in a selectable list and, once one is
 * confirmed, moves the guard's session to that client before opening HomeActivity. onCreate builds
 * the list and asks for fine location when it is missing. When the permission is already granted,
 * it instead registers the Firebase messaging token with the stored guardia_id. The button handler
 * may start CameraService and then calls siguiente. siguiente closes the shift at the previously
 * stored client if the client changed, saves the new location preferences and restarts
 * PlusService. It then launches obtenerEmpleados, whose JSON array reaches GuardaEnArchivo through
 * the listaEmpleados field, and BackgroundLogin, whose response fills the application's type lists
 * and decides navigation.
 */
package com.mirilia.agentesplusseguridad;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeleccionarCliente extends AppCompatActivity {

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    List<String> listaDatos = new ArrayList<>();
    /**
     * Built once in onCreate from getLista; the select button asks it for the chosen row, so the
     * handler relies on onCreate having assigned it.
     */
    public ListViewAdapterClientes listViewAdapter;
    ProgressBar loading;
    Button seleccionarBtn;
    /**
     * Raw JSON array text, set by obtenerEmpleados.onPostExecute just before it calls
     * GuardaEnArchivo, which writes this value; it stays null until a reply parses as an array.
     */
    String listaEmpleados;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccionar_cliente);

        // Mostrar versión de la aplicación
        TextView tv_version = findViewById(R.id.tv_version_seleccionar_c);
        tv_version.setText("Plus Guard V" + Flic2SampleApplication.getVersion(this));

        // Inicializar vistas
        loading = findViewById(R.id.loading_selec);
        // Hidden until siguiente shows it; BackgroundLogin hides it again only when the login
        // fails.
        loading.setVisibility(View.INVISIBLE);
        seleccionarBtn = findViewById(R.id.seleccionar_btn);
        recyclerView = findViewById(R.id.list_cliente);
        layoutManager = new LinearLayoutManager(this);

        // Listener: al seleccionar un cliente, iniciar servicios y continuar
        seleccionarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capturar el cliente seleccionado antes de llamar a siguiente()
                ClienteListView selected = listViewAdapter.getSelected();
                if(selected != null) {
                    // Deshabilitar botón para evitar doble pulsación
                    seleccionarBtn.setEnabled(false);
                    seleccionarBtn.setAlpha(0.5f);
                    // Iniciar CameraService antes de continuar si hay permisos de cámara y micrófono
                    try {
                        boolean camGranted = ContextCompat.checkSelfPermission(SeleccionarCliente.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                        boolean micGranted = ContextCompat.checkSelfPermission(SeleccionarCliente.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                        // CameraService is started only when both camera and microphone are
                        // granted and it is not running yet; otherwise the flow goes on without
                        // it, and any exception is logged through Sentry without stopping the call
                        // to siguiente below.
                        if (camGranted && micGranted && !CameraService.isServiceRunning(SeleccionarCliente.this)) {
                            Intent cameraIntent = new Intent(SeleccionarCliente.this, CameraService.class);
                            startService(cameraIntent);
                        }
                    } catch (Exception e) {
                        io.sentry.android.core.SentryLogcatAdapter.e("SeleccionarCliente", "Error iniciando CameraService", e);
                    }
                    // Runs after the camera start attempt because siguiente checks
                    // CameraService.isServiceRunning to decide whether to open a new shift at the
                    // new client.
                    siguiente();
                }
                else {
                    Toast.makeText(SeleccionarCliente.this, "Sin Selección", Toast.LENGTH_SHORT).show();
                    Log.d("No Selection", "No selection");
                }
            }
        });

        // Configurar lista de clientes
        listViewAdapter = new ListViewAdapterClientes(this, getLista());
        recyclerView.setAdapter(listViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Solicitar permiso de ubicación
        try {
            // Both version branches make the same check, and below Android M no runtime check is
            // made. When fine location is missing the request is sent and onCreate returns, so the
            // Firebase token step below does not run in that call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Log.d("UBICACION", "UBICACION 02");
                        // Request code 32 is the one matched in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 32);
                        return;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Log.d("UBICACION", "UBICACION 01");
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 32);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Inicializar Firebase y obtener el token FCM
        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            // getToken completes asynchronously. For a failed task both listeners run: the
            // complete listener logs a warning and returns, and the failure listener logs an error
            // with the message or a fallback text.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful() || task.getResult() == null) {
                                io.sentry.android.core.SentryLogcatAdapter.w("FirebaseToken", "Token retrieval failed", task.getException());
                                return;
                            }
                            String token = task.getResult();
                            Log.d("GETTOKEN", token);
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SeleccionarCliente.this);
                            // Falls back to "0" when no guard id has been stored; the id and the
                            // token are passed to BackgroundToken in that order.
                            String guardiaId = preferences.getString("guardia_id", "0");
                            FMessagingService.BackgroundToken backgroundToken = new FMessagingService.BackgroundToken();
                            backgroundToken.execute(guardiaId, token);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            String errorMessage = e.getLocalizedMessage() != null ?
                                    e.getLocalizedMessage() : "Firebase no disponible";
                            io.sentry.android.core.SentryLogcatAdapter.e("FirebaseToken", errorMessage, e);
                        }
                    });
        } catch (Exception e) {
            io.sentry.android.core.SentryLogcatAdapter.e("Firebase", "Firebase initialization failed", e);
        }
    }

    /** Construye la lista de clientes desde los datos en Application */
    private ArrayList<ClienteListView> getLista() {
        // Pairs names and ids by index, so getClientesNombres must hold at least as many entries
        // as getClientesId; ids ["7","9"] with names ["Norte","Sur"] give rows (Norte, 7) and
        // (Sur, 9), and an empty id list gives an empty list.
        ArrayList<ClienteListView> lista = new ArrayList<>();

        // Iterar clientes desde Application y crear ClienteListView
        for (int x = 0; x < Flic2SampleApplication.getClientesId(this).size(); x++) {
            String nombre = Flic2SampleApplication.getClientesNombres(this).get(x);
            String id = Flic2SampleApplication.getClientesId(this).get(x);
            lista.add(new ClienteListView(nombre, id));
        }

        return lista;
    }

    /** Callback de resultado de permisos — maneja el resultado del permiso de ubicación */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 32:
                // Permiso concedido o rechazado
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("UBICACION", "UBICACION 03");
                } else {
                    Log.d("UBICACION", "UBICACION 04");
                    Toast.makeText(getApplicationContext(), "Acepta el permiso Ubicación", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /** Camino al siguiente paso después de seleccionar cliente */
    public void siguiente(){
        // Obtener la ubicación del preferences para el turno anterior
        SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The previous values must be read before the editor below overwrites them. Suppose
        // ubicacion_sucursal holds "12" and getClienteId returns "15". Then BackgroundFinTurno
        // gets (stored ubicacion_guardia, "12") and, if CameraService runs, BackgroundInicioTurno
        // gets (getId, "15"). On the first run the stored value is null and neither task is sent.
        String lastClienteId = myPreferences.getString("ubicacion_sucursal", null);
        // Si es diferente al cambio enviar el fin de turno con la ubicación anterior
        if(lastClienteId != null && !lastClienteId.equals(Flic2SampleApplication.getClienteId(this))){
            Log.d("SeleccionarCliente", "lastcliente not equal");
            String lastGuardiaId = myPreferences.getString("ubicacion_guardia", null);
            String[] params = {
                lastGuardiaId,
                lastClienteId
            };
            LocationService.BackgroundFinTurno bft = new LocationService.BackgroundFinTurno();
            // execute uses AsyncTask's serial executor, so end and start of shift run one after
            // the other, while the employee fetch and the login below use THREAD_POOL_EXECUTOR and
            // do not queue behind them.
            bft.execute(params);
            if(CameraService.isServiceRunning(this)){
                // Iniciar un nuevo turno en la nueva ubicación
                LocationService.BackgroundInicioTurno bit = new LocationService.BackgroundInicioTurno();
                bit.execute(
                    Flic2SampleApplication.getId(this),
                    Flic2SampleApplication.getClienteId(this)
                );
            }
        }

        // Reemplazar el preferences con la nueva posición de ubicación
        SharedPreferences.Editor editor = myPreferences.edit();
        // These three values become the previous location read at the top of the next siguiente
        // call.
        editor.putString("ubicacion_cliente", Flic2SampleApplication.getPrincipalClienteId(this));
        editor.putString("ubicacion_sucursal", Flic2SampleApplication.getClienteId(this));
        editor.putString("ubicacion_guardia", Flic2SampleApplication.getId(this));
        editor.apply();

        loading.setVisibility(View.VISIBLE);

        // Detener PlusService si está en ejecución para reiniciarlo
        Intent plusServiceIntent = new Intent(this, PlusService.class);
        // Stopped here and started again below, after the new preferences are written; if it was
        // not running, the start below is its first start.
        if(PlusService.isServiceRunning(this)) {
            stopService(plusServiceIntent);
        }

        // Llamar a Obtener Empleados y guardar en archivo local.
        obtenerEmpleados getEmpleados = new obtenerEmpleados(this);
        String clienteIdParam = Flic2SampleApplication.getClienteId(this);
        Log.d("SeleccionarCliente", "cliente_id: " + (clienteIdParam != null ? clienteIdParam : "null"));
        // With a null or empty client id the employee file is not refreshed, but PlusService and
        // the login still start.
        if (clienteIdParam != null && !clienteIdParam.isEmpty()) {
            // doInBackground reads only params[1]; the "cliente_id" label at index 0 is not read.
            getEmpleados.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "cliente_id", clienteIdParam);
        }

        // Iniciar servicios
        Log.d("startService", "PlusService");
        startService(plusServiceIntent);

        // Ejecutar login
        BackgroundLogin backgroundLogin = new BackgroundLogin(this);
        // The "login" label at index 0 is not read; doInBackground takes user, password and client
        // id from indexes 1 to 3.
        backgroundLogin.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "login", Flic2SampleApplication.getUsername(this), Flic2SampleApplication.getPassword(this), Flic2SampleApplication.getClienteId(this));
    }

    /** Guarda los empleados obtenidos en formato JSON en archivo local */
    public void GuardaEnArchivo(){
        // Writes listaEmpleados to empleados.json in the internal files directory, replacing
        // earlier content because the FileOutputStream is opened without append; it is only called
        // after listaEmpleados holds text that parsed as an array.
        String archivo = "empleados.json";
        String texto = listaEmpleados;
        File ruta = getApplicationContext().getFilesDir();
        Log.d("directorio", ruta.toString());
        try {
            File file = new File(ruta.getAbsolutePath(), archivo);
            // SentryFileOutputStream.Factory wraps the plain stream for Sentry's file I/O
            // instrumentation; the bytes still go to the same file.
            OutputStreamWriter OSW = new OutputStreamWriter(SentryFileOutputStream.Factory.create(new FileOutputStream(file), file));  // guarda archivo en almacenamiento interno
            OSW.write(texto);                                       // escritura en el archivo
            OSW.flush();                                            // vacía el buffer
            OSW.close();                                            // cierra el archivo
        } catch (
                Exception e) {
            // Failures are only printed; the caller is not told, so obtenerEmpleados still logs
            // its saved count afterwards.
            e.printStackTrace();                                    // imprime en el error estándar la traza del error
        }
    }

    /** AsyncTask para obtener lista de empleados del servidor */
    public class obtenerEmpleados extends AsyncTask<String, Void, String> {
        /**
         * Each attempt waits up to 15 s to connect and up to 15 s to read.
         */
        int timeout = 15000;
        Context context;
        int intentos = 0;
        /**
         * With intentos starting at 0, a timeout retries while intentos < 2, giving at most three
         * attempts: timeouts at counts 0 and 1 retry, and the third timeout returns null. The
         * counter belongs to this task instance, so a new task starts again at 0.
         */
        int maxIntentos = 2;

        obtenerEmpleados(Context ctx){ context = ctx; }

        @Override
        protected String doInBackground(String... params) {
            String clienteId = params[1];
            String ws_url = "https://agencia.example/clientes/ws/obtener_empleados";
            try {
                URL url = new URL(ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                // The body is one form field, e.g. cliente_id=15.
                String post_data = URLEncoder.encode("cliente_id", "UTF-8")+"="+URLEncoder.encode(clienteId, "UTF-8");
                Log.d("POST obtenerempleados: ", post_data);
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = null;
                inputStream = httpURLConnection.getInputStream();
                // Bytes are decoded as ISO-8859-1, one char per byte, and the text is saved as-is;
                // no StringFormatter conversion is applied to employees.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                StringBuilder result = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line reply is joined into one string.
                while((line = bufferedReader.readLine()) != null) {
                    result.append(line);
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return result.toString();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                if (intentos < maxIntentos){
                    intentos++;
                    // The retry calls doInBackground recursively with the same params and opens a
                    // new connection.
                    return doInBackground(params);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null after a non-timeout IOException or after the retries run out; onPostExecute
            // then returns without touching the file.
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Verificar que la respuesta no sea null o vacía
                if (result == null || result.isEmpty()) {
                    return;
                }

                // Validar que sea un JSON válido antes de procesarlo
                try {
                    // Parsing only checks that the reply is a JSON array; the original text, not a
                    // re-serialised copy, is stored and written. An object or HTML reply throws
                    // JSONException and only its first 100 chars are logged: a 250-char page logs
                    // chars 0 to 99, a 40-char one logs all 40.
                    JSONArray jsonArray = new JSONArray(result);
                    listaEmpleados = result;
                    // Guardar el JSON en el archivo
                    GuardaEnArchivo();
                    // The count comes from the parsed array, e.g. a two-element array logs
                    // "Guardados 2 empleados".
                    Log.d("obtenerempleados", "Guardados " + jsonArray.length() + " empleados");
                } catch (org.json.JSONException e) {
                    io.sentry.android.core.SentryLogcatAdapter.e("obtenerempleados", "Server no retornó JSON válido: " + result.substring(0, Math.min(result.length(), 100)));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }
    }

    /** AsyncTask para autenticar con el servidor y procesar respuesta JSON */
    public class BackgroundLogin extends AsyncTask<String,Void,String> {
        AlertDialog alertDialog;
        int timeout = 20000;
        Context context;
        int intentos = 0;
        /**
         * Each attempt waits up to 20 s to connect and up to 20 s to read; with maxIntentos 3 the
         * same counting as obtenerEmpleados allows up to four attempts.
         */
        int maxIntentos = 3;

        BackgroundLogin(Context ctx){ context = ctx; }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is not read.
            String usuario = params[1];
            String clave = params[2];
            String clienteId = params[3];

            String login_url = "https://clientes.agencia.example/ws/guardia_info_prueba.php";
            String model = Build.MODEL;
            String version = Build.VERSION.RELEASE;
            // Sent as the model field, in the form "Modelo: " + Build.MODEL + " - Android " +
            // Build.VERSION.RELEASE.
            String modelo_version = "Modelo: "+model+" - Android "+version;
            try {
                URL url = new URL(login_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                String post_data = URLEncoder.encode("username", "UTF-8")+"="+URLEncoder.encode(usuario, "UTF-8")+"&"+
                        URLEncoder.encode("password", "UTF-8")+"="+URLEncoder.encode(clave, "UTF-8")+"&"+
                        URLEncoder.encode("cliente_id", "UTF-8")+"="+URLEncoder.encode(clienteId, "UTF-8")+"&"+
                        "model="+URLEncoder.encode(modelo_version, "utf8");
                // La contraseña no se escribe en el log
                Log.d("POST DATA ENVIADO: ", "username="+URLEncoder.encode(usuario, "UTF-8")+"&password=***&cliente_id="+
                        URLEncoder.encode(clienteId, "UTF-8")+"&model="+URLEncoder.encode(modelo_version, "utf8"));
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = null;
                inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                String result = "";
                String line = "";
                while((line = bufferedReader.readLine()) != null) {
                    result += line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return result;
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
            catch (SocketTimeoutException e) {
                e.printStackTrace();
                // Same recursive retry as obtenerEmpleados, logging the count as "1 / 3", "2 / 3"
                // and so on.
                if (intentos < maxIntentos){
                    intentos++;
                    Log.d("asyntasktimeout", intentos+" / "+maxIntentos);
                    return doInBackground(params);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Atención");
        }

        @Override
        protected void onPostExecute(String result) {
            // A null response hides the spinner, re-enables the button and asks the user to retry.
            if(result == null){
                loading.setVisibility(View.INVISIBLE);
                seleccionarBtn.setEnabled(true);
                seleccionarBtn.setAlpha(1.0f);
                Toast.makeText(SeleccionarCliente.this, "Error de conexión, intente de nuevo", Toast.LENGTH_LONG).show();
            }
            else {
                if(result != null) {
                    try {
                        Log.d("RESULTADO", result);
                        // numero_reporte, en_turno, sucursal, cliente, the tipos object with
                        // arrays "1" and "2", and the id and nombre of each tipos_visitantes entry
                        // are read with get methods. A missing one of these throws and falls to
                        // the catch below, so no navigation happens. Fields inside the tipos
                        // entries use optString and default to "".
                        JSONObject jo = new JSONObject(result);
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SeleccionarCliente.this);
                        SharedPreferences.Editor editor = preferences.edit();

                        // Recuperar datos de configuración del servidor
                        Flic2SampleApplication.setNumReporte(jo.getString("numero_reporte"));
                        Flic2SampleApplication.setEnTurno(jo.getString("en_turno"));
                        Flic2SampleApplication.setSucursal(jo.getString("sucursal"));
                        Flic2SampleApplication.setCliente(jo.getString("cliente"));

                        // ------ RECUPERANDO LOS TIPOS DE CARACTER DESDE JSON ----------- //
                        JSONObject tipos_arr = jo.getJSONObject("tipos");
                        // Array "1" fills tipos_compacta and array "2" fills tipos_ampliada; each
                        // list is cleared just before its loop, so earlier content is replaced
                        // rather than appended to.
                        JSONArray tipos_compacta_arr = tipos_arr.getJSONArray("1");
                        JSONArray jsonArray = tipos_arr.getJSONArray("2");
                        Flic2SampleApplication.tipos_compacta.clear();
                        for(int i = 0; i < tipos_compacta_arr.length(); i++){
                            JSONObject object = tipos_compacta_arr.getJSONObject(i);
                            String id = object.optString("id", "");
                            String nombre = object.optString("nombre", "");
                            nombre = StringFormatter.convertUTF8ToString(nombre);  // Convertir UTF-8 corrupto
                            String categoria = object.optString("categoria_nombre", "");
                            Flic2SampleApplication.tipos_compacta.add(new TipoAdapter.TipoModel(id, nombre, categoria));
                        }
                        Flic2SampleApplication.tipos_ampliada.clear();
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.optString("id", "");
                            String nombre = object.optString("nombre", "");
                            nombre = StringFormatter.convertUTF8ToString(nombre);  // Convertir UTF-8 corrupto
                            String categoria = object.optString("categoria_nombre", "");
                            Flic2SampleApplication.tipos_ampliada.add(new TipoAdapter.TipoModel(id, nombre, categoria));
                        }

                        // ------ RECUPERANDO LOS TIPOS DE VISITANTES DESDE JSON ----- //
                        Flic2SampleApplication.tipos_visitantes.clear();
                        JSONArray tipos_visitantes_json = jo.getJSONArray("tipos_visitantes");
                        for(int i = 0; i < tipos_visitantes_json.length(); i++){
                            JSONObject tipo_visitante = tipos_visitantes_json.getJSONObject(i);
                            String visitanteId = tipo_visitante.getString("id");
                            String visitanteNombre = tipo_visitante.getString("nombre");
                            visitanteNombre = StringFormatter.convertUTF8ToString(visitanteNombre);  // Convertir UTF-8 corrupto
                            // Visitor types are stored with an empty category.
                            Flic2SampleApplication.tipos_visitantes.add(new TipoAdapter.TipoModel(visitanteId, visitanteNombre, ""));
                        }

                        editor.apply();

                        // Redirigir a HomeActivity
                        Intent intent = new Intent(SeleccionarCliente.this, HomeActivity.class);
                        // Extras reach HomeActivity only if this activity was started with them:
                        // "intent" is forwarded whenever present, "tarea_id" only when intent is
                        // "tareas". With intent "tareas" and tarea_id "44" both are passed; with
                        // intent "avisos" and tarea_id "44" only intent is passed.
                        if (getIntent().getExtras() != null) {
                            String strIntent = getIntent().getExtras().getString("intent", null);
                            // Pasar el destino recibido en el intent
                            if(strIntent != null){
                                if(strIntent.equals("tareas")){
                                    String tarea_id = getIntent().getExtras().getString("tarea_id", null);
                                    if(tarea_id != null){
                                        Log.d("notification_prueba2", tarea_id);
                                        intent.putExtra("tarea_id", tarea_id);
                                    }
                                }
                                intent.putExtra("intent", strIntent);
                            }
                        }
                        startActivity(intent);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // Restaurar la interfaz para permitir reintentar
                        loading.setVisibility(View.INVISIBLE);
                        seleccionarBtn.setEnabled(true);
                        seleccionarBtn.setAlpha(1.0f);
                    }
                }
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Utilidad para convertir strings entre UTF-8 e ISO-8859-1.
     */
    public static class StringFormatter {
        /**
         * Convierte un String con caracteres UTF-8 corruptos a UTF-8 válido.
         */
        public static String convertUTF8ToString(String input) {
            // Null becomes an empty string instead of being passed on.
            if (input == null) return "";

            // Each char is turned back into one byte with ISO-8859-1 and the bytes are read as
            // UTF-8: "Ã©" gives bytes C3 A9 and so "é". Input is expected to be UTF-8 bytes that
            // were read as Latin-1; a lone "é" is the single byte E9, which is not valid UTF-8 and
            // decodes to U+FFFD.
            try {
                // Re-codificar como ISO-8859-1 para recuperar bytes originales, luego decodificar como UTF-8
                return new String(input.getBytes("ISO-8859-1"), "UTF-8");
            } catch (Exception e) {
                return input;
            }
        }

        /**
         * Convierte un String con caracteres UTF-8 válidos a la versión corrupta (para compatibilidad)
         */
        public static String convertStringToUTF8(String input) {
            if (input == null) return "";

            try {
                // The reverse mapping: "é" becomes bytes C3 A9 and then the two chars "Ã©", and
                // passing that result to convertUTF8ToString gives "é" back.
                return new String(input.getBytes("UTF-8"), "ISO-8859-1");
            } catch (Exception e) {
                return input;
            }
        }
    }
}
