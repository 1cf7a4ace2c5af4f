/*
 * A RecyclerView adapter that shows a list of tarea_model items as rows with a name, a maximum
 * date and a coloured status label. It holds the caller's list by reference, so later changes to
 * that list show only after the caller notifies the adapter. onCreateViewHolder inflates
 * item_tarea once per recycled row. onBindViewHolder fills the row's cached views for each
 * position and sets a tap handler that opens VerTarea with every field of the item.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class adapter_tareas extends RecyclerView.Adapter<adapter_tareas.TareasViewHold> {

    ArrayList<tarea_model> arrayList;
    Activity activity;

    public adapter_tareas(ArrayList<tarea_model> arrayList, Activity activity) {
        this.arrayList = arrayList;
        this.activity = activity;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TareasViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tarea, parent, false);
        return new TareasViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TareasViewHold holder, int position) {
        tarea_model item = arrayList.get(position);

        holder.tv_nombre.setText(item.nombre);
        holder.tv_fechaMaxima.setText(item.fechaMaxima);

        // Only the exact string "0" is shown as PENDIENTE in red. Any other value, including "1"
        // or an empty string, is shown as COMPLETADO in green. A null estado throws a
        // NullPointerException here.
        if (item.estado.equals("0")){
            holder.tv_estado.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.rojo));
            holder.tv_estado.setText("PENDIENTE");
        } else {
            holder.tv_estado.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.verde));
            holder.tv_estado.setText("COMPLETADO");
        }

        // The listener is replaced on every bind so a recycled row opens the item now at its
        // position, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All eight model fields are passed as String extras, keyed by the model field
                // names.
                Intent intent = new Intent(activity, VerTarea.class);
                intent.putExtra("id", item.id);
                intent.putExtra("nombre", item.nombre);
                intent.putExtra("descripcion", item.descripcion);
                intent.putExtra("fechaMaxima", item.fechaMaxima);
                intent.putExtra("fecha", item.fecha);
                intent.putExtra("estado", item.estado);
                intent.putExtra("guardiaCompletado", item.guardiaCompletado);
                intent.putExtra("fechaCompletado", item.fechaCompletado);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the three TextViews once when a row is inflated, so each later bind only sets their
     * text and tint.
     */
    public class TareasViewHold extends RecyclerView.ViewHolder {

        TextView tv_nombre, tv_fechaMaxima, tv_estado;

        public TareasViewHold(@NonNull View itemView) {
            super(itemView);

            tv_nombre = itemView.findViewById(R.id.tv_nombre);
            tv_estado = itemView.findViewById(R.id.tv_estado);
            tv_fechaMaxima = itemView.findViewById(R.id.tv_fecha_maxima);
        }
    }
}
