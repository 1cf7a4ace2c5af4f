/*
 * Generic RecyclerView adapter whose rows are all inflated from one layout id and filled by a
 * caller-supplied LayoutDelegate, with the row count fixed when it is built.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;

public class adapter_antecedentes extends RecyclerView.Adapter<adapter_antecedentes.AntecedentesViewHold> {

    LayoutDelegate layoutDelegate;
    int length;
    int itemLayoutId;
    Activity activity;

    /**
     * Fills a row's views for a position. Because it may throw JSONException, a caller can read
     * JSON directly inside it.
     */
    public interface LayoutDelegate{
        void setLayout(AntecedentesViewHold hold, int position) throws JSONException;
    }

    public adapter_antecedentes(LayoutDelegate layoutDelegate,int length,int itemLayoutId, Activity activity){
        this.layoutDelegate = layoutDelegate;
        this.length = length;
        this.itemLayoutId = itemLayoutId;
        this.activity = activity;

        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public AntecedentesViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View lista = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId,parent,false);
        AntecedentesViewHold holder = new AntecedentesViewHold(lista);
        return holder;
    }

    /**
     * A JSONException from the delegate is only printed, and the row keeps whatever the inflated
     * or recycled view already showed.
     */
    @Override
    public void onBindViewHolder(@NonNull AntecedentesViewHold holder, int position) {

        try {
            layoutDelegate.setLayout(holder,position);

        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Returns the count given to the constructor; it changes only if length is reassigned.
        return length;
    }

    /**
     * Holds nothing beyond itemView, so the delegate has to look up the child views itself.
     */
    public static class AntecedentesViewHold extends RecyclerView.ViewHolder{

        public AntecedentesViewHold(@NonNull View itemView) {
            super(itemView);


        }
    }
}
