/*
 * Binds the views of the activity_visitantes layout to typed, final fields held under a
 * ConstraintLayout root. Either inflate overload inflates that layout and passes the root to bind.
 * bind looks up every required child by id under that root in a fixed order, stops at the first
 * one missing and throws an exception naming it. Only when all are found does it call the private
 * constructor, so a returned binding never holds a null field. The fields cover edit fields,
 * buttons, images, progress bars, a spinner, a WebView and many plain text views.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirilia.agentesplusseguridad.R;

/**
 * There is no public constructor, so callers get instances only from inflate or bind; the fields
 * are final and are never refreshed after binding.
 */
public final class ActivityVisitantesBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind casts the incoming view to ConstraintLayout only after
   * every child has been found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.año_ingreso; the id and the field are spelled differently, so trace this view
   * in the layout by the id, not by the field name.
   */
  @NonNull
  public final EditText aOIngreso;

  /**
   * Same spelling difference as the field above: this one is bound from R.id.año_salida.
   */
  @NonNull
  public final EditText aOSalida;

  /**
   * Declared as AppCompatButton, while btnSiguienteAlerta and enviarVisita are plain Button; the
   * layout element for each id must be of the declared class or a subclass, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnRevisarAntecedentes;

  /**
   * Bound from R.id.btn_scan; many ids here use underscores where the fields use camel case, for
   * example R.id.cedula_visita is bound to cedulaVisita.
   */
  @NonNull
  public final AppCompatButton btnScan;

  @NonNull
  public final Button btnSiguienteAlerta;

  @NonNull
  public final EditText cedulaVisita;

  /**
   * Typed as TextView rather than EditText, unlike most fields around it; changing its class in
   * the layout requires changing this declaration and the matching constructor parameter together.
   */
  @NonNull
  public final TextView clienteVisita;

  @NonNull
  public final EditText diaIngreso;

  @NonNull
  public final EditText diaSalida;

  @NonNull
  public final EditText empresaVisita;

  @NonNull
  public final Button enviarVisita;

  @NonNull
  public final ImageView fotoVisita;

  @NonNull
  public final EditText horaIngreso;

  @NonNull
  public final EditText horaSalida;

  @NonNull
  public final ImageView imgCheckAlerta;

  @NonNull
  public final ImageButton irDashboardVisita;

  /**
   * Two separate ProgressBar fields are bound, from loading_foto_visita and loading_visita; both
   * ids must be present in the layout for bind to succeed.
   */
  @NonNull
  public final ProgressBar loadingFotoVisita;

  @NonNull
  public final ProgressBar loadingVisita;

  @NonNull
  public final EditText mesIngreso;

  @NonNull
  public final EditText mesSalida;

  @NonNull
  public final EditText minIngreso;

  @NonNull
  public final EditText minSalida;

  /**
   * A nested ConstraintLayout, distinct from the root; views placed inside it are still found,
   * because the lookup under rootView searches the whole subtree below the root.
   */
  @NonNull
  public final ConstraintLayout modalAlertaVisita;

  @NonNull
  public final EditText motivoVisita;

  @NonNull
  public final EditText nombreVisita;

  @NonNull
  public final TextView numVisita;

  @NonNull
  public final EditText personaAutorizaVisita;

  @NonNull
  public final EditText placaVisita;

  /**
   * The textViewN fields carry only numbered ids; each is required like every other view, so
   * deleting or renumbering one of these ids in the layout makes bind throw with that id's name.
   */
  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView41;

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
  public final TextView textView54;

  @NonNull
  public final TextView textView7;

  /**
   * Only the Spinner view itself is bound here; nothing in this class sets its entries or adapter.
   */
  @NonNull
  public final Spinner tipo;

  /**
   * FloatingActionButton comes from the Material Components library, so the layout must use that
   * class (or a subclass) for this id or the typed assignment in bind fails.
   */
  @NonNull
  public final FloatingActionButton tomarFotoVisita;

  @NonNull
  public final TextView tvAlerta;

  @NonNull
  public final TextView tvAntecedentesF;

  @NonNull
  public final TextView tvVersionVisitantes1;

  @NonNull
  public final TextView tvVersionVisitantes2;

  @NonNull
  public final TextView tvloader;

  /**
   * Uses the same R.id.webView constant as the video chat binding; each binding searches only
   * under its own root, so the shared id does not clash.
   */
  @NonNull
  public final WebView webView;

  /**
   * Stores views that bind has already checked and performs no checks itself, which is why it
   * stays private. Parameters are positional and many share a type, so swapping two TextView
   * arguments in the call from bind would still compile and wire the wrong views to those fields.
   */
  private ActivityVisitantesBinding(@NonNull ConstraintLayout rootView, @NonNull EditText aOIngreso,
      @NonNull EditText aOSalida, @NonNull AppCompatButton btnRevisarAntecedentes,
      @NonNull AppCompatButton btnScan, @NonNull Button btnSiguienteAlerta,
      @NonNull EditText cedulaVisita, @NonNull TextView clienteVisita, @NonNull EditText diaIngreso,
      @NonNull EditText diaSalida, @NonNull EditText empresaVisita, @NonNull Button enviarVisita,
      @NonNull ImageView fotoVisita, @NonNull EditText horaIngreso, @NonNull EditText horaSalida,
      @NonNull ImageView imgCheckAlerta, @NonNull ImageButton irDashboardVisita,
      @NonNull ProgressBar loadingFotoVisita, @NonNull ProgressBar loadingVisita,
      @NonNull EditText mesIngreso, @NonNull EditText mesSalida, @NonNull EditText minIngreso,
      @NonNull EditText minSalida, @NonNull ConstraintLayout modalAlertaVisita,
      @NonNull EditText motivoVisita, @NonNull EditText nombreVisita, @NonNull TextView numVisita,
      @NonNull EditText personaAutorizaVisita, @NonNull EditText placaVisita,
      @NonNull TextView textView20, @NonNull TextView textView24, @NonNull TextView textView25,
      @NonNull TextView textView3, @NonNull TextView textView40, @NonNull TextView textView41,
      @NonNull TextView textView44, @NonNull TextView textView45, @NonNull TextView textView46,
      @NonNull TextView textView48, @NonNull TextView textView49, @NonNull TextView textView50,
      @NonNull TextView textView54, @NonNull TextView textView7, @NonNull Spinner tipo,
      @NonNull FloatingActionButton tomarFotoVisita, @NonNull TextView tvAlerta,
      @NonNull TextView tvAntecedentesF, @NonNull TextView tvVersionVisitantes1,
      @NonNull TextView tvVersionVisitantes2, @NonNull TextView tvloader, @NonNull WebView webView) {
    this.rootView = rootView;
    this.aOIngreso = aOIngreso;
    this.aOSalida = aOSalida;
    this.btnRevisarAntecedentes = btnRevisarAntecedentes;
    this.btnScan = btnScan;
    this.btnSiguienteAlerta = btnSiguienteAlerta;
    this.cedulaVisita = cedulaVisita;
    this.clienteVisita = clienteVisita;
    this.diaIngreso = diaIngreso;
    this.diaSalida = diaSalida;
    this.empresaVisita = empresaVisita;
    this.enviarVisita = enviarVisita;
    this.fotoVisita = fotoVisita;
    this.horaIngreso = horaIngreso;
    this.horaSalida = horaSalida;
    this.imgCheckAlerta = imgCheckAlerta;
    this.irDashboardVisita = irDashboardVisita;
    this.loadingFotoVisita = loadingFotoVisita;
    this.loadingVisita = loadingVisita;
    this.mesIngreso = mesIngreso;
    this.mesSalida = mesSalida;
    this.minIngreso = minIngreso;
    this.minSalida = minSalida;
    this.modalAlertaVisita = modalAlertaVisita;
    this.motivoVisita = motivoVisita;
    this.nombreVisita = nombreVisita;
    this.numVisita = numVisita;
    this.personaAutorizaVisita = personaAutorizaVisita;
    this.placaVisita = placaVisita;
    this.textView20 = textView20;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView3 = textView3;
    this.textView40 = textView40;
    this.textView41 = textView41;
    this.textView44 = textView44;
    this.textView45 = textView45;
    this.textView46 = textView46;
    this.textView48 = textView48;
    this.textView49 = textView49;
    this.textView50 = textView50;
    this.textView54 = textView54;
    this.textView7 = textView7;
    this.tipo = tipo;
    this.tomarFotoVisita = tomarFotoVisita;
    this.tvAlerta = tvAlerta;
    this.tvAntecedentesF = tvAntecedentesF;
    this.tvVersionVisitantes1 = tvVersionVisitantes1;
    this.tvVersionVisitantes2 = tvVersionVisitantes2;
    this.tvloader = tvloader;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitantesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitantesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent, when given, only supplies layout params;
    // attaching happens below. attachToParent true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.activity_visitantes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitantesBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its name.
    int id;
    // Every failed lookup breaks out of this labeled block with id set to the failing id, skipping
    // the constructor. Example: with tipo and webView both absent, the check at tipo runs first,
    // so the message names tipo and webView is never looked up.
    missingId: {
      // id is assigned before each lookup, not after it, so on a break it already holds the id
      // that failed.
      id = R.id.año_ingreso;
      // The generic lookup result is cast to EditText at this assignment, so a view with this id
      // but of another class throws ClassCastException instead of taking the missing-view path.
      EditText aOIngreso = ViewBindings.findChildViewById(rootView, id);
      if (aOIngreso == null) {
        break missingId;
      }

      id = R.id.año_salida;
      EditText aOSalida = ViewBindings.findChildViewById(rootView, id);
      if (aOSalida == null) {
        break missingId;
      }

      id = R.id.btnRevisarAntecedentes;
      AppCompatButton btnRevisarAntecedentes = ViewBindings.findChildViewById(rootView, id);
      if (btnRevisarAntecedentes == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      AppCompatButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btnSiguienteAlerta;
      Button btnSiguienteAlerta = ViewBindings.findChildViewById(rootView, id);
      if (btnSiguienteAlerta == null) {
        break missingId;
      }

      id = R.id.cedula_visita;
      EditText cedulaVisita = ViewBindings.findChildViewById(rootView, id);
      if (cedulaVisita == null) {
        break missingId;
      }

      id = R.id.cliente_visita;
      TextView clienteVisita = ViewBindings.findChildViewById(rootView, id);
      if (clienteVisita == null) {
        break missingId;
      }

      id = R.id.dia_ingreso;
      EditText diaIngreso = ViewBindings.findChildViewById(rootView, id);
      if (diaIngreso == null) {
        break missingId;
      }

      id = R.id.dia_salida;
      EditText diaSalida = ViewBindings.findChildViewById(rootView, id);
      if (diaSalida == null) {
        break missingId;
      }

      id = R.id.empresa_visita;
      EditText empresaVisita = ViewBindings.findChildViewById(rootView, id);
      if (empresaVisita == null) {
        break missingId;
      }

      id = R.id.enviar_visita;
      Button enviarVisita = ViewBindings.findChildViewById(rootView, id);
      if (enviarVisita == null) {
        break missingId;
      }

      id = R.id.foto_visita;
      ImageView fotoVisita = ViewBindings.findChildViewById(rootView, id);
      if (fotoVisita == null) {
        break missingId;
      }

      id = R.id.hora_ingreso;
      EditText horaIngreso = ViewBindings.findChildViewById(rootView, id);
      if (horaIngreso == null) {
        break missingId;
      }

      id = R.id.hora_salida;
      EditText horaSalida = ViewBindings.findChildViewById(rootView, id);
      if (horaSalida == null) {
        break missingId;
      }

      id = R.id.imgCheckAlerta;
      ImageView imgCheckAlerta = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckAlerta == null) {
        break missingId;
      }

      id = R.id.ir_dashboard_visita;
      ImageButton irDashboardVisita = ViewBindings.findChildViewById(rootView, id);
      if (irDashboardVisita == null) {
        break missingId;
      }

      id = R.id.loading_foto_visita;
      ProgressBar loadingFotoVisita = ViewBindings.findChildViewById(rootView, id);
      if (loadingFotoVisita == null) {
        break missingId;
      }

      id = R.id.loading_visita;
      ProgressBar loadingVisita = ViewBindings.findChildViewById(rootView, id);
      if (loadingVisita == null) {
        break missingId;
      }

      id = R.id.mes_ingreso;
      EditText mesIngreso = ViewBindings.findChildViewById(rootView, id);
      if (mesIngreso == null) {
        break missingId;
      }

      id = R.id.mes_salida;
      EditText mesSalida = ViewBindings.findChildViewById(rootView, id);
      if (mesSalida == null) {
        break missingId;
      }

      id = R.id.min_ingreso;
      EditText minIngreso = ViewBindings.findChildViewById(rootView, id);
      if (minIngreso == null) {
        break missingId;
      }

      id = R.id.min_salida;
      EditText minSalida = ViewBindings.findChildViewById(rootView, id);
      if (minSalida == null) {
        break missingId;
      }

      id = R.id.modalAlertaVisita;
      ConstraintLayout modalAlertaVisita = ViewBindings.findChildViewById(rootView, id);
      if (modalAlertaVisita == null) {
        break missingId;
      }

      id = R.id.motivo_visita;
      EditText motivoVisita = ViewBindings.findChildViewById(rootView, id);
      if (motivoVisita == null) {
        break missingId;
      }

      id = R.id.nombre_visita;
      EditText nombreVisita = ViewBindings.findChildViewById(rootView, id);
      if (nombreVisita == null) {
        break missingId;
      }

      id = R.id.num_visita;
      TextView numVisita = ViewBindings.findChildViewById(rootView, id);
      if (numVisita == null) {
        break missingId;
      }

      id = R.id.persona_autoriza_visita;
      EditText personaAutorizaVisita = ViewBindings.findChildViewById(rootView, id);
      if (personaAutorizaVisita == null) {
        break missingId;
      }

      id = R.id.placa_visita;
      EditText placaVisita = ViewBindings.findChildViewById(rootView, id);
      if (placaVisita == null) {
        break missingId;
      }

      // Lookups run strictly in the order written. Adding a required view means adding a lookup
      // block here, a field, a constructor parameter and an argument in the same position in the
      // constructor call.
      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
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

      id = R.id.textView54;
      TextView textView54 = ViewBindings.findChildViewById(rootView, id);
      if (textView54 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tipo;
      Spinner tipo = ViewBindings.findChildViewById(rootView, id);
      if (tipo == null) {
        break missingId;
      }

      id = R.id.tomar_foto_visita;
      FloatingActionButton tomarFotoVisita = ViewBindings.findChildViewById(rootView, id);
      if (tomarFotoVisita == null) {
        break missingId;
      }

      id = R.id.tvAlerta;
      TextView tvAlerta = ViewBindings.findChildViewById(rootView, id);
      if (tvAlerta == null) {
        break missingId;
      }

      id = R.id.tvAntecedentesF;
      TextView tvAntecedentesF = ViewBindings.findChildViewById(rootView, id);
      if (tvAntecedentesF == null) {
        break missingId;
      }

      id = R.id.tv_version_visitantes1;
      TextView tvVersionVisitantes1 = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionVisitantes1 == null) {
        break missingId;
      }

      id = R.id.tv_version_visitantes2;
      TextView tvVersionVisitantes2 = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionVisitantes2 == null) {
        break missingId;
      }

      id = R.id.tvloader;
      TextView tvloader = ViewBindings.findChildViewById(rootView, id);
      if (tvloader == null) {
        break missingId;
      }

      // Last lookup; control reaches the constructor call only when this one also succeeds.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast runs only now, so with both a wrong root class and a missing child, the
      // missing child is reported first. The argument order must match the constructor's parameter
      // order exactly.
      return new ActivityVisitantesBinding((ConstraintLayout) rootView, aOIngreso, aOSalida,
          btnRevisarAntecedentes, btnScan, btnSiguienteAlerta, cedulaVisita, clienteVisita,
          diaIngreso, diaSalida, empresaVisita, enviarVisita, fotoVisita, horaIngreso, horaSalida,
          imgCheckAlerta, irDashboardVisita, loadingFotoVisita, loadingVisita, mesIngreso,
          mesSalida, minIngreso, minSalida, modalAlertaVisita, motivoVisita, nombreVisita, numVisita,
          personaAutorizaVisita, placaVisita, textView20, textView24, textView25, textView3,
          textView40, textView41, textView44, textView45, textView46, textView48, textView49,
          textView50, textView54, textView7, tipo, tomarFotoVisita, tvAlerta, tvAntecedentesF,
          tvVersionVisitantes1, tvVersionVisitantes2, tvloader, webView);
    }
    // Reached only after a break; getResourceName turns the integer id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding ends here with the exception, so no partly filled binding object is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
