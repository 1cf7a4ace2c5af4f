/*
 * Gives typed access to the item_tarea layout, whose ConstraintLayout root holds five text views
 * reached through public final fields. The inflate overloads create the view tree and pass it to
 * bind; bind can also wrap a tree inflated elsewhere. bind looks up each child by id in a fixed
 * order and stops at the first one that is absent, so an instance exists only when all five are
 * present.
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

public final class ItemTareaBinding implements ViewBinding {
  /**
   * Returned by getRoot; callers hand this view to containers or adapters, while the fields below
   * address its children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblFechaMaxima;

  @NonNull
  public final TextView lblNombre;

  @NonNull
  public final TextView tvEstado;

  @NonNull
  public final TextView tvFechaMaxima;

  @NonNull
  public final TextView tvNombre;

  private ItemTareaBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lblFechaMaxima,
      @NonNull TextView lblNombre, @NonNull TextView tvEstado, @NonNull TextView tvFechaMaxima,
      @NonNull TextView tvNombre) {
    this.rootView = rootView;
    this.lblFechaMaxima = lblFechaMaxima;
    this.lblNombre = lblNombre;
    this.tvEstado = tvEstado;
    this.tvFechaMaxima = tvFechaMaxima;
    this.tvNombre = tvNombre;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTareaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTareaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the returned root is always the item itself; when true,
    // the item is added to parent manually, after layout parameters have been taken from that
    // parent.
    View root = inflater.inflate(R.layout.item_tarea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTareaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any lookup jump straight to the error path below while id still holds
    // the failing id; for example, a missing tv_estado leaves id at R.id.tv_estado after both
    // label views were already found.
    missingId: {
      id = R.id.lblFechaMaxima;
      TextView lblFechaMaxima = ViewBindings.findChildViewById(rootView, id);
      if (lblFechaMaxima == null) {
        break missingId;
      }

      id = R.id.lblNombre;
      TextView lblNombre = ViewBindings.findChildViewById(rootView, id);
      if (lblNombre == null) {
        break missingId;
      }

      id = R.id.tv_estado;
      TextView tvEstado = ViewBindings.findChildViewById(rootView, id);
      if (tvEstado == null) {
        break missingId;
      }

      id = R.id.tv_fecha_maxima;
      TextView tvFechaMaxima = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaMaxima == null) {
        break missingId;
      }

      id = R.id.tv_nombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast fails if the layout's root is not a
      // ConstraintLayout.
      return new ItemTareaBinding((ConstraintLayout) rootView, lblFechaMaxima, lblNombre, tvEstado,
          tvFechaMaxima, tvNombre);
    }
    // Turns the numeric id into its resource name so the exception identifies the missing view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
