/*
 * Lets the user pick guard or supervisor mode and stores the choice under the "modo_supervisor"
 * preference as "guardia" or "supervisor". It then opens the next screen with this activity's
 * incoming extras copied onto the new intent.
 */
package com.mirilia.agentesplusseguridad;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.flic.flic2libandroid.Flic2Manager;

public class SeleccionarModo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccionar_modo);

        TextView tvVersion = findViewById(R.id.tv_version_modo);
        tvVersion.setText("Plus Guard V" + Flic2SampleApplication.getVersion(this));

        TextView tvNombre = findViewById(R.id.tv_nombre_modo);
        tvNombre.setText(Flic2SampleApplication.getName(this));

        Button btnGuardia = findViewById(R.id.btn_modo_guardia);
        Button btnSupervisor = findViewById(R.id.btn_modo_supervisor);

        btnGuardia.setOnClickListener(v -> {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("modo_supervisor", "guardia");
            editor.apply();

            Intent intent;
            // In guard mode, with no Flic2 button known to Flic2Manager the user goes to
            // EscanearBoton first; otherwise straight to SeleccionarCliente.
            if (Flic2Manager.getInstance().getButtons().size() == 0) {
                intent = new Intent(this, EscanearBoton.class);
            } else {
                intent = new Intent(this, SeleccionarCliente.class);
            }
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
        });

        btnSupervisor.setOnClickListener(v -> {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("modo_supervisor", "supervisor");
            editor.apply();

            // Supervisor mode always goes to SeleccionarCliente, skipping the button check.
            Intent intent = new Intent(this, SeleccionarCliente.class);
            intent.putExtra("modo", "supervisor");
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
                // putExtras copies every incoming extra and could replace "modo" with an incoming
                // value, so it is set to "supervisor" again afterwards.
                intent.putExtra("modo", "supervisor");
            }
            startActivity(intent);
        });
    }
}
