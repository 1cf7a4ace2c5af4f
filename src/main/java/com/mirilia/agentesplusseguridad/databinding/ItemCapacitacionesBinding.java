/*
 * Binds the item_capacitaciones layout. Its ConstraintLayout root and three TextViews are looked
 * up once in bind and kept as final fields, and the inflate methods route through bind as well.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ItemCapacitacionesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblNombre;

  @NonNull
  public final TextView tvNombre;

  @NonNull
  public final TextView tvVer;

  /**
   * Private; bind is the only path in, and it passes views only after checking that none is null.
   */
  private ItemCapacitacionesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblNombre, @NonNull TextView tvNombre, @NonNull TextView tvVer) {
    this.rootView = rootView;
    this.lblNombre = lblNombre;
    this.tvNombre = tvNombre;
    this.tvVer = tvVer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCapacitacionesBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent, so any layout params it later needs come from whoever adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCapacitacionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_capacitaciones, parent, false);
    // Attaching is a separate step after inflation, so with true the parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCapacitacionesBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its ID.
    int id;
    missingId: {
      id = R.id.lblNombre;
      TextView lblNombre = ViewBindings.findChildViewById(rootView, id);
      if (lblNombre == null) {
        break missingId;
      }

      // The lookup uses the ID tv_nombre while the field is tvNombre; the ID here must match the
      // layout, not the field name.
      id = R.id.tv_nombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      id = R.id.tv_ver;
      TextView tvVer = ViewBindings.findChildViewById(rootView, id);
      if (tvVer == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException when bind receives a root of
      // another type.
      return new ItemCapacitacionesBinding((ConstraintLayout) rootView, lblNombre, tvNombre, tvVer);
    }
    // Converts the ID of the first missing view into its resource name so the exception message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
