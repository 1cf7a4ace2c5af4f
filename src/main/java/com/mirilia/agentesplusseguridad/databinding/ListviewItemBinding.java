/*
 * Wraps the listview_item layout: a ConstraintLayout root with three text views and one
 * LinearLayout container, all reachable as public final fields. Both inflate overloads inflate the
 * layout and call bind, which resolves each child by id in a fixed order. The first child that is
 * absent stops the lookup and raises an exception naming its resource, so an instance is produced
 * only when all four children exist.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ListviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fechaHoraList;

  /**
   * A LinearLayout container rather than a text view; callers can change it as a whole.
   */
  @NonNull
  public final LinearLayout layoutListView;

  @NonNull
  public final TextView numReporteList;

  @NonNull
  public final TextView tipoNovList;

  private ListviewItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView fechaHoraList,
      @NonNull LinearLayout layoutListView, @NonNull TextView numReporteList,
      @NonNull TextView tipoNovList) {
    this.rootView = rootView;
    this.fechaHoraList = fechaHoraList;
    this.layoutListView = layoutListView;
    this.numReporteList = numReporteList;
    this.tipoNovList = tipoNovList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation, so bind sees the item root instead of parent; addView
    // performs the attachment only when asked.
    View root = inflater.inflate(R.layout.listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is written before its search, so a break always leaves id pointing at the failing
    // view; a missing num_reporte_list, for example, is reported after fecha_hora_list and
    // layout_list_view were found, and tipo_nov_list is never searched.
    missingId: {
      id = R.id.fecha_hora_list;
      TextView fechaHoraList = ViewBindings.findChildViewById(rootView, id);
      if (fechaHoraList == null) {
        break missingId;
      }

      id = R.id.layout_list_view;
      LinearLayout layoutListView = ViewBindings.findChildViewById(rootView, id);
      if (layoutListView == null) {
        break missingId;
      }

      id = R.id.num_reporte_list;
      TextView numReporteList = ViewBindings.findChildViewById(rootView, id);
      if (numReporteList == null) {
        break missingId;
      }

      id = R.id.tipo_nov_list;
      TextView tipoNovList = ViewBindings.findChildViewById(rootView, id);
      if (tipoNovList == null) {
        break missingId;
      }

      // Built only after all four lookups succeed; the cast to ConstraintLayout fails if the root
      // has another type.
      return new ListviewItemBinding((ConstraintLayout) rootView, fechaHoraList, layoutListView,
          numReporteList, tipoNovList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used for a missing view, so callers see the resource name in the
    // message rather than a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
