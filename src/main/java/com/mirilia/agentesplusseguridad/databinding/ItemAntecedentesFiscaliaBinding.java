/*
 * Wraps one inflated item_antecedentes_fiscalia layout and holds direct references to six TextView
 * children. Both inflate methods build the view tree and pass its root to bind. Callers can also
 * hand an existing view straight to bind. bind finds each child by resource ID and only then calls
 * the private constructor, so every field is final and non-null once an instance exists.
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

public final class ItemAntecedentesFiscaliaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvFecha;

  @NonNull
  public final TextView tvNombreDelito;

  @NonNull
  public final TextView tvNumNoticiaDelito;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ItemAntecedentesFiscaliaBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tvFecha,
      @NonNull TextView tvNombreDelito, @NonNull TextView tvNumNoticiaDelito) {
    this.rootView = rootView;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvFecha = tvFecha;
    this.tvNombreDelito = tvNombreDelito;
    this.tvNumNoticiaDelito = tvNumNoticiaDelito;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAntecedentesFiscaliaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAntecedentesFiscaliaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // happens through the explicit addView below.
    View root = inflater.inflate(R.layout.item_antecedentes_fiscalia, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAntecedentesFiscaliaBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its ID.
    int id;
    missingId: {
      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tvFecha;
      TextView tvFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvFecha == null) {
        break missingId;
      }

      id = R.id.tvNombreDelito;
      TextView tvNombreDelito = ViewBindings.findChildViewById(rootView, id);
      if (tvNombreDelito == null) {
        break missingId;
      }

      id = R.id.tvNumNoticiaDelito;
      TextView tvNumNoticiaDelito = ViewBindings.findChildViewById(rootView, id);
      if (tvNumNoticiaDelito == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view; the cast throws ClassCastException if
      // the view given to bind is not a ConstraintLayout.
      return new ItemAntecedentesFiscaliaBinding((ConstraintLayout) rootView, tv1, tv2, tv3,
          tvFecha, tvNombreDelito, tvNumNoticiaDelito);
    }
    // Here id still holds the ID of the lookup that failed, and it is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
