/*
 * Shows a list of training items, each row with the item's name and a viewed-status label. The
 * label is tinted red when the status is exactly "SIN VER" and green otherwise. Tapping a row
 * opens VerCapacitacion and passes the item's id, name, status, link and type as Intent extras.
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

public class adapter_capacitaciones extends RecyclerView.Adapter<adapter_capacitaciones.CapacitacionesViewHold> {
    /**
     * The adapter keeps a reference to the caller's list and reads it on every count and bind. A
     * caller that changes the list must notify the adapter before the screen shows the change.
     */
    ArrayList<capacitacion_model> arrayList;
    /**
     * Serves as the context for colour lookups and as the context that starts the detail screen.
     */
    Activity activity;

    public adapter_capacitaciones(ArrayList<capacitacion_model> arrayList, Activity activity) {
        this.arrayList = arrayList;
        this.activity = activity;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CapacitacionesViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_capacitaciones,parent,false);

        return new CapacitacionesViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CapacitacionesViewHold holder, int position) {
        final capacitacion_model item = arrayList.get(position);

        holder.tv_nombre.setText(item.nombre);
        holder.tv_ver.setText(item.visto);
        // The match is exact and case-sensitive, so any other text, including an empty one, gets
        // the green tint. visto must be non-null.
        if(item.visto.equals("SIN VER"))
            holder.tv_ver.setBackgroundTintList(ContextCompat.getColorStateList(activity,R.color.rojo));
        else
            holder.tv_ver.setBackgroundTintList(ContextCompat.getColorStateList(activity,R.color.verde));

        // A fresh listener is set on each bind, so a recycled row always opens the item bound to
        // it now. The captured item is final so the anonymous class can read it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VerCapacitacion.class);
                intent.putExtra("id", item.id);
                intent.putExtra("nombre", item.nombre);
                intent.putExtra("visto", item.visto);
                intent.putExtra("link", item.link);
                intent.putExtra("tipo", item.tipo);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The holder looks up both labels once, when the row is inflated, so binding does not call
     * findViewById again.
     */
    public class CapacitacionesViewHold extends RecyclerView.ViewHolder {
        TextView tv_nombre;
        TextView tv_ver;


        public CapacitacionesViewHold(@NonNull View itemView) {
            super(itemView);
            tv_nombre = itemView.findViewById(R.id.tv_nombre);
            tv_ver = itemView.findViewById(R.id.tv_ver);


        }
    }
}
