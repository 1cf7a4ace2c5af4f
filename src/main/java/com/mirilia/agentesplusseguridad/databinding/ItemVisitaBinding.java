/*
 * Binds the item_visita layout, exposing four text views and two LinearLayout containers under a
 * ConstraintLayout root as public final fields. Callers obtain an instance by inflating through
 * one of the inflate overloads or by passing an existing tree to bind. bind searches the tree for
 * each id in a fixed order, throws on the first absent child, and otherwise builds the object
 * through the private constructor, so every field holds a non-null view.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ItemVisitaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fechaVisitaItem;

  @NonNull
  public final TextView idVisitaItem;

  /**
   * A container rather than a text view; callers can change its visibility or children as a group.
   */
  @NonNull
  public final LinearLayout layoutListView;

  @NonNull
  public final LinearLayout layoutPendiente;

  @NonNull
  public final TextView motivoVisitaItem;

  @NonNull
  public final TextView nombreVisitanteItem;

  private ItemVisitaBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fechaVisitaItem, @NonNull TextView idVisitaItem,
      @NonNull LinearLayout layoutListView, @NonNull LinearLayout layoutPendiente,
      @NonNull TextView motivoVisitaItem, @NonNull TextView nombreVisitanteItem) {
    this.rootView = rootView;
    this.fechaVisitaItem = fechaVisitaItem;
    this.idVisitaItem = idVisitaItem;
    this.layoutListView = layoutListView;
    this.layoutPendiente = layoutPendiente;
    this.motivoVisitaItem = motivoVisitaItem;
    this.nombreVisitanteItem = nombreVisitanteItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, which the two-argument form then handles.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately through addView, so inflate always returns the item root;
    // passing parent lets the inflater apply the item's layout parameters for that container.
    View root = inflater.inflate(R.layout.item_visita, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and only search below rootView, so an id reused in another layout
    // does not conflict here; if layout_pendiente is missing, the first three views are found, id
    // is R.id.layout_pendiente, and motivo_visita_item is never checked.
    missingId: {
      id = R.id.fecha_visita_item;
      TextView fechaVisitaItem = ViewBindings.findChildViewById(rootView, id);
      if (fechaVisitaItem == null) {
        break missingId;
      }

      id = R.id.id_visita_item;
      TextView idVisitaItem = ViewBindings.findChildViewById(rootView, id);
      if (idVisitaItem == null) {
        break missingId;
      }

      id = R.id.layout_list_view;
      LinearLayout layoutListView = ViewBindings.findChildViewById(rootView, id);
      if (layoutListView == null) {
        break missingId;
      }

      id = R.id.layout_pendiente;
      LinearLayout layoutPendiente = ViewBindings.findChildViewById(rootView, id);
      if (layoutPendiente == null) {
        break missingId;
      }

      id = R.id.motivo_visita_item;
      TextView motivoVisitaItem = ViewBindings.findChildViewById(rootView, id);
      if (motivoVisitaItem == null) {
        break missingId;
      }

      id = R.id.nombre_visitante_item;
      TextView nombreVisitanteItem = ViewBindings.findChildViewById(rootView, id);
      if (nombreVisitanteItem == null) {
        break missingId;
      }

      // All six children exist at this point; the ConstraintLayout cast is the last check that can
      // fail.
      return new ItemVisitaBinding((ConstraintLayout) rootView, fechaVisitaItem, idVisitaItem,
          layoutListView, layoutPendiente, motivoVisitaItem, nombreVisitanteItem);
    }
    // The local String reuses the label's name, which Java allows because labels and variables
    // live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
