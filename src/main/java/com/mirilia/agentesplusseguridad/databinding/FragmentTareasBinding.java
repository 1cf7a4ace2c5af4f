/*
 * Inflates the fragment_tareas layout and binds nine of its views to final fields of one holder:
 * paging arrows, a RecyclerView, a loading indicator, an empty-state text and toolbar items.
 * Callers use an inflate overload, which passes the new root to bind, or call bind on an existing
 * tree. bind finds each id in order under the root and returns a holder only if all are present.
 * Otherwise it throws, naming the first one missing.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class FragmentTareasBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrev;

  @NonNull
  public final LinearLayout layoutPag;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView recyclerTareas;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvVersionTareas;

  /**
   * Reachable only from bind, which null-checks each view before this call.
   */
  private FragmentTareasBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPrev, @NonNull LinearLayout layoutPag, @NonNull ProgressBar loading,
      @NonNull RecyclerView recyclerTareas, @NonNull TextView textView2, @NonNull Toolbar toolbar,
      @NonNull TextView tvEmpty, @NonNull TextView tvVersionTareas) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.layoutPag = layoutPag;
    this.loading = loading;
    this.recyclerTareas = recyclerTareas;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
    this.tvVersionTareas = tvVersionTareas;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTareasBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither given LayoutParams by a container nor
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTareasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the fragment_tareas root itself. A given parent
    // only lends LayoutParams, and attaching is a separate step below.
    View root = inflater.inflate(R.layout.fragment_tareas, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTareasBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    // The lookup order fixes which id the error reports. For example, with btn_next present and
    // btn_prev absent, id stays R.id.btn_prev, and layout_pag and the later ids are never looked
    // up.
    missingId: {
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

      id = R.id.recycler_tareas;
      RecyclerView recyclerTareas = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTareas == null) {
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

      id = R.id.tv_version_tareas;
      TextView tvVersionTareas = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionTareas == null) {
        break missingId;
      }

      // Reached once all nine views are found; a root that is not a ConstraintLayout throws
      // ClassCastException on this cast.
      return new FragmentTareasBinding((ConstraintLayout) rootView, btnNext, btnPrev, layoutPag,
          loading, recyclerTareas, textView2, toolbar, tvEmpty, tvVersionTareas);
    }
    // getResourceName maps the int left in id to its "package:type/entry" name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
