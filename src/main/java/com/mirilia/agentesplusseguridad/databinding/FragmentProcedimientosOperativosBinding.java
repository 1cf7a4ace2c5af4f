/*
 * Inflates the fragment_procedimientos_operativos layout and binds its six id'd children, among
 * them a WebView and a Toolbar, to final fields of one holder. Both inflate overloads inflate
 * without attaching and then call bind. bind either builds the holder or throws, naming the first
 * absent id in its lookup order.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class FragmentProcedimientosOperativosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNoAsignado;

  @NonNull
  public final TextView tvVersionProcedOperat;

  @NonNull
  public final WebView webView;

  /**
   * Only bind calls this, after each view has been found, so every field is non-null for the life
   * of the holder.
   */
  private FragmentProcedimientosOperativosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loading, @NonNull TextView textView2, @NonNull Toolbar toolbar,
      @NonNull TextView tvNoAsignado, @NonNull TextView tvVersionProcedOperat,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.loading = loading;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.tvNoAsignado = tvNoAsignado;
    this.tvVersionProcedOperat = tvVersionProcedOperat;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProcedimientosOperativosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProcedimientosOperativosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout's own root even when a
    // parent is given; the parent then only supplies LayoutParams, and adding to it is left to the
    // check below.
    View root = inflater.inflate(R.layout.fragment_procedimientos_operativos, parent, false);
    // A null parent with attachToParent true reaches addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProcedimientosOperativosBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    // Each failed lookup leaves its own id in id and jumps past the return. For example, with
    // loading and textView2 present but toolbar absent, the thrown message names toolbar, and
    // tvNoAsignado and the later ids are never checked.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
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

      id = R.id.tvNoAsignado;
      TextView tvNoAsignado = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAsignado == null) {
        break missingId;
      }

      id = R.id.tv_version_proced_operat;
      TextView tvVersionProcedOperat = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionProcedOperat == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Any root that is not a ConstraintLayout fails this cast after the child checks have
      // passed.
      return new FragmentProcedimientosOperativosBinding((ConstraintLayout) rootView, loading,
          textView2, toolbar, tvNoAsignado, tvVersionProcedOperat, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
