/*
 * Binds the views of the activity_detalle_punto_control layout to typed, non-null fields so
 * callers can reach them without their own lookups. Both inflate methods inflate the layout and
 * then hand the root to bind; a caller holding an already inflated root can call bind directly.
 * bind looks up nineteen child views in a fixed order and builds the object only when every one is
 * found, otherwise it throws, so a returned instance never holds a null view. All fields are final
 * and set once in the private constructor, so the references stay fixed for the life of the
 * object.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.mirilia.agentesplusseguridad.R;

public final class ActivityDetallePuntoControlBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot. bind casts the view it receives to
   * ConstraintLayout after all child lookups succeed, so a root of another type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAtras;

  @NonNull
  public final Button btnPdf;

  @NonNull
  public final CardView cardviewMap;

  /**
   * A ConstraintLayout child found by R.id.loading, not the same object as rootView even though
   * both have the same type.
   */
  @NonNull
  public final ConstraintLayout loading;

  /**
   * Held only as a reference; nothing in this class calls MapView lifecycle methods, so that stays
   * the caller's job.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerPuntosControl;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final ImageView transparentImage;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvFechaFin;

  @NonNull
  public final TextView tvFechaInicio;

  @NonNull
  public final TextView tvGuardia;

  @NonNull
  public final TextView tvVersionDpc;

  @NonNull
  public final TextView tvpdf;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores them.
   */
  private ActivityDetallePuntoControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAtras, @NonNull Button btnPdf, @NonNull CardView cardviewMap,
      @NonNull ConstraintLayout loading, @NonNull MapView map, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerPuntosControl, @NonNull ScrollView scroll,
      @NonNull TextView textView39, @NonNull TextView textView6, @NonNull ImageView transparentImage,
      @NonNull TextView tv1, @NonNull TextView tvEmpty, @NonNull TextView tvFechaFin,
      @NonNull TextView tvFechaInicio, @NonNull TextView tvGuardia, @NonNull TextView tvVersionDpc,
      @NonNull TextView tvpdf, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnAtras = btnAtras;
    this.btnPdf = btnPdf;
    this.cardviewMap = cardviewMap;
    this.loading = loading;
    this.map = map;
    this.progressBar = progressBar;
    this.recyclerPuntosControl = recyclerPuntosControl;
    this.scroll = scroll;
    this.textView39 = textView39;
    this.textView6 = textView6;
    this.transparentImage = transparentImage;
    this.tv1 = tv1;
    this.tvEmpty = tvEmpty;
    this.tvFechaFin = tvFechaFin;
    this.tvFechaInicio = tvFechaInicio;
    this.tvGuardia = tvGuardia;
    this.tvVersionDpc = tvVersionDpc;
    this.tvpdf = tvpdf;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetallePuntoControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetallePuntoControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so the parent, when given, only supplies layout params for the
    // root; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_detalle_punto_control, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in alphabetical order of their names, for example tv1 before tv_empty, and
   * ViewBindings.findChildViewById searches only under rootView. If btn_atras is found but btn_pdf
   * is not, id still holds R.id.btn_pdf at the break and no later view is searched.
   */
  @NonNull
  public static ActivityDetallePuntoControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_atras;
      ImageButton btnAtras = ViewBindings.findChildViewById(rootView, id);
      if (btnAtras == null) {
        break missingId;
      }

      id = R.id.btn_pdf;
      Button btnPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnPdf == null) {
        break missingId;
      }

      id = R.id.cardview_map;
      CardView cardviewMap = ViewBindings.findChildViewById(rootView, id);
      if (cardviewMap == null) {
        break missingId;
      }

      id = R.id.loading;
      ConstraintLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_puntos_control;
      RecyclerView recyclerPuntosControl = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPuntosControl == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.transparent_image;
      ImageView transparentImage = ViewBindings.findChildViewById(rootView, id);
      if (transparentImage == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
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

      id = R.id.tv_version_dpc;
      TextView tvVersionDpc = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionDpc == null) {
        break missingId;
      }

      id = R.id.tvpdf;
      TextView tvpdf = ViewBindings.findChildViewById(rootView, id);
      if (tvpdf == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view.
      return new ActivityDetallePuntoControlBinding((ConstraintLayout) rootView, btnAtras, btnPdf,
          cardviewMap, loading, map, progressBar, recyclerPuntosControl, scroll, textView39,
          textView6, transparentImage, tv1, tvEmpty, tvFechaFin, tvFechaInicio, tvGuardia,
          tvVersionDpc, tvpdf, webView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example one
    // ending in id/btn_pdf, so the message names the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
