/*
 * Supplies name suggestions for a filterable drop-down: each row is the inflated resource, used as
 * a TextView that shows a TipoModel's nombre. The custom filter searches itemsAll, a copy of the
 * starting items, and publishResults replaces the adapter's shown contents with the matches
 * through clear() and add(). Because the copy is never changed, later searches still see every
 * item.
 */
package com.mirilia.agentesplusseguridad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

public class TipoAdapter extends ArrayAdapter<TipoAdapter.TipoModel> {
    private Context ctx;
    private ArrayList<TipoModel> items;
    /**
     * Shallow copy made at construction; filtering always reads this copy, since clear() and add()
     * change the list the adapter displays.
     */
    private ArrayList<TipoModel> itemsAll;
    private int viewResourceId;

    public TipoAdapter(Context context, int viewResourceId, ArrayList<TipoModel> items) {
        super(context, viewResourceId, items);
        this.items = items;
        this.ctx = context;
        this.itemsAll = (ArrayList<TipoModel>) items.clone();
        this.viewResourceId = viewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(viewResourceId, null);
        }


        TipoModel tipo = items.get(position);
        if (tipo != null) {
            // The whole inflated view is cast to TextView, so viewResourceId must be a layout
            // whose root is a TextView.
            TextView label = (TextView) v;
            if (label != null) {
                label.setText(tipo.nombre);
                label.setTextColor(ctx.getResources().getColor(R.color.gris));
            }
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // When a suggestion is picked, its nombre is the text placed in the input.
            return ((TipoModel) resultValue).nombre;
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if(constraint != null) {
                // Each pass fills a new list, and results.values points to it, so a later pass never
                // changes the list that publishResults is still reading.
                ArrayList<TipoModel> suggestions = new ArrayList<TipoModel>();

                for (TipoModel tipo : itemsAll) {
                    // Case-insensitive prefix match on nombre: "ro" matches "Robo" but not
                    // "Barro".
                    if(tipo.nombre.toLowerCase().startsWith(constraint.toString().toLowerCase())){
                        suggestions.add(tipo);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives a count of 0, so publishResults leaves the current list
                // unchanged.
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<TipoModel> filteredList = (ArrayList<TipoModel>) results.values;
            // With no matches, the adapter keeps showing its previous contents instead of becoming
            // empty.
            if(results != null && results.count > 0) {
                clear();
                for (TipoModel c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };

    public static class TipoModel{
        public String id;
        public String nombre;
        /**
         * Only nombre is read by this adapter; id and categoria are not read here.
         */
        public String categoria;

        public TipoModel(String id, String nombre, String categoria) {
            this.id = id;
            this.nombre = nombre;
            this.categoria = categoria;

        }
    }
}
