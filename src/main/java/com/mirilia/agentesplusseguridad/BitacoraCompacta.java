/*
 * Runs a compact incident-log form for a guard: the user first picks a severity, and only the
 * lightest level stays here, while the others open Bitacora with that level. The form collects
 * incident type, place, time, comments, one protagonist role, up to four photos and a drawn
 * signature. It checks them in a fixed order and then asks for confirmation. On confirm,
 * BackgroundBitacora posts the text fields to a web service; if the JSON reply reports success,
 * the returned event id is stored and the signature and each captured photo are uploaded through
 * Imagenes. pendingUploads counts those uploads down, and when the last one reports back, whether
 * it succeeded or failed, the activity finishes.
 */
package com.mirilia.agentesplusseguridad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.dhaval2404.imagepicker.ImagePicker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * The listeners registered in onCreate write the form state into these fields, and enviarBitacora
 * and BackgroundBitacora read it back at send time.
 */
public class BitacoraCompacta extends AppCompatActivity {
    Spinner dropdown;
    Button btn_listo;
    /**
     * Photo slot (1 to 4) the picker was last opened for. onCaptureImageResult reads it when the
     * result arrives to choose the buffer and preview, so each photo button sets it before calling
     * pickImage.
     */
    Integer conteo = 0;
    /**
     * Name and id of the spinner's current type. Both stay empty until onItemSelected runs, and an
     * empty tipo_incidente blocks sending.
     */
    String tipo_incidente = "";
    String num_bitacora = "";
    TextView et_hora_nov, tv_categoria;
    EditText et_donde_ocurrio, et_comentarios_nov, et_nombre_protagonista, et_tipo;
    LinearLayout  layout_otros,layout_bitacora, layout_importancia;
    CheckBox cb_cliente, cb_colaborador, cb_otro, cb_proveedor, cb_seguridad, leve, moderado,grave,fatal;
    /**
     * hayfotoN is set when the picker is opened for slot N and only controls the order of the
     * photo buttons. hayimgN is set only after an image for slot N has been decoded and
     * compressed, and only hayimgN decides which photos are uploaded.
     */
    Boolean hayimg1 = false, hayimg2 = false, hayimg3 = false, hayfoto1=false, hayfoto2=false, hayfoto3=false, hayfoto4 = false, hayimg4 = false;
    Button enviar_bitacora;
    ConstraintLayout constraint_firma;
    String s_hora_nov = "", tipo_id = "", s_donde_ocurrio ="", s_comentarios_nov = "", id="", finalProtagonista_bitacora = "";
    /**
     * One JPEG buffer per photo slot. Each buffer is reset before a new image is written, so
     * retaking a photo replaces the earlier bytes instead of appending to them.
     */
    ByteArrayOutputStream byte1 = new ByteArrayOutputStream();
    ByteArrayOutputStream byte2 = new ByteArrayOutputStream();
    ByteArrayOutputStream byte3 = new ByteArrayOutputStream();
    ByteArrayOutputStream byte4 = new ByteArrayOutputStream();
    /**
     * counterCB2 holds which protagonist box is checked, from 1 for cliente to 5 for otro, or 0
     * for none. importancia holds the severity chosen in siguienteI, from 1 to 4.
     */
    int counterCB2 = 0, importancia =0;
    PaintView paintView;
    Button firmar;
    TextView vigilante_tv, cedula_tv,numero_reporte,cliente_bitacora;
    TextView version1, version2;
    ImageButton ir_dashboard;
    /**
     * Uploads still waiting for a callback after a successful post. onPostExecute sets it and
     * onUploadComplete decrements it.
     */
    private int pendingUploads = 0;
    /**
     * Shown while the signature and photos upload. onUploadComplete dismisses it when the count
     * reaches zero.
     */
    private ProgressDialog uploadProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bitacora_compacta);

        version1 = findViewById(R.id.tv_version_bitacora_comp1);
        version2 = findViewById(R.id.tv_version_bitacora_comp2);
        version1.setText("V" + Flic2SampleApplication.getVersion(this));
        version2.setText("V" + Flic2SampleApplication.getVersion(this));

        // Only the fourth and fifth wheels are enabled, matching the HH:mm text the callback
        // writes. For example, 14:05 goes into et_hora_nov and is later posted as hora_novedad.
        // The picker is built before et_hora_nov is looked up, but the callback only runs once the
        // user opens the picker, and by then the field is assigned.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String hora = DateFormat.format("HH:mm", date).toString();
                et_hora_nov.setText(hora);
            }
        }).setLabel("", "", "", "", "", "").setSubmitText("Aceptar")
                .setCancelText("Cancelar").setType(new boolean[]{false, false, false, true, true, false}).build();

        // Shared alert for the photo-order messages. Each photo button sets its own message just
        // before showing it.
        final AlertDialog.Builder dialogo_fotos = new AlertDialog.Builder(BitacoraCompacta.this);
        dialogo_fotos.setTitle("Alerta");
        dialogo_fotos.setCancelable(true);
        dialogo_fotos.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {
                dialogo1.cancel();
            }
        });

        // Generic fill-the-fields alert, reused by every text and selection check in the send
        // listener.
        final AlertDialog.Builder dialogo2 = new AlertDialog.Builder(BitacoraCompacta.this);
        dialogo2.setTitle("Alerta");
        dialogo2.setMessage("Tiene que llenar los campos");
        dialogo2.setCancelable(true);
        dialogo2.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {
                dialogo1.cancel();
            }
        });

        tv_categoria = findViewById(R.id.categoria_tv);
        et_tipo = findViewById(R.id.tipo_descripcion);
        layout_otros = findViewById(R.id.layout_otros);
        leve = findViewById(R.id.leve);
        moderado = findViewById(R.id.moderado);
        grave = findViewById(R.id.grave);
        fatal = findViewById(R.id.fatal);
        btn_listo = findViewById(R.id.btn_listo);
        layout_bitacora = findViewById(R.id.layout_bitacora);
        layout_importancia = findViewById(R.id.layout_importancia);
        et_donde_ocurrio = findViewById(R.id.donde_ocurrio);
        et_comentarios_nov = findViewById(R.id.comentarios_nov);
        et_hora_nov = findViewById(R.id.hora_nov);
        // The time field opens the wheel picker instead of taking typed input.
        et_hora_nov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });

        et_nombre_protagonista = findViewById(R.id.protagonista);
        cb_cliente = findViewById(R.id.checkBox_cliente);
        cb_colaborador = findViewById(R.id.checkBox_colaborador);
        cb_proveedor = findViewById(R.id.checkBox_proveedor);
        cb_seguridad = findViewById(R.id.checkBox_seguridad);
        cb_otro = findViewById(R.id.checkBox_otro);

        enviar_bitacora = findViewById(R.id.enviar_bitacora);


        constraint_firma = findViewById(R.id.constraint_firma);
        tomar_foto1 = findViewById(R.id.tomar_foto1);
        tomar_foto2 = findViewById(R.id.tomar_foto2);
        tomar_foto3 = findViewById(R.id.tomar_foto3);
        tomar_foto4 = findViewById(R.id.tomar_foto4);
        foto1 = findViewById(R.id.foto_v_1);
        foto2 = findViewById(R.id.foto_2);
        foto3 = findViewById(R.id.foto_3);
        foto4 = findViewById(R.id.foto_4);
        listo = findViewById(R.id.guardar_firma);

        paintView = findViewById(R.id.paintView_firma);

        cliente_bitacora = findViewById(R.id.cliente_bitacora);
        // The header shows client, branch, guard name, id number and report number from the
        // application's stored values.
        cliente_bitacora.setText(Flic2SampleApplication.getCliente(this) + " - " + Flic2SampleApplication.getSucursal(this));
        vigilante_tv = findViewById(R.id.vigilante_tv);
        vigilante_tv.setText(Flic2SampleApplication.getName(this));
        cedula_tv = findViewById(R.id.cedula_tv);
        cedula_tv.setText(Flic2SampleApplication.getCedula(this));
        numero_reporte = findViewById(R.id.reporte_num);
        numero_reporte.setText(Flic2SampleApplication.getNumReporte(this));

        Button borrar_firma = findViewById(R.id.borrar_firma);
        Button ocultar_lienzo = findViewById(R.id.ocultar_lienzo);
        firmar = findViewById(R.id.firmar);
        ir_dashboard = findViewById(R.id.ir_dashboard);

        ConstraintLayout constraint2 = findViewById(R.id.constraint2);
        LinearLayout bg_transparente = findViewById(R.id.bg_negro_transparente);

        btn_listo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                siguienteI();
            }
        });

        // The signature panel and dimmed backdrop start hidden. firmar shows them and hides
        // itself; ocultar_lienzo, or listo with a drawn signature, reverses that.
        constraint2.setVisibility(View.INVISIBLE);
        bg_transparente.setVisibility(View.INVISIBLE);
        firmar.setVisibility(View.VISIBLE);

        ir_dashboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        firmar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                constraint2.setVisibility(View.VISIBLE);
                bg_transparente.setVisibility(View.VISIBLE);
                firmar.setVisibility(View.INVISIBLE);
            }
        });

        ocultar_lienzo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                constraint2.setVisibility(View.INVISIBLE);
                bg_transparente.setVisibility(View.INVISIBLE);
                firmar.setVisibility(View.VISIBLE);
                // Closing the panel through ocultar_lienzo also erases the strokes, so a signature
                // closed this way counts as none when sending.
                paintView.clearCanvas();
            }
        });


        borrar_firma.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                paintView.clearCanvas();
            }
        });

        TextView fecha_nov = findViewById(R.id.fecha_nov);
        Calendar calendario = Calendar.getInstance();
        int año = calendario.get(Calendar.YEAR);
        int mes = calendario.get(Calendar.MONTH);
        mes = mes + 1;
        int dia = calendario.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1. No zero padding is added, so day 5 with
        // MONTH 2 shows as 5/3/ followed by the year. The date is only displayed; the post does
        // not include it.
        String fecha = dia + "/" + mes + "/" + año;
        fecha_nov.setText(fecha);

        // The four severity boxes act like a radio group that also allows none: checking one
        // clears the other three. Each setChecked(false) call re-enters another box's listener
        // with isChecked false, which does nothing.
        leve.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    moderado.setChecked(false);
                    grave.setChecked(false);
                    fatal.setChecked(false);
                }
            }});

        moderado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    leve.setChecked(false);
                    grave.setChecked(false);
                    fatal.setChecked(false);
                }
            }});

        grave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    moderado.setChecked(false);
                    leve.setChecked(false);
                    fatal.setChecked(false);
                }
            }});

        fatal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    moderado.setChecked(false);
                    grave.setChecked(false);
                    leve.setChecked(false);
                }
            }});

        cb_cliente.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking one box unchecks the other four, so at most one protagonista is
                    // selected. Unchecking the selected box sets counterCB2 back to 0.
                    counterCB2 = 1;
                    cb_colaborador.setChecked(false);
                    cb_proveedor.setChecked(false);
                    cb_seguridad.setChecked(false);
                    cb_otro.setChecked(false);
                } else if (counterCB2 == 1) {
                    counterCB2 = 0;
                }
            }
        });

        cb_colaborador.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // counterCB2 is set before the other boxes are cleared, so their false
                    // callbacks see 2 and leave it alone. Each else branch resets the counter only
                    // when the box being unchecked is the one the counter names.
                    counterCB2 = 2;
                    cb_cliente.setChecked(false);
                    cb_proveedor.setChecked(false);
                    cb_seguridad.setChecked(false);
                    cb_otro.setChecked(false);
                } else if (counterCB2 == 2) {
                    counterCB2 = 0;
                }
            }
        });

        cb_proveedor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    counterCB2 = 3;
                    cb_colaborador.setChecked(false);
                    cb_cliente.setChecked(false);
                    cb_seguridad.setChecked(false);
                    cb_otro.setChecked(false);
                } else if (counterCB2 == 3) {
                    counterCB2 = 0;
                }
            }
        });
        cb_seguridad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    counterCB2 = 4;
                    cb_colaborador.setChecked(false);
                    cb_proveedor.setChecked(false);
                    cb_cliente.setChecked(false);
                    cb_otro.setChecked(false);
                } else if (counterCB2 == 4) {
                    counterCB2 = 0;
                }
            }
        });

        cb_otro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    counterCB2 = 5;
                    cb_colaborador.setChecked(false);
                    cb_proveedor.setChecked(false);
                    cb_seguridad.setChecked(false);
                    cb_cliente.setChecked(false);
                } else if (counterCB2 == 5) {
                    counterCB2 = 0;
                }
            }
        });

        listo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty paintView.path is the no-signature test, used here and again before
                // sending. listo only closes the panel; enviarFirma captures the signature image
                // later.
                if (paintView.path.isEmpty()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(BitacoraCompacta.this);
                    alertDialog.setTitle("Atención");
                    alertDialog.setMessage("No ha hecho ninguna firma");
                    alertDialog.show();
                } else {
                    constraint2.setVisibility(View.INVISIBLE);
                    bg_transparente.setVisibility(View.INVISIBLE);
                    firmar.setVisibility(View.VISIBLE);
                }
            }
        });

        tomar_foto1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // hayfoto1 is set before the picker returns, so a cancelled pick still unlocks
                // photo 2. In that case hayimg1 stays false and nothing is uploaded for slot 1.
                hayfoto1 = true;
                conteo = 1;
                pickImage();
            }
        });

        tomar_foto2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // conteo is set even when the order check fails. No picker opens in that case, so
                // no result reads the value.
                conteo = 2;
                if (hayfoto1) {
                    hayfoto2 = true;
                    pickImage();
                } else {
                    dialogo_fotos.setMessage("Tiene que tomar la foto 1");
                    dialogo_fotos.show();
                }
            }
        });
        tomar_foto3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conteo = 3;
                // Photo 3 needs both earlier slots opened. hayfoto2 can only become true after
                // hayfoto1, so these three checks cover every state that can occur.
                if (hayfoto1 && hayfoto2) {
                    hayfoto3 = true;
                    pickImage();
                }
                if (hayfoto1 && !hayfoto2) {
                    dialogo_fotos.setMessage("Tiene que tomar la foto 2");
                    dialogo_fotos.show();
                }
                if (!hayfoto1 && !hayfoto2) {
                    dialogo_fotos.setMessage("Tiene que tomar la foto 1 y la foto 2");
                    dialogo_fotos.show();
                }
            }
        });
        tomar_foto4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conteo = 4;
                // Same ordering rule for slot 4. The possible states are none, 1, 1 and 2, or 1 to
                // 3, and each gets exactly one branch.
                if (hayfoto1 && hayfoto2 && hayfoto3) {
                    hayfoto4 = true;
                    pickImage();
                }
                if (hayfoto1 && !hayfoto2 && !hayfoto3) {
                    dialogo_fotos.setMessage("Tiene que tomar la foto 2 y la foto3");
                    dialogo_fotos.show();
                }

                if (hayfoto1 && hayfoto2 && !hayfoto3) {
                    dialogo_fotos.setMessage("Tiene que tomar la foto3");
                    dialogo_fotos.show();
                }

                if (!hayfoto1 && !hayfoto2 && !hayfoto3) {
                    dialogo_fotos.setMessage("Tiene que tomar la foto 1, la foto 2 y la foto3");
                    dialogo_fotos.show();
                }
            }
        });

        enviar_bitacora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("EnviarBitacora", tipo_incidente + " - " + tipo_id);

                // The text is copied into fields here because enviarBitacora and doInBackground
                // read these fields after the confirm dialog, not the views.
                s_donde_ocurrio = et_donde_ocurrio.getText().toString();
                s_comentarios_nov = et_comentarios_nov.getText().toString();
                s_hora_nov = et_hora_nov.getText().toString();

                String tipo_descripcion = et_tipo.getText().toString();

                String protagonista_bitacora = "";
                // counterCB2 values 1–5 map to the five protagonista boxes. 0 means no box is
                // checked, which leaves the string empty and blocks sending.
                switch (counterCB2) {
                    case 1:
                        protagonista_bitacora = "cliente";
                        break;
                    case 2:
                        protagonista_bitacora = "colaborador";
                        break;
                    case 3:
                        protagonista_bitacora = "proveedor";
                        break;
                    case 4:
                        protagonista_bitacora = "seguridad";
                        break;
                    case 5:
                        protagonista_bitacora = "otro";
                        break;
                    default:
                        break;
                }

                try {

                    // The checks run in a fixed order and stop at the first failure: type,
                    // description when the type id is "7", place, time, comments, protagonist,
                    // then signature. Only a form that passes all of them reaches the confirm
                    // dialog.
                    if (tipo_incidente.isEmpty()) {
                        dialogo2.show();
                    } else {

                        // Type id "7" is the one that shows layout_otros, so its free-text
                        // description becomes mandatory. The return skips every later check.
                        if(tipo_id.equals("7")) {
                            if(tipo_descripcion.isEmpty()) {
                                dialogo2.show();
                                return;
                            }
                        }

                        if (s_donde_ocurrio.isEmpty()) {
                            dialogo2.show();
                        } else {

                            if (s_hora_nov.isEmpty()) {
                                dialogo2.show();
                            } else {

                                if (s_comentarios_nov.isEmpty()) {
                                    dialogo2.show();
                                } else {

                                    if (protagonista_bitacora.isEmpty()) {
                                        dialogo2.show();
                                    } else {
                                            if (paintView.path.isEmpty()) {
                                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(BitacoraCompacta.this);
                                                alertDialog.setTitle("Atención");
                                                alertDialog.setMessage("No ha hecho ninguna firma");
                                                alertDialog.show();
                                            } else {
                                                AlertDialog.Builder dialogo1 = new AlertDialog.Builder(BitacoraCompacta.this);
                                                dialogo1.setTitle("Confirmar envío");
                                                dialogo1.setMessage("¿ Está seguro de enviar la bitácora ?");
                                                dialogo1.setCancelable(false);

                                                // Stored in a field because the confirm button runs
                                                // later, and enviarBitacora reads the protagonist
                                                // from this field rather than from the local
                                                // variable.
                                                finalProtagonista_bitacora = protagonista_bitacora;
                                                dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialogo1, int id) {
                                                        try {
                                                            // enviarBitacora disables the send button, so
                                                            // tapping send again is blocked until a failure path
                                                            // in BackgroundBitacora re-enables it.
                                                            enviarBitacora();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                dialogo1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialogo1, int id) {
                                                        dialogo1.cancel();
                                                    }
                                                });
                                                dialogo1.show();
                                            }
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The spinner lists tipos_compacta by nombre in list order, so a position from
        // onItemSelected indexes the same list directly.
        dropdown = findViewById(R.id.tipo);
        String[] items;

        ArrayList<String> tipos_str = new ArrayList<>();

        for (int i = 0; i< Flic2SampleApplication.tipos_compacta.size(); i++)
        {
            TipoAdapter.TipoModel item = Flic2SampleApplication.tipos_compacta.get(i);
            tipos_str.add(item.nombre);
            Log.d("tipoNombre", item.nombre);
        }

        items = new String[tipos_str.size()];
        items = tipos_str.toArray(items);


        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this,R.layout.text_view_categorias, items);

        dropdown.setAdapter(adapter1);
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A selection fills name, id and category. If tipos_compacta is empty, no item is
                // ever selected, tipo_incidente stays empty and sending stays blocked.
                tipo_incidente = Flic2SampleApplication.tipos_compacta.get(position).nombre;
                tipo_id = Flic2SampleApplication.tipos_compacta.get(position).id;
                String categoria = Flic2SampleApplication.tipos_compacta.get(position).categoria;
                tv_categoria.setText(categoria);

                // Id "7" reveals the free-text layout and any other id hides it with GONE. Text
                // already typed in et_tipo is kept and is still sent as tipo_descripcion.
                if(tipo_id.equals("7")) {
                    layout_otros.setVisibility(View.VISIBLE);
                } else {
                    layout_otros.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Maps the checked severity box to a level from 1 (leve) to 4 (fatal), testing them in that
     * order. With no box checked it shows a toast and returns, leaving importancia unchanged.
     * Level 1 continues in this compact form; levels 2 to 4 open Bitacora with the level as the
     * "importancia" extra and close this activity.
     */
    private void siguienteI()
    {

        if(leve.isChecked()) {
            importancia = 1;
        } else if(moderado.isChecked()) {
            importancia = 2;
        } else if(grave.isChecked()) {
            importancia = 3;
        } else if(fatal.isChecked()) {
            importancia = 4;
        } else {
            Toast.makeText(this, "Seleccione la importancia de la novedad",Toast.LENGTH_LONG).show();
            return;
        }

        if(importancia ==1)
            siguiente1();
        else {
            Intent intent = new Intent(this, Bitacora.class);
            intent.putExtra("importancia",importancia);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Swaps the severity chooser for the form. importancia stays 1 here, and that is the value
     * that gets posted.
     */
    private void siguiente1()
    {
        layout_importancia.setVisibility(View.GONE);
        layout_bitacora.setVisibility(View.VISIBLE);


    }

    /**
     * Runs from the confirm button. It disables sending, gathers the values and starts one
     * BackgroundBitacora. guardia_id falls back to "0" when the preference is missing.
     */
    private void enviarBitacora()
    {
        enviar_bitacora.setEnabled(false);

        // enviamos la bitácora al servidor
        final BitacoraCompacta.BackgroundBitacora backgroundBitacora = new BitacoraCompacta.BackgroundBitacora(this);
        String metodo = "bitacora";

        String guardia_id = PreferenceManager.getDefaultSharedPreferences(this).getString("guardia_id", "0");


        String tipo_id = this.tipo_id;
        String importancia_str = String.valueOf(importancia);

        String protagonista_bitacora = finalProtagonista_bitacora;
        String s_donde_ocurrio = this.s_donde_ocurrio;
        String s_comentarios_nov = this.s_comentarios_nov;

        String nombreProtagonista = et_nombre_protagonista.getText().toString();
        String tipoDescripcion = et_tipo.getText().toString();

        // doInBackground reads slots 1 to 8 by index: type id, severity, protagonist, place,
        // comments, guard id, protagonist name and type description. s_hora_nov is not passed,
        // because doInBackground reads that field directly.
        backgroundBitacora.execute(metodo, tipo_id, importancia_str, protagonista_bitacora, s_donde_ocurrio, s_comentarios_nov, guardia_id, nombreProtagonista, tipoDescripcion);
    }


    /**
     * Captures the whole signature container as a JPEG at quality 90 and hands the bytes to
     * uploadFirmaToFirebase. Any exception still calls onUploadComplete, so the pending count
     * drops and the screen can still finish.
     */
    private void enviarFirma()
    {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            constraint_firma.setDrawingCacheEnabled(true);
            constraint_firma.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(constraint_firma.getDrawingCache());

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90 , out);
            uploadFirmaToFirebase(out.toByteArray());

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Erroor al enviar firma",e.getMessage());
            onUploadComplete();
        }


    }

    /**
     * Uploads to bitacora/<client id>/<event id>/firma.jpg. Both callbacks call onUploadComplete,
     * so the countdown advances whether the upload succeeds or fails.
     */
    private void uploadFirmaToFirebase(byte[] bb)
    {
        Log.d("enviar", "firma");
        new Imagenes(this, "bitacora/" + Flic2SampleApplication.getClienteId(this) + "/" + Flic2SampleApplication.getEventoId(this) + "/" + "firma" + ".jpg" , bb , new Imagenes.didComplete() {
            @Override
            public void sucessfull() {
                Log.d("Si se envio","la firma imagenes");
                onUploadComplete();
            }

            @Override
            public void error(String error) {
                Log.d("failFirma" , error);
                onUploadComplete();
            }
        });
    }

    /**
     * Called once for each finished upload. When the count reaches zero or below, the upload
     * dialog is dismissed and the activity closes. For example, with the signature plus photos 1
     * and 3 the count starts at 3, and the third call finishes the screen.
     */
    private void onUploadComplete() {
        pendingUploads--;
        if (pendingUploads <= 0) {
            if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                uploadProgressDialog.dismiss();
            }
            siguiente();
        }
    }

    /**
     * Last step after all uploads have reported back: closes the form.
     */
    private void siguiente()
    {
        finish();
    }

    /**
     * Uploads photo slot i to bitacora/<client id>/<event id>/imagen<i>.jpg, so slot 2 becomes
     * imagen2.jpg. Success, error and a thrown exception each call onUploadComplete once.
     */
    private void uploadToFirebase(byte[] bb,final String i)
    {
        try {
            new Imagenes(this, "bitacora/" + Flic2SampleApplication.getClienteId(this) + "/" + Flic2SampleApplication.getEventoId(this) + "/" + "imagen" + i + ".jpg", bb, new Imagenes.didComplete() {
                @Override
                public void sucessfull() {
                    Log.d("Si se enviaron", "las imagenes");
                    onUploadComplete();
                }

                @Override
                public void error(String error) {
                    Log.d("failImagen" + i, error);
                    onUploadComplete();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onUploadComplete();
        }
    }

    public static final int PICK_IMAGE_REQUEST_CODE = 1;
    private Uri imageUri;
    Bitmap thumbnail;
    Button tomar_foto1, tomar_foto2, tomar_foto3, tomar_foto4;
    ImageView foto1, foto2, foto3, foto4;
    /**
     * Registered in a field initializer so it exists before the activity starts, which the
     * Activity Result API requires. Only RESULT_OK results reach onCaptureImageResult; a cancelled
     * pick leaves the slot's preview and buffer untouched.
     */
    ActivityResultLauncher<Intent> resultFoto = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        onCaptureImageResult(result.getData());
                    } else {
                        result.getResultCode();
                    }
                }
            });
    Button listo;
    TimePickerView pvTime;

    /**
     * Builds the picker intent with size limits and launches it through resultFoto. The target
     * slot comes from conteo, which the caller sets first. The lambda returns Unit.INSTANCE
     * because the library expects a Kotlin function that returns Unit.
     */
    private void pickImage()
    {
        ImagePicker.Companion.with(this)
                .compress(1024)
                .maxResultSize(1920,1920)
                .createIntent(intent -> {
                    resultFoto.launch(intent);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Decodes the picked image, then routes it by conteo: 1 to 3 go to their own slots and any
     * other value goes to slot 4. Each slot's buffer is reset and refilled with JPEG at quality
     * 70, then the preview is updated and hayimgN is set. An IOException while decoding leaves
     * every slot as it was.
     */
    private void onCaptureImageResult(Intent data) {
        try {
            imageUri = data.getData();
            thumbnail = MediaStore.Images.Media
                    .getBitmap(getContentResolver(), imageUri);


            if (conteo.equals(1)) {
                Log.d("seleccionarImagen", "1");
                byte1.reset();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, byte1);
                foto1.setImageBitmap(thumbnail);
                hayimg1 = true;
            } else if (conteo.equals(2)) {
                byte2.reset();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, byte2);
                foto2.setImageBitmap(thumbnail);
                hayimg2 = true;
            } else if (conteo.equals(3)) {
                byte3.reset();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, byte3);
                foto3.setImageBitmap(thumbnail);
                hayimg3 = true;
            } else {
                byte4.reset();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, byte4);
                foto4.setImageBitmap(thumbnail);
                hayimg4 = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the form as URL-encoded data and returns the raw response text, or null on failure.
     * Because it is an inner class, it reads s_hora_nov and the activity's client and event ids
     * directly, and its callbacks change the activity's send button and upload state.
     */
    public class BackgroundBitacora extends AsyncTask<String,Void,String>
    {
        AlertDialog alertDialog;
        Context context;
        ProgressDialog progressDialog;
        int intentos = 0;
        /**
         * maxIntentos of 2 allows up to three attempts: timeouts with intentos at 0 and at 1 each
         * retry, and a third timeout with intentos at 2 returns null. The count lives in the task
         * object, so recursive calls share it.
         */
        int maxIntentos = 2;
        /**
         * In milliseconds, applied separately as the connect limit and the read limit.
         */
        int timeout = 20000;


        BackgroundBitacora(Context ctx) {
            context = ctx;
        }

        protected String doInBackground(String... params) {
            // The order of the params slots must stay in step with the execute call in
            // enviarBitacora.
            String tipo_id = params[1];
            String importancia = params[2];
            String protagonista = params[3];
            String donde_ocurrio = params[4];
            String comentarios = params[5];
            String guardia_id = params[6];
            String nombre_protagonista = params[7];
            String tipo_descripcion = params[8];
            String ws_url = "https://app.example/ws/nueva_bitacora_compacta.php";

            try {
                URL url = new URL(ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Names and values are both URL-encoded. hora_novedad comes from the s_hora_nov
                // field, which the send listener filled before confirmation.
                String post_data = URLEncoder.encode("tipo", "UTF-8") + "=" + URLEncoder.encode(tipo_id, "UTF-8") + "&"
                        + URLEncoder.encode("importancia", "UTF-8") + "=" + URLEncoder.encode(importancia, "UTF-8") + "&"
                        + URLEncoder.encode("protagonista", "UTF-8") + "=" + URLEncoder.encode(protagonista, "UTF-8") + "&"
                        + URLEncoder.encode("donde_ocurrio", "UTF-8") + "=" + URLEncoder.encode(donde_ocurrio, "UTF-8") + "&"
                        + URLEncoder.encode("hora_novedad", "utf8") + "=" + URLEncoder.encode(s_hora_nov, "utf8") + "&"
                        + URLEncoder.encode("comentarios", "UTF-8") + "=" + URLEncoder.encode(comentarios, "UTF-8") + "&"
                        + URLEncoder.encode("id", "UTF-8") + "=" + URLEncoder.encode(guardia_id, "UTF-8") + "&"
                        + URLEncoder.encode("cliente_id", "UTF-8") + "=" + URLEncoder.encode(Flic2SampleApplication.getClienteId(BitacoraCompacta.this), "UTF-8") + "&"
                        + URLEncoder.encode("evento_id", "UTF-8") + "=" + URLEncoder.encode(Flic2SampleApplication.getEventoId(BitacoraCompacta.this), "UTF-8") + "&"
                        + URLEncoder.encode("nombre_protagonista", "UTF-8") + "=" + URLEncoder.encode(nombre_protagonista, "UTF-8") + "&"
                        + URLEncoder.encode("tipo_descripcion", "UTF-8") + "=" + URLEncoder.encode(tipo_descripcion, "UTF-8");

                Log.d("POST DATA ENVIADO: ", post_data);


                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The response is decoded as ISO-8859-1 and its lines are joined without
                // separators, so a JSON reply spread over several lines still parses as one
                // object.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String result = "";
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    result += line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                // Only a fully read response is returned. Every exception path below ends in null,
                // except a timeout while retries remain.
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException exSocketTimeOutException) {
                exSocketTimeOutException.printStackTrace();
                if (intentos < maxIntentos) {
                    intentos++;
                    // A retry reruns the whole request on a new connection with the same params.
                    return doInBackground(params);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Atención");

            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Enviando registro");
            progressDialog.setMessage("Por favor espere...\n\n⚠ NO cierre la aplicación ni salga de esta pantalla.\nEl envío puede tardar hasta 1 minuto si la señal es débil.");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Cerrar progress dialog
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // null means every attempt failed, so the button is re-enabled and a connection error
            // toast is shown.
            if (result != null) {
                Log.d("RESULTADO", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server answers with JSON whose "error" is "0" on success and whose "id"
                    // is the new event id. Any other error value, or a parse failure, re-enables the
                    // button and keeps the form.
                    if (jsonObject.getString("error").equals("0")) {
                        String evento_id = jsonObject.getString("id");
                        Flic2SampleApplication.setEventoId(evento_id);

                        // Contar uploads pendientes y mostrar progress dialog
                        pendingUploads = 1; // firma siempre se envía
                        // For example, with photos 1 and 2 captured the count is 1 + 2 = 3. The
                        // count is set in full before any upload starts, so onUploadComplete
                        // finishes the activity only after all of them have reported back.
                        if (hayimg1) pendingUploads++;
                        if (hayimg2) pendingUploads++;
                        if (hayimg3) pendingUploads++;
                        if (hayimg4) pendingUploads++;

                        // The dialog is shown before the first upload call, so onUploadComplete
                        // has a dialog to dismiss.
                        uploadProgressDialog = new ProgressDialog(BitacoraCompacta.this);
                        uploadProgressDialog.setMessage("Subiendo fotos...");
                        uploadProgressDialog.setCancelable(false);
                        uploadProgressDialog.show();

                        // The signature goes first, then the photos in slot order. Each hayimg
                        // flag selects the matching buffer. setEventoId has already been called
                        // above, before any upload path is built.
                        enviarFirma();
                        if (hayimg1) {
                            uploadToFirebase(byte1.toByteArray(), "1");
                        }
                        if (hayimg2) {
                            uploadToFirebase(byte2.toByteArray(), "2");
                        }
                        if (hayimg3) {
                            uploadToFirebase(byte3.toByteArray(), "3");
                        }
                        if (hayimg4) {
                            uploadToFirebase(byte4.toByteArray(), "4");
                        }
                    } else {
                        // The server reported an error: the form stays open for another try.
                        enviar_bitacora.setEnabled(true);
                        Toast.makeText(context, "Error al enviar la información", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A reply that is not JSON, or has no "error" key, lands here and keeps the
                    // form open for another try.
                    enviar_bitacora.setEnabled(true);
                    e.printStackTrace();
                }
            } else {
                enviar_bitacora.setEnabled(true);
                Toast.makeText(context, "Error de conexión, intente de nuevo", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancelled() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            enviar_bitacora.setEnabled(true);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // No progress is published, so this override only defers to the base class.
            super.onProgressUpdate(values);
        }
    }

}
