/*
 * Binds the item_punto_control layout, whose root is a CardView, and keeps final references to its
 * nine children. These are a ProgressBar, an ImageView, a LinearLayout and six TextViews.
 * Inflation and binding follow one path: each inflate method builds the tree and hands the root to
 * bind. bind checks every child in turn and constructs the binding only when none is missing.
 * Otherwise it throws with the name of the first absent view.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ItemPuntoControlBinding implements ViewBinding {
  /**
   * Typed as CardView, matching the cast in bind, so getRoot returns that class.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ProgressBar fotoLoading;

  @NonNull
  public final ImageView imagen;

  @NonNull
  public final LinearLayout layoutDetalle;

  @NonNull
  public final TextView tvDetalle;

  @NonNull
  public final TextView tvDireccion;

  @NonNull
  public final TextView tvFecha;

  @NonNull
  public final TextView tvNovedad;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvPuntoControl;

  /**
   * Private; bind supplies these views in the same order it found them, after null checks on each.
   */
  private ItemPuntoControlBinding(@NonNull CardView rootView, @NonNull ProgressBar fotoLoading,
      @NonNull ImageView imagen, @NonNull LinearLayout layoutDetalle, @NonNull TextView tvDetalle,
      @NonNull TextView tvDireccion, @NonNull TextView tvFecha, @NonNull TextView tvNovedad,
      @NonNull TextView tvNum, @NonNull TextView tvPuntoControl) {
    this.rootView = rootView;
    this.fotoLoading = fotoLoading;
    this.imagen = imagen;
    this.layoutDetalle = layoutDetalle;
    this.tvDetalle = tvDetalle;
    this.tvDireccion = tvDireccion;
    this.tvFecha = tvFecha;
    this.tvNovedad = tvNovedad;
    this.tvNum = tvNum;
    this.tvPuntoControl = tvPuntoControl;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPuntoControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root keeps only its own attributes and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPuntoControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.item_punto_control, parent, false);
    // A true flag with a null parent makes this call throw, so attaching requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPuntoControlBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its ID.
    int id;
    // Lookups run in this order from foto_loading to tv_punto_control, and a break skips straight
    // past the return to the exception.
    missingId: {
      id = R.id.foto_loading;
      // Declared as ProgressBar, so a view with this ID of another class causes a
      // ClassCastException on assignment.
      ProgressBar fotoLoading = ViewBindings.findChildViewById(rootView, id);
      if (fotoLoading == null) {
        break missingId;
      }

      id = R.id.imagen;
      ImageView imagen = ViewBindings.findChildViewById(rootView, id);
      if (imagen == null) {
        break missingId;
      }

      id = R.id.layout_detalle;
      LinearLayout layoutDetalle = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetalle == null) {
        break missingId;
      }

      id = R.id.tv_detalle;
      TextView tvDetalle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetalle == null) {
        break missingId;
      }

      id = R.id.tv_direccion;
      TextView tvDireccion = ViewBindings.findChildViewById(rootView, id);
      if (tvDireccion == null) {
        break missingId;
      }

      id = R.id.tv_fecha;
      TextView tvFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvFecha == null) {
        break missingId;
      }

      id = R.id.tv_novedad;
      TextView tvNovedad = ViewBindings.findChildViewById(rootView, id);
      if (tvNovedad == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_punto_control;
      TextView tvPuntoControl = ViewBindings.findChildViewById(rootView, id);
      if (tvPuntoControl == null) {
        break missingId;
      }

      // Every lookup returned a view; the root passed to bind must be a CardView, or this cast
      // throws.
      return new ItemPuntoControlBinding((CardView) rootView, fotoLoading, imagen, layoutDetalle,
          tvDetalle, tvDireccion, tvFecha, tvNovedad, tvNum, tvPuntoControl);
    }
    // Uses the ID left in id by the failing lookup; for example a layout without tv_num yields a
    // message naming that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
