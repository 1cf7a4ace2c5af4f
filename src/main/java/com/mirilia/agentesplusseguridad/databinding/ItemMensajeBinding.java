/*
 * Wraps one inflated item_mensaje layout, whose root is a RelativeLayout, and keeps final
 * references to its twelve child views. These are text views, an image and a button, and the
 * layouts that contain them. Both inflate methods create the tree and then call bind; bind can
 * also take a view inflated elsewhere. bind looks up every child by ID before it creates the
 * instance, so a binding never holds a partial set of views, and any absent child stops
 * construction with an exception that names it. Callers reach the root only through getRoot, which
 * returns the concrete RelativeLayout type.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ItemMensajeBinding implements ViewBinding {
  /**
   * Private and typed as RelativeLayout, so getRoot can return the concrete layout rather than a
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnDescargarFoto;

  @NonNull
  public final ConstraintLayout clArchivo;

  @NonNull
  public final CardView clFoto;

  @NonNull
  public final ImageView foto;

  @NonNull
  public final LinearLayout linearLayoutMessage;

  @NonNull
  public final LinearLayout linearLayoutMessage2;

  @NonNull
  public final TextView nombreUsuario;

  @NonNull
  public final TextView tagNoLeido;

  @NonNull
  public final ConstraintLayout tagNoLeidoContainer;

  @NonNull
  public final TextView textViewDateMessage;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView tvFile;

  /**
   * Arguments follow the same order in which bind looks the views up; only bind calls this
   * constructor, once all twelve are found.
   */
  private ItemMensajeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnDescargarFoto, @NonNull ConstraintLayout clArchivo,
      @NonNull CardView clFoto, @NonNull ImageView foto,
      @NonNull LinearLayout linearLayoutMessage, @NonNull LinearLayout linearLayoutMessage2,
      @NonNull TextView nombreUsuario, @NonNull TextView tagNoLeido,
      @NonNull ConstraintLayout tagNoLeidoContainer, @NonNull TextView textViewDateMessage,
      @NonNull TextView textViewMessage, @NonNull TextView tvFile) {
    this.rootView = rootView;
    this.btnDescargarFoto = btnDescargarFoto;
    this.clArchivo = clArchivo;
    this.clFoto = clFoto;
    this.foto = foto;
    this.linearLayoutMessage = linearLayoutMessage;
    this.linearLayoutMessage2 = linearLayoutMessage2;
    this.nombreUsuario = nombreUsuario;
    this.tagNoLeido = tagNoLeido;
    this.tagNoLeidoContainer = tagNoLeidoContainer;
    this.textViewDateMessage = textViewDateMessage;
    this.textViewMessage = textViewMessage;
    this.tvFile = tvFile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMensajeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, giving a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMensajeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is requested; the add is done just below so
    // that bind always receives the item's own root.
    View root = inflater.inflate(R.layout.item_mensaje, parent, false);
    // Requires a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMensajeBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its ID.
    int id;
    // Each block sets id, looks the view up and breaks out on null. The exception below therefore
    // reports the first missing view in this order, btnDescargarFoto through tvFile.
    missingId: {
      id = R.id.btnDescargarFoto;
      // The result is assigned to the declared type, so a view with this ID but a different class
      // in the layout fails with ClassCastException rather than returning null.
      ImageButton btnDescargarFoto = ViewBindings.findChildViewById(rootView, id);
      if (btnDescargarFoto == null) {
        break missingId;
      }

      // Container views such as this ConstraintLayout and the CardView below are required in the
      // same way as the text views.
      id = R.id.clArchivo;
      ConstraintLayout clArchivo = ViewBindings.findChildViewById(rootView, id);
      if (clArchivo == null) {
        break missingId;
      }

      id = R.id.clFoto;
      CardView clFoto = ViewBindings.findChildViewById(rootView, id);
      if (clFoto == null) {
        break missingId;
      }

      id = R.id.foto;
      ImageView foto = ViewBindings.findChildViewById(rootView, id);
      if (foto == null) {
        break missingId;
      }

      id = R.id.linearLayoutMessage;
      LinearLayout linearLayoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMessage == null) {
        break missingId;
      }

      id = R.id.linearLayoutMessage2;
      LinearLayout linearLayoutMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMessage2 == null) {
        break missingId;
      }

      // Resource IDs in snake case, such as nombre_usuario, map to camel-case fields such as
      // nombreUsuario; lookups must use the ID as written in the layout.
      id = R.id.nombre_usuario;
      TextView nombreUsuario = ViewBindings.findChildViewById(rootView, id);
      if (nombreUsuario == null) {
        break missingId;
      }

      id = R.id.tag_no_leido;
      TextView tagNoLeido = ViewBindings.findChildViewById(rootView, id);
      if (tagNoLeido == null) {
        break missingId;
      }

      id = R.id.tag_no_leido_container;
      ConstraintLayout tagNoLeidoContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagNoLeidoContainer == null) {
        break missingId;
      }

      id = R.id.textViewDateMessage;
      TextView textViewDateMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateMessage == null) {
        break missingId;
      }

      id = R.id.textViewMessage;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.tvFile;
      TextView tvFile = ViewBindings.findChildViewById(rootView, id);
      if (tvFile == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast requires the root to be a
      // RelativeLayout.
      return new ItemMensajeBinding((RelativeLayout) rootView, btnDescargarFoto, clArchivo, clFoto,
          foto, linearLayoutMessage, linearLayoutMessage2, nombreUsuario, tagNoLeido,
          tagNoLeidoContainer, textViewDateMessage, textViewMessage, tvFile);
    }
    // id still holds the failed lookup's ID, which getResourceName turns into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
