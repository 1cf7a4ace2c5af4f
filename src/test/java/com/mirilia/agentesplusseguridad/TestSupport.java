package com.mirilia.agentesplusseguridad;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.flic.flic2libandroid.Flic2Manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import webservice.WebService;

/** What the tests share: the web-service stand-in, and waiting for the app's background work. */
final class TestSupport {
    private TestSupport() {
    }

    /** Starts the web-service stand-in (once) and puts its seed data back; the app's process starts with its providers. */
    static void servidor() throws Exception {
        proveedores();
        // each test is a new run of the app: the services a previous test left running stop
        for (org.robolectric.android.controller.ServiceController<?> s : SERVICIOS) s.destroy();
        SERVICIOS.clear();
        // the phone's storage, new for each test: the public folders lie in the external storage (Robolectric puts
        // them apart), and FileProvider reads its folders again
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment
                .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        java.lang.reflect.Field carpetas = FileProvider.class.getDeclaredField("sCache");
        carpetas.setAccessible(true);
        ((java.util.Map<?, ?>) carpetas.get(null)).clear();
        WebService.start();
        WebService.reset();
    }

    /**
     * What login and the choice of a branch leave behind, for tests that open a screen directly: the session
     * in the preferences (clientes is the guard's JSON object), and the application's cached copy emptied so
     * that its getters read it again.
     */
    static void sesion(String usuario, String clave, String guardiaId, String clientes, String asignaciones,
                       String sucursalId, String principalId, String sucursalNombre) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("username", usuario).putString("password", clave).putString("guardia_id", guardiaId)
                .putString("clientes", clientes).putString("asignaciones", asignaciones)
                .putString("seleccionado_clienteId", sucursalId).putString("seleccionado_principalClienteId", principalId)
                .putString("seleccionado_clienteNombres", sucursalNombre).commit();
        Flic2SampleApplication.setId("");
        Flic2SampleApplication.setName("");
        Flic2SampleApplication.setCedula("");
        Flic2SampleApplication.setNumReporte("");
        Flic2SampleApplication.setClienteId("");
        Flic2SampleApplication.setPrincipalClienteId("");
        Flic2SampleApplication.setCliente("");
        Flic2SampleApplication.setSucursal("");
    }

    private static boolean procesoIniciado;

    /**
     * The host's part at process start: creates every content provider that the packaged manifest declares,
     * as a phone does before the first screen (Robolectric creates none of them by itself).
     */
    @SuppressWarnings("unchecked")
    static void proveedores() throws Exception {
        if (procesoIniciado) return; // a Robolectric sandbox is one process: its classes keep the libraries' state across tests
        procesoIniciado = true;
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // FileProvider reads its folders once a process; Robolectric gives each test new ones: it is made where it is used
            if (p.name.equals(FileProvider.class.getName())) continue;
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(p.name)).create(p);
        }
    }

    /** Runs the main looper until the condition holds, letting background threads (AsyncTask, executors) finish. */
    static void esperar(java.util.function.BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 20000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) throw new AssertionError("timed out waiting");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Has the stand-in answer the route with what `cambio` makes of its own endpoint, until the handle is closed. */
    @SuppressWarnings("unchecked")
    static AutoCloseable ruta(String ruta, java.util.function.UnaryOperator<WebService.Endpoint> cambio) throws Exception {
        java.lang.reflect.Field f = WebService.class.getDeclaredField("ROUTES");
        f.setAccessible(true);
        WebService.Endpoint propia = ((java.util.Map<String, WebService.Endpoint>) f.get(null)).get(ruta);
        WebService.route(ruta, cambio.apply(propia));
        return () -> WebService.route(ruta, propia);
    }

    /** Has the stand-in answer the route with `respuesta` (null: a 404) until the handle is closed, then as before. */
    static AutoCloseable respuesta(String ruta, String respuesta) throws Exception {
        return ruta(ruta, propia -> r -> respuesta);
    }

    /** A GET on the stand-in, as the app would make it. */
    static String get(String url) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /**
     * A guard's shift opened the way a user opens it: Login with the given user and password, guard mode,
     * a Flic button paired in EscanearBoton when none is, the first assigned branch chosen in
     * SeleccionarCliente, "Seleccionar". Returns HomeActivity (created, started, resumed). Needs servidor().
     * Seed guards (stubs/server/seed/sesion.json): "jperez"/"guardia123" (rol guardia, branch 11
     * Banco Andino-Matriz first) and "mlopez"/"super123" (rol supervisor, branch 12 Banco Andino-Norte first).
     */
    static ActivityController<HomeActivity> iniciarTurno(String usuario, String clave) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_usuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.et_clave)).setText(clave);
        login.findViewById(R.id.login_btn).performClick();
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        SeleccionarModo modo = siguiente(login, SeleccionarModo.class).get();
        modo.findViewById(R.id.btn_modo_guardia).performClick();
        Activity antes = modo;
        if (Flic2Manager.getInstance().getButtons().isEmpty()) {
            EscanearBoton escanear = siguiente(modo, EscanearBoton.class).get();
            escanear.findViewById(R.id.scanNewButton).performClick();
            Flic2Manager.getInstance().simulateButtonFound("80:E4:DA:70:00:01", "F2-guardia");
            ShadowLooper.idleMainLooper();
            escanear.findViewById(R.id.btn_exit).performClick();
            antes = escanear;
        }
        SeleccionarCliente sc = siguiente(antes, SeleccionarCliente.class).get();
        tocarFila(sc.findViewById(R.id.list_cliente), 0);
        sc.findViewById(R.id.seleccionar_btn).performClick();
        esperar(() -> shadowOf(sc).peekNextStartedActivity() != null);
        servicios();
        return siguiente(sc, HomeActivity.class);
    }

    /** Opens the activity that `desde` started last, with its intent; it must be of class `clase`. */
    static <T extends Activity> ActivityController<T> siguiente(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no activity started by " + desde.getClass().getSimpleName(), intent);
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup();
    }

    /** Taps the row at the position of a RecyclerView, as the user would. */
    static void tocarFila(android.view.View vista, int posicion) {
        RecyclerView lista = (RecyclerView) vista;
        lista.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 1600);
        ShadowLooper.idleMainLooper();
        lista.findViewHolderForAdapterPosition(posicion).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static final java.util.List<org.robolectric.android.controller.ServiceController<?>> SERVICIOS = new java.util.ArrayList<>();

    /** The host's part for services: runs every service the app started since the last call (onCreate, onStartCommand). */
    @SuppressWarnings("unchecked")
    static void servicios() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        int id = 1;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> clase = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                SERVICIOS.add(Robolectric.buildService(clase, intent).create().startCommand(0, id++));
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
