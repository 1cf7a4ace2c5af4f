/*
 * Holds typed references to the views of the modal_antecedentes layout, whose root is a
 * ScrollView. Callers get an instance from inflate, which builds the view tree and passes its root
 * to bind, or they call bind directly on a tree already inflated from that layout. bind looks up
 * each required child by ID in a fixed order and builds the binding only when every lookup
 * succeeds. The first ID that is not found ends the search and is reported in a
 * NullPointerException. Each view is resolved once, so callers read the public fields instead of
 * searching the tree again.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ModalAntecedentesBinding implements ViewBinding {
  /**
   * Root of the inflated tree. getRoot returns it, and the public modal field refers to the same
   * object.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field below is final and set once by the constructor. bind reaches the
   * constructor only after every lookup returned non-null, so none of these fields is null on a
   * built instance.
   */
  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final Button btnSiguiente;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clHeight;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final ImageView imgCheck1;

  @NonNull
  public final ImageView imgCheck2;

  @NonNull
  public final ImageView imgCheck3;

  @NonNull
  public final ImageView imgError1;

  @NonNull
  public final ImageView imgError2;

  @NonNull
  public final ImageView imgError3;

  @NonNull
  public final LinearLayout llResultadoFinal;

  @NonNull
  public final LinearLayout llResultados;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ScrollView modal;

  @NonNull
  public final RecyclerView recyclerFiscalia;

  @NonNull
  public final RecyclerView recyclerFuncionJudicial;

  @NonNull
  public final TextView tvAntecedentes;

  @NonNull
  public final TextView tvEmptyCertificados;

  @NonNull
  public final TextView tvEmptyFiscalia;

  @NonNull
  public final TextView tvEmptyFuncionJudicial;

  @NonNull
  public final TextView tvEstado;

  @NonNull
  public final TextView tvSubtitulo1;

  @NonNull
  public final TextView tvSubtitulo2;

  @NonNull
  public final TextView tvSubtitulo3;

  @NonNull
  public final TextView tvTitulo;

  /**
   * Private, so instances come only from bind, which checks that each argument was found under the
   * same rootView.
   */
  private ModalAntecedentesBinding(@NonNull ScrollView rootView, @NonNull Button btnCancelar,
      @NonNull Button btnSiguiente, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clHeight, @NonNull ImageView imgCheck,
      @NonNull ImageView imgCheck1, @NonNull ImageView imgCheck2, @NonNull ImageView imgCheck3,
      @NonNull ImageView imgError1, @NonNull ImageView imgError2, @NonNull ImageView imgError3,
      @NonNull LinearLayout llResultadoFinal, @NonNull LinearLayout llResultados,
      @NonNull ProgressBar loading, @NonNull ScrollView modal,
      @NonNull RecyclerView recyclerFiscalia, @NonNull RecyclerView recyclerFuncionJudicial,
      @NonNull TextView tvAntecedentes, @NonNull TextView tvEmptyCertificados,
      @NonNull TextView tvEmptyFiscalia, @NonNull TextView tvEmptyFuncionJudicial,
      @NonNull TextView tvEstado, @NonNull TextView tvSubtitulo1, @NonNull TextView tvSubtitulo2,
      @NonNull TextView tvSubtitulo3, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnSiguiente = btnSiguiente;
    this.clContent = clContent;
    this.clHeight = clHeight;
    this.imgCheck = imgCheck;
    this.imgCheck1 = imgCheck1;
    this.imgCheck2 = imgCheck2;
    this.imgCheck3 = imgCheck3;
    this.imgError1 = imgError1;
    this.imgError2 = imgError2;
    this.imgError3 = imgError3;
    this.llResultadoFinal = llResultadoFinal;
    this.llResultados = llResultados;
    this.loading = loading;
    this.modal = modal;
    this.recyclerFiscalia = recyclerFiscalia;
    this.recyclerFuncionJudicial = recyclerFuncionJudicial;
    this.tvAntecedentes = tvAntecedentes;
    this.tvEmptyCertificados = tvEmptyCertificados;
    this.tvEmptyFiscalia = tvEmptyFiscalia;
    this.tvEmptyFuncionJudicial = tvEmptyFuncionJudicial;
    this.tvEstado = tvEstado;
    this.tvSubtitulo1 = tvSubtitulo1;
    this.tvSubtitulo2 = tvSubtitulo2;
    this.tvSubtitulo3 = tvSubtitulo3;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalAntecedentesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalAntecedentesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so that inflate returns the layout's own root, which bind
    // needs, rather than the parent. parent still lets the inflater create layout params suited to
    // it, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.modal_antecedentes, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalAntecedentesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported below.
    int id;
    // Lookups run in declaration order and stop at the first miss. If both btnSiguiente and
    // tvTitulo were absent, the exception would name only btnSiguiente, because its lookup comes
    // first.
    missingId: {
      id = R.id.btnCancelar;
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btnSiguiente;
      Button btnSiguiente = ViewBindings.findChildViewById(rootView, id);
      if (btnSiguiente == null) {
        break missingId;
      }

      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.clHeight;
      ConstraintLayout clHeight = ViewBindings.findChildViewById(rootView, id);
      if (clHeight == null) {
        break missingId;
      }

      id = R.id.imgCheck;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.imgCheck1;
      ImageView imgCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck1 == null) {
        break missingId;
      }

      id = R.id.imgCheck2;
      ImageView imgCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck2 == null) {
        break missingId;
      }

      id = R.id.imgCheck3;
      ImageView imgCheck3 = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck3 == null) {
        break missingId;
      }

      id = R.id.imgError1;
      ImageView imgError1 = ViewBindings.findChildViewById(rootView, id);
      if (imgError1 == null) {
        break missingId;
      }

      id = R.id.imgError2;
      ImageView imgError2 = ViewBindings.findChildViewById(rootView, id);
      if (imgError2 == null) {
        break missingId;
      }

      id = R.id.imgError3;
      ImageView imgError3 = ViewBindings.findChildViewById(rootView, id);
      if (imgError3 == null) {
        break missingId;
      }

      id = R.id.llResultadoFinal;
      LinearLayout llResultadoFinal = ViewBindings.findChildViewById(rootView, id);
      if (llResultadoFinal == null) {
        break missingId;
      }

      id = R.id.llResultados;
      LinearLayout llResultados = ViewBindings.findChildViewById(rootView, id);
      if (llResultados == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // modal names the layout's root, so it is rootView itself rather than a child lookup. If
      // rootView is not a ScrollView, this cast throws ClassCastException, even though the earlier
      // lookups succeeded.
      ScrollView modal = (ScrollView) rootView;

      id = R.id.recyclerFiscalia;
      RecyclerView recyclerFiscalia = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFiscalia == null) {
        break missingId;
      }

      id = R.id.recyclerFuncionJudicial;
      RecyclerView recyclerFuncionJudicial = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFuncionJudicial == null) {
        break missingId;
      }

      id = R.id.tvAntecedentes;
      TextView tvAntecedentes = ViewBindings.findChildViewById(rootView, id);
      if (tvAntecedentes == null) {
        break missingId;
      }

      id = R.id.tvEmptyCertificados;
      TextView tvEmptyCertificados = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyCertificados == null) {
        break missingId;
      }

      id = R.id.tvEmptyFiscalia;
      TextView tvEmptyFiscalia = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyFiscalia == null) {
        break missingId;
      }

      id = R.id.tvEmptyFuncionJudicial;
      TextView tvEmptyFuncionJudicial = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyFuncionJudicial == null) {
        break missingId;
      }

      id = R.id.tvEstado;
      TextView tvEstado = ViewBindings.findChildViewById(rootView, id);
      if (tvEstado == null) {
        break missingId;
      }

      id = R.id.tvSubtitulo1;
      TextView tvSubtitulo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitulo1 == null) {
        break missingId;
      }

      id = R.id.tvSubtitulo2;
      TextView tvSubtitulo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitulo2 == null) {
        break missingId;
      }

      id = R.id.tvSubtitulo3;
      TextView tvSubtitulo3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitulo3 == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // The same root object is passed twice, once as the private rootView and once as modal.
      return new ModalAntecedentesBinding((ScrollView) rootView, btnCancelar, btnSiguiente,
          clContent, clHeight, imgCheck, imgCheck1, imgCheck2, imgCheck3, imgError1, imgError2,
          imgError3, llResultadoFinal, llResultados, loading, modal, recyclerFiscalia,
          recyclerFuncionJudicial, tvAntecedentes, tvEmptyCertificados, tvEmptyFiscalia,
          tvEmptyFuncionJudicial, tvEstado, tvSubtitulo1, tvSubtitulo2, tvSubtitulo3, tvTitulo);
    }
    // Turns the numeric ID of the failed lookup into its resource name, so the message identifies
    // the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
