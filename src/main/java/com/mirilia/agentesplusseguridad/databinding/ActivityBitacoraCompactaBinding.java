/*
 * Wraps the activity_bitacora_compacta layout so callers reach its views through typed final
 * fields instead of repeated lookups. The inflate overloads turn the layout into a view tree and
 * pass its root to bind. bind looks up every required child by id, stops at the first one that is
 * absent and throws, and otherwise hands all references to the private constructor. The instance
 * keeps no other state: every field points into the one view tree whose root getRoot returns, so a
 * binding is valid only for that tree.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirilia.agentesplusseguridad.R;

/**
 * Immutable holder: once bind returns, every field refers to a view inside the same tree, and none
 * can be null because construction happens only after all lookups succeed.
 */
public final class ActivityBitacoraCompactaBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind fills it with the very view it was given, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is final and assigned once in the constructor, so changing which view
   * a field points to means changing the field, the constructor parameter and the bind call
   * together.
   */
  @NonNull
  public final LinearLayout bgNegroTransparente;

  @NonNull
  public final Button btnListo;

  @NonNull
  public final TextView categoriaTv;

  @NonNull
  public final TextView cedulaTv;

  @NonNull
  public final CheckBox checkBoxCliente;

  @NonNull
  public final CheckBox checkBoxColaborador;

  @NonNull
  public final CheckBox checkBoxOtro;

  @NonNull
  public final CheckBox checkBoxProveedor;

  @NonNull
  public final CheckBox checkBoxSeguridad;

  @NonNull
  public final TextView clienteBitacora;

  @NonNull
  public final EditText comentariosNov;

  /**
   * Unlike mainConstraint, this ConstraintLayout is a descendant found by id, so a layout without
   * it makes bind throw.
   */
  @NonNull
  public final ConstraintLayout constraint2;

  @NonNull
  public final EditText dondeOcurrio;

  @NonNull
  public final Button enviarBitacora;

  @NonNull
  public final CheckBox fatal;

  @NonNull
  public final TextView fechaNov;

  @NonNull
  public final Button firmar;

  @NonNull
  public final ImageView foto2;

  @NonNull
  public final ImageView foto3;

  @NonNull
  public final ImageView foto4;

  /**
   * fotoV1, foto2, foto3 and foto4 are four ImageViews declared and bound independently; code that
   * treats them as a group has to list them itself, since the binding offers no array or list.
   */
  @NonNull
  public final ImageView fotoV1;

  @NonNull
  public final CheckBox grave;

  @NonNull
  public final TextView horaNov;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageButton irDashboard;

  @NonNull
  public final LinearLayout layoutBitacora;

  @NonNull
  public final LinearLayout layoutComenzar;

  @NonNull
  public final LinearLayout layoutImportancia;

  @NonNull
  public final LinearLayout layoutOtros;

  @NonNull
  public final CheckBox leve;

  /**
   * Same object as rootView and as getRoot(): bind assigns it from the root by a cast rather than
   * by an id lookup, so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout mainConstraint;

  @NonNull
  public final CheckBox moderado;

  @NonNull
  public final EditText protagonista;

  @NonNull
  public final TextView reporteNum;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView131;

  @NonNull
  public final TextView textView132;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final Spinner tipo;

  @NonNull
  public final AutoCompleteTextView tipoDeNovedad;

  @NonNull
  public final EditText tipoDescripcion;

  @NonNull
  public final Button tomarFoto1;

  @NonNull
  public final Button tomarFoto2;

  @NonNull
  public final Button tomarFoto3;

  @NonNull
  public final Button tomarFoto4;

  @NonNull
  public final Toolbar toolbar3;

  @NonNull
  public final TextView tvVersionBitacoraComp1;

  @NonNull
  public final TextView tvVersionBitacoraComp2;

  @NonNull
  public final TextView vigilanteTv;

  /**
   * Private, so the only way to obtain an instance is through bind (directly or via inflate),
   * which guarantees every argument is non-null. Parameters are positional and many share the type
   * TextView, so an argument passed in the wrong slot still compiles; the order here has to match
   * the call in bind.
   */
  private ActivityBitacoraCompactaBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bgNegroTransparente, @NonNull Button btnListo,
      @NonNull TextView categoriaTv, @NonNull TextView cedulaTv, @NonNull CheckBox checkBoxCliente,
      @NonNull CheckBox checkBoxColaborador, @NonNull CheckBox checkBoxOtro,
      @NonNull CheckBox checkBoxProveedor, @NonNull CheckBox checkBoxSeguridad,
      @NonNull TextView clienteBitacora, @NonNull EditText comentariosNov,
      @NonNull ConstraintLayout constraint2, @NonNull EditText dondeOcurrio,
      @NonNull Button enviarBitacora, @NonNull CheckBox fatal, @NonNull TextView fechaNov,
      @NonNull Button firmar, @NonNull ImageView foto2, @NonNull ImageView foto3,
      @NonNull ImageView foto4, @NonNull ImageView fotoV1, @NonNull CheckBox grave,
      @NonNull TextView horaNov, @NonNull ImageView imageView7, @NonNull ImageButton irDashboard,
      @NonNull LinearLayout layoutBitacora, @NonNull LinearLayout layoutComenzar,
      @NonNull LinearLayout layoutImportancia, @NonNull LinearLayout layoutOtros,
      @NonNull CheckBox leve, @NonNull ConstraintLayout mainConstraint,
      @NonNull CheckBox moderado, @NonNull EditText protagonista, @NonNull TextView reporteNum,
      @NonNull ScrollView scrollView2, @NonNull TextView textView10, @NonNull TextView textView11,
      @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView131,
      @NonNull TextView textView132, @NonNull TextView textView14, @NonNull TextView textView15,
      @NonNull TextView textView17, @NonNull TextView textView18, @NonNull TextView textView20,
      @NonNull TextView textView27, @NonNull TextView textView28, @NonNull TextView textView3,
      @NonNull TextView textView33, @NonNull TextView textView36, @NonNull TextView textView37,
      @NonNull TextView textView38, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull Spinner tipo,
      @NonNull AutoCompleteTextView tipoDeNovedad, @NonNull EditText tipoDescripcion,
      @NonNull Button tomarFoto1, @NonNull Button tomarFoto2, @NonNull Button tomarFoto3,
      @NonNull Button tomarFoto4, @NonNull Toolbar toolbar3,
      @NonNull TextView tvVersionBitacoraComp1, @NonNull TextView tvVersionBitacoraComp2,
      @NonNull TextView vigilanteTv) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind having
    // rejected any tree with a missing view.
    this.rootView = rootView;
    this.bgNegroTransparente = bgNegroTransparente;
    this.btnListo = btnListo;
    this.categoriaTv = categoriaTv;
    this.cedulaTv = cedulaTv;
    this.checkBoxCliente = checkBoxCliente;
    this.checkBoxColaborador = checkBoxColaborador;
    this.checkBoxOtro = checkBoxOtro;
    this.checkBoxProveedor = checkBoxProveedor;
    this.checkBoxSeguridad = checkBoxSeguridad;
    this.clienteBitacora = clienteBitacora;
    this.comentariosNov = comentariosNov;
    this.constraint2 = constraint2;
    this.dondeOcurrio = dondeOcurrio;
    this.enviarBitacora = enviarBitacora;
    this.fatal = fatal;
    this.fechaNov = fechaNov;
    this.firmar = firmar;
    this.foto2 = foto2;
    this.foto3 = foto3;
    this.foto4 = foto4;
    this.fotoV1 = fotoV1;
    this.grave = grave;
    this.horaNov = horaNov;
    this.imageView7 = imageView7;
    this.irDashboard = irDashboard;
    this.layoutBitacora = layoutBitacora;
    this.layoutComenzar = layoutComenzar;
    this.layoutImportancia = layoutImportancia;
    this.layoutOtros = layoutOtros;
    this.leve = leve;
    this.mainConstraint = mainConstraint;
    this.moderado = moderado;
    this.protagonista = protagonista;
    this.reporteNum = reporteNum;
    this.scrollView2 = scrollView2;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView131 = textView131;
    this.textView132 = textView132;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView20 = textView20;
    this.textView27 = textView27;
    this.textView28 = textView28;
    this.textView3 = textView3;
    this.textView33 = textView33;
    this.textView36 = textView36;
    this.textView37 = textView37;
    this.textView38 = textView38;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.tipo = tipo;
    this.tipoDeNovedad = tipoDeNovedad;
    this.tipoDescripcion = tipoDescripcion;
    this.tomarFoto1 = tomarFoto1;
    this.tomarFoto2 = tomarFoto2;
    this.tomarFoto3 = tomarFoto3;
    this.tomarFoto4 = tomarFoto4;
    this.toolbar3 = toolbar3;
    this.tvVersionBitacoraComp1 = tvVersionBitacoraComp1;
    this.tvVersionBitacoraComp2 = tvVersionBitacoraComp2;
    this.vigilanteTv = vigilanteTv;
  }

  /**
   * Required by ViewBinding so code that only knows the interface can reach the tree's top view;
   * returns the same object as mainConstraint.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes have no parent to
   * be resolved against and the caller is responsible for placing the returned root.
   */
  @NonNull
  public static ActivityBitacoraCompactaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBitacoraCompactaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment even when attachToParent is true, because
    // inflating with attachment would return the parent instead of the inflated root; the parent
    // only supplies layout parameters here, and attaching is done afterwards with addView so that
    // the layout root is what gets bound.
    View root = inflater.inflate(R.layout.activity_bitacora_compacta, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly; with a null parent this line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing the exception is thrown while the
    // inflated root is already a child of the parent.
    return bind(root);
  }

  /**
   * Checks that the tree holds every required view and builds the binding only if all are present.
   * It inflates nothing, so rootView must already be a tree from this layout, and its top view
   * must be a ConstraintLayout or the casts below throw ClassCastException.
   */
  @NonNull
  public static ActivityBitacoraCompactaBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported after the block.
    int id;
    // A labeled block lets each failed lookup leave with break; control then skips the return and
    // reaches the throw with id still holding the id that was being sought.
    missingId: {
      id = R.id.bg_negro_transparente;
      // The helper's generic return is cast to the declared variable type, so a view that exists
      // but has a different class throws ClassCastException here instead of being reported as
      // missing.
      LinearLayout bgNegroTransparente = ViewBindings.findChildViewById(rootView, id);
      if (bgNegroTransparente == null) {
        break missingId;
      }

      // Lookups follow the field order, so when several views are absent only the first is
      // reported: with btn_listo and vigilante_tv both absent, the message names btn_listo and
      // says nothing about vigilante_tv.
      id = R.id.btn_listo;
      Button btnListo = ViewBindings.findChildViewById(rootView, id);
      if (btnListo == null) {
        break missingId;
      }

      id = R.id.categoria_tv;
      TextView categoriaTv = ViewBindings.findChildViewById(rootView, id);
      if (categoriaTv == null) {
        break missingId;
      }

      id = R.id.cedula_tv;
      TextView cedulaTv = ViewBindings.findChildViewById(rootView, id);
      if (cedulaTv == null) {
        break missingId;
      }

      id = R.id.checkBox_cliente;
      CheckBox checkBoxCliente = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxCliente == null) {
        break missingId;
      }

      id = R.id.checkBox_colaborador;
      CheckBox checkBoxColaborador = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxColaborador == null) {
        break missingId;
      }

      id = R.id.checkBox_otro;
      CheckBox checkBoxOtro = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxOtro == null) {
        break missingId;
      }

      id = R.id.checkBox_proveedor;
      CheckBox checkBoxProveedor = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxProveedor == null) {
        break missingId;
      }

      id = R.id.checkBox_seguridad;
      CheckBox checkBoxSeguridad = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSeguridad == null) {
        break missingId;
      }

      id = R.id.cliente_bitacora;
      TextView clienteBitacora = ViewBindings.findChildViewById(rootView, id);
      if (clienteBitacora == null) {
        break missingId;
      }

      id = R.id.comentarios_nov;
      EditText comentariosNov = ViewBindings.findChildViewById(rootView, id);
      if (comentariosNov == null) {
        break missingId;
      }

      // constraint2 is a nested ConstraintLayout, so it is checked by id like any other child;
      // only the root is taken without a lookup.
      id = R.id.constraint2;
      ConstraintLayout constraint2 = ViewBindings.findChildViewById(rootView, id);
      if (constraint2 == null) {
        break missingId;
      }

      id = R.id.donde_ocurrio;
      EditText dondeOcurrio = ViewBindings.findChildViewById(rootView, id);
      if (dondeOcurrio == null) {
        break missingId;
      }

      id = R.id.enviar_bitacora;
      Button enviarBitacora = ViewBindings.findChildViewById(rootView, id);
      if (enviarBitacora == null) {
        break missingId;
      }

      id = R.id.fatal;
      CheckBox fatal = ViewBindings.findChildViewById(rootView, id);
      if (fatal == null) {
        break missingId;
      }

      id = R.id.fecha_nov;
      TextView fechaNov = ViewBindings.findChildViewById(rootView, id);
      if (fechaNov == null) {
        break missingId;
      }

      id = R.id.firmar;
      Button firmar = ViewBindings.findChildViewById(rootView, id);
      if (firmar == null) {
        break missingId;
      }

      id = R.id.foto_2;
      ImageView foto2 = ViewBindings.findChildViewById(rootView, id);
      if (foto2 == null) {
        break missingId;
      }

      id = R.id.foto_3;
      ImageView foto3 = ViewBindings.findChildViewById(rootView, id);
      if (foto3 == null) {
        break missingId;
      }

      id = R.id.foto_4;
      ImageView foto4 = ViewBindings.findChildViewById(rootView, id);
      if (foto4 == null) {
        break missingId;
      }

      id = R.id.foto_v_1;
      ImageView fotoV1 = ViewBindings.findChildViewById(rootView, id);
      if (fotoV1 == null) {
        break missingId;
      }

      id = R.id.grave;
      CheckBox grave = ViewBindings.findChildViewById(rootView, id);
      if (grave == null) {
        break missingId;
      }

      id = R.id.hora_nov;
      TextView horaNov = ViewBindings.findChildViewById(rootView, id);
      if (horaNov == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.ir_dashboard;
      ImageButton irDashboard = ViewBindings.findChildViewById(rootView, id);
      if (irDashboard == null) {
        break missingId;
      }

      // The four LinearLayouts from layout_bitacora to layout_otros are required just like leaf
      // views, and the views inside them are still looked up from rootView, because a lookup finds
      // a view nested at any depth below the root.
      id = R.id.layout_bitacora;
      LinearLayout layoutBitacora = ViewBindings.findChildViewById(rootView, id);
      if (layoutBitacora == null) {
        break missingId;
      }

      id = R.id.layout_comenzar;
      LinearLayout layoutComenzar = ViewBindings.findChildViewById(rootView, id);
      if (layoutComenzar == null) {
        break missingId;
      }

      id = R.id.layout_importancia;
      LinearLayout layoutImportancia = ViewBindings.findChildViewById(rootView, id);
      if (layoutImportancia == null) {
        break missingId;
      }

      id = R.id.layout_otros;
      LinearLayout layoutOtros = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtros == null) {
        break missingId;
      }

      id = R.id.leve;
      CheckBox leve = ViewBindings.findChildViewById(rootView, id);
      if (leve == null) {
        break missingId;
      }

      // No lookup and no null check: the root is reused as mainConstraint, so this cast fails only
      // when the tree's top view is not a ConstraintLayout.
      ConstraintLayout mainConstraint = (ConstraintLayout) rootView;

      id = R.id.moderado;
      CheckBox moderado = ViewBindings.findChildViewById(rootView, id);
      if (moderado == null) {
        break missingId;
      }

      id = R.id.protagonista;
      EditText protagonista = ViewBindings.findChildViewById(rootView, id);
      if (protagonista == null) {
        break missingId;
      }

      id = R.id.reporte_num;
      TextView reporteNum = ViewBindings.findChildViewById(rootView, id);
      if (reporteNum == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      // Order is by the names as strings, not as numbers, so textView131 and textView132 come
      // right after textView13 and before textView14.
      id = R.id.textView131;
      TextView textView131 = ViewBindings.findChildViewById(rootView, id);
      if (textView131 == null) {
        break missingId;
      }

      id = R.id.textView132;
      TextView textView132 = ViewBindings.findChildViewById(rootView, id);
      if (textView132 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      // For the same reason textView3 is checked after textView28 and before textView33, since the
      // character 3 sorts after 2 at the second-to-last position.
      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView36;
      TextView textView36 = ViewBindings.findChildViewById(rootView, id);
      if (textView36 == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = ViewBindings.findChildViewById(rootView, id);
      if (textView37 == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The widget class is fixed by the variable type, so changing tipo from a Spinner to another
      // widget in the layout needs the field, parameter and variable type here changed to match,
      // or the cast fails at bind time.
      id = R.id.tipo;
      Spinner tipo = ViewBindings.findChildViewById(rootView, id);
      if (tipo == null) {
        break missingId;
      }

      id = R.id.tipo_de_novedad;
      AutoCompleteTextView tipoDeNovedad = ViewBindings.findChildViewById(rootView, id);
      if (tipoDeNovedad == null) {
        break missingId;
      }

      id = R.id.tipo_descripcion;
      EditText tipoDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (tipoDescripcion == null) {
        break missingId;
      }

      // tomar_foto1 to tomar_foto4 are four separate required ids; removing any one from the
      // layout makes every bind fail, not only the part of the screen that uses that button.
      id = R.id.tomar_foto1;
      Button tomarFoto1 = ViewBindings.findChildViewById(rootView, id);
      if (tomarFoto1 == null) {
        break missingId;
      }

      id = R.id.tomar_foto2;
      Button tomarFoto2 = ViewBindings.findChildViewById(rootView, id);
      if (tomarFoto2 == null) {
        break missingId;
      }

      id = R.id.tomar_foto3;
      Button tomarFoto3 = ViewBindings.findChildViewById(rootView, id);
      if (tomarFoto3 == null) {
        break missingId;
      }

      id = R.id.tomar_foto4;
      Button tomarFoto4 = ViewBindings.findChildViewById(rootView, id);
      if (tomarFoto4 == null) {
        break missingId;
      }

      id = R.id.toolbar3;
      Toolbar toolbar3 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar3 == null) {
        break missingId;
      }

      id = R.id.tv_version_bitacora_comp1;
      TextView tvVersionBitacoraComp1 = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionBitacoraComp1 == null) {
        break missingId;
      }

      id = R.id.tv_version_bitacora_comp2;
      TextView tvVersionBitacoraComp2 = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionBitacoraComp2 == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every preceding id resolved to a view of the
      // expected class.
      id = R.id.vigilante_tv;
      TextView vigilanteTv = ViewBindings.findChildViewById(rootView, id);
      if (vigilanteTv == null) {
        break missingId;
      }

      // The cast of rootView repeats the one made for mainConstraint, so both fields and getRoot
      // refer to the same object. Arguments are positional and must line up with the constructor
      // parameters one for one.
      return new ActivityBitacoraCompactaBinding((ConstraintLayout) rootView, bgNegroTransparente,
          btnListo, categoriaTv, cedulaTv, checkBoxCliente, checkBoxColaborador, checkBoxOtro,
          checkBoxProveedor, checkBoxSeguridad, clienteBitacora, comentariosNov, constraint2,
          dondeOcurrio, enviarBitacora, fatal, fechaNov, firmar, foto2, foto3, foto4, fotoV1,
          grave, horaNov, imageView7, irDashboard, layoutBitacora, layoutComenzar,
          layoutImportancia, layoutOtros, leve, mainConstraint, moderado, protagonista, reporteNum,
          scrollView2, textView10, textView11, textView12, textView13, textView131, textView132,
          textView14, textView15, textView17, textView18, textView20, textView27, textView28,
          textView3, textView33, textView36, textView37, textView38, textView4, textView5,
          textView7, textView8, tipo, tipoDeNovedad, tipoDescripcion, tomarFoto1, tomarFoto2,
          tomarFoto3, tomarFoto4, toolbar3, tvVersionBitacoraComp1, tvVersionBitacoraComp2,
          vigilanteTv);
    }
    // id holds the lookup that failed, since each step sets id before searching. getResourceName
    // turns it into the package:type/entry form, so for example a missing fatal check box yields a
    // name ending in id/fatal.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: either every field is set or this throws, and the
    // NullPointerException message names the first absent view in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
