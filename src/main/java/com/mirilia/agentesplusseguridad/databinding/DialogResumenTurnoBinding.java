/*
 * Gives typed access to the views of the dialog_resumen_turno layout. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks up six required children by id in a fixed
 * order and throws on the first it cannot find. Only when all six exist does it call the private
 * constructor, so every public field of a returned binding is non-null.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class DialogResumenTurnoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final Button btnGenerar;

  @NonNull
  public final TextView etFechaFin;

  @NonNull
  public final TextView etFechaInicio;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogResumenTurnoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancelar,
      @NonNull Button btnGenerar, @NonNull TextView etFechaFin, @NonNull TextView etFechaInicio,
      @NonNull LinearLayout ll1, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnGenerar = btnGenerar;
    this.etFechaFin = etFechaFin;
    this.etFechaInicio = etFechaInicio;
    this.ll1 = ll1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResumenTurnoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never told to attach; the root is added here instead, with parent still
   * supplying its layout params. So attachToParent true needs a non-null parent, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static DialogResumenTurnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_resumen_turno, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResumenTurnoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the missing view's id. If
      // btn_generar is absent, the first check passes, the second breaks, and the message names
      // btn_generar.
      id = R.id.btn_cancelar;
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btn_generar;
      Button btnGenerar = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerar == null) {
        break missingId;
      }

      id = R.id.et_fecha_fin;
      TextView etFechaFin = ViewBindings.findChildViewById(rootView, id);
      if (etFechaFin == null) {
        break missingId;
      }

      id = R.id.et_fecha_inicio;
      TextView etFechaInicio = ViewBindings.findChildViewById(rootView, id);
      if (etFechaInicio == null) {
        break missingId;
      }

      id = R.id.ll_1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here instead of the
      // missing-view error.
      return new DialogResumenTurnoBinding((ConstraintLayout) rootView, btnCancelar, btnGenerar,
          etFechaFin, etFechaInicio, ll1, tvTitle);
    }
    // getResourceName gives a name of the form package:id/entry, which is appended to the fixed
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
