/*
 * Confirms the end of a shift. The finish button starts CameraService with the action
 * "FinalizarTurno" and then opens SeleccionarCliente. The cancel button opens SeleccionarCliente
 * without contacting the service. Neither handler calls finish, so this activity stays on the back
 * stack.
 */
package com.mirilia.agentesplusseguridad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class FinalizarTurno extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalizar_turno);

        Button btn_finalizar_turno = findViewById(R.id.btn_finalizar_turno);

        btn_finalizar_turno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(FinalizarTurno.this, CameraService.class);
                intent.setAction("FinalizarTurno");
                startService(intent);

                Intent i = new Intent(FinalizarTurno.this, SeleccionarCliente.class);
                startActivity(i);
            }
        });



        Button btn_cancelar = findViewById(R.id.btn_cancelar);

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FinalizarTurno.this, SeleccionarCliente.class);
                startActivity(i);
            }
        });

    }
}
