/*
 * Runs the screen for pairing Flic 2 buttons and managing the ones already paired. The buttons the
 * manager already knows are loaded once into botones, and the RecyclerView adapter draws its rows
 * straight from that list. The scan button either starts a scan, after the Bluetooth permission
 * check, or cancels one; escaneando records which of the two it does. Scan callbacks report
 * progress in scanWizardStatus, and a successful pairing appends the button to the list. The exit
 * button stops any running scan before leaving.
 */
package com.mirilia.agentesplusseguridad;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilia.agentesplusseguridad.databinding.ActivityMainBinding;
import com.mirilia.agentesplusseguridad.databinding.FlicViewBinding;

import java.util.ArrayList;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2Manager;
import io.flic.flic2libandroid.Flic2ScanCallback;

/**
 * Pairs the guard's Flic 2 panic button: scans for a new one, lists the paired ones with connect and
 * remove, and goes on to SeleccionarCliente with the extras it was given.
 */
public class EscanearBoton extends AppCompatActivity {

    private ActivityMainBinding binding;
    /**
     * Holds the adapter's data: list index equals adapter position, so every add or remove here
     * must be followed by the matching notify call on the adapter.
     */
    private final ArrayList<Flic2Button> botones = new ArrayList<>();
    private final BotonesAdapter adapter = new BotonesAdapter();
    /**
     * True from escanear until terminarEscaneo; it decides whether the scan button cancels or
     * starts a scan, and whether exit must stop a scan first.
     */
    private boolean escaneando = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.tvVersionMain.setText("Plus Guard V" + Flic2SampleApplication.getVersion(this));
        // Loaded only at creation; buttons paired later on this screen are appended in onComplete.
        botones.addAll(Flic2Manager.getInstance().getButtons());
        binding.flicsView.setLayoutManager(new LinearLayoutManager(this));
        binding.flicsView.setAdapter(adapter);

        binding.scanNewButton.setOnClickListener(v -> {
            if (escaneando) {
                Flic2Manager.getInstance().stopScan();
                terminarEscaneo("Búsqueda cancelada");
            } else if (permisosBluetooth()) {
                escanear();
            }
        });

        binding.btnExit.setOnClickListener(v -> {
            // Stops a scan still running so it does not go on after this screen is finished.
            if (escaneando) Flic2Manager.getInstance().stopScan();
            Intent intent = new Intent(this, SeleccionarCliente.class);
            // getExtras returns null when the screen was started without extras, so they are
            // forwarded only when present.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            finish();
        });
    }

    /** On Android 12+ the scan needs the Bluetooth permissions; they are asked for once here. */
    private boolean permisosBluetooth() {
        // Below API 31 (S) the BLUETOOTH_SCAN and BLUETOOTH_CONNECT runtime permissions do not
        // exist, so nothing needs asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true;
        String[] permisos = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        for (String p : permisos) {
            // The first permission found missing sends a request for both at once, with request
            // code 1.
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permisos, 1);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results follow the request array, so index 0 is BLUETOOTH_SCAN; an empty array, as
        // after a cancelled request, takes the else branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            escanear();
        } else {
            binding.scanWizardStatus.setText("Por favor Activa el Bluetooth");
        }
    }

    private void escanear() {
        // Set before the scan starts so a second tap on the same button cancels it.
        escaneando = true;
        binding.scanNewButton.setText("Cancelar búsqueda");
        binding.scanWizardStatus.setText("Mantén presionado el botón Flic por 7 segundos");
        Flic2Manager.getInstance().startScan(new Flic2ScanCallback() {
            @Override
            public void onDiscoveredAlreadyPairedButton(Flic2Button button) {
                binding.scanWizardStatus.setText("Este botón ya está emparejado");
            }

            @Override
            public void onDiscovered(String bdAddr) {
                binding.scanWizardStatus.setText("Botón encontrado, conectando...");
            }

            @Override
            public void onConnected() {
                binding.scanWizardStatus.setText("Conectado, emparejando...");
            }

            @Override
            public void onComplete(int result, int subCode, Flic2Button button) {
                // On success the button is handed to the application object, appended at the end
                // of the list and announced at its index; with two rows listed, the new one lands
                // at position 2.
                if (result == Flic2ScanCallback.RESULT_SUCCESS) {
                    ((Flic2SampleApplication) getApplication()).listenToButtonWithToast(button);
                    botones.add(button);
                    adapter.notifyItemInserted(botones.size() - 1);
                    terminarEscaneo("Botón emparejado");
                } else {
                    // Any other result ends the scan with its numeric code shown in the status
                    // text.
                    terminarEscaneo("No se pudo emparejar el botón (" + result + ")");
                }
            }
        });
    }

    /**
     * Shared by cancel, success and failure: resets the flag and the button label, and shows the
     * given status.
     */
    private void terminarEscaneo(String estado) {
        escaneando = false;
        binding.scanNewButton.setText("Buscar nuevo botón");
        binding.scanWizardStatus.setText(estado);
    }

    private class BotonesAdapter extends RecyclerView.Adapter<BotonesAdapter.BotonHolder> {

        class BotonHolder extends RecyclerView.ViewHolder {
            final FlicViewBinding item;

            BotonHolder(FlicViewBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }

        @NonNull
        @Override
        public BotonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BotonHolder(FlicViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BotonHolder holder, int position) {
            Flic2Button button = botones.get(position);
            // Any state other than disconnected, a connecting one included, counts as connected
            // for the drawable and the label.
            boolean conectado = button.getConnectionState() != Flic2Button.CONNECTION_STATE_DISCONNECTED;
            holder.item.bdaddr.setText(button.getBdAddr());
            holder.item.circle.setBackgroundResource(conectado ? R.drawable.circle : R.drawable.circulo);
            holder.item.buttonConnect.setText(conectado ? "Desconectar" : "Conectar");
            holder.item.buttonConnect.setOnClickListener(v -> {
                // Reads the state again at click time instead of using conectado, since the state
                // may have changed after the row was bound.
                if (button.getConnectionState() == Flic2Button.CONNECTION_STATE_DISCONNECTED) {
                    button.connect();
                } else {
                    button.disconnect();
                }
                // Rebinds this row so its circle and label follow the new state; the holder's
                // current position is used because the bound position can be stale.
                notifyItemChanged(holder.getBindingAdapterPosition());
            });
            holder.item.buttonRemove.setOnClickListener(v -> {
                // Taken at click time: after row 0 is removed, the holder that was at 1 reports 0.
                int pos = holder.getBindingAdapterPosition();
                // The manager forgets the button first, then the list and the adapter drop the
                // same position so they stay in step.
                Flic2Manager.getInstance().forgetButton(button);
                botones.remove(pos);
                notifyItemRemoved(pos);
            });
        }

        @Override
        public int getItemCount() {
            return botones.size();
        }
    }
}
