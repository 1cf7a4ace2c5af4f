/*
 * Binds the Dashboard's report rows to listview_item views and forwards taps. The adapter keeps a
 * reference to the caller's list, not a copy, and reads it on every bind and count. A bound row
 * shows the number as "Reporte #" plus getNumReporte(), then the date-time and the type. A tap is
 * passed to the listener as the holder's current position, so a later change to the list cannot
 * send a stale index.
 */
package com.mirilia.agentesplusseguridad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The rows of the Dashboard's report list (listview_item); a tap on a row hands its position to the
 * listener.
 */
public class ListViewAdapter extends RecyclerView.Adapter<ListViewAdapter.ViewHolder> {

    /**
     * Receives the adapter position of the tapped row, which the listener can use to index the
     * same list it passed to the adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<ListView> lista;
    private final OnItemClickListener listener;

    public ListViewAdapter(Context context, ArrayList<ListView> lista, OnItemClickListener listener) {
        this.context = context;
        this.lista = lista;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is valid only for this bind; the click handler below does not use it.
        ListView item = lista.get(position);
        holder.num_reporte.setText("Reporte #" + item.getNumReporte());
        holder.fecha_hora.setText(item.getFechaHora());
        holder.tipo.setText(item.getTipo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured from position, because
                // rows can move after binding. NO_POSITION appears while the holder is being
                // removed or before a data change has been laid out.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    /**
     * Caches the three TextViews so that findViewById runs once per inflated row, not on every
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView num_reporte, fecha_hora, tipo;

        ViewHolder(View itemView) {
            super(itemView);
            num_reporte = itemView.findViewById(R.id.num_reporte_list);
            fecha_hora = itemView.findViewById(R.id.fecha_hora_list);
            tipo = itemView.findViewById(R.id.tipo_nov_list);
        }
    }
}
