/*
 * Binds the views of the activity_finalizar_turno layout, whose root is a RelativeLayout, to
 * typed, non-null fields. The inflate methods inflate the layout and pass the root to bind, which
 * looks up six child views and throws on the first one missing. The root is also exposed as
 * activityMain, so two fields refer to the same object.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ActivityFinalizarTurnoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final Button btnFinalizarTurno;

  @NonNull
  public final ImageView imageFlic;

  @NonNull
  public final TextView textView47;

  @NonNull
  public final TextView textView49;

  @NonNull
  public final TextView tvVersionMain;

  /**
   * Private, so instances come only from bind once every child view has been found.
   */
  private ActivityFinalizarTurnoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMain, @NonNull Button btnCancelar,
      @NonNull Button btnFinalizarTurno, @NonNull ImageView imageFlic,
      @NonNull TextView textView47, @NonNull TextView textView49, @NonNull TextView tvVersionMain) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.btnCancelar = btnCancelar;
    this.btnFinalizarTurno = btnFinalizarTurno;
    this.imageFlic = imageFlic;
    this.textView47 = textView47;
    this.textView49 = textView49;
    this.tvVersionMain = tvVersionMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinalizarTurnoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinalizarTurnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_finalizar_turno, parent, false);
    // parent must be non-null when attachToParent is true; the inflater is always given false, so
    // the parent only supplies layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinalizarTurnoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root view itself, not a child lookup, because findChildViewById searches only below
      // rootView and would not find it. This cast runs before any child lookup, so a root of
      // another type throws ClassCastException before any missing view can be reported.
      RelativeLayout activityMain = (RelativeLayout) rootView;

      id = R.id.btn_cancelar;
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btn_finalizar_turno;
      Button btnFinalizarTurno = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalizarTurno == null) {
        break missingId;
      }

      id = R.id.image_flic;
      ImageView imageFlic = ViewBindings.findChildViewById(rootView, id);
      if (imageFlic == null) {
        break missingId;
      }

      id = R.id.textView47;
      TextView textView47 = ViewBindings.findChildViewById(rootView, id);
      if (textView47 == null) {
        break missingId;
      }

      id = R.id.textView49;
      TextView textView49 = ViewBindings.findChildViewById(rootView, id);
      if (textView49 == null) {
        break missingId;
      }

      id = R.id.tv_version_main;
      TextView tvVersionMain = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionMain == null) {
        break missingId;
      }

      // Reached only when all six child lookups succeeded. Both rootView and activityMain receive
      // the same RelativeLayout.
      return new ActivityFinalizarTurnoBinding((RelativeLayout) rootView, activityMain, btnCancelar,
          btnFinalizarTurno, imageFlic, textView47, textView49, tvVersionMain);
    }
    // Reached only after a break. id is the first of the six child lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
