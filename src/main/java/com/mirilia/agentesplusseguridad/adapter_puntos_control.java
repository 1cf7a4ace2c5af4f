/*
 * Shows the control points of a round. Each row shows the point's number, date, name, address,
 * novelty and photo. The detail block is hidden when detalle_novedad is empty. Photos load with
 * Picasso from DetallePuntoControl.base_url joined with the item's foto value, and the row's
 * progress bar is hidden once a load succeeds.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class adapter_puntos_control extends RecyclerView.Adapter<adapter_puntos_control.PuntoControlViewHold>{
    Activity activity;
    /**
     * The adapter keeps a reference to the caller's list and reads it on every count and bind.
     */
    ArrayList<puntos_control_model> arrayList;

    public adapter_puntos_control(ArrayList<puntos_control_model> arrayList,  Activity activity) {
        this.arrayList = arrayList;
        this.activity = activity;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PuntoControlViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_punto_control,parent,false);

        return new PuntoControlViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PuntoControlViewHold holder, int position) {
        final puntos_control_model item = arrayList.get(position);

        // Adds a "# " prefix to the number, so a num of 7 shows as "# 7".
        holder.num.setText("# "+item.num);
        holder.fecha.setText(item.fecha);
        holder.punto_control.setText(item.punto_control);
        holder.direccion.setText(item.direccion);
        holder.novedad.setText(item.novedad);
        holder.detalle.setText(item.detalle_novedad);

        // Visibility is set in both branches, so a recycled row does not keep the previous item's
        // state. detalle_novedad must be non-null, and an empty string hides the whole detail
        // layout.
        if(item.detalle_novedad.isEmpty())
            holder.layout_detalle.setVisibility(View.GONE);
        else
            holder.layout_detalle.setVisibility(View.VISIBLE);



        // The path is a plain string join, so base_url must end where the foto value begins. The
        // callback captures this holder and hides its spinner on success. On error it leaves the
        // spinner as it is.
        Picasso.get().load(Uri.parse(DetallePuntoControl.base_url+item.foto)).into(holder.foto, new Callback() {
            @Override
            public void onSuccess() {
                holder.foto_loading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The holder looks up the row's labels, photo, detail layout and spinner once, at inflation.
     */
    public class PuntoControlViewHold extends RecyclerView.ViewHolder {
        TextView num;
        TextView fecha;
        TextView direccion;
        TextView punto_control;
        TextView novedad;
        TextView detalle;
        ImageView foto;

        LinearLayout layout_detalle;

        ProgressBar foto_loading;

        public PuntoControlViewHold(@NonNull View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.tv_num);
            fecha = itemView.findViewById(R.id.tv_fecha);
            direccion = itemView.findViewById(R.id.tv_direccion);
            punto_control = itemView.findViewById(R.id.tv_punto_control);
            novedad = itemView.findViewById(R.id.tv_novedad);
            detalle = itemView.findViewById(R.id.tv_detalle);
            foto = itemView.findViewById(R.id.imagen);
            layout_detalle = itemView.findViewById(R.id.layout_detalle);
            foto_loading = itemView.findViewById(R.id.foto_loading);
        }
    }


}
