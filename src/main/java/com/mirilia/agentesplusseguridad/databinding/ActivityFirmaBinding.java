/*
 * Gives callers typed access to the views of the activity_firma layout, so they need no lookups of
 * their own. Either inflate overload builds the layout and hands its root to bind. bind can also
 * wrap a view that is already inflated: it finds each required child by id and builds the holder
 * only when every one is found. After that the object keeps nothing but these final references,
 * and getRoot returns the same root that bind received.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.PaintView;
import com.mirilia.agentesplusseguridad.R;

public final class ActivityFirmaBinding implements ViewBinding {
  /**
   * Root view given to bind; it is private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button borrarFirma;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ConstraintLayout constraintFirma;

  @NonNull
  public final Button guardarFirma;

  @NonNull
  public final Button ocultarLienzo;

  @NonNull
  public final PaintView paintViewFirma;

  private ActivityFirmaBinding(@NonNull ConstraintLayout rootView, @NonNull Button borrarFirma,
      @NonNull ConstraintLayout constraint, @NonNull ConstraintLayout constraintFirma,
      @NonNull Button guardarFirma, @NonNull Button ocultarLienzo,
      @NonNull PaintView paintViewFirma) {
    this.rootView = rootView;
    this.borrarFirma = borrarFirma;
    this.constraint = constraint;
    this.constraintFirma = constraintFirma;
    this.guardarFirma = guardarFirma;
    this.ocultarLienzo = ocultarLienzo;
    this.paintViewFirma = paintViewFirma;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters here;
    // attaching happens by hand below, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_firma, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmaBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; its id is reported below.
    int id;
    // Lookups run in the constructor's field order, so if both constraint and guardar_firma were
    // absent, only constraint would be named in the error.
    missingId: {
      id = R.id.borrar_firma;
      Button borrarFirma = ViewBindings.findChildViewById(rootView, id);
      if (borrarFirma == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.constraint_firma;
      ConstraintLayout constraintFirma = ViewBindings.findChildViewById(rootView, id);
      if (constraintFirma == null) {
        break missingId;
      }

      id = R.id.guardar_firma;
      Button guardarFirma = ViewBindings.findChildViewById(rootView, id);
      if (guardarFirma == null) {
        break missingId;
      }

      id = R.id.ocultar_lienzo;
      Button ocultarLienzo = ViewBindings.findChildViewById(rootView, id);
      if (ocultarLienzo == null) {
        break missingId;
      }

      id = R.id.paintView_firma;
      PaintView paintViewFirma = ViewBindings.findChildViewById(rootView, id);
      if (paintViewFirma == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here, but only after all six lookups have succeeded.
      return new ActivityFirmaBinding((ConstraintLayout) rootView, borrarFirma, constraint,
          constraintFirma, guardarFirma, ocultarLienzo, paintViewFirma);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message;
    // this NullPointerException is how bind reports any absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
