/*
 * Binds the item_ronda layout: a ConstraintLayout root with one LinearLayout and four TextViews
 * held as final fields. Both inflate methods end in bind, which finds each child by ID and creates
 * the binding only when all five are present.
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

public final class ItemRondaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutListView;

  @NonNull
  public final TextView tvFechaFin;

  @NonNull
  public final TextView tvFechaInicio;

  @NonNull
  public final TextView tvGuardia;

  @NonNull
  public final TextView tvNum;

  /**
   * Reached only from bind, after it has checked that none of the five views is null.
   */
  private ItemRondaBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutListView, @NonNull TextView tvFechaFin,
      @NonNull TextView tvFechaInicio, @NonNull TextView tvGuardia, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.layoutListView = layoutListView;
    this.tvFechaFin = tvFechaFin;
    this.tvFechaInicio = tvFechaInicio;
    this.tvGuardia = tvGuardia;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRondaBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the root is left
    // standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRondaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here while not attaching gives the root that parent's layout params and
    // leaves adding to the caller's flag.
    View root = inflater.inflate(R.layout.item_ronda, parent, false);
    // The flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRondaBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its ID.
    int id;
    // Five checks in order, from layout_list_view to tv_num; the first one to return null ends the
    // block and triggers the exception.
    missingId: {
      id = R.id.layout_list_view;
      LinearLayout layoutListView = ViewBindings.findChildViewById(rootView, id);
      if (layoutListView == null) {
        break missingId;
      }

      id = R.id.tv_fecha_fin;
      TextView tvFechaFin = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaFin == null) {
        break missingId;
      }

      id = R.id.tv_fecha_inicio;
      TextView tvFechaInicio = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaInicio == null) {
        break missingId;
      }

      id = R.id.tv_guardia;
      TextView tvGuardia = ViewBindings.findChildViewById(rootView, id);
      if (tvGuardia == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemRondaBinding((ConstraintLayout) rootView, layoutListView, tvFechaFin,
          tvFechaInicio, tvGuardia, tvNum);
    }
    // id names the view whose lookup failed, and getResourceName gives its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
