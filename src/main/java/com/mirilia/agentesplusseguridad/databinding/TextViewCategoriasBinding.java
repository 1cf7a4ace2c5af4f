/*
 * Wraps the text_view_categorias layout, whose root is its only view, a TextView. There are no
 * children to look up, so bind checks for null and casts the given view to TextView.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirilia.agentesplusseguridad.R;

public final class TextViewCategoriasBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextViewCategoriasBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewCategoriasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextViewCategoriasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. Attaching is done below, so the returned
    // view stays the TextView that bind expects.
    View root = inflater.inflate(R.layout.text_view_categorias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextViewCategoriasBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if rootView was inflated from a layout whose root is not a
    // TextView.
    return new TextViewCategoriasBinding((TextView) rootView);
  }
}
