/*
 * Inflates the fragment_plus_messenger layout and gathers the views below its root into one holder
 * of public final fields, so callers reach each view without their own id lookups. Both inflate
 * overloads end in bind. bind looks up every child id in a fixed order, then either hands all
 * eighteen views and the root to the private constructor or throws on the first id it cannot find.
 * Nothing in the holder changes after construction, and getRoot returns the same root view that
 * bind received.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ortiz.touchview.TouchImageView;
import com.mirilia.agentesplusseguridad.R;

public final class FragmentPlusMessengerBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached only through getRoot; bind casts whatever
   * view it was given to ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backZoom;

  @NonNull
  public final ImageButton btnAdjuntar;

  @NonNull
  public final ImageButton btnCerrar;

  @NonNull
  public final ImageButton btnEnviar;

  @NonNull
  public final LinearLayout containerMensajes;

  @NonNull
  public final EditText etMensaje;

  @NonNull
  public final TextView filename;

  @NonNull
  public final TouchImageView imgZoom;

  @NonNull
  public final LinearLayout layoutEnviar;

  @NonNull
  public final LinearLayout layoutFile;

  /**
   * The other layouts bind R.id.loading as a ProgressBar, but here it is a ConstraintLayout. The
   * field type follows each layout's own element for that id, so changing the element in this
   * layout means changing this type too.
   */
  @NonNull
  public final ConstraintLayout loading;

  @NonNull
  public final ProgressBar loadingEnviar;

  @NonNull
  public final RecyclerView recyclerMensajes;

  @NonNull
  public final RelativeLayout rlZoom;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvVersionPlusMessenger;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument is non-null.
   */
  private FragmentPlusMessengerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backZoom, @NonNull ImageButton btnAdjuntar,
      @NonNull ImageButton btnCerrar, @NonNull ImageButton btnEnviar,
      @NonNull LinearLayout containerMensajes, @NonNull EditText etMensaje,
      @NonNull TextView filename, @NonNull TouchImageView imgZoom,
      @NonNull LinearLayout layoutEnviar, @NonNull LinearLayout layoutFile,
      @NonNull ConstraintLayout loading, @NonNull ProgressBar loadingEnviar,
      @NonNull RecyclerView recyclerMensajes, @NonNull RelativeLayout rlZoom,
      @NonNull ScrollView scroll, @NonNull TextView textView2, @NonNull Toolbar toolbar,
      @NonNull TextView tvVersionPlusMessenger) {
    this.rootView = rootView;
    this.backZoom = backZoom;
    this.btnAdjuntar = btnAdjuntar;
    this.btnCerrar = btnCerrar;
    this.btnEnviar = btnEnviar;
    this.containerMensajes = containerMensajes;
    this.etMensaje = etMensaje;
    this.filename = filename;
    this.imgZoom = imgZoom;
    this.layoutEnviar = layoutEnviar;
    this.layoutFile = layoutFile;
    this.loading = loading;
    this.loadingEnviar = loadingEnviar;
    this.recyclerMensajes = recyclerMensajes;
    this.rlZoom = rlZoom;
    this.scroll = scroll;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.tvVersionPlusMessenger = tvVersionPlusMessenger;
  }

  /**
   * Returns the exact view passed to bind, typed as ConstraintLayout rather than plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build LayoutParams from, so the root carries none
   * until some caller adds it to a container.
   */
  @NonNull
  public static FragmentPlusMessengerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlusMessengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent is used only to build the root's
    // LayoutParams; attaching is done by hand below. When attaching, LayoutInflater.inflate would
    // return the parent rather than the inflated view, and bind needs the inflated view.
    View root = inflater.inflate(R.layout.fragment_plus_messenger, parent, false);
    // attachToParent true needs a non-null parent, because addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlusMessengerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    // Lookups run in field order and stop at the first miss, so when several views are absent the
    // error names only the earliest one. For example, if back_zoom is found but btn_adjuntar is
    // not, the block is left with id still holding R.id.btn_adjuntar and the other sixteen lookups
    // never run.
    missingId: {
      id = R.id.back_zoom;
      // findChildViewById searches the children of rootView, not rootView itself. Its result type
      // is inferred from the variable, so a view that has this id but another class fails with
      // ClassCastException at this assignment instead of taking the break.
      ImageButton backZoom = ViewBindings.findChildViewById(rootView, id);
      if (backZoom == null) {
        break missingId;
      }

      id = R.id.btn_adjuntar;
      ImageButton btnAdjuntar = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjuntar == null) {
        break missingId;
      }

      id = R.id.btnCerrar;
      ImageButton btnCerrar = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrar == null) {
        break missingId;
      }

      id = R.id.btn_enviar;
      ImageButton btnEnviar = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviar == null) {
        break missingId;
      }

      id = R.id.container_mensajes;
      LinearLayout containerMensajes = ViewBindings.findChildViewById(rootView, id);
      if (containerMensajes == null) {
        break missingId;
      }

      id = R.id.et_mensaje;
      EditText etMensaje = ViewBindings.findChildViewById(rootView, id);
      if (etMensaje == null) {
        break missingId;
      }

      id = R.id.filename;
      TextView filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.img_zoom;
      TouchImageView imgZoom = ViewBindings.findChildViewById(rootView, id);
      if (imgZoom == null) {
        break missingId;
      }

      id = R.id.layout_enviar;
      LinearLayout layoutEnviar = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnviar == null) {
        break missingId;
      }

      id = R.id.layoutFile;
      LinearLayout layoutFile = ViewBindings.findChildViewById(rootView, id);
      if (layoutFile == null) {
        break missingId;
      }

      id = R.id.loading;
      ConstraintLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_enviar;
      ProgressBar loadingEnviar = ViewBindings.findChildViewById(rootView, id);
      if (loadingEnviar == null) {
        break missingId;
      }

      id = R.id.recycler_mensajes;
      RecyclerView recyclerMensajes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMensajes == null) {
        break missingId;
      }

      id = R.id.rl_zoom;
      RelativeLayout rlZoom = ViewBindings.findChildViewById(rootView, id);
      if (rlZoom == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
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

      id = R.id.tv_version_plus_messenger;
      TextView tvVersionPlusMessenger = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionPlusMessenger == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null. The cast still throws
      // ClassCastException if the root view passed in is not a ConstraintLayout.
      return new FragmentPlusMessengerBinding((ConstraintLayout) rootView, backZoom, btnAdjuntar,
          btnCerrar, btnEnviar, containerMensajes, etMensaje, filename, imgZoom, layoutEnviar,
          layoutFile, loading, loadingEnviar, recyclerMensajes, rlZoom, scroll, textView2, toolbar,
          tvVersionPlusMessenger);
    }
    // getResourceName turns the int into a "package:type/entry" name, for example one ending in
    // id/btn_adjuntar, so the message names the missing view instead of printing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
