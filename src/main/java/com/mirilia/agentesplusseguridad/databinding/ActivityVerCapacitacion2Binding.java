/*
 * Binds the views of the activity_ver_capacitacion2 layout to typed public fields, so callers can
 * reach them without repeated id lookups. Both inflate overloads build the view tree from that
 * layout and pass its root to bind. bind finds each required child by id and only then calls the
 * private constructor. An absent child aborts with an exception instead of producing a partly
 * filled object, so every field of a finished binding refers to a view in the tree it was built
 * from.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ActivityVerCapacitacion2Binding implements ViewBinding {
  /**
   * Top of the tree; bind casts the root to ConstraintLayout, so a layout whose root is another
   * view type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bgNegroTransparente;

  @NonNull
  public final ImageButton btnAtras;

  @NonNull
  public final Button btnEnviar;

  @NonNull
  public final Button btnTomarFoto;

  @NonNull
  public final CardView cardImagen;

  @NonNull
  public final ConstraintLayout constraint2;

  @NonNull
  public final Button firmar;

  @NonNull
  public final ImageView imagen;

  @NonNull
  public final ConstraintLayout layoutFirma;

  @NonNull
  public final ConstraintLayout loading;

  @NonNull
  public final ProgressBar loadingFoto;

  @NonNull
  public final TextView tvFirma;

  @NonNull
  public final TextView tvFoto;

  @NonNull
  public final TextView tvNombre;

  @NonNull
  public final TextView tvTitulo;

  @NonNull
  public final TextView tvVersionVerCapacitacion2;

  /**
   * Private, so instances come only from bind, after every reference has been checked non-null; it
   * only stores them.
   */
  private ActivityVerCapacitacion2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bgNegroTransparente, @NonNull ImageButton btnAtras,
      @NonNull Button btnEnviar, @NonNull Button btnTomarFoto, @NonNull CardView cardImagen,
      @NonNull ConstraintLayout constraint2, @NonNull Button firmar, @NonNull ImageView imagen,
      @NonNull ConstraintLayout layoutFirma, @NonNull ConstraintLayout loading,
      @NonNull ProgressBar loadingFoto, @NonNull TextView tvFirma, @NonNull TextView tvFoto,
      @NonNull TextView tvNombre, @NonNull TextView tvTitulo,
      @NonNull TextView tvVersionVerCapacitacion2) {
    this.rootView = rootView;
    this.bgNegroTransparente = bgNegroTransparente;
    this.btnAtras = btnAtras;
    this.btnEnviar = btnEnviar;
    this.btnTomarFoto = btnTomarFoto;
    this.cardImagen = cardImagen;
    this.constraint2 = constraint2;
    this.firmar = firmar;
    this.imagen = imagen;
    this.layoutFirma = layoutFirma;
    this.loading = loading;
    this.loadingFoto = loadingFoto;
    this.tvFirma = tvFirma;
    this.tvFoto = tvFoto;
    this.tvNombre = tvNombre;
    this.tvTitulo = tvTitulo;
    this.tvVersionVerCapacitacion2 = tvVersionVerCapacitacion2;
  }

  /**
   * Hands back the same root object the binding was built on, so the caller can put it on screen
   * or attach it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityVerCapacitacion2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to inflate with attachToRoot false, so it can supply layout params for the
   * root without attaching it; attaching happens only through addView below, and bind runs
   * afterwards in both cases.
   */
  @NonNull
  public static ActivityVerCapacitacion2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ver_capacitacion2, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all sixteen children are found under rootView; they are looked up
   * in field order from bg_negro_transparente to tv_version_ver_capacitacion2, and the first
   * absent one is the one reported.
   */
  @NonNull
  public static ActivityVerCapacitacion2Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The labeled block gives every failed lookup one shared exit: break skips the return at the
    // end and lands on the throw, with id still holding the id that failed.
    missingId: {
      id = R.id.bg_negro_transparente;
      LinearLayout bgNegroTransparente = ViewBindings.findChildViewById(rootView, id);
      if (bgNegroTransparente == null) {
        break missingId;
      }

      id = R.id.btn_atras;
      ImageButton btnAtras = ViewBindings.findChildViewById(rootView, id);
      if (btnAtras == null) {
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

      id = R.id.constraint2;
      ConstraintLayout constraint2 = ViewBindings.findChildViewById(rootView, id);
      if (constraint2 == null) {
        break missingId;
      }

      id = R.id.firmar;
      Button firmar = ViewBindings.findChildViewById(rootView, id);
      if (firmar == null) {
        break missingId;
      }

      id = R.id.imagen;
      ImageView imagen = ViewBindings.findChildViewById(rootView, id);
      if (imagen == null) {
        break missingId;
      }

      id = R.id.layout_firma;
      ConstraintLayout layoutFirma = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirma == null) {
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

      id = R.id.tv_firma;
      TextView tvFirma = ViewBindings.findChildViewById(rootView, id);
      if (tvFirma == null) {
        break missingId;
      }

      id = R.id.tv_foto;
      TextView tvFoto = ViewBindings.findChildViewById(rootView, id);
      if (tvFoto == null) {
        break missingId;
      }

      id = R.id.tv_nombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      id = R.id.tv_titulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      id = R.id.tv_version_ver_capacitacion2;
      TextView tvVersionVerCapacitacion2 = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionVerCapacitacion2 == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed, so no null reaches the constructor.
      return new ActivityVerCapacitacion2Binding((ConstraintLayout) rootView, bgNegroTransparente,
          btnAtras, btnEnviar, btnTomarFoto, cardImagen, constraint2, firmar, imagen, layoutFirma,
          loading, loadingFoto, tvFirma, tvFoto, tvNombre, tvTitulo, tvVersionVerCapacitacion2);
    }
    // Example: if btn_enviar is absent, bg_negro_transparente and btn_atras are found, id is left
    // as R.id.btn_enviar, and getResourceName turns it into a readable name ending in
    // id/btn_enviar for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means callers never need null checks on the binding's fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
