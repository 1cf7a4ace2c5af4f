/*
 * Gives typed access to the views of the flic_view layout, whose root is a LinearLayout. inflate
 * builds the tree and passes the root to bind. bind finds bdaddr, the two buttons and circle in
 * that order, and builds the binding only when all four exist.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class FlicViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bdaddr;

  @NonNull
  public final Button buttonConnect;

  @NonNull
  public final Button buttonRemove;

  @NonNull
  public final LinearLayout circle;

  private FlicViewBinding(@NonNull LinearLayout rootView, @NonNull TextView bdaddr,
      @NonNull Button buttonConnect, @NonNull Button buttonRemove, @NonNull LinearLayout circle) {
    this.rootView = rootView;
    this.bdaddr = bdaddr;
    this.buttonConnect = buttonConnect;
    this.buttonRemove = buttonRemove;
    this.circle = circle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no parent from which to build layout params for the
   * root, and nothing is attached.
   */
  @NonNull
  public static FlicViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlicViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.flic_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlicViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Lookups run in the order below and stop at the first null. If both button_connect and
      // circle are missing, only button_connect appears in the exception.
      id = R.id.bdaddr;
      TextView bdaddr = ViewBindings.findChildViewById(rootView, id);
      if (bdaddr == null) {
        break missingId;
      }

      id = R.id.button_connect;
      Button buttonConnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnect == null) {
        break missingId;
      }

      id = R.id.button_remove;
      Button buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.circle;
      // circle is declared as LinearLayout, so a view of another class under that id fails this
      // assignment with ClassCastException rather than taking the missing-view path.
      LinearLayout circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with a different root class fails here after
      // all four lookups succeeded.
      return new FlicViewBinding((LinearLayout) rootView, bdaddr, buttonConnect, buttonRemove,
          circle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
