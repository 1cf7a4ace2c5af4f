/*
 * Shows a list of rounds, each row with start time, end time and guard. A row is tinted light red
 * unless its novedad is exactly "SIN NOVEDAD", in which case it is light grey. Tapping a row opens
 * DetallePuntoControl with the round id and the three shown texts as Intent extras.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class adapter_rondas extends RecyclerView.Adapter<adapter_rondas.RondaViewHold> {
    /**
     * The adapter keeps a reference to the caller's list and reads it on every count and bind.
     * Changes to the list need a notify call before they appear.
     */
    ArrayList<ronda_model> arrayList;
    Activity activity;

    public adapter_rondas(ArrayList<ronda_model> arrayList, Activity activity) {
        this.arrayList = arrayList;
        this.activity = activity;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RondaViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ronda,parent,false);

        return new RondaViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RondaViewHold holder, int position) {
        final ronda_model item = arrayList.get(position);

        holder.fecha_inicio.setText(item.fecha_inicio);
        holder.fecha_fin.setText(item.fecha_fin);
        holder.guardia.setText(item.guardia);
        // The comparison is exact and case-sensitive, so any other text, including an empty one,
        // marks the row red. novedad must be non-null.
        if(!item.novedad.equals("SIN NOVEDAD")) {
            holder.layout.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.rojo_claro));
        }else{
            holder.layout.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.gris_light));
        }

        // A new listener is set on each bind, so a recycled row always opens the round bound to it
        // now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The round's id goes under the key "ronda_id", and the other keys reuse the field
                // names, so the detail screen receives the shown values along with the id.
                Intent intent = new Intent(activity, DetallePuntoControl.class);
                intent.putExtra("ronda_id", item.id);

                intent.putExtra("fecha_inicio", item.fecha_inicio);
                intent.putExtra("fecha_fin", item.fecha_fin);
                intent.putExtra("guardia", item.guardia);

                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class RondaViewHold extends RecyclerView.ViewHolder {
        TextView fecha_inicio;
        TextView fecha_fin;
        TextView guardia;
        LinearLayout layout;


        /**
         * The holder looks up the three labels and the tinted container once, at inflation.
         */
        public RondaViewHold(@NonNull View itemView) {
            super(itemView);
            fecha_inicio = itemView.findViewById(R.id.tv_fecha_inicio);
            fecha_fin = itemView.findViewById(R.id.tv_fecha_fin);
            guardia = itemView.findViewById(R.id.tv_guardia);
            layout = itemView.findViewById(R.id.layout_list_view);

        }
    }
}
