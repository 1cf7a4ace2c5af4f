/*
 * Connects the layout activity_visualizacion__bitacora to typed, final view fields, so callers can
 * reach each widget without looking it up by ID. Callers go through one of two inflate methods or
 * straight to bind. The inflate methods build the view tree from the layout and pass its root to
 * bind. bind looks up every required child by its resource ID and fails with an exception that
 * names the first ID it cannot find. When every lookup succeeds, bind hands all the views to the
 * private constructor, which stores them once; getRoot then returns the root the binding was made
 * from.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

/**
 * The only constructor is private, so the static bind method is the one place instances are
 * created. Every field is final and assigned once. A binding therefore keeps referring to the same
 * view objects for its whole life, even if a caller later removes one of them from the hierarchy.
 * Implementing ViewBinding lets code that only knows that interface still call getRoot.
 */
public final class ActivityVisualizacionBitacoraBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. Its static type is ConstraintLayout because bind
   * casts the root it receives to that class just before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPdf;

  /**
   * First of five parallel TextView fields numbered 1 to 5. Each number has its own resource ID
   * and its own lookup in bind. Code that fills these slots by position must pick each field by
   * name, because the class offers no array or list to loop over.
   */
  @NonNull
  public final TextView caracRVisualizacion1;

  @NonNull
  public final TextView caracRVisualizacion2;

  @NonNull
  public final TextView caracRVisualizacion3;

  @NonNull
  public final TextView caracRVisualizacion4;

  @NonNull
  public final TextView caracRVisualizacion5;

  /**
   * A single TextView with no numbered siblings. Like every other field, a layout without its ID
   * makes bind throw before any binding exists, so the field is never seen unset.
   */
  @NonNull
  public final TextView cargoColaboradorVisualizacion;

  @NonNull
  public final TextView categoriaTv;

  /**
   * Another five-slot group numbered 1 to 5, like the other five-slot groups. Nothing in this
   * class links a given number in one group to the same number in another group; any such pairing
   * lives in the code that fills the views.
   */
  @NonNull
  public final TextView cedulaPVisualizacion1;

  @NonNull
  public final TextView cedulaPVisualizacion2;

  @NonNull
  public final TextView cedulaPVisualizacion3;

  @NonNull
  public final TextView cedulaPVisualizacion4;

  @NonNull
  public final TextView cedulaPVisualizacion5;

  @NonNull
  public final TextView cedulaVisualizacion;

  @NonNull
  public final TextView clienteVisualizacion;

  /**
   * Five TextViews numbered 1 to 5. Each is typed TextView in bind, so any TextView subclass in
   * the layout is accepted at that ID, but an unrelated widget type there makes the cast fail.
   */
  @NonNull
  public final TextView colorRVisualizacion1;

  @NonNull
  public final TextView colorRVisualizacion2;

  @NonNull
  public final TextView colorRVisualizacion3;

  @NonNull
  public final TextView colorRVisualizacion4;

  @NonNull
  public final TextView colorRVisualizacion5;

  @NonNull
  public final TextView comentariosVisualizacion;

  /**
   * These fields use the androidx CardView class. If the layout declared a different CardView
   * class at one of these IDs, the assignment in bind would throw a ClassCastException rather than
   * the missing-view NullPointerException.
   */
  @NonNull
  public final CardView cvEventosVisualizacion1;

  @NonNull
  public final CardView cvEventosVisualizacion2;

  @NonNull
  public final CardView cvEventosVisualizacion3;

  @NonNull
  public final CardView cvEventosVisualizacion4;

  @NonNull
  public final CardView cvEventosVisualizacion5;

  /**
   * This card group has four slots, not five. Each of cvFoto1 to cvFoto4 has a matching ImageView,
   * fotoV1 to fotoV4, declared further down, so code written for the five-slot groups cannot be
   * reused unchanged for photos.
   */
  @NonNull
  public final CardView cvFoto1;

  @NonNull
  public final CardView cvFoto2;

  @NonNull
  public final CardView cvFoto3;

  @NonNull
  public final CardView cvFoto4;

  /**
   * The first card in this group has no numeric suffix: its ID is cv_pers_visualizacion, while the
   * next four are cv_pers_visualizacion2 to cv_pers_visualizacion5. Code that builds names or IDs
   * by appending 1 to 5 would miss this one.
   */
  @NonNull
  public final CardView cvPersVisualizacion;

  @NonNull
  public final CardView cvPersVisualizacion2;

  @NonNull
  public final CardView cvPersVisualizacion3;

  @NonNull
  public final CardView cvPersVisualizacion4;

  @NonNull
  public final CardView cvPersVisualizacion5;

  @NonNull
  public final CardView cvRecursosVisualizacion1;

  @NonNull
  public final CardView cvRecursosVisualizacion2;

  @NonNull
  public final CardView cvRecursosVisualizacion3;

  @NonNull
  public final CardView cvRecursosVisualizacion4;

  @NonNull
  public final CardView cvRecursosVisualizacion5;

  /**
   * A single TextView. Its presence in the layout is required in the same way as every numbered
   * slot, even though it has no siblings.
   */
  @NonNull
  public final TextView dondeVisualizacion;

  @NonNull
  public final TextView eventosVisualizacion1;

  @NonNull
  public final TextView eventosVisualizacion2;

  @NonNull
  public final TextView eventosVisualizacion3;

  @NonNull
  public final TextView eventosVisualizacion4;

  @NonNull
  public final TextView eventosVisualizacion5;

  @NonNull
  public final TextView fechaVisualizacion;

  /**
   * An ImageView, looked up as ImageView in bind. Any ImageView subclass at this ID in the layout
   * passes the cast.
   */
  @NonNull
  public final ImageView firmaVisualizacion;

  @NonNull
  public final ImageView fotoV1;

  @NonNull
  public final ImageView fotoV2;

  @NonNull
  public final ImageView fotoV3;

  @NonNull
  public final ImageView fotoV4;

  /**
   * Five TextViews, one per suffix 1 to 5, each checked separately in bind. If the layout lost
   * only the fifth, bind would still fail, so all five IDs must remain in the layout.
   */
  @NonNull
  public final TextView horaEVisualizacion1;

  @NonNull
  public final TextView horaEVisualizacion2;

  @NonNull
  public final TextView horaEVisualizacion3;

  @NonNull
  public final TextView horaEVisualizacion4;

  @NonNull
  public final TextView horaEVisualizacion5;

  @NonNull
  public final TextView horaVisualizacion;

  @NonNull
  public final TextView importanciaVisualizacion;

  /**
   * Looked up as ImageButton. A plain ImageView at this ID would not satisfy the cast, because
   * ImageButton is the subclass.
   */
  @NonNull
  public final ImageButton irDashboard2;

  /**
   * One of two LinearLayout containers exposed by the binding. Changing either to another layout
   * class in the XML also requires changing its type here and in bind, or the cast in bind fails.
   */
  @NonNull
  public final LinearLayout layoutColaborador;

  @NonNull
  public final LinearLayout layoutCompleto;

  /**
   * A ConstraintLayout that is separate from rootView, even though both have the same type.
   * getRoot returns rootView, never this one, so showing or hiding this container does not affect
   * the root view.
   */
  @NonNull
  public final ConstraintLayout loading;

  @NonNull
  public final TextView marcaRVisualizacion1;

  @NonNull
  public final TextView marcaRVisualizacion2;

  @NonNull
  public final TextView marcaRVisualizacion3;

  @NonNull
  public final TextView marcaRVisualizacion4;

  @NonNull
  public final TextView marcaRVisualizacion5;

  /**
   * A single TextView, distinct from the numbered nRecursoVisualizacion group that follows. Only
   * the shared prefix connects their names.
   */
  @NonNull
  public final TextView nColaboradorVisualizacion;

  @NonNull
  public final TextView nRecursoVisualizacion1;

  @NonNull
  public final TextView nRecursoVisualizacion2;

  @NonNull
  public final TextView nRecursoVisualizacion3;

  @NonNull
  public final TextView nRecursoVisualizacion4;

  @NonNull
  public final TextView nRecursoVisualizacion5;

  /**
   * A single TextView. Its ID, n_reporte_visualizacion, is looked up between the recurso and
   * nombre groups, which fixes its place in the order bind checks IDs.
   */
  @NonNull
  public final TextView nReporteVisualizacion;

  @NonNull
  public final TextView nombrePVisualizacion1;

  @NonNull
  public final TextView nombrePVisualizacion2;

  @NonNull
  public final TextView nombrePVisualizacion3;

  @NonNull
  public final TextView nombrePVisualizacion4;

  @NonNull
  public final TextView nombrePVisualizacion5;

  /**
   * Despite the shared prefix, this is a single field, not a sixth slot of the numbered
   * nombrePVisualizacion group above it.
   */
  @NonNull
  public final TextView nombreProtagonista;

  @NonNull
  public final TextView placaVisualizacion1;

  @NonNull
  public final TextView placaVisualizacion2;

  @NonNull
  public final TextView placaVisualizacion3;

  @NonNull
  public final TextView placaVisualizacion4;

  @NonNull
  public final TextView placaVisualizacion5;

  /**
   * The resource ID here is progressBar itself, in camel case. Renaming the ID in the layout
   * changes both the R.id constant and the field name.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView protagonistaVisualizacion;

  /**
   * The textViewN fields keep the layout's ID names as they are. The numbers are part of each ID
   * and do not follow a sequence here (16, 23, 29, 39, 42, 43, 6).
   */
  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tipoDescripcion;

  @NonNull
  public final TextView tipoVisualizacion;

  /**
   * A single TextView, bound and required like the rest. Nothing in this class sets its text or
   * visibility; that is left to callers.
   */
  @NonNull
  public final TextView tvNoHayAdjunto;

  @NonNull
  public final TextView tvVersionVisualizacionB;

  @NonNull
  public final TextView tvpdf;

  @NonNull
  public final TextView vigilanteVisualizacion;

  /**
   * The last field, and also the last ID bind checks. Because of that order, a missing webView is
   * reported only when every earlier ID was found.
   */
  @NonNull
  public final WebView webView;

  /**
   * The parameter order must match, position by position, the argument list in bind. Most
   * parameters share the type TextView, so swapping two arguments would still compile and would
   * silently attach the wrong view to a field.
   */
  private ActivityVisualizacionBitacoraBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPdf, @NonNull TextView caracRVisualizacion1,
      @NonNull TextView caracRVisualizacion2, @NonNull TextView caracRVisualizacion3,
      @NonNull TextView caracRVisualizacion4, @NonNull TextView caracRVisualizacion5,
      @NonNull TextView cargoColaboradorVisualizacion, @NonNull TextView categoriaTv,
      @NonNull TextView cedulaPVisualizacion1, @NonNull TextView cedulaPVisualizacion2,
      @NonNull TextView cedulaPVisualizacion3, @NonNull TextView cedulaPVisualizacion4,
      @NonNull TextView cedulaPVisualizacion5, @NonNull TextView cedulaVisualizacion,
      @NonNull TextView clienteVisualizacion, @NonNull TextView colorRVisualizacion1,
      @NonNull TextView colorRVisualizacion2, @NonNull TextView colorRVisualizacion3,
      @NonNull TextView colorRVisualizacion4, @NonNull TextView colorRVisualizacion5,
      @NonNull TextView comentariosVisualizacion, @NonNull CardView cvEventosVisualizacion1,
      @NonNull CardView cvEventosVisualizacion2, @NonNull CardView cvEventosVisualizacion3,
      @NonNull CardView cvEventosVisualizacion4, @NonNull CardView cvEventosVisualizacion5,
      @NonNull CardView cvFoto1, @NonNull CardView cvFoto2, @NonNull CardView cvFoto3,
      @NonNull CardView cvFoto4, @NonNull CardView cvPersVisualizacion,
      @NonNull CardView cvPersVisualizacion2, @NonNull CardView cvPersVisualizacion3,
      @NonNull CardView cvPersVisualizacion4, @NonNull CardView cvPersVisualizacion5,
      @NonNull CardView cvRecursosVisualizacion1, @NonNull CardView cvRecursosVisualizacion2,
      @NonNull CardView cvRecursosVisualizacion3, @NonNull CardView cvRecursosVisualizacion4,
      @NonNull CardView cvRecursosVisualizacion5, @NonNull TextView dondeVisualizacion,
      @NonNull TextView eventosVisualizacion1, @NonNull TextView eventosVisualizacion2,
      @NonNull TextView eventosVisualizacion3, @NonNull TextView eventosVisualizacion4,
      @NonNull TextView eventosVisualizacion5, @NonNull TextView fechaVisualizacion,
      @NonNull ImageView firmaVisualizacion, @NonNull ImageView fotoV1, @NonNull ImageView fotoV2,
      @NonNull ImageView fotoV3, @NonNull ImageView fotoV4, @NonNull TextView horaEVisualizacion1,
      @NonNull TextView horaEVisualizacion2, @NonNull TextView horaEVisualizacion3,
      @NonNull TextView horaEVisualizacion4, @NonNull TextView horaEVisualizacion5,
      @NonNull TextView horaVisualizacion, @NonNull TextView importanciaVisualizacion,
      @NonNull ImageButton irDashboard2, @NonNull LinearLayout layoutColaborador,
      @NonNull LinearLayout layoutCompleto, @NonNull ConstraintLayout loading,
      @NonNull TextView marcaRVisualizacion1, @NonNull TextView marcaRVisualizacion2,
      @NonNull TextView marcaRVisualizacion3, @NonNull TextView marcaRVisualizacion4,
      @NonNull TextView marcaRVisualizacion5, @NonNull TextView nColaboradorVisualizacion,
      @NonNull TextView nRecursoVisualizacion1, @NonNull TextView nRecursoVisualizacion2,
      @NonNull TextView nRecursoVisualizacion3, @NonNull TextView nRecursoVisualizacion4,
      @NonNull TextView nRecursoVisualizacion5, @NonNull TextView nReporteVisualizacion,
      @NonNull TextView nombrePVisualizacion1, @NonNull TextView nombrePVisualizacion2,
      @NonNull TextView nombrePVisualizacion3, @NonNull TextView nombrePVisualizacion4,
      @NonNull TextView nombrePVisualizacion5, @NonNull TextView nombreProtagonista,
      @NonNull TextView placaVisualizacion1, @NonNull TextView placaVisualizacion2,
      @NonNull TextView placaVisualizacion3, @NonNull TextView placaVisualizacion4,
      @NonNull TextView placaVisualizacion5, @NonNull ProgressBar progressBar,
      @NonNull TextView protagonistaVisualizacion, @NonNull TextView textView16,
      @NonNull TextView textView23, @NonNull TextView textView29, @NonNull TextView textView39,
      @NonNull TextView textView42, @NonNull TextView textView43, @NonNull TextView textView6,
      @NonNull TextView tipoDescripcion, @NonNull TextView tipoVisualizacion,
      @NonNull TextView tvNoHayAdjunto, @NonNull TextView tvVersionVisualizacionB,
      @NonNull TextView tvpdf, @NonNull TextView vigilanteVisualizacion, @NonNull WebView webView) {
    // Plain assignments with no null checks. The guarantee that none of these values is null comes
    // entirely from the lookups in bind, which is the only caller.
    this.rootView = rootView;
    this.btnPdf = btnPdf;
    this.caracRVisualizacion1 = caracRVisualizacion1;
    this.caracRVisualizacion2 = caracRVisualizacion2;
    this.caracRVisualizacion3 = caracRVisualizacion3;
    this.caracRVisualizacion4 = caracRVisualizacion4;
    this.caracRVisualizacion5 = caracRVisualizacion5;
    this.cargoColaboradorVisualizacion = cargoColaboradorVisualizacion;
    this.categoriaTv = categoriaTv;
    this.cedulaPVisualizacion1 = cedulaPVisualizacion1;
    this.cedulaPVisualizacion2 = cedulaPVisualizacion2;
    this.cedulaPVisualizacion3 = cedulaPVisualizacion3;
    this.cedulaPVisualizacion4 = cedulaPVisualizacion4;
    this.cedulaPVisualizacion5 = cedulaPVisualizacion5;
    this.cedulaVisualizacion = cedulaVisualizacion;
    this.clienteVisualizacion = clienteVisualizacion;
    this.colorRVisualizacion1 = colorRVisualizacion1;
    this.colorRVisualizacion2 = colorRVisualizacion2;
    this.colorRVisualizacion3 = colorRVisualizacion3;
    this.colorRVisualizacion4 = colorRVisualizacion4;
    this.colorRVisualizacion5 = colorRVisualizacion5;
    this.comentariosVisualizacion = comentariosVisualizacion;
    this.cvEventosVisualizacion1 = cvEventosVisualizacion1;
    this.cvEventosVisualizacion2 = cvEventosVisualizacion2;
    this.cvEventosVisualizacion3 = cvEventosVisualizacion3;
    this.cvEventosVisualizacion4 = cvEventosVisualizacion4;
    this.cvEventosVisualizacion5 = cvEventosVisualizacion5;
    this.cvFoto1 = cvFoto1;
    this.cvFoto2 = cvFoto2;
    this.cvFoto3 = cvFoto3;
    this.cvFoto4 = cvFoto4;
    this.cvPersVisualizacion = cvPersVisualizacion;
    this.cvPersVisualizacion2 = cvPersVisualizacion2;
    this.cvPersVisualizacion3 = cvPersVisualizacion3;
    this.cvPersVisualizacion4 = cvPersVisualizacion4;
    this.cvPersVisualizacion5 = cvPersVisualizacion5;
    this.cvRecursosVisualizacion1 = cvRecursosVisualizacion1;
    this.cvRecursosVisualizacion2 = cvRecursosVisualizacion2;
    this.cvRecursosVisualizacion3 = cvRecursosVisualizacion3;
    this.cvRecursosVisualizacion4 = cvRecursosVisualizacion4;
    this.cvRecursosVisualizacion5 = cvRecursosVisualizacion5;
    this.dondeVisualizacion = dondeVisualizacion;
    this.eventosVisualizacion1 = eventosVisualizacion1;
    this.eventosVisualizacion2 = eventosVisualizacion2;
    this.eventosVisualizacion3 = eventosVisualizacion3;
    this.eventosVisualizacion4 = eventosVisualizacion4;
    this.eventosVisualizacion5 = eventosVisualizacion5;
    this.fechaVisualizacion = fechaVisualizacion;
    this.firmaVisualizacion = firmaVisualizacion;
    this.fotoV1 = fotoV1;
    this.fotoV2 = fotoV2;
    this.fotoV3 = fotoV3;
    this.fotoV4 = fotoV4;
    this.horaEVisualizacion1 = horaEVisualizacion1;
    this.horaEVisualizacion2 = horaEVisualizacion2;
    this.horaEVisualizacion3 = horaEVisualizacion3;
    this.horaEVisualizacion4 = horaEVisualizacion4;
    this.horaEVisualizacion5 = horaEVisualizacion5;
    this.horaVisualizacion = horaVisualizacion;
    this.importanciaVisualizacion = importanciaVisualizacion;
    this.irDashboard2 = irDashboard2;
    this.layoutColaborador = layoutColaborador;
    this.layoutCompleto = layoutCompleto;
    this.loading = loading;
    this.marcaRVisualizacion1 = marcaRVisualizacion1;
    this.marcaRVisualizacion2 = marcaRVisualizacion2;
    this.marcaRVisualizacion3 = marcaRVisualizacion3;
    this.marcaRVisualizacion4 = marcaRVisualizacion4;
    this.marcaRVisualizacion5 = marcaRVisualizacion5;
    this.nColaboradorVisualizacion = nColaboradorVisualizacion;
    this.nRecursoVisualizacion1 = nRecursoVisualizacion1;
    this.nRecursoVisualizacion2 = nRecursoVisualizacion2;
    this.nRecursoVisualizacion3 = nRecursoVisualizacion3;
    this.nRecursoVisualizacion4 = nRecursoVisualizacion4;
    this.nRecursoVisualizacion5 = nRecursoVisualizacion5;
    this.nReporteVisualizacion = nReporteVisualizacion;
    this.nombrePVisualizacion1 = nombrePVisualizacion1;
    this.nombrePVisualizacion2 = nombrePVisualizacion2;
    this.nombrePVisualizacion3 = nombrePVisualizacion3;
    this.nombrePVisualizacion4 = nombrePVisualizacion4;
    this.nombrePVisualizacion5 = nombrePVisualizacion5;
    this.nombreProtagonista = nombreProtagonista;
    this.placaVisualizacion1 = placaVisualizacion1;
    this.placaVisualizacion2 = placaVisualizacion2;
    this.placaVisualizacion3 = placaVisualizacion3;
    this.placaVisualizacion4 = placaVisualizacion4;
    this.placaVisualizacion5 = placaVisualizacion5;
    this.progressBar = progressBar;
    this.protagonistaVisualizacion = protagonistaVisualizacion;
    this.textView16 = textView16;
    this.textView23 = textView23;
    this.textView29 = textView29;
    this.textView39 = textView39;
    this.textView42 = textView42;
    this.textView43 = textView43;
    this.textView6 = textView6;
    this.tipoDescripcion = tipoDescripcion;
    this.tipoVisualizacion = tipoVisualizacion;
    this.tvNoHayAdjunto = tvNoHayAdjunto;
    this.tvVersionVisualizacionB = tvVersionVisualizacionB;
    this.tvpdf = tvpdf;
    this.vigilanteVisualizacion = vigilanteVisualizacion;
    this.webView = webView;
  }

  /**
   * Returns the stored root with the narrower ConstraintLayout type in place of the View the
   * interface declares. It is the same view passed to bind, not a copy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent: it passes null and false. As a result, the inflated
   * root gets no layout parameters from a container and is not attached anywhere.
   */
  @NonNull
  public static ActivityVisualizacionBitacoraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and then binds it. With attachToParent set to true, parent must not be
   * null: parent.addView would then throw a NullPointerException before any binding is returned.
   */
  @NonNull
  public static ActivityVisualizacionBitacoraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asks to attach. Passing parent still
    // lets the inflater build the root's layout parameters from it, and returning the inflated
    // root itself gives bind the right view to search.
    View root = inflater.inflate(R.layout.activity_visualizacion__bitacora, parent, false);
    // Attaching by hand after inflation makes the returned binding wrap the layout's own root. If
    // inflate had attached the root itself, it would have returned the parent instead, and that
    // parent would have been searched and cast.
    if (attachToParent) {
      parent.addView(root);
    }
    // Reuses the same lookup path as callers who inflate the view some other way. A layout that
    // lacks a required ID therefore fails here in the same way.
    return bind(root);
  }

  /**
   * Works on any view tree already built from this layout, not only one from inflate. It returns a
   * new binding on each call, so two calls on the same root give two objects that refer to the
   * same views.
   */
  @NonNull
  public static ActivityVisualizacionBitacoraBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // On success, the code returns from inside this labeled block. Any break therefore skips the
    // return and falls through to the throw after the block, with id still holding the ID that was
    // not found.
    missingId: {
      // The order of these lookups decides which ID ends up in the error. For example, if both
      // btn_pdf and webView were missing, id would be btn_pdf when the break runs, so only btn_pdf
      // would be named.
      id = R.id.btn_pdf;
      // findChildViewById is generic, so the type of the local variable decides the cast.
      // ViewBindings.findChildViewById looks through rootView's children and their descendants,
      // not at rootView itself. If rootView is not a ViewGroup, it returns null, so this first
      // lookup fails and btn_pdf is reported.
      Button btnPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnPdf == null) {
        break missingId;
      }

      id = R.id.carac_r_visualizacion1;
      TextView caracRVisualizacion1 = ViewBindings.findChildViewById(rootView, id);
      if (caracRVisualizacion1 == null) {
        break missingId;
      }

      id = R.id.carac_r_visualizacion2;
      TextView caracRVisualizacion2 = ViewBindings.findChildViewById(rootView, id);
      if (caracRVisualizacion2 == null) {
        break missingId;
      }

      id = R.id.carac_r_visualizacion3;
      TextView caracRVisualizacion3 = ViewBindings.findChildViewById(rootView, id);
      if (caracRVisualizacion3 == null) {
        break missingId;
      }

      id = R.id.carac_r_visualizacion4;
      TextView caracRVisualizacion4 = ViewBindings.findChildViewById(rootView, id);
      if (caracRVisualizacion4 == null) {
        break missingId;
      }

      id = R.id.carac_r_visualizacion5;
      TextView caracRVisualizacion5 = ViewBindings.findChildViewById(rootView, id);
      if (caracRVisualizacion5 == null) {
        break missingId;
      }

      id = R.id.cargo_colaborador_visualizacion;
      TextView cargoColaboradorVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (cargoColaboradorVisualizacion == null) {
        break missingId;
      }

      // A missing view is the only reason to break. A view that exists but has the wrong class
      // throws a ClassCastException on this assignment instead, and that exception escapes bind
      // without naming the ID.
      id = R.id.categoria_tv;
      TextView categoriaTv = ViewBindings.findChildViewById(rootView, id);
      if (categoriaTv == null) {
        break missingId;
      }

      id = R.id.cedula_p_visualizacion1;
      TextView cedulaPVisualizacion1 = ViewBindings.findChildViewById(rootView, id);
      if (cedulaPVisualizacion1 == null) {
        break missingId;
      }

      id = R.id.cedula_p_visualizacion2;
      TextView cedulaPVisualizacion2 = ViewBindings.findChildViewById(rootView, id);
      if (cedulaPVisualizacion2 == null) {
        break missingId;
      }

      id = R.id.cedula_p_visualizacion3;
      TextView cedulaPVisualizacion3 = ViewBindings.findChildViewById(rootView, id);
      if (cedulaPVisualizacion3 == null) {
        break missingId;
      }

      id = R.id.cedula_p_visualizacion4;
      TextView cedulaPVisualizacion4 = ViewBindings.findChildViewById(rootView, id);
      if (cedulaPVisualizacion4 == null) {
        break missingId;
      }

      id = R.id.cedula_p_visualizacion5;
      TextView cedulaPVisualizacion5 = ViewBindings.findChildViewById(rootView, id);
      if (cedulaPVisualizacion5 == null) {
        break missingId;
      }

      id = R.id.cedula_visualizacion;
      TextView cedulaVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (cedulaVisualizacion == null) {
        break missingId;
      }

      id = R.id.cliente_visualizacion;
      TextView clienteVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (clienteVisualizacion == null) {
        break missingId;
      }

      id = R.id.color_r_visualizacion1;
      TextView colorRVisualizacion1 = ViewBindings.findChildViewById(rootView, id);
      if (colorRVisualizacion1 == null) {
        break missingId;
      }

      id = R.id.color_r_visualizacion2;
      TextView colorRVisualizacion2 = ViewBindings.findChildViewById(rootView, id);
      if (colorRVisualizacion2 == null) {
        break missingId;
      }

      id = R.id.color_r_visualizacion3;
      TextView colorRVisualizacion3 = ViewBindings.findChildViewById(rootView, id);
      if (colorRVisualizacion3 == null) {
        break missingId;
      }

      id = R.id.color_r_visualizacion4;
      TextView colorRVisualizacion4 = ViewBindings.findChildViewById(rootView, id);
      if (colorRVisualizacion4 == null) {
        break missingId;
      }

      id = R.id.color_r_visualizacion5;
      TextView colorRVisualizacion5 = ViewBindings.findChildViewById(rootView, id);
      if (colorRVisualizacion5 == null) {
        break missingId;
      }

      id = R.id.comentarios_visualizacion;
      TextView comentariosVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (comentariosVisualizacion == null) {
        break missingId;
      }

      // Each card is declared as androidx CardView. Changing the card class in the layout
      // therefore requires changing the local type here, the field, and the constructor parameter
      // together.
      id = R.id.cv_eventos_visualizacion1;
      CardView cvEventosVisualizacion1 = ViewBindings.findChildViewById(rootView, id);
      if (cvEventosVisualizacion1 == null) {
        break missingId;
      }

      id = R.id.cv_eventos_visualizacion2;
      CardView cvEventosVisualizacion2 = ViewBindings.findChildViewById(rootView, id);
      if (cvEventosVisualizacion2 == null) {
        break missingId;
      }

      id = R.id.cv_eventos_visualizacion3;
      CardView cvEventosVisualizacion3 = ViewBindings.findChildViewById(rootView, id);
      if (cvEventosVisualizacion3 == null) {
        break missingId;
      }

      id = R.id.cv_eventos_visualizacion4;
      CardView cvEventosVisualizacion4 = ViewBindings.findChildViewById(rootView, id);
      if (cvEventosVisualizacion4 == null) {
        break missingId;
      }

      id = R.id.cv_eventos_visualizacion5;
      CardView cvEventosVisualizacion5 = ViewBindings.findChildViewById(rootView, id);
      if (cvEventosVisualizacion5 == null) {
        break missingId;
      }

      id = R.id.cv_foto1;
      CardView cvFoto1 = ViewBindings.findChildViewById(rootView, id);
      if (cvFoto1 == null) {
        break missingId;
      }

      id = R.id.cv_foto2;
      CardView cvFoto2 = ViewBindings.findChildViewById(rootView, id);
      if (cvFoto2 == null) {
        break missingId;
      }

      id = R.id.cv_foto3;
      CardView cvFoto3 = ViewBindings.findChildViewById(rootView, id);
      if (cvFoto3 == null) {
        break missingId;
      }

      id = R.id.cv_foto4;
      CardView cvFoto4 = ViewBindings.findChildViewById(rootView, id);
      if (cvFoto4 == null) {
        break missingId;
      }

      // The unsuffixed ID cv_pers_visualizacion comes before cv_pers_visualizacion2 to
      // cv_pers_visualizacion5. Its lookup must stay paired with the cvPersVisualizacion field,
      // whose constructor slot comes first in its group.
      id = R.id.cv_pers_visualizacion;
      CardView cvPersVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (cvPersVisualizacion == null) {
        break missingId;
      }

      id = R.id.cv_pers_visualizacion2;
      CardView cvPersVisualizacion2 = ViewBindings.findChildViewById(rootView, id);
      if (cvPersVisualizacion2 == null) {
        break missingId;
      }

      id = R.id.cv_pers_visualizacion3;
      CardView cvPersVisualizacion3 = ViewBindings.findChildViewById(rootView, id);
      if (cvPersVisualizacion3 == null) {
        break missingId;
      }

      id = R.id.cv_pers_visualizacion4;
      CardView cvPersVisualizacion4 = ViewBindings.findChildViewById(rootView, id);
      if (cvPersVisualizacion4 == null) {
        break missingId;
      }

      id = R.id.cv_pers_visualizacion5;
      CardView cvPersVisualizacion5 = ViewBindings.findChildViewById(rootView, id);
      if (cvPersVisualizacion5 == null) {
        break missingId;
      }

      id = R.id.cv_recursos_visualizacion1;
      CardView cvRecursosVisualizacion1 = ViewBindings.findChildViewById(rootView, id);
      if (cvRecursosVisualizacion1 == null) {
        break missingId;
      }

      id = R.id.cv_recursos_visualizacion2;
      CardView cvRecursosVisualizacion2 = ViewBindings.findChildViewById(rootView, id);
      if (cvRecursosVisualizacion2 == null) {
        break missingId;
      }

      id = R.id.cv_recursos_visualizacion3;
      CardView cvRecursosVisualizacion3 = ViewBindings.findChildViewById(rootView, id);
      if (cvRecursosVisualizacion3 == null) {
        break missingId;
      }

      id = R.id.cv_recursos_visualizacion4;
      CardView cvRecursosVisualizacion4 = ViewBindings.findChildViewById(rootView, id);
      if (cvRecursosVisualizacion4 == null) {
        break missingId;
      }

      id = R.id.cv_recursos_visualizacion5;
      CardView cvRecursosVisualizacion5 = ViewBindings.findChildViewById(rootView, id);
      if (cvRecursosVisualizacion5 == null) {
        break missingId;
      }

      id = R.id.donde_visualizacion;
      TextView dondeVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (dondeVisualizacion == null) {
        break missingId;
      }

      id = R.id.eventos_visualizacion1;
      TextView eventosVisualizacion1 = ViewBindings.findChildViewById(rootView, id);
      if (eventosVisualizacion1 == null) {
        break missingId;
      }

      id = R.id.eventos_visualizacion2;
      TextView eventosVisualizacion2 = ViewBindings.findChildViewById(rootView, id);
      if (eventosVisualizacion2 == null) {
        break missingId;
      }

      id = R.id.eventos_visualizacion3;
      TextView eventosVisualizacion3 = ViewBindings.findChildViewById(rootView, id);
      if (eventosVisualizacion3 == null) {
        break missingId;
      }

      id = R.id.eventos_visualizacion4;
      TextView eventosVisualizacion4 = ViewBindings.findChildViewById(rootView, id);
      if (eventosVisualizacion4 == null) {
        break missingId;
      }

      id = R.id.eventos_visualizacion5;
      TextView eventosVisualizacion5 = ViewBindings.findChildViewById(rootView, id);
      if (eventosVisualizacion5 == null) {
        break missingId;
      }

      id = R.id.fecha_visualizacion;
      TextView fechaVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (fechaVisualizacion == null) {
        break missingId;
      }

      id = R.id.firma_visualizacion;
      ImageView firmaVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (firmaVisualizacion == null) {
        break missingId;
      }

      // These IDs put an underscore before the digit (foto_v_1), unlike carac_r_visualizacion1. No
      // single rule turns field names into ID names across the whole layout.
      id = R.id.foto_v_1;
      ImageView fotoV1 = ViewBindings.findChildViewById(rootView, id);
      if (fotoV1 == null) {
        break missingId;
      }

      id = R.id.foto_v_2;
      ImageView fotoV2 = ViewBindings.findChildViewById(rootView, id);
      if (fotoV2 == null) {
        break missingId;
      }

      id = R.id.foto_v_3;
      ImageView fotoV3 = ViewBindings.findChildViewById(rootView, id);
      if (fotoV3 == null) {
        break missingId;
      }

      id = R.id.foto_v_4;
      ImageView fotoV4 = ViewBindings.findChildViewById(rootView, id);
      if (fotoV4 == null) {
        break missingId;
      }

      id = R.id.hora_e_visualizacion1;
      TextView horaEVisualizacion1 = ViewBindings.findChildViewById(rootView, id);
      if (horaEVisualizacion1 == null) {
        break missingId;
      }

      id = R.id.hora_e_visualizacion2;
      TextView horaEVisualizacion2 = ViewBindings.findChildViewById(rootView, id);
      if (horaEVisualizacion2 == null) {
        break missingId;
      }

      id = R.id.hora_e_visualizacion3;
      TextView horaEVisualizacion3 = ViewBindings.findChildViewById(rootView, id);
      if (horaEVisualizacion3 == null) {
        break missingId;
      }

      id = R.id.hora_e_visualizacion4;
      TextView horaEVisualizacion4 = ViewBindings.findChildViewById(rootView, id);
      if (horaEVisualizacion4 == null) {
        break missingId;
      }

      id = R.id.hora_e_visualizacion5;
      TextView horaEVisualizacion5 = ViewBindings.findChildViewById(rootView, id);
      if (horaEVisualizacion5 == null) {
        break missingId;
      }

      id = R.id.hora_visualizacion;
      TextView horaVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (horaVisualizacion == null) {
        break missingId;
      }

      id = R.id.importancia_visualizacion;
      TextView importanciaVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (importanciaVisualizacion == null) {
        break missingId;
      }

      id = R.id.ir_dashboard2;
      ImageButton irDashboard2 = ViewBindings.findChildViewById(rootView, id);
      if (irDashboard2 == null) {
        break missingId;
      }

      id = R.id.layout_colaborador;
      LinearLayout layoutColaborador = ViewBindings.findChildViewById(rootView, id);
      if (layoutColaborador == null) {
        break missingId;
      }

      id = R.id.layout_completo;
      LinearLayout layoutCompleto = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompleto == null) {
        break missingId;
      }

      // The search starts below rootView, so the view with this ID is a descendant of the root.
      // That is why it is a different object from the one getRoot returns, even though both are
      // ConstraintLayouts.
      id = R.id.loading;
      ConstraintLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.marca_r_visualizacion1;
      TextView marcaRVisualizacion1 = ViewBindings.findChildViewById(rootView, id);
      if (marcaRVisualizacion1 == null) {
        break missingId;
      }

      id = R.id.marca_r_visualizacion2;
      TextView marcaRVisualizacion2 = ViewBindings.findChildViewById(rootView, id);
      if (marcaRVisualizacion2 == null) {
        break missingId;
      }

      id = R.id.marca_r_visualizacion3;
      TextView marcaRVisualizacion3 = ViewBindings.findChildViewById(rootView, id);
      if (marcaRVisualizacion3 == null) {
        break missingId;
      }

      id = R.id.marca_r_visualizacion4;
      TextView marcaRVisualizacion4 = ViewBindings.findChildViewById(rootView, id);
      if (marcaRVisualizacion4 == null) {
        break missingId;
      }

      id = R.id.marca_r_visualizacion5;
      TextView marcaRVisualizacion5 = ViewBindings.findChildViewById(rootView, id);
      if (marcaRVisualizacion5 == null) {
        break missingId;
      }

      id = R.id.n_colaborador_visualizacion;
      TextView nColaboradorVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (nColaboradorVisualizacion == null) {
        break missingId;
      }

      id = R.id.n_recurso_visualizacion1;
      TextView nRecursoVisualizacion1 = ViewBindings.findChildViewById(rootView, id);
      if (nRecursoVisualizacion1 == null) {
        break missingId;
      }

      id = R.id.n_recurso_visualizacion2;
      TextView nRecursoVisualizacion2 = ViewBindings.findChildViewById(rootView, id);
      if (nRecursoVisualizacion2 == null) {
        break missingId;
      }

      id = R.id.n_recurso_visualizacion3;
      TextView nRecursoVisualizacion3 = ViewBindings.findChildViewById(rootView, id);
      if (nRecursoVisualizacion3 == null) {
        break missingId;
      }

      id = R.id.n_recurso_visualizacion4;
      TextView nRecursoVisualizacion4 = ViewBindings.findChildViewById(rootView, id);
      if (nRecursoVisualizacion4 == null) {
        break missingId;
      }

      id = R.id.n_recurso_visualizacion5;
      TextView nRecursoVisualizacion5 = ViewBindings.findChildViewById(rootView, id);
      if (nRecursoVisualizacion5 == null) {
        break missingId;
      }

      id = R.id.n_reporte_visualizacion;
      TextView nReporteVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (nReporteVisualizacion == null) {
        break missingId;
      }

      id = R.id.nombre_p_visualizacion1;
      TextView nombrePVisualizacion1 = ViewBindings.findChildViewById(rootView, id);
      if (nombrePVisualizacion1 == null) {
        break missingId;
      }

      id = R.id.nombre_p_visualizacion2;
      TextView nombrePVisualizacion2 = ViewBindings.findChildViewById(rootView, id);
      if (nombrePVisualizacion2 == null) {
        break missingId;
      }

      id = R.id.nombre_p_visualizacion3;
      TextView nombrePVisualizacion3 = ViewBindings.findChildViewById(rootView, id);
      if (nombrePVisualizacion3 == null) {
        break missingId;
      }

      id = R.id.nombre_p_visualizacion4;
      TextView nombrePVisualizacion4 = ViewBindings.findChildViewById(rootView, id);
      if (nombrePVisualizacion4 == null) {
        break missingId;
      }

      id = R.id.nombre_p_visualizacion5;
      TextView nombrePVisualizacion5 = ViewBindings.findChildViewById(rootView, id);
      if (nombrePVisualizacion5 == null) {
        break missingId;
      }

      id = R.id.nombre_protagonista;
      TextView nombreProtagonista = ViewBindings.findChildViewById(rootView, id);
      if (nombreProtagonista == null) {
        break missingId;
      }

      id = R.id.placa_visualizacion1;
      TextView placaVisualizacion1 = ViewBindings.findChildViewById(rootView, id);
      if (placaVisualizacion1 == null) {
        break missingId;
      }

      id = R.id.placa_visualizacion2;
      TextView placaVisualizacion2 = ViewBindings.findChildViewById(rootView, id);
      if (placaVisualizacion2 == null) {
        break missingId;
      }

      id = R.id.placa_visualizacion3;
      TextView placaVisualizacion3 = ViewBindings.findChildViewById(rootView, id);
      if (placaVisualizacion3 == null) {
        break missingId;
      }

      id = R.id.placa_visualizacion4;
      TextView placaVisualizacion4 = ViewBindings.findChildViewById(rootView, id);
      if (placaVisualizacion4 == null) {
        break missingId;
      }

      id = R.id.placa_visualizacion5;
      TextView placaVisualizacion5 = ViewBindings.findChildViewById(rootView, id);
      if (placaVisualizacion5 == null) {
        break missingId;
      }

      // If the layout holds several views with this ID, the first match found in the search of
      // rootView's children is bound, and any others are ignored.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.protagonista_visualizacion;
      TextView protagonistaVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (protagonistaVisualizacion == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.textView42;
      TextView textView42 = ViewBindings.findChildViewById(rootView, id);
      if (textView42 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.tipo_descripcion;
      TextView tipoDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (tipoDescripcion == null) {
        break missingId;
      }

      id = R.id.tipo_visualizacion;
      TextView tipoVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (tipoVisualizacion == null) {
        break missingId;
      }

      id = R.id.tv_no_hay_adjunto;
      TextView tvNoHayAdjunto = ViewBindings.findChildViewById(rootView, id);
      if (tvNoHayAdjunto == null) {
        break missingId;
      }

      id = R.id.tv_version_visualizacion_b;
      TextView tvVersionVisualizacionB = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionVisualizacionB == null) {
        break missingId;
      }

      id = R.id.tvpdf;
      TextView tvpdf = ViewBindings.findChildViewById(rootView, id);
      if (tvpdf == null) {
        break missingId;
      }

      id = R.id.vigilante_visualizacion;
      TextView vigilanteVisualizacion = ViewBindings.findChildViewById(rootView, id);
      if (vigilanteVisualizacion == null) {
        break missingId;
      }

      // The final check. Once this passes, every required view has been found and execution
      // reaches the return below, so the throw after the block cannot run.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup has succeeded. A layout whose
      // root is some other ViewGroup therefore passes all the lookups and then fails here with a
      // ClassCastException.
      return new ActivityVisualizacionBitacoraBinding((ConstraintLayout) rootView, btnPdf,
          caracRVisualizacion1, caracRVisualizacion2, caracRVisualizacion3, caracRVisualizacion4,
          caracRVisualizacion5, cargoColaboradorVisualizacion, categoriaTv, cedulaPVisualizacion1,
          cedulaPVisualizacion2, cedulaPVisualizacion3, cedulaPVisualizacion4,
          cedulaPVisualizacion5, cedulaVisualizacion, clienteVisualizacion, colorRVisualizacion1,
          colorRVisualizacion2, colorRVisualizacion3, colorRVisualizacion4, colorRVisualizacion5,
          comentariosVisualizacion, cvEventosVisualizacion1, cvEventosVisualizacion2,
          cvEventosVisualizacion3, cvEventosVisualizacion4, cvEventosVisualizacion5, cvFoto1,
          cvFoto2, cvFoto3, cvFoto4, cvPersVisualizacion, cvPersVisualizacion2,
          cvPersVisualizacion3, cvPersVisualizacion4, cvPersVisualizacion5,
          cvRecursosVisualizacion1, cvRecursosVisualizacion2, cvRecursosVisualizacion3,
          cvRecursosVisualizacion4, cvRecursosVisualizacion5, dondeVisualizacion,
          eventosVisualizacion1, eventosVisualizacion2, eventosVisualizacion3, eventosVisualizacion4,
          eventosVisualizacion5, fechaVisualizacion, firmaVisualizacion, fotoV1, fotoV2, fotoV3,
          fotoV4, horaEVisualizacion1, horaEVisualizacion2, horaEVisualizacion3, horaEVisualizacion4,
          horaEVisualizacion5, horaVisualizacion, importanciaVisualizacion, irDashboard2,
          layoutColaborador, layoutCompleto, loading, marcaRVisualizacion1, marcaRVisualizacion2,
          marcaRVisualizacion3, marcaRVisualizacion4, marcaRVisualizacion5, nColaboradorVisualizacion,
          nRecursoVisualizacion1, nRecursoVisualizacion2, nRecursoVisualizacion3,
          nRecursoVisualizacion4, nRecursoVisualizacion5, nReporteVisualizacion,
          nombrePVisualizacion1, nombrePVisualizacion2, nombrePVisualizacion3, nombrePVisualizacion4,
          nombrePVisualizacion5, nombreProtagonista, placaVisualizacion1, placaVisualizacion2,
          placaVisualizacion3, placaVisualizacion4, placaVisualizacion5, progressBar,
          protagonistaVisualizacion, textView16, textView23, textView29, textView39, textView42,
          textView43, textView6, tipoDescripcion, tipoVisualizacion, tvNoHayAdjunto,
          tvVersionVisualizacionB, tvpdf, vigilanteVisualizacion, webView);
    }
    // Turns the numeric ID into its full resource name in "package:type/entry" form. For example,
    // a missing btn_pdf is reported as "com.mirilia.agentesplusseguridad:id/btn_pdf".
    // getResourceName throws Resources.NotFoundException if the ID cannot be resolved, and that
    // exception replaces the one below.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break from the labeled block. The exception type is
    // NullPointerException, so callers that catch it cannot tell a missing view apart from other
    // null errors by type alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
