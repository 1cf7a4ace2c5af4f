/*
 * Holds typed references to the twenty-five child views of the activity_puntos_control layout plus
 * its ConstraintLayout root, so callers skip repeated id lookups. Both inflate overloads build the
 * view tree from the layout resource and pass it to bind. bind resolves each child by id in a
 * fixed order. It either returns a fully populated instance or throws, naming the first id it
 * could not find. The constructor is private and bind is its only caller, so every instance has
 * all its final fields set, none of them null.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ActivityPuntosControlBinding implements ViewBinding {
  /**
   * The inflated root itself, kept private and exposed only through getRoot to satisfy the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnEnviar;

  @NonNull
  public final Button btnTomarFoto;

  @NonNull
  public final CardView cardImagen;

  @NonNull
  public final ConstraintLayout clFoto;

  @NonNull
  public final TextView cliente;

  @NonNull
  public final EditText etDetalle;

  @NonNull
  public final EditText etPuntoControl;

  @NonNull
  public final ImageView imagen;

  @NonNull
  public final ImageView imgSquare1;

  @NonNull
  public final LinearLayout layoutDetalle;

  @NonNull
  public final ConstraintLayout loading;

  @NonNull
  public final ProgressBar loadingFoto;

  @NonNull
  public final RadioButton radioNovedadEncontrada;

  @NonNull
  public final RadioButton radioSinNovedad;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView132;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvCoordenadas;

  @NonNull
  public final TextView tvDireccion;

  @NonNull
  public final TextView tvNovedadEncontrada;

  @NonNull
  public final TextView tvSinNovedad;

  @NonNull
  public final TextView tvVersionPuntosControl;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   * The argument order must match the call in bind: many neighbouring parameters share a type,
   * such as the ten TextViews, and a swapped pair would still compile while wiring the wrong view
   * to a field.
   */
  private ActivityPuntosControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Button btnEnviar, @NonNull Button btnTomarFoto,
      @NonNull CardView cardImagen, @NonNull ConstraintLayout clFoto, @NonNull TextView cliente,
      @NonNull EditText etDetalle, @NonNull EditText etPuntoControl, @NonNull ImageView imagen,
      @NonNull ImageView imgSquare1, @NonNull LinearLayout layoutDetalle,
      @NonNull ConstraintLayout loading, @NonNull ProgressBar loadingFoto,
      @NonNull RadioButton radioNovedadEncontrada, @NonNull RadioButton radioSinNovedad,
      @NonNull TextView textView13, @NonNull TextView textView132, @NonNull TextView textView16,
      @NonNull TextView textView4, @NonNull TextView textView7, @NonNull TextView tvCoordenadas,
      @NonNull TextView tvDireccion, @NonNull TextView tvNovedadEncontrada,
      @NonNull TextView tvSinNovedad, @NonNull TextView tvVersionPuntosControl) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnEnviar = btnEnviar;
    this.btnTomarFoto = btnTomarFoto;
    this.cardImagen = cardImagen;
    this.clFoto = clFoto;
    this.cliente = cliente;
    this.etDetalle = etDetalle;
    this.etPuntoControl = etPuntoControl;
    this.imagen = imagen;
    this.imgSquare1 = imgSquare1;
    this.layoutDetalle = layoutDetalle;
    this.loading = loading;
    this.loadingFoto = loadingFoto;
    this.radioNovedadEncontrada = radioNovedadEncontrada;
    this.radioSinNovedad = radioSinNovedad;
    this.textView13 = textView13;
    this.textView132 = textView132;
    this.textView16 = textView16;
    this.textView4 = textView4;
    this.textView7 = textView7;
    this.tvCoordenadas = tvCoordenadas;
    this.tvDireccion = tvDireccion;
    this.tvNovedadEncontrada = tvNovedadEncontrada;
    this.tvSinNovedad = tvSinNovedad;
    this.tvVersionPuntosControl = tvVersionPuntosControl;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout. The result is the same object bind
   * was given, not a copy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params generated from a container and is
   * attached nowhere.
   */
  @NonNull
  public static ActivityPuntosControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root receives layout params suited to that
   * parent; attachToRoot is always false, and the view is added manually below when asked. Calling
   * this with attachToParent true and a null parent fails at addView.
   */
  @NonNull
  public static ActivityPuntosControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_puntos_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in declaration order, so when several are missing the exception names the
   * one checked first. For example, with both btn_close and tv_direccion absent, it reports
   * btn_close.
   */
  @NonNull
  public static ActivityPuntosControlBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // A successful run returns from inside the block, so the code after it runs only when a lookup
    // failed.
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_enviar;
      Button btnEnviar = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviar == null) {
        break missingId;
      }

      id = R.id.btn_tomar_foto;
      Button btnTomarFoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTomarFoto == null) {
        break missingId;
      }

      id = R.id.card_imagen;
      CardView cardImagen = ViewBindings.findChildViewById(rootView, id);
      if (cardImagen == null) {
        break missingId;
      }

      id = R.id.cl_foto;
      ConstraintLayout clFoto = ViewBindings.findChildViewById(rootView, id);
      if (clFoto == null) {
        break missingId;
      }

      id = R.id.cliente;
      TextView cliente = ViewBindings.findChildViewById(rootView, id);
      if (cliente == null) {
        break missingId;
      }

      id = R.id.et_detalle;
      EditText etDetalle = ViewBindings.findChildViewById(rootView, id);
      if (etDetalle == null) {
        break missingId;
      }

      id = R.id.et_punto_control;
      EditText etPuntoControl = ViewBindings.findChildViewById(rootView, id);
      if (etPuntoControl == null) {
        break missingId;
      }

      id = R.id.imagen;
      ImageView imagen = ViewBindings.findChildViewById(rootView, id);
      if (imagen == null) {
        break missingId;
      }

      id = R.id.imgSquare1;
      ImageView imgSquare1 = ViewBindings.findChildViewById(rootView, id);
      if (imgSquare1 == null) {
        break missingId;
      }

      id = R.id.layout_detalle;
      LinearLayout layoutDetalle = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetalle == null) {
        break missingId;
      }

      id = R.id.loading;
      ConstraintLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_foto;
      ProgressBar loadingFoto = ViewBindings.findChildViewById(rootView, id);
      if (loadingFoto == null) {
        break missingId;
      }

      id = R.id.radio_novedad_encontrada;
      RadioButton radioNovedadEncontrada = ViewBindings.findChildViewById(rootView, id);
      if (radioNovedadEncontrada == null) {
        break missingId;
      }

      id = R.id.radio_sin_novedad;
      RadioButton radioSinNovedad = ViewBindings.findChildViewById(rootView, id);
      if (radioSinNovedad == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView132;
      TextView textView132 = ViewBindings.findChildViewById(rootView, id);
      if (textView132 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tv_coordenadas;
      TextView tvCoordenadas = ViewBindings.findChildViewById(rootView, id);
      if (tvCoordenadas == null) {
        break missingId;
      }

      id = R.id.tv_direccion;
      TextView tvDireccion = ViewBindings.findChildViewById(rootView, id);
      if (tvDireccion == null) {
        break missingId;
      }

      id = R.id.tv_novedad_encontrada;
      TextView tvNovedadEncontrada = ViewBindings.findChildViewById(rootView, id);
      if (tvNovedadEncontrada == null) {
        break missingId;
      }

      id = R.id.tv_sin_novedad;
      TextView tvSinNovedad = ViewBindings.findChildViewById(rootView, id);
      if (tvSinNovedad == null) {
        break missingId;
      }

      // This is the last lookup; passing it is the only way to reach the constructor call below.
      id = R.id.tv_version_puntos_control;
      TextView tvVersionPuntosControl = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionPuntosControl == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all children were already found.
      return new ActivityPuntosControlBinding((ConstraintLayout) rootView, btnClose, btnEnviar,
          btnTomarFoto, cardImagen, clFoto, cliente, etDetalle, etPuntoControl, imagen, imgSquare1,
          layoutDetalle, loading, loadingFoto, radioNovedadEncontrada, radioSinNovedad, textView13,
          textView132, textView16, textView4, textView7, tvCoordenadas, tvDireccion,
          tvNovedadEncontrada, tvSinNovedad, tvVersionPuntosControl);
    }
    // Turns the numeric id into its package:type/entry resource name, so the message points at the
    // layout entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull contract of bind and of both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
