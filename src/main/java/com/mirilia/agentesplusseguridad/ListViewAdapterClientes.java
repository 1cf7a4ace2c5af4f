/*
 * Shows the assigned client-branch names as a single-choice list. A tap records the choice in
 * default SharedPreferences and in Flic2SampleApplication's static setters. The choice is held as
 * an index in seleccionado, with -1 meaning none. Binding shows the check image only at that
 * index, and seleccionar rebinds the old row and the new row. The principal client id is looked up
 * in Flic2SampleApplication.getPrincipalClientesIds by the same index, so that list must be in the
 * same order as clientes.
 */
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
public class ListViewAdapterClientes extends RecyclerView.Adapter<ListViewAdapterClientes.ClienteHolder> {

    private final Context context;
    private final ArrayList<ClienteListView> clientes;
    /**
     * This is a position in clientes, not an id, so it refers to whatever item currently sits at
     * that index.
     */
    private int seleccionado = -1;

    public ListViewAdapterClientes(Context context, ArrayList<ClienteListView> clientes) {
        this.context = context;
        this.clientes = clientes;
    }

    /** The chosen branch, or null until one is tapped. */
    public ClienteListView getSelected() {
        return seleccionado < 0 ? null : clientes.get(seleccionado);
    }

    static class ClienteHolder extends RecyclerView.ViewHolder {
        final ListViewItemClientesBinding item;

        ClienteHolder(ListViewItemClientesBinding item) {
            super(item.getRoot());
            this.item = item;
        }
    }

    @NonNull
    @Override
    public ClienteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClienteHolder(ListViewItemClientesBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClienteHolder holder, int position) {
        ClienteListView cliente = clientes.get(position);
        holder.item.clientesNombre.setText(cliente.nombre);
        // INVISIBLE rather than GONE keeps the check's space, so rows keep the same layout whether
        // or not they are checked.
        holder.item.checkImg.setVisibility(position == seleccionado ? View.VISIBLE : View.INVISIBLE);
        // The position is read when the tap happens, so it matches the row's current place in the
        // list.
        holder.itemView.setOnClickListener(v -> seleccionar(holder.getBindingAdapterPosition()));
    }

    private void seleccionar(int position) {
        int anterior = seleccionado;
        seleccionado = position;
        ClienteListView cliente = clientes.get(position);
        ArrayList<String> principales = Flic2SampleApplication.getPrincipalClientesIds(context);
        // If the principal-id list is shorter than the tapped position, "0" is used. For example,
        // with 2 principal ids, a tap on row 3 stores "0".
        String principalId = position < principales.size() ? principales.get(position) : "0";
        // The name is split on "-". "Plaza-Norte" gives cliente "Plaza" and sucursal "Norte".
        // "Plaza" gives sucursal "". "A-B-C" keeps only "A" and "B".
        String[] partes = cliente.nombre.split("-");

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("seleccionado_clienteId", cliente.id);
        editor.putString("seleccionado_principalClienteId", principalId);
        editor.putString("seleccionado_clienteNombres", cliente.nombre);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
        Flic2SampleApplication.setClienteId(cliente.id);
        Flic2SampleApplication.setPrincipalClienteId(principalId);
        Flic2SampleApplication.setCliente(partes[0]);
        Flic2SampleApplication.setSucursal(partes.length > 1 ? partes[1] : "");

        // Only the rows whose check changes are rebound. Tapping the already selected row notifies
        // the same row twice.
        if (anterior >= 0) notifyItemChanged(anterior);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return clientes.size();
    }
}
