/*
 * Inflates the fragment_rondas layout and binds twenty of its views, including buttons, paging
 * arrows, several progress indicators, a RecyclerView and two WebViews, to final fields of one
 * holder. The inflate overloads only differ in parent handling and both end in bind. bind checks
 * ids one by one in field order and builds the holder through the private constructor only once
 * all twenty are found. On the first miss, bind throws with that view's resource name instead.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class FragmentRondasBinding implements ViewBinding {
  /**
   * Holds the same object bind received, after a cast to ConstraintLayout; getRoot is the only
   * accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAgregar;

  @NonNull
  public final Button btnFinTurno;

  @NonNull
  public final Button btnGenerarPdf;

  @NonNull
  public final Button btnInicioTurno;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrev;

  @NonNull
  public final RelativeLayout layout1;

  @NonNull
  public final LinearLayout layoutPag;

  /**
   * Four progress-related fields come from distinct ids. loading, loadingTurno and progressBar are
   * bound as ProgressBar, while loadingReporte is a ConstraintLayout, so code showing or hiding
   * them must use the matching type.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ConstraintLayout loadingReporte;

  @NonNull
  public final ProgressBar loadingTurno;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerRondas;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvVersionRondas;

  @NonNull
  public final TextView tvpdf;

  /**
   * webViewReporte and webviewChart differ in more than letter case. Each maps to its own R.id
   * constant, and both must exist in the layout or bind throws.
   */
  @NonNull
  public final WebView webViewReporte;

  @NonNull
  public final WebView webviewChart;

  /**
   * Private; bind is the sole caller and passes only views it has already null-checked, so no
   * field can be null once construction finishes.
   */
  private FragmentRondasBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnAgregar,
      @NonNull Button btnFinTurno, @NonNull Button btnGenerarPdf, @NonNull Button btnInicioTurno,
      @NonNull ImageButton btnNext, @NonNull ImageButton btnPrev, @NonNull RelativeLayout layout1,
      @NonNull LinearLayout layoutPag, @NonNull ProgressBar loading,
      @NonNull ConstraintLayout loadingReporte, @NonNull ProgressBar loadingTurno,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerRondas,
      @NonNull TextView textView2, @NonNull Toolbar toolbar, @NonNull TextView tvEmpty,
      @NonNull TextView tvVersionRondas, @NonNull TextView tvpdf, @NonNull WebView webViewReporte,
      @NonNull WebView webviewChart) {
    this.rootView = rootView;
    this.btnAgregar = btnAgregar;
    this.btnFinTurno = btnFinTurno;
    this.btnGenerarPdf = btnGenerarPdf;
    this.btnInicioTurno = btnInicioTurno;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.layout1 = layout1;
    this.layoutPag = layoutPag;
    this.loading = loading;
    this.loadingReporte = loadingReporte;
    this.loadingTurno = loadingTurno;
    this.progressBar = progressBar;
    this.recyclerRondas = recyclerRondas;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
    this.tvVersionRondas = tvVersionRondas;
    this.tvpdf = tvpdf;
    this.webViewReporte = webViewReporte;
    this.webviewChart = webviewChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRondasBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no container supplies LayoutParams and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRondasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. With attachToRoot true it would return the parent
    // rather than the fragment_rondas root, and bind must receive that root.
    View root = inflater.inflate(R.layout.fragment_rondas, parent, false);
    // attachToParent true is valid only with a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRondasBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code with id naming the
    // culprit. For example, if btn_agregar, btn_fin_turno and btn_generar_pdf resolve but
    // btn_inicio_turno does not, id ends as R.id.btn_inicio_turno, and the sixteen later ids go
    // unchecked.
    missingId: {
      id = R.id.btn_agregar;
      ImageButton btnAgregar = ViewBindings.findChildViewById(rootView, id);
      if (btnAgregar == null) {
        break missingId;
      }

      id = R.id.btn_fin_turno;
      Button btnFinTurno = ViewBindings.findChildViewById(rootView, id);
      if (btnFinTurno == null) {
        break missingId;
      }

      id = R.id.btn_generar_pdf;
      Button btnGenerarPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerarPdf == null) {
        break missingId;
      }

      id = R.id.btn_inicio_turno;
      Button btnInicioTurno = ViewBindings.findChildViewById(rootView, id);
      if (btnInicioTurno == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      ImageButton btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.layout_1;
      RelativeLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout_pag;
      LinearLayout layoutPag = ViewBindings.findChildViewById(rootView, id);
      if (layoutPag == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loadingReporte;
      // The variable's declared type decides the inferred type of findChildViewById. If the view
      // with id loadingReporte is not a ConstraintLayout, this line throws ClassCastException
      // rather than breaking out with a resource name.
      ConstraintLayout loadingReporte = ViewBindings.findChildViewById(rootView, id);
      if (loadingReporte == null) {
        break missingId;
      }

      id = R.id.loading_turno;
      ProgressBar loadingTurno = ViewBindings.findChildViewById(rootView, id);
      if (loadingTurno == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_rondas;
      RecyclerView recyclerRondas = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRondas == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_version_rondas;
      TextView tvVersionRondas = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionRondas == null) {
        break missingId;
      }

      id = R.id.tvpdf;
      TextView tvpdf = ViewBindings.findChildViewById(rootView, id);
      if (tvpdf == null) {
        break missingId;
      }

      id = R.id.webViewReporte;
      WebView webViewReporte = ViewBindings.findChildViewById(rootView, id);
      if (webViewReporte == null) {
        break missingId;
      }

      id = R.id.webviewChart;
      WebView webviewChart = ViewBindings.findChildViewById(rootView, id);
      if (webviewChart == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded. The root cast is the last point of failure,
      // throwing ClassCastException for a root of any other class.
      return new FragmentRondasBinding((ConstraintLayout) rootView, btnAgregar, btnFinTurno,
          btnGenerarPdf, btnInicioTurno, btnNext, btnPrev, layout1, layoutPag, loading,
          loadingReporte, loadingTurno, progressBar, recyclerRondas, textView2, toolbar, tvEmpty,
          tvVersionRondas, tvpdf, webViewReporte, webviewChart);
    }
    // The readable resource name, in "package:type/entry" form, replaces the bare integer in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
