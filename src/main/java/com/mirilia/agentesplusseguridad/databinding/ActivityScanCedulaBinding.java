/*
 * Holds the nine child views of the activity_scan_cedula layout under a ConstraintLayout root,
 * among them a CameraX PreviewView and a WebView. Both inflate overloads inflate the layout and
 * then call bind. bind finds each child by id in declaration order and either builds the instance
 * or throws, naming the first missing id.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ActivityScanCedulaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAtras;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final Button btnSiguienteAlerta;

  @NonNull
  public final ImageView imagenBorde;

  @NonNull
  public final ImageView imgCheckAlerta;

  @NonNull
  public final ConstraintLayout modalAlertaVisita;

  @NonNull
  public final TextView tvAlerta;

  /**
   * This binding only stores the PreviewView reference; it sets up no camera preview itself.
   */
  @NonNull
  public final PreviewView viewFinder;

  @NonNull
  public final WebView webView;

  /**
   * The argument order must match the call in bind. Adjacent parameters such as btnScan and
   * btnSiguienteAlerta share a type, so a swap would compile silently.
   */
  private ActivityScanCedulaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAtras, @NonNull Button btnScan, @NonNull Button btnSiguienteAlerta,
      @NonNull ImageView imagenBorde, @NonNull ImageView imgCheckAlerta,
      @NonNull ConstraintLayout modalAlertaVisita, @NonNull TextView tvAlerta,
      @NonNull PreviewView viewFinder, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnAtras = btnAtras;
    this.btnScan = btnScan;
    this.btnSiguienteAlerta = btnSiguienteAlerta;
    this.imagenBorde = imagenBorde;
    this.imgCheckAlerta = imgCheckAlerta;
    this.modalAlertaVisita = modalAlertaVisita;
    this.tvAlerta = tvAlerta;
    this.viewFinder = viewFinder;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the root is not attached and gets no parent-derived layout params.
   */
  @NonNull
  public static ActivityScanCedulaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView, because the view is attached manually
   * rather than by the inflater.
   */
  @NonNull
  public static ActivityScanCedulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan_cedula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The layout ids mix naming styles, as btn_scan sits beside btnAtras, so the name to look for in
   * the layout is the one printed in the message, not the field name. For example, a missing scan
   * button reports btn_scan.
   */
  @NonNull
  public static ActivityScanCedulaBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.btnAtras;
      ImageButton btnAtras = ViewBindings.findChildViewById(rootView, id);
      if (btnAtras == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btnSiguienteAlerta;
      Button btnSiguienteAlerta = ViewBindings.findChildViewById(rootView, id);
      if (btnSiguienteAlerta == null) {
        break missingId;
      }

      id = R.id.imagenBorde;
      ImageView imagenBorde = ViewBindings.findChildViewById(rootView, id);
      if (imagenBorde == null) {
        break missingId;
      }

      id = R.id.imgCheckAlerta;
      ImageView imgCheckAlerta = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckAlerta == null) {
        break missingId;
      }

      id = R.id.modalAlertaVisita;
      ConstraintLayout modalAlertaVisita = ViewBindings.findChildViewById(rootView, id);
      if (modalAlertaVisita == null) {
        break missingId;
      }

      id = R.id.tvAlerta;
      TextView tvAlerta = ViewBindings.findChildViewById(rootView, id);
      if (tvAlerta == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout, even after all
      // nine lookups succeeded.
      return new ActivityScanCedulaBinding((ConstraintLayout) rootView, btnAtras, btnScan,
          btnSiguienteAlerta, imagenBorde, imgCheckAlerta, modalAlertaVisita, tvAlerta, viewFinder,
          webView);
    }
    // The numeric id is turned into its resource name so the failure message names the missing
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
