/*
 * Binds the list_view_item_clientes layout, giving typed access to one image view and one text
 * view under a LinearLayout root. The inflate overloads create the tree and hand it to bind, which
 * finds both children by id and throws if either is missing, so both fields are always non-null.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ListViewItemClientesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkImg;

  @NonNull
  public final TextView clientesNombre;

  private ListViewItemClientesBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkImg,
      @NonNull TextView clientesNombre) {
    this.rootView = rootView;
    this.checkImg = checkImg;
    this.clientesNombre = clientesNombre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewItemClientesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewItemClientesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the item root; when attachToParent is true, parent
    // gains the root through addView.
    View root = inflater.inflate(R.layout.list_view_item_clientes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewItemClientesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The image is searched first; if check_img is absent, id stays R.id.check_img, and
    // clientes_nombre is never looked up, so the message names only that view.
    missingId: {
      id = R.id.check_img;
      ImageView checkImg = ViewBindings.findChildViewById(rootView, id);
      if (checkImg == null) {
        break missingId;
      }

      id = R.id.clientes_nombre;
      TextView clientesNombre = ViewBindings.findChildViewById(rootView, id);
      if (clientesNombre == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ListViewItemClientesBinding((LinearLayout) rootView, checkImg, clientesNombre);
    }
    // Reached only through a break, which leaves id holding the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
