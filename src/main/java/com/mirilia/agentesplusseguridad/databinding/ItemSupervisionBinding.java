/*
 * Wraps the item_supervision layout so callers reach its share button and six text views through
 * typed final fields instead of repeated lookups. Both inflate overloads and direct calls end in
 * bind, which resolves every child by id and builds the instance through the private constructor.
 * The root must be a LinearLayout, and every child must be present, or bind throws before any
 * instance exists.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ItemSupervisionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed from View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnItemShare;

  @NonNull
  public final TextView tvItemFecha;

  @NonNull
  public final TextView tvItemGuardia;

  @NonNull
  public final TextView tvItemId;

  @NonNull
  public final TextView tvItemPorcentaje;

  @NonNull
  public final TextView tvItemSucursal;

  @NonNull
  public final TextView tvItemTipo;

  private ItemSupervisionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnItemShare, @NonNull TextView tvItemFecha,
      @NonNull TextView tvItemGuardia, @NonNull TextView tvItemId,
      @NonNull TextView tvItemPorcentaje, @NonNull TextView tvItemSucursal,
      @NonNull TextView tvItemTipo) {
    this.rootView = rootView;
    this.btnItemShare = btnItemShare;
    this.tvItemFecha = tvItemFecha;
    this.tvItemGuardia = tvItemGuardia;
    this.tvItemId = tvItemId;
    this.tvItemPorcentaje = tvItemPorcentaje;
    this.tvItemSucursal = tvItemSucursal;
    this.tvItemTipo = tvItemTipo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSupervisionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout parameters from, so this
    // overload suits views that are placed later by other code.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSupervisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attachment it would return the parent
    // instead of the layout root; parent here only supplies layout parameters, and addView
    // attaches afterwards so bind still receives the item's own root.
    View root = inflater.inflate(R.layout.item_supervision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSupervisionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing view
    // in this order; if tv_item_fecha is absent, the share button is found, id holds
    // R.id.tv_item_fecha, and the remaining views are never searched.
    missingId: {
      id = R.id.btn_item_share;
      ImageButton btnItemShare = ViewBindings.findChildViewById(rootView, id);
      if (btnItemShare == null) {
        break missingId;
      }

      id = R.id.tv_item_fecha;
      TextView tvItemFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvItemFecha == null) {
        break missingId;
      }

      id = R.id.tv_item_guardia;
      TextView tvItemGuardia = ViewBindings.findChildViewById(rootView, id);
      if (tvItemGuardia == null) {
        break missingId;
      }

      id = R.id.tv_item_id;
      TextView tvItemId = ViewBindings.findChildViewById(rootView, id);
      if (tvItemId == null) {
        break missingId;
      }

      id = R.id.tv_item_porcentaje;
      TextView tvItemPorcentaje = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPorcentaje == null) {
        break missingId;
      }

      id = R.id.tv_item_sucursal;
      TextView tvItemSucursal = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSucursal == null) {
        break missingId;
      }

      id = R.id.tv_item_tipo;
      TextView tvItemTipo = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTipo == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even if every
      // child was found.
      return new ItemSupervisionBinding((LinearLayout) rootView, btnItemShare, tvItemFecha,
          tvItemGuardia, tvItemId, tvItemPorcentaje, tvItemSucursal, tvItemTipo);
    }
    // getResourceName yields the package:type/entry form, so the message ends in something like
    // <package>:id/tv_item_fecha.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
