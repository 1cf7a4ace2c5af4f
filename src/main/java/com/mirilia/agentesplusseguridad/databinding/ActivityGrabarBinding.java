/*
 * Gives callers typed access to the views of the activity_grabar layout, whose root is a
 * RelativeLayout. Either inflate overload builds the layout and hands its root to bind. bind
 * searches for eight required children by id and creates the holder only if all of them are found;
 * otherwise it throws. Callers can also pass an already inflated view to bind directly. The
 * resulting object is immutable, and getRoot returns exactly the view that bind was given.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ActivityGrabarBinding implements ViewBinding {
  /**
   * Root view given to bind; kept private and returned by getRoot with the RelativeLayout type, so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCerrarAlerta;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnGrabar;

  @NonNull
  public final LinearLayout layoutTiempoMaximo;

  @NonNull
  public final LinearLayout loader;

  @NonNull
  public final LinearLayout mLayout;

  @NonNull
  public final TextView tvDuracion;

  @NonNull
  public final TextView tvTiempo;

  private ActivityGrabarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnCerrarAlerta, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnGrabar, @NonNull LinearLayout layoutTiempoMaximo,
      @NonNull LinearLayout loader, @NonNull LinearLayout mLayout, @NonNull TextView tvDuracion,
      @NonNull TextView tvTiempo) {
    this.rootView = rootView;
    this.btnCerrarAlerta = btnCerrarAlerta;
    this.btnClose = btnClose;
    this.btnGrabar = btnGrabar;
    this.layoutTiempoMaximo = layoutTiempoMaximo;
    this.loader = loader;
    this.mLayout = mLayout;
    this.tvDuracion = tvDuracion;
    this.tvTiempo = tvTiempo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrabarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrabarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false; parent is used only to build layout
    // parameters, and attaching is done by hand below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_grabar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrabarBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; its id is reported below.
    int id;
    // Each step sets id before the lookup, so when the block is left early, id still holds the
    // view that was missing; with btn_close absent, the error names btn_close even if later views
    // are also missing.
    missingId: {
      id = R.id.btn_cerrar_alerta;
      ImageButton btnCerrarAlerta = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrarAlerta == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_grabar;
      ImageButton btnGrabar = ViewBindings.findChildViewById(rootView, id);
      if (btnGrabar == null) {
        break missingId;
      }

      id = R.id.layout_tiempo_maximo;
      LinearLayout layoutTiempoMaximo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTiempoMaximo == null) {
        break missingId;
      }

      id = R.id.loader;
      LinearLayout loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.mLayout;
      LinearLayout mLayout = ViewBindings.findChildViewById(rootView, id);
      if (mLayout == null) {
        break missingId;
      }

      id = R.id.tv_duracion;
      TextView tvDuracion = ViewBindings.findChildViewById(rootView, id);
      if (tvDuracion == null) {
        break missingId;
      }

      id = R.id.tv_tiempo;
      TextView tvTiempo = ViewBindings.findChildViewById(rootView, id);
      if (tvTiempo == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all eight lookups pass; a root of another type
      // throws ClassCastException instead of the missing-view error.
      return new ActivityGrabarBinding((RelativeLayout) rootView, btnCerrarAlerta, btnClose,
          btnGrabar, layoutTiempoMaximo, loader, mLayout, tvDuracion, tvTiempo);
    }
    // Converts the numeric id into its package:type/name resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
