/*
 * Home screen for supervisor mode: it shows the logged-in supervisor's name, ID number, client and
 * branch as returned by Flic2SampleApplication, and offers buttons that open the supervision form,
 * the drill form, project selection and logout.
 */
package com.mirilia.agentesplusseguridad;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SupervisorHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisor_home);

        TextView tvSupervisor = findViewById(R.id.tv_supervisor_nombre);
        tvSupervisor.setText(Flic2SampleApplication.getName(this));

        TextView tvCedula = findViewById(R.id.tv_supervisor_cedula);
        tvCedula.setText(Flic2SampleApplication.getCedula(this));

        TextView tvCliente = findViewById(R.id.tv_supervisor_cliente);
        tvCliente.setText(Flic2SampleApplication.getCliente(this));

        TextView tvSucursal = findViewById(R.id.tv_supervisor_sucursal);
        tvSucursal.setText(Flic2SampleApplication.getSucursal(this));

        Button btnSupervision = findViewById(R.id.btn_supervision);
        btnSupervision.setOnClickListener(v -> {
            startActivity(new Intent(this, SupervisionFormActivity.class));
        });

        Button btnSimulacro = findViewById(R.id.btn_simulacro);
        btnSimulacro.setOnClickListener(v -> {
            startActivity(new Intent(this, SimulacroFormActivity.class));
        });

        Button btnCambiarProyecto = findViewById(R.id.btn_cambiar_proyecto);
        btnCambiarProyecto.setOnClickListener(v -> {
            Intent intent = new Intent(this, SeleccionarCliente.class);
            intent.putExtra("modo", "supervisor");
            startActivity(intent);
            // Closed after switching project, so Back from the selection screen does not return to
            // the old project's data.
            finish();
        });

        Button btnCerrarSesion = findViewById(R.id.btn_cerrar_sesion_supervisor);
        btnCerrarSesion.setOnClickListener(v -> {
            // Limpiar modo supervisor
            android.content.SharedPreferences.Editor editor =
                android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit();
            // Only the supervisor-mode flag is removed; other stored preferences stay. apply()
            // writes in the background, so the Login screen may start before the write finishes.
            editor.remove("modo_supervisor");
            editor.apply();

            // Ir a Login
            startActivity(new Intent(this, Login.class));
            finish();
        });
    }
}
