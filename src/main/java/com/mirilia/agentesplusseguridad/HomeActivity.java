package com.mirilia.agentesplusseguridad;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

/**
 * The guard's home: a toolbar, the drawer with every part of the app, and the container that shows the
 * chosen part. The "intent" extra picks the part to open first.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // En modo supervisor (elegido en SeleccionarModo) la pantalla de inicio es la del supervisor
        if ("supervisor".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("modo_supervisor", null))) {
            startActivity(new Intent(this, SupervisorHomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Los historiales de supervisión y simulacros son del rol supervisor
        boolean supervisor = "supervisor".equals(Flic2SampleApplication.getRol(this));
        navigationView.getMenu().findItem(R.id.nav_supervision).setVisible(supervisor);
        navigationView.getMenu().findItem(R.id.nav_simulacros).setVisible(supervisor);

        if (savedInstanceState == null) {
            int inicial = itemDelIntent(getIntent().getStringExtra("intent"));
            navigationView.setCheckedItem(inicial);
            mostrar(inicial);
        }
    }

    /** The drawer item named by the "intent" extra ("tareas" is nav_tareas), else nav_inicio. */
    private int itemDelIntent(String parte) {
        if (parte != null) {
            Menu menu = navigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible() && getResources().getResourceEntryName(item.getItemId()).equals("nav_" + parte)) {
                    return item.getItemId();
                }
            }
        }
        return R.id.nav_inicio;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        mostrar(item.getItemId());
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /** Shows the part of the drawer item; the history screens of the supervisor open as activities. */
    void mostrar(int itemId) {
        Fragment fragment = null;
        if (itemId == R.id.nav_inicio) fragment = new Dashboard();
        if (itemId == R.id.nav_rondas) fragment = new RondasFragment();
        if (itemId == R.id.nav_plus_messenger) fragment = new PlusMessenger();
        if (itemId == R.id.nav_supervision) {
            startActivity(new Intent(this, SupervisionHistorialActivity.class));
        } else if (itemId == R.id.nav_simulacros) {
            startActivity(new Intent(this, SimulacroHistorialActivity.class));
        }
        if (itemId == R.id.nav_tareas) fragment = new Tareas();
        if (itemId == R.id.nav_procedimientos) fragment = new ProcedimientosOperativos();
        if (itemId == R.id.nav_capacitaciones) fragment = new Capacitaciones();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
