/*
 * Binds the nineteen required views of the activity_ver_tarea layout to typed public fields, most
 * of them TextViews grouped in lbl and tv pairs that share a suffix. Construction follows one
 * path: inflate builds the tree from the layout, bind resolves every child by id, and the private
 * constructor stores the references. A missing child makes bind throw before any instance exists,
 * so a binding never holds a null field. getRoot returns the top ConstraintLayout for the caller
 * to display or attach.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ActivityVerTareaBinding implements ViewBinding {
  /**
   * The same object bind receives, cast to ConstraintLayout; it is the only field not looked up by
   * id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lbl and tv fields below go in pairs with the same suffix, for example lblFecha with
   * tvFecha and lblNombre with tvNombre.
   */
  @NonNull
  public final ImageButton btnAtras;

  @NonNull
  public final Button btnCompletado;

  @NonNull
  public final ConstraintLayout layoutCompletado;

  @NonNull
  public final TextView lblDescripcion;

  @NonNull
  public final TextView lblEstado;

  @NonNull
  public final TextView lblFecha;

  @NonNull
  public final TextView lblFechaCompletado;

  @NonNull
  public final TextView lblFechaMaxima;

  @NonNull
  public final TextView lblGuardiaCompletado;

  @NonNull
  public final TextView lblNombre;

  @NonNull
  public final ConstraintLayout loading;

  @NonNull
  public final TextView tvDescripcion;

  @NonNull
  public final TextView tvEstado;

  @NonNull
  public final TextView tvFecha;

  @NonNull
  public final TextView tvFechaCompletado;

  @NonNull
  public final TextView tvFechaMaxima;

  @NonNull
  public final TextView tvGuardiaCompletado;

  @NonNull
  public final TextView tvNombre;

  @NonNull
  public final TextView tvVersionVerTarea;

  /**
   * Private, so only bind can create an instance, and it does so only after all nineteen
   * references are non-null.
   */
  private ActivityVerTareaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAtras, @NonNull Button btnCompletado,
      @NonNull ConstraintLayout layoutCompletado, @NonNull TextView lblDescripcion,
      @NonNull TextView lblEstado, @NonNull TextView lblFecha,
      @NonNull TextView lblFechaCompletado, @NonNull TextView lblFechaMaxima,
      @NonNull TextView lblGuardiaCompletado, @NonNull TextView lblNombre,
      @NonNull ConstraintLayout loading, @NonNull TextView tvDescripcion,
      @NonNull TextView tvEstado, @NonNull TextView tvFecha,
      @NonNull TextView tvFechaCompletado, @NonNull TextView tvFechaMaxima,
      @NonNull TextView tvGuardiaCompletado, @NonNull TextView tvNombre,
      @NonNull TextView tvVersionVerTarea) {
    this.rootView = rootView;
    this.btnAtras = btnAtras;
    this.btnCompletado = btnCompletado;
    this.layoutCompletado = layoutCompletado;
    this.lblDescripcion = lblDescripcion;
    this.lblEstado = lblEstado;
    this.lblFecha = lblFecha;
    this.lblFechaCompletado = lblFechaCompletado;
    this.lblFechaMaxima = lblFechaMaxima;
    this.lblGuardiaCompletado = lblGuardiaCompletado;
    this.lblNombre = lblNombre;
    this.loading = loading;
    this.tvDescripcion = tvDescripcion;
    this.tvEstado = tvEstado;
    this.tvFecha = tvFecha;
    this.tvFechaCompletado = tvFechaCompletado;
    this.tvFechaMaxima = tvFechaMaxima;
    this.tvGuardiaCompletado = tvGuardiaCompletado;
    this.tvNombre = tvNombre;
    this.tvVersionVerTarea = tvVersionVerTarea;
  }

  /**
   * Returns the stored root as is, so repeated calls give the same view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, so the root's layout params are not resolved against
   * any container.
   */
  @NonNull
  public static ActivityVerTareaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only to supply layout params for the root, because
   * attachToRoot is always false; attaching is done separately through addView.
   */
  @NonNull
  public static ActivityVerTareaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ver_tarea, parent, false);
    // A null parent with attachToParent true is not allowed, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks nineteen ids in field order, from btn_atras to tv_version_ver_tarea; the first one not
   * found under rootView decides the exception message.
   */
  @NonNull
  public static ActivityVerTareaBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The label turns every failed lookup into a jump past the return to the throw, with id
    // holding the failed view's id.
    missingId: {
      id = R.id.btn_atras;
      ImageButton btnAtras = ViewBindings.findChildViewById(rootView, id);
      if (btnAtras == null) {
        break missingId;
      }

      id = R.id.btn_completado;
      Button btnCompletado = ViewBindings.findChildViewById(rootView, id);
      if (btnCompletado == null) {
        break missingId;
      }

      id = R.id.layout_completado;
      ConstraintLayout layoutCompletado = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompletado == null) {
        break missingId;
      }

      // The lbl ids are camelCase (lblDescripcion) while the tv and button ids are snake_case
      // (tv_descripcion); field names are camelCase either way, so searching the layout needs the
      // id's own spelling.
      id = R.id.lblDescripcion;
      TextView lblDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (lblDescripcion == null) {
        break missingId;
      }

      id = R.id.lblEstado;
      TextView lblEstado = ViewBindings.findChildViewById(rootView, id);
      if (lblEstado == null) {
        break missingId;
      }

      id = R.id.lblFecha;
      TextView lblFecha = ViewBindings.findChildViewById(rootView, id);
      if (lblFecha == null) {
        break missingId;
      }

      id = R.id.lblFechaCompletado;
      TextView lblFechaCompletado = ViewBindings.findChildViewById(rootView, id);
      if (lblFechaCompletado == null) {
        break missingId;
      }

      id = R.id.lblFechaMaxima;
      TextView lblFechaMaxima = ViewBindings.findChildViewById(rootView, id);
      if (lblFechaMaxima == null) {
        break missingId;
      }

      id = R.id.lblGuardiaCompletado;
      TextView lblGuardiaCompletado = ViewBindings.findChildViewById(rootView, id);
      if (lblGuardiaCompletado == null) {
        break missingId;
      }

      id = R.id.lblNombre;
      TextView lblNombre = ViewBindings.findChildViewById(rootView, id);
      if (lblNombre == null) {
        break missingId;
      }

      // The loading id also appears in the other bindings; the lookup only searches under this
      // rootView, so the shared id does not pick up views from another screen.
      id = R.id.loading;
      ConstraintLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_descripcion;
      TextView tvDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripcion == null) {
        break missingId;
      }

      id = R.id.tv_estado;
      TextView tvEstado = ViewBindings.findChildViewById(rootView, id);
      if (tvEstado == null) {
        break missingId;
      }

      id = R.id.tv_fecha;
      TextView tvFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvFecha == null) {
        break missingId;
      }

      id = R.id.tv_fecha_completado;
      TextView tvFechaCompletado = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaCompletado == null) {
        break missingId;
      }

      id = R.id.tv_fecha_maxima;
      TextView tvFechaMaxima = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaMaxima == null) {
        break missingId;
      }

      id = R.id.tv_guardia_completado;
      TextView tvGuardiaCompletado = ViewBindings.findChildViewById(rootView, id);
      if (tvGuardiaCompletado == null) {
        break missingId;
      }

      id = R.id.tv_nombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      id = R.id.tv_version_ver_tarea;
      TextView tvVersionVerTarea = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionVerTarea == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast requires the layout's root to be
      // a ConstraintLayout.
      return new ActivityVerTareaBinding((ConstraintLayout) rootView, btnAtras, btnCompletado,
          layoutCompletado, lblDescripcion, lblEstado, lblFecha, lblFechaCompletado, lblFechaMaxima,
          lblGuardiaCompletado, lblNombre, loading, tvDescripcion, tvEstado, tvFecha,
          tvFechaCompletado, tvFechaMaxima, tvGuardiaCompletado, tvNombre, tvVersionVerTarea);
    }
    // Example: if tv_estado is absent, the twelve lookups before it succeed, id remains
    // R.id.tv_estado, and getResourceName gives a name ending in id/tv_estado for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here stops a binding with a missing view from ever reaching callers, which use its
    // fields without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
