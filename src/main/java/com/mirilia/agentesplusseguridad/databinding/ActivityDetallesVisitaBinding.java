/*
 * Binds the views of the activity_detalles_visita layout, whose root is a ScrollView, to
 * thirty-one typed, non-null fields. The inflate methods inflate the layout and pass the root to
 * bind; bind can also be called on a root inflated elsewhere. bind finds each child by id in a
 * fixed order and stops at the first one missing, reporting that id by its resource name in a
 * NullPointerException. Only when every lookup succeeds does it call the private constructor,
 * which stores the views in final fields. As a result, code holding an instance can use any field
 * without null checks.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class ActivityDetallesVisitaBinding implements ViewBinding {
  /**
   * The same ScrollView object that was passed to bind. A ScrollView takes only one direct child,
   * so the bound views sit somewhere beneath that child, which findChildViewById still searches.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Found in bind through R.id.año_salida; the field name and the id differ, so trace this field
   * to the layout by that id.
   */
  @NonNull
  public final EditText aOSalida;

  @NonNull
  public final Button btnActualizar;

  @NonNull
  public final TextView clienteVisita2;

  /**
   * One of five EditText fields, along with aOSalida, mesSalida, horaSalida and minSalida; the
   * binding only hands these out and reads nothing from them.
   */
  @NonNull
  public final EditText diaSalida;

  @NonNull
  public final TextView fechaIngresoVisita;

  @NonNull
  public final TextView fechaSalidaVisita;

  @NonNull
  public final ImageView fotoDetallesVisita;

  @NonNull
  public final TextView guardiaVisita;

  @NonNull
  public final EditText horaSalida;

  @NonNull
  public final ImageButton irDashboardVisita2;

  @NonNull
  public final LinearLayout layoutEditar;

  /**
   * One of two ProgressBars bound here, with loadingFotoVisita, so each can be shown or hidden
   * independently.
   */
  @NonNull
  public final ProgressBar loadingActualizar;

  @NonNull
  public final ProgressBar loadingFotoVisita;

  @NonNull
  public final EditText mesSalida;

  @NonNull
  public final EditText minSalida;

  @NonNull
  public final TextView motivoDetallesVisita;

  @NonNull
  public final TextView nombreDetallesVisita;

  @NonNull
  public final TextView numeroVisita;

  @NonNull
  public final TextView personaADetallesV;

  @NonNull
  public final TextView placaDetallesVisita;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final TextView textView45;

  @NonNull
  public final TextView textView46;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView textView49;

  @NonNull
  public final TextView textView50;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvEmpresa;

  @NonNull
  public final TextView tvTipo;

  @NonNull
  public final TextView tvVersionDetalleVisita;

  /**
   * Called only from bind, with all thirty-one views already checked for null. Most parameters are
   * TextView, so if two of them were swapped here or in bind's return call the code would still
   * compile and the fields would point at the wrong views; the argument order must match the field
   * order.
   */
  private ActivityDetallesVisitaBinding(@NonNull ScrollView rootView, @NonNull EditText aOSalida,
      @NonNull Button btnActualizar, @NonNull TextView clienteVisita2, @NonNull EditText diaSalida,
      @NonNull TextView fechaIngresoVisita, @NonNull TextView fechaSalidaVisita,
      @NonNull ImageView fotoDetallesVisita, @NonNull TextView guardiaVisita,
      @NonNull EditText horaSalida, @NonNull ImageButton irDashboardVisita2,
      @NonNull LinearLayout layoutEditar, @NonNull ProgressBar loadingActualizar,
      @NonNull ProgressBar loadingFotoVisita, @NonNull EditText mesSalida,
      @NonNull EditText minSalida, @NonNull TextView motivoDetallesVisita,
      @NonNull TextView nombreDetallesVisita, @NonNull TextView numeroVisita,
      @NonNull TextView personaADetallesV, @NonNull TextView placaDetallesVisita,
      @NonNull TextView textView20, @NonNull TextView textView44, @NonNull TextView textView45,
      @NonNull TextView textView46, @NonNull TextView textView48, @NonNull TextView textView49,
      @NonNull TextView textView50, @NonNull TextView textView7, @NonNull TextView tvEmpresa,
      @NonNull TextView tvTipo, @NonNull TextView tvVersionDetalleVisita) {
    this.rootView = rootView;
    this.aOSalida = aOSalida;
    this.btnActualizar = btnActualizar;
    this.clienteVisita2 = clienteVisita2;
    this.diaSalida = diaSalida;
    this.fechaIngresoVisita = fechaIngresoVisita;
    this.fechaSalidaVisita = fechaSalidaVisita;
    this.fotoDetallesVisita = fotoDetallesVisita;
    this.guardiaVisita = guardiaVisita;
    this.horaSalida = horaSalida;
    this.irDashboardVisita2 = irDashboardVisita2;
    this.layoutEditar = layoutEditar;
    this.loadingActualizar = loadingActualizar;
    this.loadingFotoVisita = loadingFotoVisita;
    this.mesSalida = mesSalida;
    this.minSalida = minSalida;
    this.motivoDetallesVisita = motivoDetallesVisita;
    this.nombreDetallesVisita = nombreDetallesVisita;
    this.numeroVisita = numeroVisita;
    this.personaADetallesV = personaADetallesV;
    this.placaDetallesVisita = placaDetallesVisita;
    this.textView20 = textView20;
    this.textView44 = textView44;
    this.textView45 = textView45;
    this.textView46 = textView46;
    this.textView48 = textView48;
    this.textView49 = textView49;
    this.textView50 = textView50;
    this.textView7 = textView7;
    this.tvEmpresa = tvEmpresa;
    this.tvTipo = tvTipo;
    this.tvVersionDetalleVisita = tvVersionDetalleVisita;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the object bind received, cast to ScrollView.
    return rootView;
  }

  @NonNull
  public static ActivityDetallesVisitaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetallesVisitaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the parent only supplies layout params
    // here, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_detalles_visita, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in alphabetical order of their names, not in layout order, and
   * ViewBindings.findChildViewById searches only under rootView. If only dia_salida and
   * motivo_detalles_visita were missing, the break would come at dia_salida, id would name it, and
   * motivo_detalles_visita would never be searched.
   */
  @NonNull
  public static ActivityDetallesVisitaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This lookup comes first because año_salida sorts first among the ids.
      id = R.id.año_salida;
      EditText aOSalida = ViewBindings.findChildViewById(rootView, id);
      if (aOSalida == null) {
        break missingId;
      }

      id = R.id.btn_actualizar;
      Button btnActualizar = ViewBindings.findChildViewById(rootView, id);
      if (btnActualizar == null) {
        break missingId;
      }

      id = R.id.cliente_visita_2;
      TextView clienteVisita2 = ViewBindings.findChildViewById(rootView, id);
      if (clienteVisita2 == null) {
        break missingId;
      }

      id = R.id.dia_salida;
      EditText diaSalida = ViewBindings.findChildViewById(rootView, id);
      if (diaSalida == null) {
        break missingId;
      }

      id = R.id.fecha_ingreso_visita;
      TextView fechaIngresoVisita = ViewBindings.findChildViewById(rootView, id);
      if (fechaIngresoVisita == null) {
        break missingId;
      }

      id = R.id.fecha_salida_visita;
      TextView fechaSalidaVisita = ViewBindings.findChildViewById(rootView, id);
      if (fechaSalidaVisita == null) {
        break missingId;
      }

      id = R.id.foto_detalles_visita;
      ImageView fotoDetallesVisita = ViewBindings.findChildViewById(rootView, id);
      if (fotoDetallesVisita == null) {
        break missingId;
      }

      id = R.id.guardia_visita;
      TextView guardiaVisita = ViewBindings.findChildViewById(rootView, id);
      if (guardiaVisita == null) {
        break missingId;
      }

      id = R.id.hora_salida;
      EditText horaSalida = ViewBindings.findChildViewById(rootView, id);
      if (horaSalida == null) {
        break missingId;
      }

      id = R.id.ir_dashboard_visita2;
      ImageButton irDashboardVisita2 = ViewBindings.findChildViewById(rootView, id);
      if (irDashboardVisita2 == null) {
        break missingId;
      }

      id = R.id.layout_editar;
      LinearLayout layoutEditar = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditar == null) {
        break missingId;
      }

      id = R.id.loading_actualizar;
      ProgressBar loadingActualizar = ViewBindings.findChildViewById(rootView, id);
      if (loadingActualizar == null) {
        break missingId;
      }

      id = R.id.loading_foto_visita;
      ProgressBar loadingFotoVisita = ViewBindings.findChildViewById(rootView, id);
      if (loadingFotoVisita == null) {
        break missingId;
      }

      id = R.id.mes_salida;
      EditText mesSalida = ViewBindings.findChildViewById(rootView, id);
      if (mesSalida == null) {
        break missingId;
      }

      id = R.id.min_salida;
      EditText minSalida = ViewBindings.findChildViewById(rootView, id);
      if (minSalida == null) {
        break missingId;
      }

      id = R.id.motivo_detalles_visita;
      TextView motivoDetallesVisita = ViewBindings.findChildViewById(rootView, id);
      if (motivoDetallesVisita == null) {
        break missingId;
      }

      id = R.id.nombre_detalles_visita;
      TextView nombreDetallesVisita = ViewBindings.findChildViewById(rootView, id);
      if (nombreDetallesVisita == null) {
        break missingId;
      }

      id = R.id.numero_visita;
      TextView numeroVisita = ViewBindings.findChildViewById(rootView, id);
      if (numeroVisita == null) {
        break missingId;
      }

      id = R.id.persona_a_detalles_v;
      TextView personaADetallesV = ViewBindings.findChildViewById(rootView, id);
      if (personaADetallesV == null) {
        break missingId;
      }

      id = R.id.placa_detalles_visita;
      TextView placaDetallesVisita = ViewBindings.findChildViewById(rootView, id);
      if (placaDetallesVisita == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = ViewBindings.findChildViewById(rootView, id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.id.textView45;
      TextView textView45 = ViewBindings.findChildViewById(rootView, id);
      if (textView45 == null) {
        break missingId;
      }

      id = R.id.textView46;
      TextView textView46 = ViewBindings.findChildViewById(rootView, id);
      if (textView46 == null) {
        break missingId;
      }

      id = R.id.textView48;
      TextView textView48 = ViewBindings.findChildViewById(rootView, id);
      if (textView48 == null) {
        break missingId;
      }

      id = R.id.textView49;
      TextView textView49 = ViewBindings.findChildViewById(rootView, id);
      if (textView49 == null) {
        break missingId;
      }

      id = R.id.textView50;
      TextView textView50 = ViewBindings.findChildViewById(rootView, id);
      if (textView50 == null) {
        break missingId;
      }

      // Comes after textView50 because the names are compared character by character:
      // "textView5..." sorts before "textView7", so textView20 through textView50 are all checked
      // before it.
      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tv_empresa;
      TextView tvEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpresa == null) {
        break missingId;
      }

      id = R.id.tv_tipo;
      TextView tvTipo = ViewBindings.findChildViewById(rootView, id);
      if (tvTipo == null) {
        break missingId;
      }

      id = R.id.tv_version_detalle_visita;
      TextView tvVersionDetalleVisita = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionDetalleVisita == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The ScrollView cast runs last, so a layout
      // whose root is some other type passes every lookup and then fails here with
      // ClassCastException.
      return new ActivityDetallesVisitaBinding((ScrollView) rootView, aOSalida, btnActualizar,
          clienteVisita2, diaSalida, fechaIngresoVisita, fechaSalidaVisita, fotoDetallesVisita,
          guardiaVisita, horaSalida, irDashboardVisita2, layoutEditar, loadingActualizar,
          loadingFotoVisita, mesSalida, minSalida, motivoDetallesVisita, nombreDetallesVisita,
          numeroVisita, personaADetallesV, placaDetallesVisita, textView20, textView44, textView45,
          textView46, textView48, textView49, textView50, textView7, tvEmpresa, tvTipo,
          tvVersionDetalleVisita);
    }
    // getResourceName returns the package:type/entry form, for example a name ending in
    // id/btn_actualizar, so the message names the layout entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
