/*
 * Gives typed access to the views of the fragment_capacitaciones layout: a ProgressBar, a
 * RecyclerView, a Toolbar and three TextViews under a ConstraintLayout root. inflate builds the
 * tree and passes the root to bind. bind looks up each of the six by id and throws
 * NullPointerException naming the first one missing. Otherwise it hands all six to the private
 * constructor.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentCapacitacionesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView recyclerCapacitaciones;

  @NonNull
  public final TextView textView2;

  /**
   * Typed as the AppCompat Toolbar, so the layout must use that class under the toolbar id; a
   * platform Toolbar there would fail the cast in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvVersionCapacitaciones;

  private FragmentCapacitacionesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loading, @NonNull RecyclerView recyclerCapacitaciones,
      @NonNull TextView textView2, @NonNull Toolbar toolbar, @NonNull TextView tvEmpty,
      @NonNull TextView tvVersionCapacitaciones) {
    this.rootView = rootView;
    this.loading = loading;
    this.recyclerCapacitaciones = recyclerCapacitaciones;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
    this.tvVersionCapacitaciones = tvVersionCapacitaciones;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCapacitacionesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for the root's layout params, and for addView only when attachToParent is true.
   * Passing true with a null parent makes addView throw NullPointerException.
   */
  @NonNull
  public static FragmentCapacitacionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_capacitaciones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCapacitacionesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves the block with the id that failed. A layout
      // lacking only tv_empty passes four checks and reports tv_empty.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recycler_capacitaciones;
      RecyclerView recyclerCapacitaciones = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCapacitaciones == null) {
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

      id = R.id.tv_version_capacitaciones;
      TextView tvVersionCapacitaciones = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionCapacitaciones == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast fails if the root is not a
      // ConstraintLayout.
      return new FragmentCapacitacionesBinding((ConstraintLayout) rootView, loading,
          recyclerCapacitaciones, textView2, toolbar, tvEmpty, tvVersionCapacitaciones);
    }
    // Builds the message from the resource name of the failed id, of the form package:id/entry,
    // rather than from its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
