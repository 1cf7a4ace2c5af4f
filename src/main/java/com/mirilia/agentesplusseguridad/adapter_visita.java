/*
 * A RecyclerView adapter that lists visita_model records from a list it holds by reference. Each
 * row shows the report number and labelled entry date, visitor and reason. A pending marker is
 * shown while the exit date is empty. Tapping a row opens DetallesVisita with all thirteen values
 * of the record as String extras. Rows are inflated from item_visita in onCreateViewHolder, and
 * onBindViewHolder fills them through the views cached in VisitaViewHold.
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
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class adapter_visita extends RecyclerView.Adapter<adapter_visita.VisitaViewHold> {

    ArrayList<visita_model> arrayList;
    Activity activity;

    public adapter_visita(ArrayList<visita_model> arrayList, Activity activity) {
        this.arrayList = arrayList;
        this.activity = activity;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VisitaViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visita, parent, false);
        return new VisitaViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VisitaViewHold holder, int position) {
        visita_model item = arrayList.get(position);

        holder.id.setText(item.getNumero_reporte());
        // A null value is joined by Java string concatenation as the text "null", for example
        // "Fecha de Ingreso : null".
        holder.fecha.setText("Fecha de Ingreso : " + item.getfecha_ingreso());
        holder.nombre.setText("Visitante : " + item.getnombre_visitante());
        holder.motivo.setText("Motivo : " + item.getmotivo());

        // An empty fecha_salida shows layout_pendiente, and any non-empty value hides it with GONE
        // so it takes no space. Both branches are needed because rows are recycled and would
        // otherwise keep the last visibility. A null fecha_salida throws a NullPointerException.
        if (item.getfecha_salida().isEmpty()){
            holder.layout_pendiente.setVisibility(View.VISIBLE);
        } else {
            holder.layout_pendiente.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Several extra keys differ from the field names, for example "nombre_g",
                // "cedula", "fecha_i", "persona_a" and "fecha_s". tipo and empresa are read
                // straight from the fields because the model has no getters for them.
                Intent intent = new Intent(activity, DetallesVisita.class);
                intent.putExtra("id", item.getid());
                intent.putExtra("numero_reporte", item.getNumero_reporte());
                intent.putExtra("nombre_g", item.getnombre_guardia());
                intent.putExtra("cedula", item.getcedula_guardia());
                intent.putExtra("fecha_i", item.getfecha_ingreso());
                intent.putExtra("placa", item.getplaca());
                intent.putExtra("visitante", item.getnombre_visitante());
                intent.putExtra("persona_a", item.getpersona_autorizacion());
                intent.putExtra("motivo", item.getmotivo());
                intent.putExtra("fecha_s", item.getfecha_salida());
                intent.putExtra("foto", item.getfoto());
                intent.putExtra("tipo", item.tipo);
                intent.putExtra("empresa", item.empresa);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the four TextViews and the pending layout found in each inflated row.
     */
    public class VisitaViewHold extends RecyclerView.ViewHolder {

        TextView id, fecha, nombre, motivo;
        LinearLayout layout_pendiente;

        public VisitaViewHold(@NonNull View itemView) {
            super(itemView);

            layout_pendiente = itemView.findViewById(R.id.layout_pendiente);

            id = itemView.findViewById(R.id.id_visita_item);
            fecha = itemView.findViewById(R.id.fecha_visita_item);
            nombre = itemView.findViewById(R.id.nombre_visitante_item);
            motivo = itemView.findViewById(R.id.motivo_visita_item);
        }
    }
}
