package com.mirilia.agentesplusseguridad;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirilia.agentesplusseguridad.databinding.ListViewItemClientesBinding;

import java.util.ArrayList;

/**
 * The guard's assigned branches. A tap selects one (check mark) and stores it where
 * Flic2SampleApplication reloads it: seleccionado_clienteId, seleccionado_principalClienteId and
 * seleccionado_clienteNombres ("cliente-sucursal").
 */
public class ListViewAdapterClientes extends RecyclerView.Adapter<ListViewAdapterClientes.ClienteViewHolder> {

    private final Context context;
    private final ArrayList<ClienteListView> lista;
    private int seleccionado = -1;

    public ListViewAdapterClientes(Context context, ArrayList<ClienteListView> lista) {
        this.context = context;
        this.lista = lista;
    }

    /** El cliente elegido, o null si aún no se ha tocado ninguno */
    public ClienteListView getSelected() {
        return seleccionado >= 0 ? lista.get(seleccionado) : null;
    }

    @NonNull
    @Override
    public ClienteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClienteViewHolder(ListViewItemClientesBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClienteViewHolder holder, int position) {
        ClienteListView cliente = lista.get(position);
        holder.binding.clientesNombre.setText(cliente.getNombre());
        holder.binding.checkImg.setVisibility(position == seleccionado ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> seleccionar(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    private void seleccionar(int position) {
        if (position == RecyclerView.NO_POSITION) return;
        seleccionado = position;
        ClienteListView cliente = lista.get(position);
        ArrayList<String> principales = Flic2SampleApplication.getPrincipalClientesIds(context);
        String principalId = position < principales.size() ? principales.get(position) : "0";
        String[] nombres = cliente.getNombre().split("-");

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("seleccionado_clienteId", cliente.getId());
        editor.putString("seleccionado_principalClienteId", principalId);
        editor.putString("seleccionado_clienteNombres", cliente.getNombre());
        editor.apply();

        Flic2SampleApplication.setClienteId(cliente.getId());
        Flic2SampleApplication.setPrincipalClienteId(principalId);
        Flic2SampleApplication.setCliente(nombres[0]);
        Flic2SampleApplication.setSucursal(nombres.length > 1 ? nombres[1] : "");
        notifyDataSetChanged();
    }

    static class ClienteViewHolder extends RecyclerView.ViewHolder {
        final ListViewItemClientesBinding binding;

        ClienteViewHolder(ListViewItemClientesBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
