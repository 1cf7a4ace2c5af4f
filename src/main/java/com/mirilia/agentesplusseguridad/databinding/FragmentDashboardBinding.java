/*
 * Gives typed access to the 31 child views of the fragment_dashboard layout and to its
 * ConstraintLayout root. The children include buttons, image buttons, LinearLayouts, two
 * RecyclerViews, a ProgressBar, a Toolbar and many TextViews. inflate builds the tree and passes
 * the root to bind, which looks up each child by id in one fixed sequence. bind stops at the first
 * absent view with a NullPointerException naming it, and otherwise passes all 31 to the private
 * constructor. The only state is the set of final fields, each pointing into that one tree.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Returned by getRoot as the ConstraintLayout that bind cast the inflated root to; each public
   * field below refers to a view found under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCrearNovedad;

  @NonNull
  public final Button btnCrearVisita;

  @NonNull
  public final Button btnGrabar;

  /**
   * btnNext, btnNext2, btnPrev, btnPrev2 and irLogin are ImageButtons, while the other buttons are
   * Buttons. The layout has to declare each id with a matching class, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnNext2;

  @NonNull
  public final Button btnPanico;

  @NonNull
  public final ImageButton btnPrev;

  @NonNull
  public final ImageButton btnPrev2;

  @NonNull
  public final Button cerrarSesion;

  @NonNull
  public final ImageButton irLogin;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final LinearLayout layoutBitacoras;

  @NonNull
  public final LinearLayout layoutVisitas;

  /**
   * One of two RecyclerViews, the other being visitasRecycler. bind only finds these views; it
   * sets no adapter or layout manager on them.
   */
  @NonNull
  public final RecyclerView listViewDashboard;

  /**
   * The only ProgressBar bound here. Like every view it finds, bind leaves its visibility and
   * other state as the layout declared them.
   */
  @NonNull
  public final ProgressBar loadingDashboard;

  /**
   * noHay and noHay2 are plain TextViews; the binding attaches no listeners or text to them or to
   * any other view.
   */
  @NonNull
  public final TextView noHay;

  @NonNull
  public final TextView noHay2;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView titleDashboardVersion;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCedulaVigilante;

  @NonNull
  public final TextView tvCliente;

  @NonNull
  public final TextView tvOpcionBitacora;

  @NonNull
  public final TextView tvOpcionVisita;

  @NonNull
  public final TextView tvSucursal;

  @NonNull
  public final TextView tvVigilante;

  @NonNull
  public final RecyclerView visitasRecycler;

  /**
   * Private, so bind is the only way to create a binding, and bind passes the 31 views in the same
   * order as the fields are declared.
   */
  private FragmentDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCrearNovedad, @NonNull Button btnCrearVisita, @NonNull Button btnGrabar,
      @NonNull ImageButton btnNext, @NonNull ImageButton btnNext2, @NonNull Button btnPanico,
      @NonNull ImageButton btnPrev, @NonNull ImageButton btnPrev2, @NonNull Button cerrarSesion,
      @NonNull ImageButton irLogin, @NonNull LinearLayout layout2, @NonNull LinearLayout layout3,
      @NonNull LinearLayout layout4, @NonNull LinearLayout layoutBitacoras,
      @NonNull LinearLayout layoutVisitas, @NonNull RecyclerView listViewDashboard,
      @NonNull ProgressBar loadingDashboard, @NonNull TextView noHay, @NonNull TextView noHay2,
      @NonNull TextView textView21, @NonNull TextView textView22, @NonNull TextView textView9,
      @NonNull TextView titleDashboardVersion, @NonNull Toolbar toolbar,
      @NonNull TextView tvCedulaVigilante, @NonNull TextView tvCliente,
      @NonNull TextView tvOpcionBitacora, @NonNull TextView tvOpcionVisita,
      @NonNull TextView tvSucursal, @NonNull TextView tvVigilante,
      @NonNull RecyclerView visitasRecycler) {
    this.rootView = rootView;
    this.btnCrearNovedad = btnCrearNovedad;
    this.btnCrearVisita = btnCrearVisita;
    this.btnGrabar = btnGrabar;
    this.btnNext = btnNext;
    this.btnNext2 = btnNext2;
    this.btnPanico = btnPanico;
    this.btnPrev = btnPrev;
    this.btnPrev2 = btnPrev2;
    this.cerrarSesion = cerrarSesion;
    this.irLogin = irLogin;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layoutBitacoras = layoutBitacoras;
    this.layoutVisitas = layoutVisitas;
    this.listViewDashboard = listViewDashboard;
    this.loadingDashboard = loadingDashboard;
    this.noHay = noHay;
    this.noHay2 = noHay2;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView9 = textView9;
    this.titleDashboardVersion = titleDashboardVersion;
    this.toolbar = toolbar;
    this.tvCedulaVigilante = tvCedulaVigilante;
    this.tvCliente = tvCliente;
    this.tvOpcionBitacora = tvOpcionBitacora;
    this.tvOpcionVisita = tvOpcionVisita;
    this.tvSucursal = tvSucursal;
    this.tvVigilante = tvVigilante;
    this.visitasRecycler = visitasRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no parent from which to build layout params for the root,
   * and nothing is attached.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent, which bind needs in order to cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // Attaching is done by hand; this needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root either way, so the lookups are the same whether or
    // not it was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id takes each resource id before its lookup, so on a break it still names the failed view.
      // For example, with btn_crear_novedad present and btn_crear_visita absent, the second check
      // breaks and the message names btn_crear_visita.
      id = R.id.btn_crear_novedad;
      Button btnCrearNovedad = ViewBindings.findChildViewById(rootView, id);
      if (btnCrearNovedad == null) {
        break missingId;
      }

      id = R.id.btn_crear_visita;
      Button btnCrearVisita = ViewBindings.findChildViewById(rootView, id);
      if (btnCrearVisita == null) {
        break missingId;
      }

      id = R.id.btn_grabar;
      Button btnGrabar = ViewBindings.findChildViewById(rootView, id);
      if (btnGrabar == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_next2;
      ImageButton btnNext2 = ViewBindings.findChildViewById(rootView, id);
      if (btnNext2 == null) {
        break missingId;
      }

      id = R.id.btn_panico;
      Button btnPanico = ViewBindings.findChildViewById(rootView, id);
      if (btnPanico == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      ImageButton btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btn_prev2;
      ImageButton btnPrev2 = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev2 == null) {
        break missingId;
      }

      id = R.id.cerrar_sesion;
      Button cerrarSesion = ViewBindings.findChildViewById(rootView, id);
      if (cerrarSesion == null) {
        break missingId;
      }

      id = R.id.ir_login;
      ImageButton irLogin = ViewBindings.findChildViewById(rootView, id);
      if (irLogin == null) {
        break missingId;
      }

      // Field names drop the underscores of the id and capitalise the next letter, so layout_2
      // binds to layout2 and listView_dashboard binds to listViewDashboard.
      id = R.id.layout_2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout_3;
      LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout_4;
      LinearLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.layout_bitacoras;
      LinearLayout layoutBitacoras = ViewBindings.findChildViewById(rootView, id);
      if (layoutBitacoras == null) {
        break missingId;
      }

      id = R.id.layout_visitas;
      LinearLayout layoutVisitas = ViewBindings.findChildViewById(rootView, id);
      if (layoutVisitas == null) {
        break missingId;
      }

      id = R.id.listView_dashboard;
      RecyclerView listViewDashboard = ViewBindings.findChildViewById(rootView, id);
      if (listViewDashboard == null) {
        break missingId;
      }

      id = R.id.loading_dashboard;
      ProgressBar loadingDashboard = ViewBindings.findChildViewById(rootView, id);
      if (loadingDashboard == null) {
        break missingId;
      }

      id = R.id.no_hay;
      TextView noHay = ViewBindings.findChildViewById(rootView, id);
      if (noHay == null) {
        break missingId;
      }

      id = R.id.no_hay2;
      TextView noHay2 = ViewBindings.findChildViewById(rootView, id);
      if (noHay2 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.title_dashboard_version;
      TextView titleDashboardVersion = ViewBindings.findChildViewById(rootView, id);
      if (titleDashboardVersion == null) {
        break missingId;
      }

      // The lookup result is cast to the AppCompat Toolbar. A platform Toolbar under this id
      // throws ClassCastException here, not the missing-view error.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cedula_vigilante;
      TextView tvCedulaVigilante = ViewBindings.findChildViewById(rootView, id);
      if (tvCedulaVigilante == null) {
        break missingId;
      }

      id = R.id.tv_cliente;
      TextView tvCliente = ViewBindings.findChildViewById(rootView, id);
      if (tvCliente == null) {
        break missingId;
      }

      id = R.id.tv_opcion_bitacora;
      TextView tvOpcionBitacora = ViewBindings.findChildViewById(rootView, id);
      if (tvOpcionBitacora == null) {
        break missingId;
      }

      id = R.id.tv_opcion_visita;
      TextView tvOpcionVisita = ViewBindings.findChildViewById(rootView, id);
      if (tvOpcionVisita == null) {
        break missingId;
      }

      id = R.id.tv_sucursal;
      TextView tvSucursal = ViewBindings.findChildViewById(rootView, id);
      if (tvSucursal == null) {
        break missingId;
      }

      id = R.id.tv_vigilante;
      TextView tvVigilante = ViewBindings.findChildViewById(rootView, id);
      if (tvVigilante == null) {
        break missingId;
      }

      // Last of the 31 lookups; reaching the return below means every earlier check passed, so no
      // field of the binding is null.
      id = R.id.visitasRecycler;
      RecyclerView visitasRecycler = ViewBindings.findChildViewById(rootView, id);
      if (visitasRecycler == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException after all
      // lookups have succeeded.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, btnCrearNovedad,
          btnCrearVisita, btnGrabar, btnNext, btnNext2, btnPanico, btnPrev, btnPrev2, cerrarSesion,
          irLogin, layout2, layout3, layout4, layoutBitacoras, layoutVisitas, listViewDashboard,
          loadingDashboard, noHay, noHay2, textView21, textView22, textView9, titleDashboardVersion,
          toolbar, tvCedulaVigilante, tvCliente, tvOpcionBitacora, tvOpcionVisita, tvSucursal,
          tvVigilante, visitasRecycler);
    }
    // Only reached through a break. getResourceName turns the saved id into a name of the form
    // package:id/entry, and throws Resources.NotFoundException for an id unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed text followed by that name, so a missing btn_panico gives a message
    // ending in id/btn_panico.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
