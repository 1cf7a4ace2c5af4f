/*
 * Drives the start of a session under Robolectric. Login is filled and clicked, the next started
 * activity is taken from the shadow with TestSupport.siguiente, and each screen in the chain is
 * checked: mode, Flic pairing, branch, home, push notice. Server data live in WebService tables
 * that the tests read directly. Steps that answer asynchronously are awaited with
 * TestSupport.esperar, which polls a condition, rather than assumed done after a click. Session
 * data flow through default SharedPreferences and Flic2SampleApplication's static fields, and
 * several tests check both.
 */
package com.mirilia.agentesplusseguridad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import io.flic.flic2libandroid.Flic2Manager;
import webservice.WebService;

/** The start: Login, the mode, the Flic button, the branch and the shift, the home, the push notices. */
@RunWith(RobolectricTestRunner.class)
public class SesionTest {

    /**
     * Robolectric's application, taken again in each setUp; used for preferences, permissions,
     * files and system services.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before anything touches the server, since every later step reads or writes
        // WebService tables.
        TestSupport.servidor();
        // Guard mode skips the pairing screen once a button is paired (see the pairing test), so
        // the Flic2 simulation is reset before every test.
        Flic2Manager.simulateReset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Fills the login form and clicks, then returns at once. Callers wait for the toast or started
     * activity that the asynchronous check produces. Empty fields are rejected before any request,
     * so that case needs no wait.
     */
    private Login login(String usuario, String clave) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_usuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.et_clave)).setText(clave);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /**
     * Looks up one row of a WebService table by column value; the token wait treats a null result
     * as not there yet.
     */
    private JSONObject fila(String tabla, String clave, String valor) throws Exception {
        return WebService.find(tabla, clave, valor);
    }

    @Test
    public void elInicioAbreLogin() {
        // The tests read static session fields from Flic2SampleApplication, so it must be the
        // application class.
        assertTrue(app instanceof Flic2SampleApplication);
        // Limiting the launcher query to this package makes resolveActivity return the app's own
        // entry point and no other installed launcher.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertEquals(Login.class.getName(), launcher.activityInfo.name);
    }

    @Test
    public void loginGuardaLaSesionYAbreElModo() throws Exception {
        Login login = login("jperez", "guardia123");
        // Login answers asynchronously. Polling with peekNextStartedActivity leaves the intent
        // queued for siguiente to consume.
        TestSupport.esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        SeleccionarModo modo = TestSupport.siguiente(login, SeleccionarModo.class).get();
        assertEquals("Juan Pérez", ((TextView) modo.findViewById(R.id.tv_nombre_modo)).getText().toString());

        // Login persists the credentials, guard id, role, client JSON and branch assignments in
        // default preferences; the Context-taking getters of Flic2SampleApplication reload from
        // these keys.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("jperez", p.getString("username", null));
        assertEquals("guardia123", p.getString("password", null));
        assertEquals("1", p.getString("guardia_id", null));
        assertEquals("guardia", p.getString("rol", null));
        assertEquals("1712345678", new JSONObject(p.getString("clientes", "{}")).getString("cedula"));
        JSONArray asignaciones = new JSONArray(p.getString("asignaciones", "[]"));
        // Both assignments arrive, and each carries its own id and the principal client id it
        // belongs to: 11 and 1 for the first.
        assertEquals(2, asignaciones.length());
        assertEquals("Banco Andino-Matriz", asignaciones.getJSONObject(0).getString("nombre"));
        assertEquals("11", asignaciones.getJSONObject(0).getString("id"));
        assertEquals("1", asignaciones.getJSONObject(0).getString("principal_cliente_id"));
    }

    @Test
    public void claveErroneaOCampoVacioSeQuedaConSuMensaje() {
        Login login = login("jperez", "otra");
        // A wrong password is only known after the server answers, so the toast is awaited.
        TestSupport.esperar(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // Clears the earlier toast so the next assertion can only see the empty-field message.
        ShadowToast.reset();
        Login vacio = login("jperez", "");
        // No wait is needed here: the empty password is rejected synchronously on click.
        assertEquals("Ingrese usuario y contraseña", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(vacio).getNextStartedActivity());
    }

    @Test
    public void modoGuardiaSinBotonVaAEscanearYEmparejarloSigue() {
        // Bluetooth permissions are granted up front so EscanearBoton can scan without stopping at
        // a permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        Login login = login("jperez", "guardia123");
        TestSupport.esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        SeleccionarModo modo = TestSupport.siguiente(login, SeleccionarModo.class).get();
        modo.findViewById(R.id.btn_modo_guardia).performClick();
        EscanearBoton escanear = TestSupport.siguiente(modo, EscanearBoton.class).get();

        escanear.findViewById(R.id.scanNewButton).performClick();
        // Plays the button's side of the scan: a device with this address and name appears. The
        // main looper is then idled so the posted pairing callbacks update the status text.
        Flic2Manager.getInstance().simulateButtonFound("80:E4:DA:70:00:01", "F2");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("Botón emparejado", ((TextView) escanear.findViewById(R.id.scanWizardStatus)).getText().toString());
        // Leaving the pairing screen continues to branch selection.
        escanear.findViewById(R.id.btn_exit).performClick();
        TestSupport.siguiente(escanear, SeleccionarCliente.class);

        // con un botón emparejado el modo guardia sigue directo a la sucursal
        modo.findViewById(R.id.btn_modo_guardia).performClick();
        TestSupport.siguiente(modo, SeleccionarCliente.class);
    }

    @Test
    public void sucursalElegidaAbreElInicioConTiposYEmpleados() throws Exception {
        // iniciarTurno runs the whole login-to-home chain for the guard account; get gives the
        // built HomeActivity.
        HomeActivity home = TestSupport.iniciarTurno("jperez", "guardia123").get();

        // The shift's incident and visitor types sit in static lists on the application: two
        // compact types, an expanded list whose first entry is checked by name, and six visitor
        // types.
        assertEquals(2, Flic2SampleApplication.tipos_compacta.size());
        assertEquals("Intrusión", Flic2SampleApplication.tipos_ampliada.get(0).nombre);
        assertEquals(6, Flic2SampleApplication.tipos_visitantes.size());
        assertEquals("Matriz", Flic2SampleApplication.getSucursal(home));
        File empleados = new File(app.getFilesDir(), "empleados.json");
        // The employee list is written asynchronously, so its file is awaited before it is read;
        // both employees must be in it, the first with its cédula.
        TestSupport.esperar(empleados::exists);
        JSONArray lista = new JSONArray(new String(java.nio.file.Files.readAllBytes(empleados.toPath()), "ISO-8859-1"));
        assertEquals(2, lista.length());
        assertEquals("1700000001", lista.getJSONObject(0).getString("cedula"));

        // un guardia no ve los historiales del supervisor
        NavigationView nav = home.findViewById(R.id.navigation_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_supervision).isVisible());
        // With no notification extra, inicio is the checked drawer item; compare the tareas case
        // below.
        assertEquals(R.id.nav_inicio, nav.getCheckedItem().getItemId());
    }

    @Test
    public void seleccionarSinElegirDiceSinSeleccion() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Login login = login("jperez", "guardia123");
        TestSupport.esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Consumes the intent Login queued. The session is stored by now, so SeleccionarCliente
        // can be built directly.
        shadowOf(login).getNextStartedActivity();
        SeleccionarCliente sc = Robolectric.buildActivity(SeleccionarCliente.class).setup().get();
        // Pressing select with no row touched shows a toast and starts nothing.
        sc.findViewById(R.id.seleccionar_btn).performClick();
        assertEquals("Sin Selección", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sc).getNextStartedActivity());
    }

    @Test
    public void modoSupervisorLlegaAlInicioDelSupervisor() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Login login = login("mlopez", "super123");
        TestSupport.esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        SeleccionarModo modo = TestSupport.siguiente(login, SeleccionarModo.class).get();
        modo.findViewById(R.id.btn_modo_supervisor).performClick();
        SeleccionarCliente sc = TestSupport.siguiente(modo, SeleccionarCliente.class).get();
        // The supervisor choice travels to branch selection as the modo extra.
        assertEquals("supervisor", sc.getIntent().getStringExtra("modo"));
        TestSupport.tocarFila(sc.findViewById(R.id.list_cliente), 1);
        sc.findViewById(R.id.seleccionar_btn).performClick();
        TestSupport.esperar(() -> shadowOf(sc).peekNextStartedActivity() != null);
        HomeActivity home = TestSupport.siguiente(sc, HomeActivity.class).get();
        // HomeActivity is already finishing once it has started the supervisor home, so
        // supervisors only pass through it.
        assertTrue(home.isFinishing());
        SupervisorHomeActivity sup = TestSupport.siguiente(home, SupervisorHomeActivity.class).get();
        assertEquals("María López", ((TextView) sup.findViewById(R.id.tv_supervisor_nombre)).getText().toString());
        // Row 1 of the list is the second assignment, and its client and branch labels are checked
        // here.
        assertEquals("Comercial Costa", ((TextView) sup.findViewById(R.id.tv_supervisor_cliente)).getText().toString());
        assertEquals("Bodega Sur", ((TextView) sup.findViewById(R.id.tv_supervisor_sucursal)).getText().toString());
    }

    @Test
    public void laNotificacionAbreLaSucursalConSusExtras() throws Exception {
        TestSupport.iniciarTurno("jperez", "guardia123");
        // A push token must be registered for guard 1 first. The wait swallows lookup errors and
        // retries until the tokens row appears with the expected prefix.
        TestSupport.esperar(() -> {
            try {
                JSONObject t = fila("tokens", "guardia_id", "1");
                return t != null && t.optString("token").startsWith("standin-");
            } catch (Exception e) {
                return false;
            }
        });

        FMessagingService fms = Robolectric.buildService(FMessagingService.class).create().get();
        // The message carries data fields (intent and tarea_id) as well as a notification title
        // and body, as a real push would.
        fms.onMessageReceived(new RemoteMessage.Builder("app").addData("intent", "tareas").addData("tarea_id", "7")
                .setNotification("Nueva tarea", "Revisar la puerta norte").build());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().stream() // beside the shift's own notification
                .filter(x -> "Nueva tarea".equals(shadowOf(x).getContentTitle().toString())).findFirst().get();
        // The notification's PendingIntent opens branch selection, with the data fields copied in
        // as extras.
        Intent abre = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SeleccionarCliente.class.getName(), abre.getComponent().getClassName());
        assertEquals("tareas", abre.getStringExtra("intent"));
        assertEquals("7", abre.getStringExtra("tarea_id"));

        // tocada: la sucursal, luego el inicio en la parte de la notificación
        SeleccionarCliente sc = Robolectric.buildActivity(SeleccionarCliente.class, abre).setup().get();
        // Row 0 is the shift's own branch; selecting it carries the extras on to HomeActivity.
        TestSupport.tocarFila(sc.findViewById(R.id.list_cliente), 0);
        sc.findViewById(R.id.seleccionar_btn).performClick();
        TestSupport.esperar(() -> shadowOf(sc).peekNextStartedActivity() != null);
        HomeActivity home = TestSupport.siguiente(sc, HomeActivity.class).get();
        assertEquals("7", home.getIntent().getStringExtra("tarea_id"));
        NavigationView nav = home.findViewById(R.id.navigation_view);
        // With the tareas extra, home opens on the tasks item instead of inicio.
        assertEquals(R.id.nav_tareas, nav.getCheckedItem().getItemId());
    }

    @Test
    public void flic2RecargaLaSucursalDeLoQueGuardoLaLista() {
        TestSupport.iniciarTurno("jperez", "guardia123");
        // las variables de la aplicación se pierden (proceso recreado) y se recargan de las preferencias
        Flic2SampleApplication.setClienteId("");
        Flic2SampleApplication.setPrincipalClienteId("");
        Flic2SampleApplication.setCliente("");
        Flic2SampleApplication.setSucursal("");
        Flic2SampleApplication.clientes_ids.clear();
        // Each Context-taking getter falls back to preferences when its static field is empty:
        // client 11, principal client 1, then the client and branch names of the stored selection
        // and both client ids.
        assertEquals("11", Flic2SampleApplication.getClienteId(app));
        assertEquals("1", Flic2SampleApplication.getPrincipalClienteId(app));
        assertEquals("Banco Andino", Flic2SampleApplication.getCliente(app));
        assertEquals("Matriz", Flic2SampleApplication.getSucursal(app));
        assertEquals(2, Flic2SampleApplication.getClientesId(app).size());
        // logged in, with no branch chosen yet: the rest still comes back
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("seleccionado_clienteNombres").commit();
        // With the selection key removed, the branch name comes back empty instead of failing,
        // while the name still reloads from the login data.
        Flic2SampleApplication.setName("");
        assertEquals("Juan Pérez", Flic2SampleApplication.getName(app));
        assertEquals("", Flic2SampleApplication.getSucursal(app));
    }

    @Test
    public void cambiarDeSucursalEnviaElFinDelTurno() throws Exception {
        TestSupport.iniciarTurno("jperez", "guardia123");
        // Starting the shift writes a turnos row asynchronously, so the row is awaited before
        // lookup.
        TestSupport.esperar(() -> WebService.table("turnos").length() > 0);
        JSONObject turno = fila("turnos", "cliente_id", "11");
        assertEquals("1", turno.getString("guardia_id"));
        // An open shift has an empty fin.
        assertEquals("", turno.getString("fin"));

        SeleccionarCliente sc = Robolectric.buildActivity(SeleccionarCliente.class).setup().get();
        // Choosing row 1, another branch, must fill the open shift's fin and store 12 as the
        // branch location; the test waits on the first and then checks the second.
        TestSupport.tocarFila(sc.findViewById(R.id.list_cliente), 1);
        sc.findViewById(R.id.seleccionar_btn).performClick();
        TestSupport.esperar(() -> !turno.optString("fin").isEmpty());
        assertEquals("12", PreferenceManager.getDefaultSharedPreferences(app).getString("ubicacion_sucursal", null));
    }
}
