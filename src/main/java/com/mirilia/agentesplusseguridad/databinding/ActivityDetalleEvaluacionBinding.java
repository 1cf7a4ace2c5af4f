/*
 * A view binding for the activity_detalle_evaluacion layout, whose root is a LinearLayout. It
 * exposes twenty-two required child views as final fields: buttons, containers, an image, a
 * progress bar, a scroll view and text views. inflate builds the tree from the layout resource and
 * passes the root to bind. bind looks each child up by id in a fixed order and builds the binding
 * only when every one is found. Otherwise it throws a NullPointerException naming the first
 * missing id. Because the constructor is private, a binding can only come from bind, so no field
 * is ever null.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ActivityDetalleEvaluacionBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. It is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnCompartir;

  @NonNull
  public final LinearLayout containerDetalle;

  @NonNull
  public final ImageView ivFoto;

  @NonNull
  public final LinearLayout layoutConteos;

  @NonNull
  public final LinearLayout layoutFoto;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutObservaciones;

  @NonNull
  public final LinearLayout layoutRespuestas;

  @NonNull
  public final ProgressBar progressDetalle;

  @NonNull
  public final ScrollView scrollDetalle;

  /**
   * The three count rows are each split into a separate Lbl and Num TextView, six fields in all,
   * and each is looked up on its own.
   */
  @NonNull
  public final TextView tvCount1Lbl;

  @NonNull
  public final TextView tvCount1Num;

  @NonNull
  public final TextView tvCount2Lbl;

  @NonNull
  public final TextView tvCount2Num;

  @NonNull
  public final TextView tvCount3Lbl;

  @NonNull
  public final TextView tvCount3Num;

  @NonNull
  public final TextView tvPenalidad;

  @NonNull
  public final TextView tvPorcentaje;

  @NonNull
  public final TextView tvPuntaje;

  @NonNull
  public final TextView tvRiesgoBadge;

  @NonNull
  public final TextView tvTituloHeader;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private ActivityDetalleEvaluacionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnCompartir,
      @NonNull LinearLayout containerDetalle, @NonNull ImageView ivFoto,
      @NonNull LinearLayout layoutConteos, @NonNull LinearLayout layoutFoto,
      @NonNull LinearLayout layoutInfo, @NonNull LinearLayout layoutObservaciones,
      @NonNull LinearLayout layoutRespuestas, @NonNull ProgressBar progressDetalle,
      @NonNull ScrollView scrollDetalle, @NonNull TextView tvCount1Lbl,
      @NonNull TextView tvCount1Num, @NonNull TextView tvCount2Lbl, @NonNull TextView tvCount2Num,
      @NonNull TextView tvCount3Lbl, @NonNull TextView tvCount3Num, @NonNull TextView tvPenalidad,
      @NonNull TextView tvPorcentaje, @NonNull TextView tvPuntaje, @NonNull TextView tvRiesgoBadge,
      @NonNull TextView tvTituloHeader) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCompartir = btnCompartir;
    this.containerDetalle = containerDetalle;
    this.ivFoto = ivFoto;
    this.layoutConteos = layoutConteos;
    this.layoutFoto = layoutFoto;
    this.layoutInfo = layoutInfo;
    this.layoutObservaciones = layoutObservaciones;
    this.layoutRespuestas = layoutRespuestas;
    this.progressDetalle = progressDetalle;
    this.scrollDetalle = scrollDetalle;
    this.tvCount1Lbl = tvCount1Lbl;
    this.tvCount1Num = tvCount1Num;
    this.tvCount2Lbl = tvCount2Lbl;
    this.tvCount2Num = tvCount2Num;
    this.tvCount3Lbl = tvCount3Lbl;
    this.tvCount3Num = tvCount3Num;
    this.tvPenalidad = tvPenalidad;
    this.tvPorcentaje = tvPorcentaje;
    this.tvPuntaje = tvPuntaje;
    this.tvRiesgoBadge = tvRiesgoBadge;
    this.tvTituloHeader = tvTituloHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetalleEvaluacionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetalleEvaluacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false. When attachToParent is true the root is added with
    // addView so that the returned view is the layout's own root, not the parent. With
    // attachToParent true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_detalle_evaluacion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast with an exception rather than returning a binding with a null field. A layout
   * change that drops or renames any of these ids fails here at bind time.
   */
  @NonNull
  public static ActivityDetalleEvaluacionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before searching, so a break leaves id pointing at the view that was
    // not found. The lookups run in field order, so if both iv_foto and tv_puntaje were missing,
    // only iv_foto would be reported.
    missingId: {
      id = R.id.btn_back;
      // The search runs among the views under rootView, and a wrong view type at this id fails
      // with a ClassCastException, not the missing-view message.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_compartir;
      ImageButton btnCompartir = ViewBindings.findChildViewById(rootView, id);
      if (btnCompartir == null) {
        break missingId;
      }

      id = R.id.container_detalle;
      LinearLayout containerDetalle = ViewBindings.findChildViewById(rootView, id);
      if (containerDetalle == null) {
        break missingId;
      }

      id = R.id.iv_foto;
      ImageView ivFoto = ViewBindings.findChildViewById(rootView, id);
      if (ivFoto == null) {
        break missingId;
      }

      id = R.id.layout_conteos;
      LinearLayout layoutConteos = ViewBindings.findChildViewById(rootView, id);
      if (layoutConteos == null) {
        break missingId;
      }

      id = R.id.layout_foto;
      LinearLayout layoutFoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoto == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layout_observaciones;
      LinearLayout layoutObservaciones = ViewBindings.findChildViewById(rootView, id);
      if (layoutObservaciones == null) {
        break missingId;
      }

      id = R.id.layout_respuestas;
      LinearLayout layoutRespuestas = ViewBindings.findChildViewById(rootView, id);
      if (layoutRespuestas == null) {
        break missingId;
      }

      id = R.id.progress_detalle;
      ProgressBar progressDetalle = ViewBindings.findChildViewById(rootView, id);
      if (progressDetalle == null) {
        break missingId;
      }

      id = R.id.scroll_detalle;
      ScrollView scrollDetalle = ViewBindings.findChildViewById(rootView, id);
      if (scrollDetalle == null) {
        break missingId;
      }

      id = R.id.tv_count1_lbl;
      TextView tvCount1Lbl = ViewBindings.findChildViewById(rootView, id);
      if (tvCount1Lbl == null) {
        break missingId;
      }

      id = R.id.tv_count1_num;
      TextView tvCount1Num = ViewBindings.findChildViewById(rootView, id);
      if (tvCount1Num == null) {
        break missingId;
      }

      id = R.id.tv_count2_lbl;
      TextView tvCount2Lbl = ViewBindings.findChildViewById(rootView, id);
      if (tvCount2Lbl == null) {
        break missingId;
      }

      id = R.id.tv_count2_num;
      TextView tvCount2Num = ViewBindings.findChildViewById(rootView, id);
      if (tvCount2Num == null) {
        break missingId;
      }

      id = R.id.tv_count3_lbl;
      TextView tvCount3Lbl = ViewBindings.findChildViewById(rootView, id);
      if (tvCount3Lbl == null) {
        break missingId;
      }

      id = R.id.tv_count3_num;
      TextView tvCount3Num = ViewBindings.findChildViewById(rootView, id);
      if (tvCount3Num == null) {
        break missingId;
      }

      id = R.id.tv_penalidad;
      TextView tvPenalidad = ViewBindings.findChildViewById(rootView, id);
      if (tvPenalidad == null) {
        break missingId;
      }

      id = R.id.tv_porcentaje;
      TextView tvPorcentaje = ViewBindings.findChildViewById(rootView, id);
      if (tvPorcentaje == null) {
        break missingId;
      }

      id = R.id.tv_puntaje;
      TextView tvPuntaje = ViewBindings.findChildViewById(rootView, id);
      if (tvPuntaje == null) {
        break missingId;
      }

      id = R.id.tv_riesgo_badge;
      TextView tvRiesgoBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvRiesgoBadge == null) {
        break missingId;
      }

      id = R.id.tv_titulo_header;
      TextView tvTituloHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloHeader == null) {
        break missingId;
      }

      // The cast assumes the root of activity_detalle_evaluacion is a LinearLayout; any other root
      // type throws a ClassCastException here.
      return new ActivityDetalleEvaluacionBinding((LinearLayout) rootView, btnBack, btnCompartir,
          containerDetalle, ivFoto, layoutConteos, layoutFoto, layoutInfo, layoutObservaciones,
          layoutRespuestas, progressDetalle, scrollDetalle, tvCount1Lbl, tvCount1Num, tvCount2Lbl,
          tvCount2Num, tvCount3Lbl, tvCount3Num, tvPenalidad, tvPorcentaje, tvPuntaje,
          tvRiesgoBadge, tvTituloHeader);
    }
    // Reached only through a break. The resource name of the last id tried is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
