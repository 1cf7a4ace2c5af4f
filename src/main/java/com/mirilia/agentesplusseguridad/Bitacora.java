/*
 * Runs the incident report (bitácora) screen. onCreate wires every view and listener, collecting
 * incident type, severity, protagonist, up to five persons, resources and timed events, up to four
 * photos and a drawn signature. The send button validates the required fields and asks for
 * confirmation; then enviarBitacora starts BackgroundBitacora, which posts every field as one
 * form-encoded request. When the server replies with error "0" and an id, that id is stored as the
 * event id, and the signature and each stored photo are uploaded to paths built from it.
 * pendingUploads counts those uploads down through onUploadComplete, which closes the screen once
 * all have reported back.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Activity;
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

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
import java.util.HashMap;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * The screen's state lives in fields so that the listeners created in onCreate, the nested task
 * classes and the upload callbacks all read and write the same values. The task classes are inner,
 * non-static classes for the same reason: they reach the views, flags and buffers directly.
 */
public class Bitacora extends AppCompatActivity{

    /**
     * Copies of the severity and protagonist words chosen at send time. They are fields because
     * the locals that build them are reassigned, so the confirm dialog's listener cannot capture
     * them; enviarBitacora reads them from here.
     */
    String finalImportancia_bitacora="";
    String finalProtagonista_bitacora="";
    LinearLayout layout_otros;
    /**
     * Hour-and-minute picker, built once in onCreate and shown on each tap of et_hora_nov.
     */
    TimePickerView pvTime;
    PaintView paintView;
    EditText carac_rec1, carac_rec2, carac_rec3, carac_rec4, carac_rec5;
    EditText marca_rec1, marca_rec2, marca_rec3, marca_rec4, marca_rec5;
    EditText color_rec1, color_rec2, color_rec3, color_rec4, color_rec5;
    EditText placa_rec1, placa_rec2, placa_rec3, placa_rec4, placa_rec5;
    EditText n_rec1, n_rec2, n_rec3, n_rec4, n_rec5;
    EditText nombre_pers1, nombre_pers2, nombre_pers3, nombre_pers4, nombre_pers5;
    EditText cedula_pers1, cedula_pers2, cedula_pers3, cedula_pers4, cedula_pers5;
    /**
     * Spinner positions map one-to-one onto Flic2SampleApplication.tipos_ampliada, because the
     * adapter is built from that list in the same order.
     */
    Spinner dropdown_tipo;
    TextView tv_categoria;
    TextView cedula_tv;
    TextView vigilante_tv;
    TextView numero_reporte;
    TextView cliente_bitacora;
    EditText nombre_colaborador;
    EditText cargo_colaborador;
    EditText et_donde_ocurrio;
    TextView et_hora_nov;
    EditText evento1; EditText et_tipo;
    EditText evento2;
    EditText evento3;
    EditText evento4;
    EditText evento5;
    EditText hora_e1;
    EditText hora_e2;
    EditText hora_e3;
    EditText hora_e4;
    EditText hora_e5;
    ConstraintLayout constraint_firma;
    Button tomar_foto1, tomar_foto2, tomar_foto3, tomar_foto4, enviar_bitacora, listo, firmar;
    FloatingActionButton añadir_evento, añadir_pers, añadir_rec;
    ImageButton ir_dashboard;
    CardView cardV_personas2, cardV_personas3, cardV_personas4, cardV_personas5, cardV_r2, cardV_r3, cardV_r4, cardV_r5;
    ImageView foto1,foto2,foto3,foto4;
    CheckBox leve, moderado, grave, fatal;
    CheckBox cb_cliente, cb_colaborador, cb_proveedor, cb_seguridad, cb_otro;
    TextView version1, version2;
    StorageReference storageRef;
    public static final int PICK_IMAGE_REQUEST_CODE = 1;
    private Uri imageUri;
    /**
     * Shown while the signature and photos upload, and dismissed by onUploadComplete once the last
     * upload reports.
     */
    private ProgressDialog uploadProgressDialog;
    /**
     * Uploads still outstanding. It is set to 1 for the signature plus 1 per stored photo before
     * any upload starts, and lowered once per completion.
     */
    private int pendingUploads = 0;
    /**
     * Name and id of the selected type. tipo_id stays "0" and tipo_incidente stays empty until the
     * spinner reports a selection, and an empty name blocks sending.
     */
    String tipo_incidente="";
    String tipo_id="0";
    /**
     * Number of extra person or resource cards revealed beyond the first. Values 1 to 4 correspond
     * to cards 2 to 5, and each remove button sets the counter back one step.
     */
    int counter_pers=0,counterRec=0;
    /**
     * Photo slot (1 to 4) that the next picker result is written into. Each photo button sets it
     * before pickImage, and onCaptureImageResult reads it.
     */
    Integer conteo=0;
    /**
     * The hayimg flags become true only after a picked photo has been compressed into its buffer,
     * and they alone decide which photos are uploaded.
     */
    Boolean hayimg1=false;
    Boolean hayimg2=false;
    Boolean hayimg3=false;
    /**
     * The hayfoto flags become true when a photo button is tapped and allowed, before any picture
     * comes back. They only gate the order in which the photo buttons may be used.
     */
    Boolean hayfoto1=false;
    Boolean hayfoto2=false;
    Boolean hayfoto3=false;
    Boolean hayfoto4=false;
    Boolean hayimg4=false;
    /**
     * JPEG bytes of each slot's photo. Each buffer is reset before every write, so picking again
     * replaces the bytes instead of appending to them.
     */
    ByteArrayOutputStream byte1=new ByteArrayOutputStream();
    ByteArrayOutputStream byte2=new ByteArrayOutputStream();
    ByteArrayOutputStream byte3=new ByteArrayOutputStream();
    ByteArrayOutputStream byte4=new ByteArrayOutputStream();
    Bitmap thumbnail;

    /**
     * counterSec counts extra event cards. counterCB holds severity 1 to 4 (0 for none) and
     * counterCB2 holds protagonist 1 to 5 (0 for none); the send handler maps these numbers to the
     * words that are posted.
     */
    int counterSec=0, counterCB=0, counterCB2=0;
    /**
     * Text snapshots of the form fields. The send handler refreshes them from the views, and
     * BackgroundBitacora refreshes them again before building the request from them.
     */
    String num_bitacora="",s_leve="",s_moderado="",s_grave="",s_fatal="",s_cb_cliente="",s_cb_colaborador="",s_cb_proveedor="",s_cb_seguridad="",s_cb_otro="",s_nombre_pers1="",s_cedula_pers1="",
            s_nombre_pers2="",s_cedula_pers2="",s_nombre_pers3="",s_cedula_pers3="",s_nombre_pers4="",s_cedula_pers4="",s_nombre_pers5="",s_cedula_pers5="",s_n_rec1="",s_n_rec2="",s_n_rec3="",
            s_n_rec4="",s_n_rec5="",s_placa1="",s_placa2="",s_placa3="",s_placa4="",s_placa5="", s_color1="",s_color2="",s_color3="",s_color4="",s_color5="",s_marca1="",s_marca2="",s_marca3="",
            s_marca4="",s_marca5="", s_carac1="",s_carac2="",s_carac3="",s_carac4="",s_carac5="", s_hora_e1="",s_hora_e2="",s_hora_e3="",s_hora_e4="",s_hora_e5="",s_evento1="",s_evento2="",s_evento3="",
            s_evento4="",s_evento5="",s_nombre_colaborador="",s_cargo_colaborador="",s_donde_ocurrio="",s_hora_nov="",id="";

    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. A RESULT_OK result goes to onCaptureImageResult; any other
     * result stores nothing.
     */
    ActivityResultLauncher<Intent> resultFoto = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        onCaptureImageResult(result.getData());
                    } else {
                        result.getResultCode();
                    }
                }
            });


    /**
     * Builds the whole form: reusable alert builders, the type spinner, the time picker, the
     * signature overlay, the checkbox groups, the add and remove card handlers, the photo buttons
     * and the send button. Nothing is posted here; all network work starts from the send button's
     * confirm dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bitacora);

        // One builder serves every photo-order warning. Each caller sets the message right before
        // show, so the text always matches the check that failed.
        AlertDialog.Builder dialogo_fotos = new AlertDialog.Builder(this);
        dialogo_fotos.setTitle("Alerta");
        dialogo_fotos.setCancelable(true);
        dialogo_fotos.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {
                dialogo1.cancel();
            }
        });

        // Generic warning shown by every required-field check in the send handler that fails.
        AlertDialog.Builder dialogo2 = new AlertDialog.Builder(this);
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

        version1 = findViewById(R.id.tv_version_bitacora1);
        version2 = findViewById(R.id.tv_version_bitacora2);
        // Both version labels get the same text; for example, version "1.2" shows as "V1.2".
        version1.setText("V"+ Flic2SampleApplication.getVersion(this));
        version2.setText("V"+Flic2SampleApplication.getVersion(this));
        dropdown_tipo = findViewById(R.id.tipo);

        // Collects the type names in list order, so adapter position i always names item i of
        // tipos_ampliada.
        ArrayList<String> tipos_str = new ArrayList<>();

        for (int i=0;i<Flic2SampleApplication.tipos_ampliada.size();i++) {
            // Each TipoModel supplies nombre here, and id and categoria later when it is selected.
            TipoAdapter.TipoModel item = Flic2SampleApplication.tipos_ampliada.get(i);
            tipos_str.add(item.nombre);
            Log.d("tipoNombre",item.nombre);
        }

        // toArray fills the pre-sized array, so items and items1 end up as the same array.
        String[] items = new String[tipos_str.size()];
        String[] items1 = tipos_str.toArray(items);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.text_view_categorias, items1);
        dropdown_tipo.setAdapter(adapter1);

        // The spinner normally reports its initial selection too, so the first type is chosen
        // without a tap whenever the list is not empty.
        dropdown_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the model back by position, which relies on the adapter order matching
                // tipos_ampliada.
                tipo_incidente = Flic2SampleApplication.tipos_ampliada.get(position).nombre;
                tipo_id = Flic2SampleApplication.tipos_ampliada.get(position).id;
                String categoria = Flic2SampleApplication.tipos_ampliada.get(position).categoria;
                tv_categoria.setText(categoria);

                // The extra description block is shown only for the type whose id is the string
                // "12", and the send handler requires et_tipo to be filled for that id. Hiding the
                // block does not clear et_tipo, and its text is posted for every type.
                if (tipo_id.equals("12")) {
                    layout_otros.setVisibility(View.VISIBLE);
                } else {
                    layout_otros.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        listo = findViewById(R.id.guardar_firma);
        leve = findViewById(R.id.leve);
        moderado =findViewById(R.id.moderado);
        grave =findViewById(R.id.grave);
        fatal =findViewById(R.id.fatal);
        cb_cliente =findViewById(R.id.checkBox_cliente);
        cb_colaborador =findViewById(R.id.checkBox_colaborador);
        cb_proveedor =findViewById(R.id.checkBox_proveedor);
        cb_seguridad =findViewById(R.id.checkBox_seguridad);
        cb_otro =findViewById(R.id.checkBox_otro);
        enviar_bitacora=findViewById(R.id.enviar_bitacora);
        constraint_firma=findViewById(R.id.constraint_firma);
        tomar_foto1=findViewById(R.id.tomar_foto1);
        tomar_foto2=findViewById(R.id.tomar_foto2);
        tomar_foto3=findViewById(R.id.tomar_foto3);
        tomar_foto4=findViewById(R.id.tomar_foto4);
        foto1=findViewById(R.id.foto_v_1);
        foto2=findViewById(R.id.foto_2);
        foto3=findViewById(R.id.foto_3);
        foto4=findViewById(R.id.foto_4);
        nombre_colaborador=findViewById(R.id.nombre_colaborador);
        cargo_colaborador = findViewById(R.id.cargo_colaborador);
        et_donde_ocurrio = findViewById(R.id.donde_ocurrio);
        et_hora_nov = findViewById(R.id.hora_nov);


        // The picker result is formatted as 24-hour HH:mm, so 2:05 PM becomes "14:05", and written
        // into et_hora_nov, which the send handler requires to be non-empty. The type array turns
        // on only the hour and minute wheels (year, month, day and seconds off), and the empty
        // labels drop the unit text.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String  hora = DateFormat.format("HH:mm", date).toString();
                et_hora_nov.setText(hora);
            }
        }).setLabel("","","","","","")
                .setSubmitText("Aceptar")
                .setCancelText("Cancelar")
                .setType(new boolean[]{false, false, false, true, true, false})
                .build();

        et_hora_nov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });

        paintView = findViewById(R.id.paintView_firma);
        cliente_bitacora = findViewById(R.id.cliente_bitacora);
        // The header joins client and branch as "<cliente> - <sucursal>".
        cliente_bitacora.setText(Flic2SampleApplication.getCliente(Bitacora.this)+" - "+Flic2SampleApplication.getSucursal(Bitacora.this));

        vigilante_tv = findViewById(R.id.vigilante_tv);
        vigilante_tv.setText(Flic2SampleApplication.getName(Bitacora.this));

        cedula_tv = findViewById(R.id.cedula_tv);
        cedula_tv.setText(Flic2SampleApplication.getCedula(Bitacora.this));

        numero_reporte = findViewById(R.id.reporte_num);
        numero_reporte.setText(Flic2SampleApplication.getNumReporte(Bitacora.this));



        // borrar_firma wipes the drawing but leaves the overlay open; ocultar_lienzo does both.
        Button borrar_firma=findViewById(R.id.borrar_firma);
        final Button ocultar_lienzo=findViewById(R.id.ocultar_lienzo);


        añadir_pers =findViewById(R.id.añadir_pers);
        añadir_rec = findViewById(R.id.añadir_rec);
        firmar=findViewById(R.id.firmar);
        ir_dashboard=findViewById(R.id.ir_dashboard);

        cardV_personas2 = findViewById(R.id.cardView_personas2);
        cardV_personas3 = findViewById(R.id.cardView_personas3);
        cardV_personas4 = findViewById(R.id.cardView_personas4);
        cardV_personas5 = findViewById(R.id.cardView_personas5);
        cardV_r2 = findViewById(R.id.cardView_info_rec2);
        cardV_r3 = findViewById(R.id.cardView_info_rec3);
        cardV_r4 = findViewById(R.id.cardView_info_rec4);
        cardV_r5 = findViewById(R.id.cardView_info_rec5);

        // Locals that are never reassigned, so the add and remove listeners below can capture
        // them.
        CardView cardV_e2 = findViewById(R.id.card_desc_nov2);
        CardView cardV_e3 = findViewById(R.id.card_desc_nov3);
        CardView cardV_e4 = findViewById(R.id.card_desc_nov4);
        CardView cardV_e5 = findViewById(R.id.card_desc_nov5);

        hora_e1 = findViewById(R.id.hora_sec1);
        hora_e2 = findViewById(R.id.hora_sec2);
        hora_e3 = findViewById(R.id.hora_sec3);
        hora_e4 = findViewById(R.id.hora_sec4);
        hora_e5 = findViewById(R.id.hora_sec5);

        evento1 = findViewById(R.id.evento_sec1);
        evento2 = findViewById(R.id.evento_sec2);
        evento3 = findViewById(R.id.evento_sec3);
        evento4 = findViewById(R.id.evento_sec4);
        evento5 = findViewById(R.id.evento_sec5);

        añadir_evento = findViewById(R.id.añadir_evento);

        nombre_pers1 = findViewById(R.id.nombre_per_inv1);
        nombre_pers2 = findViewById(R.id.nombre_per_inv2);
        nombre_pers3 = findViewById(R.id.nombre_per_inv3);
        nombre_pers4 = findViewById(R.id.nombre_per_inv4);
        nombre_pers5 = findViewById(R.id.nombre_per_inv5);

        cedula_pers1 = findViewById(R.id.cedula_per_inv1);
        cedula_pers2 = findViewById(R.id.cedula_per_inv2);
        cedula_pers3 = findViewById(R.id.cedula_per_inv3);
        cedula_pers4 = findViewById(R.id.cedula_per_inv4);
        cedula_pers5 = findViewById(R.id.cedula_per_inv5);

        // Also locals captured by the firmar, ocultar_lienzo and listo listeners, which toggle
        // them together with firmar.
        ConstraintLayout constraint2 = findViewById(R.id.constraint2);
        LinearLayout bg_transparente = findViewById(R.id.bg_negro_transparente);

        // The signature overlay (constraint2 plus the dark background) starts hidden, with the
        // firmar button showing.
        constraint2.setVisibility(View.INVISIBLE);
        bg_transparente.setVisibility(View.INVISIBLE);
        firmar.setVisibility(View.VISIBLE);


        ir_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the screen without sending, so nothing entered is kept.
                finish();
            }
        });

        // Opens the signature overlay and hides firmar, so firmar cannot be tapped while the
        // overlay is open.
        firmar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                constraint2.setVisibility(View.VISIBLE);
                bg_transparente.setVisibility(View.VISIBLE);
                firmar.setVisibility(View.INVISIBLE);

            }
        });


        // Closing the overlay this way also erases the drawing, so the send check then finds no
        // signature.
        ocultar_lienzo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                constraint2.setVisibility(View.INVISIBLE);
                bg_transparente.setVisibility(View.INVISIBLE);
                firmar.setVisibility(View.VISIBLE);
                paintView.clearCanvas();
            }
        });

        borrar_firma.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                paintView.clearCanvas();
            }
        });
        // Today's date is shown as day/month/year without zero padding; for example, day 5 of
        // month 3 gives "5/3/" followed by the year. It is display only and is not posted.
        TextView fecha_nov=findViewById(R.id.fecha_nov);
        Calendar c = Calendar.getInstance();
        int año = c.get(Calendar.YEAR);
        int mes = c.get(Calendar.MONTH) + 1; // Los meses se indexan desde 0
        int dia = c.get(Calendar.DAY_OF_MONTH);
        String fecha = dia + "/" + mes + "/" + año;
        fecha_nov.setText(fecha);

        // The remove buttons are looked up here, but each gets its click handler only when its
        // card is revealed. remove_e2 to remove_e5 use the ids remove_e1 to remove_e4.
        ImageButton remove_pers2 = findViewById(R.id.remove_pers2);
        ImageButton remove_pers3 = findViewById(R.id.remove_pers3);
        ImageButton remove_pers4 = findViewById(R.id.remove_pers4);
        ImageButton remove_pers5 = findViewById(R.id.remove_pers5);
        ImageButton remove_rec2 = findViewById(R.id.remove_recurso2);
        ImageButton remove_rec3 = findViewById(R.id.remove_recurso3);
        ImageButton remove_rec4 = findViewById(R.id.remove_recurso4);
        ImageButton remove_rec5 = findViewById(R.id.remove_recurso5);
        ImageButton remove_e2 = findViewById(R.id.remove_e1);
        ImageButton remove_e3 = findViewById(R.id.remove_e2);
        ImageButton remove_e4 = findViewById(R.id.remove_e3);
        ImageButton remove_e5 = findViewById(R.id.remove_e4);

        n_rec1 = findViewById(R.id.n_recurso1);
        n_rec2 = findViewById(R.id.n_recurso2);
        n_rec3 = findViewById(R.id.n_recurso3);
        n_rec4 = findViewById(R.id.n_recurso4);
        n_rec5 = findViewById(R.id.n_recurso5);

        placa_rec1 = findViewById(R.id.placa_recurso1);
        placa_rec2 = findViewById(R.id.placa_recurso2);
        placa_rec3 = findViewById(R.id.placa_recurso3);
        placa_rec4 = findViewById(R.id.placa_recurso4);
        placa_rec5 = findViewById(R.id.placa_recurso5);

        color_rec1 = findViewById(R.id.color_recurso1);
        color_rec2 = findViewById(R.id.color_recurso2);
        color_rec3 = findViewById(R.id.color_recurso3);
        color_rec4 = findViewById(R.id.color_recurso4);
        color_rec5 = findViewById(R.id.color_recurso5);

        marca_rec1 = findViewById(R.id.marca_recurso1);
        marca_rec2 = findViewById(R.id.marca_recurso2);
        marca_rec3 = findViewById(R.id.marca_recurso3);
        marca_rec4 = findViewById(R.id.marca_recurso4);
        marca_rec5 = findViewById(R.id.marca_recurso5);

        carac_rec1 = findViewById(R.id.carac_recurso1);
        carac_rec2 = findViewById(R.id.carac_recurso2);
        carac_rec3 = findViewById(R.id.carac_recurso3);
        carac_rec4 = findViewById(R.id.carac_recurso4);
        carac_rec5 = findViewById(R.id.carac_recurso5);



        // getExtras() must not be null, so this screen needs an intent that carries extras. A
        // missing "importancia" key reads as 0, which blocks sending until a severity box is
        // checked. The value seeds counterCB only; no box is checked to match it.
        int importancia_int = getIntent().getExtras().getInt("importancia");

        counterCB = importancia_int;

        // Checking one severity box stores its number (1 leve to 4 fatal) and unchecks the other
        // three, so at most one stays checked. Unchecking a box leaves counterCB at its last
        // value.
        leve.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    counterCB =1;
                    moderado.setChecked(false);
                    grave.setChecked(false);
                    fatal.setChecked(false);
                }
            }
        });

        moderado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    counterCB=2;
                    leve.setChecked(false);
                    grave.setChecked(false);
                    fatal.setChecked(false);
                }
            }
        });
        grave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    counterCB=3;
                    leve.setChecked(false);
                    moderado.setChecked(false);
                    fatal.setChecked(false);
                }
            }
        });
        fatal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    counterCB=4;
                    leve.setChecked(false);
                    grave.setChecked(false);
                    moderado.setChecked(false);
                }
            }
        });
        cb_cliente.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The protagonist boxes, 1 to 5, map to cliente, colaborador, proveedor, seguridad
                // and otro in the send switch. Unchecking the selected box sets counterCB2 back to 0.
                if (isChecked){
                    // Unchecking the sibling boxes fires their listeners with false, but each
                    // listener resets counterCB2 only while it still holds that box's own number,
                    // so the new value survives. For example, with cliente (1) checked, checking
                    // proveedor sets 3; cliente's listener then sees 3, not 1, and leaves it.
                    counterCB2=1;
                    cb_colaborador.setChecked(false);
                    cb_proveedor.setChecked(false);
                    cb_seguridad.setChecked(false);
                    cb_otro.setChecked(false);
                } else if (counterCB2==1) {
                    counterCB2=0;
                }
            }
        });
        cb_colaborador.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    counterCB2=2;
                    cb_cliente.setChecked(false);
                    cb_proveedor.setChecked(false);
                    cb_seguridad.setChecked(false);
                    cb_otro.setChecked(false);
                } else if (counterCB2==2) {
                    counterCB2=0;
                }
            }
        });
        cb_proveedor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    counterCB2=3;
                    cb_colaborador.setChecked(false);
                    cb_cliente.setChecked(false);
                    cb_seguridad.setChecked(false);
                    cb_otro.setChecked(false);
                } else if (counterCB2==3) {
                    counterCB2=0;
                }
            }
        });
        cb_seguridad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    counterCB2=4;
                    cb_colaborador.setChecked(false);
                    cb_proveedor.setChecked(false);
                    cb_cliente.setChecked(false);
                    cb_otro.setChecked(false);
                } else if (counterCB2==4) {
                    counterCB2=0;
                }
            }
        });
        cb_otro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    counterCB2=5;
                    cb_colaborador.setChecked(false);
                    cb_proveedor.setChecked(false);
                    cb_seguridad.setChecked(false);
                    cb_cliente.setChecked(false);
                } else if (counterCB2==5) {
                    counterCB2=0;
                }
            }
        });

        // Each tap raises counter_pers and reveals the next card: 1 shows card 2, and so on up to
        // 4, which shows card 5. From 5 on, a tap only shows a toast while the counter keeps
        // rising. Only the newest card's remove button stays visible, so cards are removed from
        // the last one back.
        añadir_pers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counter_pers++;
                if(counter_pers == 1) {
                    cardV_personas2.setVisibility(View.VISIBLE);
                    remove_pers2.setVisibility(View.VISIBLE);
                    // Removing a card clears its fields, so its row posts empty strings. It also
                    // sets counter_pers to one below the card's own step, so the next tap reveals
                    // the same card again.
                    remove_pers2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cardV_personas2.setVisibility(View.GONE);
                            nombre_pers2.setText("");
                            cedula_pers2.setText("");
                            counter_pers = 0;
                        }
                    });
                } else if(counter_pers == 2) {
                    remove_pers3.setVisibility(View.VISIBLE);
                    remove_pers3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cardV_personas3.setVisibility(View.GONE);
                            remove_pers2.setVisibility(View.VISIBLE);
                            nombre_pers3.setText("");
                            cedula_pers3.setText("");
                            counter_pers = 1;
                        }
                    });
                    // Hiding the previous remove button keeps removal in order; card 3's own
                    // remove handler shows it again. For example, three taps reach 3 and show
                    // cards 2 to 4 with only remove_pers4 visible; removing card 4 shows
                    // remove_pers3 again and sets the counter to 2.
                    remove_pers2.setVisibility(View.INVISIBLE);
                    cardV_personas3.setVisibility(View.VISIBLE);

                }else if(counter_pers == 3) {
                    remove_pers4.setVisibility(View.VISIBLE);
                    remove_pers4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cardV_personas4.setVisibility(View.GONE);
                            remove_pers3.setVisibility(View.VISIBLE);
                            nombre_pers4.setText("");
                            cedula_pers4.setText("");
                            counter_pers = 2;
                        }
                    });
                    remove_pers3.setVisibility(View.INVISIBLE);
                    cardV_personas4.setVisibility(View.VISIBLE);
                }else if(counter_pers == 4) {
                    remove_pers5.setVisibility(View.VISIBLE);
                    remove_pers5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cardV_personas5.setVisibility(View.GONE);
                            remove_pers4.setVisibility(View.VISIBLE);
                            nombre_pers5.setText("");
                            cedula_pers5.setText("");
                            // Sets the counter to 3 however far it climbed past 5, so the next add
                            // tap shows card 5 again.
                            counter_pers = 3;
                        }
                    });
                    remove_pers4.setVisibility(View.INVISIBLE);
                    cardV_personas5.setVisibility(View.VISIBLE);
                } else if(counter_pers == 0) {
                    cardV_personas2.setVisibility(View.GONE);
                    cardV_personas3.setVisibility(View.GONE);
                    cardV_personas4.setVisibility(View.GONE);
                    cardV_personas5.setVisibility(View.GONE);
                }else
                    Toast.makeText(Bitacora.this,"Máximo 5 personas involucradas",Toast.LENGTH_SHORT).show();
            }});

        // Same reveal and remove scheme as for persons, here for resource cards 2 to 5 with
        // counterRec. Each remove clears all five text fields of its card.
        añadir_rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counterRec++;
                if(counterRec == 1) {
                    cardV_r2.setVisibility(View.VISIBLE);
                    remove_rec2.setVisibility(View.VISIBLE);
                    remove_rec2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cardV_r2.setVisibility(View.GONE);
                            n_rec2.setText("");
                            placa_rec2.setText("");
                            color_rec2.setText("");
                            marca_rec2.setText("");
                            carac_rec2.setText("");
                            counterRec = 0;
                        }
                    });
                } else if(counterRec == 2) {
                    remove_rec3.setVisibility(View.VISIBLE);
                    remove_rec3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cardV_r3.setVisibility(View.GONE);
                            remove_rec2.setVisibility(View.VISIBLE);
                            n_rec3.setText("");
                            placa_rec3.setText("");
                            color_rec3.setText("");
                            marca_rec3.setText("");
                            carac_rec3.setText("");
                            counterRec = 1;
                        }
                    });
                    remove_rec2.setVisibility(View.INVISIBLE);
                    cardV_r3.setVisibility(View.VISIBLE);
                } else if(counterRec == 3) {
                    remove_rec4.setVisibility(View.VISIBLE);
                    remove_rec4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cardV_r4.setVisibility(View.GONE);
                            remove_rec3.setVisibility(View.VISIBLE);
                            n_rec4.setText("");
                            placa_rec4.setText("");
                            color_rec4.setText("");
                            marca_rec4.setText("");
                            carac_rec4.setText("");
                            counterRec = 2;
                        }
                    });
                    remove_rec3.setVisibility(View.INVISIBLE);
                    cardV_r4.setVisibility(View.VISIBLE);
                }else if(counterRec == 4) {
                    remove_rec5.setVisibility(View.VISIBLE);
                    remove_rec5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cardV_r5.setVisibility(View.GONE);
                            remove_rec4.setVisibility(View.VISIBLE);
                            n_rec5.setText("");
                            placa_rec5.setText("");
                            color_rec5.setText("");
                            marca_rec5.setText("");
                            carac_rec5.setText("");
                            counterRec = 3;
                        }
                    });
                    remove_rec4.setVisibility(View.INVISIBLE);
                    cardV_r5.setVisibility(View.VISIBLE);
                } else if(counterRec == 0) {
                    cardV_r2.setVisibility(View.GONE);
                    cardV_r3.setVisibility(View.GONE);
                    cardV_r4.setVisibility(View.GONE);
                    cardV_r5.setVisibility(View.GONE);
                }else
                    Toast.makeText(Bitacora.this,"Máximo 5 recursos involucrados",Toast.LENGTH_SHORT).show();
            }});

        // Same scheme again for event cards 2 to 5 with counterSec. Removing a card clears its
        // time and description.
        añadir_evento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counterSec++;
                if(counterSec == 1) {
                    cardV_e2.setVisibility(View.VISIBLE);
                    remove_e2.setVisibility(View.VISIBLE);
                    remove_e2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cardV_e2.setVisibility(View.GONE);
                            hora_e2.setText("");
                            evento2.setText("");
                            counterSec = 0;
                        }
                    });
                } else if(counterSec == 2) {
                    remove_e3.setVisibility(View.VISIBLE);
                    remove_e3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cardV_e3.setVisibility(View.GONE);
                            remove_e2.setVisibility(View.VISIBLE);
                            hora_e3.setText("");
                            evento3.setText("");
                            counterSec = 1;
                        }
                    });
                    remove_e2.setVisibility(View.INVISIBLE);
                    cardV_e3.setVisibility(View.VISIBLE);
                } else if(counterSec == 3) {
                    remove_e4.setVisibility(View.VISIBLE);
                    remove_e4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cardV_e4.setVisibility(View.GONE);
                            remove_e3.setVisibility(View.VISIBLE);
                            hora_e4.setText("");
                            evento4.setText("");
                            counterSec = 2;
                        }
                    });
                    remove_e3.setVisibility(View.INVISIBLE);
                    cardV_e4.setVisibility(View.VISIBLE);
                }else if(counterSec == 4) {
                    remove_e5.setVisibility(View.VISIBLE);
                    remove_e5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cardV_e5.setVisibility(View.GONE);
                            remove_e4.setVisibility(View.VISIBLE);
                            hora_e5.setText("");
                            evento5.setText("");
                            counterSec = 3;
                        }
                    });
                    remove_e4.setVisibility(View.INVISIBLE);
                    cardV_e5.setVisibility(View.VISIBLE);
                } else if(counterSec == 0) {
                    cardV_e2.setVisibility(View.GONE);
                    cardV_e3.setVisibility(View.GONE);
                    cardV_e4.setVisibility(View.GONE);
                    cardV_e5.setVisibility(View.GONE);
                }else
                    Toast.makeText(Bitacora.this,"Máximo 5 eventos",Toast.LENGTH_SHORT).show();
            }});



        // Confirms the signature. An empty path keeps the overlay open with a warning; otherwise
        // the overlay closes and the drawing is kept for the send step.
        listo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            if (paintView.path.isEmpty()==true){
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Bitacora.this);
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

        // Root Firebase Storage reference. The uploads below go through Imagenes with their own
        // path strings.
        storageRef = FirebaseStorage.getInstance().getReference();

        tomar_foto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 1 has no precondition. hayfoto1 is set on the tap itself, before the picker
                // returns.
                hayfoto1 = true;
                conteo = 1;

                pickImage();
            }
        });

        tomar_foto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // conteo is set even when the tap is refused. Only a launched picker produces a
                // result that reads it.
                conteo = 2;

                /*
                Aqui se revisa que tenga la primera foto
                 */
                if (hayfoto1==true){
                    hayfoto2 = true;
                    pickImage();
                }else {
                    dialogo_fotos.setMessage("Tiene que tomar la foto 1");
                    dialogo_fotos.show();
                }


            }
        });

        tomar_foto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                conteo = 3;

                // hayfoto2 is only ever set after hayfoto1, so the reachable states are: none,
                // only 1, or 1 and 2. These three checks cover all of them, and at most one fires.
                if (hayfoto1 == true && hayfoto2 == true){
                    hayfoto3 = true;
                    pickImage();
                }
                if (hayfoto1 == true && hayfoto2 == false){
                    dialogo_fotos.setMessage("Tiene que tomar la foto 2");
                    dialogo_fotos.show();
                }
                if (hayfoto1 == false && hayfoto2 == false){
                    dialogo_fotos.setMessage("Tiene que tomar la foto 1 y la foto 2");
                    dialogo_fotos.show();
                }
            }
        });

        tomar_foto4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern for slot 4. hayfoto3 implies hayfoto1 and hayfoto2, so each of the
                // four reachable states (none, 1, 1 and 2, 1 to 3) matches exactly one of the
                // checks below.
                conteo = 4;

                /*
                Aqui se revisa que tenga las tres primeras fotos
                 */
                if (hayfoto1 == true && hayfoto2 == true && hayfoto3 == true){
                    hayfoto4 = true;
                    pickImage();
                }
                if (hayfoto1 == true && hayfoto2 == false && hayfoto3 == false){
                    dialogo_fotos.setMessage("Tiene que tomar la foto 2 y la foto3");
                    dialogo_fotos.show();
                }
                if (hayfoto1 == true && hayfoto2 == true && hayfoto3 == false){
                    dialogo_fotos.setMessage("Tiene que tomar la foto3");
                    dialogo_fotos.show();
                }
                if (hayfoto1 == false && hayfoto2 == false && hayfoto3 == false){
                    dialogo_fotos.setMessage("Tiene que tomar la foto 1, la foto 2 y la foto3");
                    dialogo_fotos.show();
                }
            }
        });


        // Takes snapshots of the always-visible fields, then checks them in order and shows the
        // generic dialog at the first gap. The order is: type, type description for id "12",
        // collaborator name and role, place, time, person 1, event 1 time and text, and severity.
        // Protagonist and signature are checked after that, and only a complete form reaches the
        // confirm dialog.
        enviar_bitacora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String importancia_bitacora;
                    String protagonista_bitacora="";
                    // These reads also refresh the fields that enviarBitacora passes on.
                    // BackgroundBitacora re-reads the person, resource and event rows itself.
                    s_nombre_colaborador = nombre_colaborador.getText().toString();
                    s_cargo_colaborador = cargo_colaborador.getText().toString();
                    s_donde_ocurrio = et_donde_ocurrio.getText().toString();
                    s_hora_nov = et_hora_nov.getText().toString();
                    s_nombre_pers1 = nombre_pers1.getText().toString();
                    s_cedula_pers1 = cedula_pers1.getText().toString();
                    s_n_rec1 = n_rec1.getText().toString();
                    s_placa1 = placa_rec1.getText().toString();
                    s_color1 = color_rec1.getText().toString();
                    s_marca1 = marca_rec1.getText().toString();
                    s_carac1 = carac_rec1.getText().toString();
                    s_hora_e1 = hora_e1.getText().toString();
                    s_evento1 =evento1.getText().toString();

                    // Read here only for the check; enviarBitacora reads et_tipo again when it
                    // starts the task.
                    String tipo_descripcion = et_tipo.getText().toString();

                    if (tipo_incidente.isEmpty()){
                        dialogo2.show();
                    } else if (tipo_id.equals("12") && tipo_descripcion.isEmpty() ) {
                        dialogo2.show();
                    }else if(s_nombre_colaborador.isEmpty()) {
                        dialogo2.show();
                   } else if (s_cargo_colaborador.isEmpty()){
                        dialogo2.show();
                    } else if (s_donde_ocurrio.isEmpty()){
                        dialogo2.show();
                    } else if (s_hora_nov.isEmpty()){
                        dialogo2.show();
                    }else if (s_nombre_pers1.isEmpty()){
                        dialogo2.show();
                    } else if (s_cedula_pers1.isEmpty()){
                        dialogo2.show();
                    } else if (s_hora_e1.isEmpty()){
                        dialogo2.show();
                    } else if (s_evento1.isEmpty()){
                        dialogo2.show();
                    } else if (counterCB==0){
                        dialogo2.show();
                    }else{
                        // Maps severity 1 to 4 onto the posted words. counterCB cannot be 0 here
                        // because of the check above.
                        switch (counterCB){
                            case 1:
                                importancia_bitacora="leve";
                                break;
                            case 2:
                                importancia_bitacora="moderado";
                                break;
                            case 3:
                                importancia_bitacora="grave";
                                break;
                            case 4:
                                importancia_bitacora="fatal";
                                break;
                            default:
                                importancia_bitacora="";
                                break;
                        }
                        // Protagonist 0 means no box is checked, so the same generic dialog is
                        // shown.
                        if (counterCB2==0){
                            dialogo2.show();
                        }
                        else{
                            switch (counterCB2){
                                case 1:
                                    protagonista_bitacora="cliente";
                                    break;
                                case 2:
                                    protagonista_bitacora="colaborador";
                                    break;
                                case 3:
                                    protagonista_bitacora="proveedor";
                                    break;
                                case 4:
                                    protagonista_bitacora="seguridad";
                                    break;
                                case 5:
                                    protagonista_bitacora="otro";
                                    break;
                                default:
                                    protagonista_bitacora="";
                                    break;
                            }
                            // The signature must be drawn before confirmation; this is the same
                            // empty-path check as the overlay's listo button.
                            if((paintView.path.isEmpty()==true)){
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Bitacora.this);
                                alertDialog.setTitle("Atención");
                                alertDialog.setMessage("No ha hecho ninguna firma");
                                alertDialog.show();
                            } else {
                                AlertDialog.Builder dialogo1 = new AlertDialog.Builder(Bitacora.this);
                                dialogo1.setTitle("Confirmar envío");
                                dialogo1.setMessage("¿ Está seguro de enviar la bitácora ?");
                                // Not cancelable, so the user must answer Confirmar or Cancelar.
                                dialogo1.setCancelable(false);

                                finalProtagonista_bitacora = protagonista_bitacora;
                                finalImportancia_bitacora = importancia_bitacora;

                                dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogo1, int id) {

                                        // An exception while starting the send is only logged; the
                                        // dialog closes and the form stays as it is.
                                        try {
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Passes the send values to BackgroundBitacora in a fixed order that doInBackground reads back
     * by index: 1 type id, 2 severity, 3 protagonist, 4 name, 5 role, 6 place, 7 time, 8 guard id,
     * 9 type description. Index 0, "bitacora", is not read there.
     */
    private void enviarBitacora() {

        // The button is disabled before the task starts, so a second tap cannot post the same
        // report twice. Every failure path in BackgroundBitacora enables it again.
        enviar_bitacora.setEnabled(false);

        BackgroundBitacora backgroundBitacora = new BackgroundBitacora(Bitacora.this);
        // The guard id comes from default shared preferences under "guardia_id", and "0" is posted
        // when it is unset.
        backgroundBitacora.execute(
                "bitacora",
                tipo_id,
                finalImportancia_bitacora,
                finalProtagonista_bitacora,
                s_nombre_colaborador,
                s_cargo_colaborador,
                s_donde_ocurrio,
                s_hora_nov,
                PreferenceManager.getDefaultSharedPreferences(this).getString("guardia_id", "0"),
                et_tipo.getText().toString()
        );
    }

    /**
     * Renders the signature container into a bitmap through its drawing cache, encodes it as JPEG
     * and uploads it. It always accounts for its one slot in pendingUploads: the upload callbacks
     * count down on success or error, and the catch counts down when the capture or the upload
     * call throws.
     */
    private void enviarFirma() {


        /*Firma function*/
        try {
            ByteArrayOutputStream bytes_firma = new ByteArrayOutputStream();
            constraint_firma.setDrawingCacheEnabled(true);
            constraint_firma.buildDrawingCache();
            // Captures the whole constraint_firma container as drawn, not only the path data of
            // the paint view.
            Bitmap bitmapFirma = Bitmap.createBitmap(constraint_firma.getDrawingCache());
            // Signature quality is 90, while photos are stored at 70.
            bitmapFirma.compress(Bitmap.CompressFormat.JPEG, 90, bytes_firma);

            uploadFirmaToFirebase(bytes_firma.toByteArray());
        }catch (Exception e){
            e.printStackTrace();
            Log.d("Erroor al enviar firma", e.getMessage());
            onUploadComplete();
        }

    }
    /**
     * Each finished upload counts down once, whether it succeeded or not. When none remain, the
     * progress dialog is dismissed and the screen closes. The <= test means a count that drops
     * below zero still closes the screen. For example, a signature plus photos 1 and 2 start at 3,
     * and the third report calls siguiente.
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
     * Closes the report screen. It is called only from onUploadComplete, after every upload has
     * reported.
     */
    private void siguiente() {
        Bitacora.this.finish();

    }

    /**
     * Uploads one photo's JPEG bytes through Imagenes to
     * bitacora/<clienteId>/<eventoId>/imagen<i>.jpg; for example, photo 2 of event 57 for client 3
     * goes to bitacora/3/57/imagen2.jpg. The event id must already be stored, which onPostExecute
     * does before calling this. Success, error and a thrown exception each count down once.
     */
    private void uploadToFirebase(byte[] bb, String i) {

        try {
            new Imagenes(
                    Bitacora.this,
                    "bitacora/" + Flic2SampleApplication.getClienteId(this) + "/" + Flic2SampleApplication.getEventoId(this) + "/imagen" + i + ".jpg",
                    bb,
                    new Imagenes.didComplete() {
                        // Success and error both count down, so a failed photo does not keep the
                        // screen open. The upload is not retried.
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
                    }
            );
        }catch (Exception e){
            e.printStackTrace();
            onUploadComplete();
        }
    }
    /**
     * Uses the same path scheme with the fixed file name firma.jpg. There is no catch here; an
     * exception thrown here reaches enviarFirma's catch, which does the count-down.
     */
    private void uploadFirmaToFirebase(byte[] bb){
        Log.d("enviar","firma");
        new Imagenes(Bitacora.this,"bitacora/"+Flic2SampleApplication.getClienteId(this)+"/"+Flic2SampleApplication.getEventoId(this)+"/firma.jpg",bb, new Imagenes.didComplete() {
            @Override
            public void sucessfull() {
                Log.d("Si se envio","la firma imagenes");
                onUploadComplete();
            }

            @Override
            public void error(String error) {
                Log.d("failFirma",error);
                onUploadComplete();
            }
        });
    }
    /**
     * Opens the image picker with the result reduced to at most 1024 KB and 1920×1920 pixels, and
     * launches it through resultFoto so the result reaches onCaptureImageResult. The lambda
     * returns Unit.INSTANCE because the library's callback is a Kotlin function returning Unit.
     */
    private void pickImage(){
        ImagePicker.Companion.with(this)
                .compress(1024)
                .maxResultSize(1920, 1920)
                .createIntent(intent -> {
                    resultFoto.launch(intent);
                    return Unit.INSTANCE;
                });
    }
    /**
     * Decodes the returned picture, re-encodes it as JPEG at quality 70 into the buffer for slot
     * conteo, shows it, and marks that slot as holding an image. Slot 4 is the fallback branch, so
     * any conteo other than 1, 2 or 3 writes slot 4. An IOException while decoding leaves the
     * slot's buffer and flag unchanged.
     */
    private void onCaptureImageResult(Intent data) {
        try {
            imageUri = data.getData();
            // getBitmap decodes the full picture into memory from the content URI the picker
            // returned.
            thumbnail = MediaStore.Images.Media.getBitmap(Bitacora.this.getContentResolver(),imageUri);
            if (conteo.equals(1)){
                Log.d("seleccionarImagen","1");
                // Reset first, so picking again for the same slot replaces the old bytes instead
                // of appending to them.
                byte1.reset();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, byte1);
                foto1.setImageBitmap(thumbnail);
                hayimg1 = true;

            }else if (conteo.equals(2)){

                byte2.reset();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, byte2);
                foto2.setImageBitmap(thumbnail);
                hayimg2 = true;

            }else if (conteo.equals(3)){

                byte3.reset();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, byte3);
                foto3.setImageBitmap(thumbnail);
                hayimg3 = true;


            }else {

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
     * Posts the whole report off the main thread and handles the server's answer on it.
     * onPreExecute shows a blocking progress dialog. doInBackground builds and sends the request,
     * retrying up to twice on timeouts. onPostExecute either starts the uploads or turns the send
     * button back on.
     */
    public class BackgroundBitacora extends AsyncTask<String, Void, String> {
        AlertDialog alertDialog;
        ProgressDialog progressDialog;

        /**
         * Timeout retries already made by this task; maxIntentos 2 allows three attempts in all.
         * timeout is in milliseconds and applies separately to connecting and to reading.
         */
        int intentos = 0;
        int maxIntentos = 2;
        int timeout = 20000;
        Context context;
        /**
         * ctx must be an Activity context, because the dialogs built from it are shown in
         * onPreExecute and onPostExecute.
         */
        BackgroundBitacora(Context ctx) {
            context = ctx;
        }

        /**
         * Reads the positional parameters, refreshes every person, resource and event snapshot
         * from the views, turns each row into a small JSON object, and posts everything as one
         * form-urlencoded body. Returns the response body, or null after a malformed URL, an I/O
         * error, or timeouts beyond the retry limit.
         */
        @Override
        protected String doInBackground(String... params) {
            //aqui se codifica y se envia la informacion
            String tipo_id = params[1];
            String importancia = params[2];
            String protagonista= params[3];
            String colaborador_nombre= params[4];
            String colaborador_cargo= params[5];
            String donde_ocurrio= params[6];
            String hora_novedad=params[7];
            String guardia_id= params[8];






            // All five rows of each group are read whether their cards are shown or not, so every
            // request carries persona1 to 5, recurso1 to 5 and evento1 to 5. Rows the user removed
            // post empty strings, because removal cleared their fields.
            s_nombre_pers1 = nombre_pers1.getText().toString();
            s_cedula_pers1 = cedula_pers1.getText().toString();
            s_nombre_pers2 = nombre_pers2.getText().toString();
            s_cedula_pers2 = cedula_pers2.getText().toString();
            s_nombre_pers3 = nombre_pers3.getText().toString();
            s_cedula_pers3 = cedula_pers3.getText().toString();
            s_nombre_pers4 = nombre_pers4.getText().toString();
            s_cedula_pers4 = cedula_pers4.getText().toString();
            s_nombre_pers5 = nombre_pers5.getText().toString();
            s_cedula_pers5 = cedula_pers5.getText().toString();


            s_n_rec1 = n_rec1.getText().toString();
            s_n_rec2 = n_rec2.getText().toString();
            s_n_rec3 = n_rec3.getText().toString();
            s_n_rec4 = n_rec4.getText().toString();
            s_n_rec5 = n_rec5.getText().toString();

            s_placa1 = placa_rec1.getText().toString();
            s_placa2 = placa_rec2.getText().toString();
            s_placa3 = placa_rec3.getText().toString();
            s_placa4 = placa_rec4.getText().toString();
            s_placa5 = placa_rec5.getText().toString();

            s_color1 = color_rec1.getText().toString();
            s_color2 = color_rec2.getText().toString();
            s_color3 = color_rec3.getText().toString();
            s_color4 = color_rec4.getText().toString();
            s_color5 = color_rec5.getText().toString();

            s_marca1 = marca_rec1.getText().toString();
            s_marca2 = marca_rec2.getText().toString();
            s_marca3 = marca_rec3.getText().toString();
            s_marca4 = marca_rec4.getText().toString();
            s_marca5 = marca_rec5.getText().toString();

            s_carac1 = carac_rec1.getText().toString();
            s_carac2 = carac_rec2.getText().toString();
            s_carac3 = carac_rec3.getText().toString();
            s_carac4 = carac_rec4.getText().toString();
            s_carac5 = carac_rec5.getText().toString();

            s_hora_e1 = hora_e1.getText().toString();
            s_hora_e2 =hora_e2.getText().toString();
            s_hora_e3 =hora_e3.getText().toString();
            s_hora_e4 =hora_e4.getText().toString();
            s_hora_e5 =hora_e5.getText().toString();

            s_evento1= evento1.getText().toString();
            s_evento2= evento2.getText().toString();
            s_evento3= evento3.getText().toString();
            s_evento4= evento4.getText().toString();
            s_evento5= evento5.getText().toString();





            //crear json para person1
            HashMap<String, String> persona1 = new HashMap<>();
            // Each row becomes a JSONObject built from a HashMap, for example
            // {"nombre":"…","cedula":"…"}. Key order inside the object is not fixed.
            persona1.put("nombre", s_nombre_pers1);
            persona1.put("cedula", s_cedula_pers1);

            JSONObject jsonPersona1 = new JSONObject(persona1);

            //crear json para person2
            HashMap<String, String> persona2 = new HashMap<>();
            persona2.put("nombre", s_nombre_pers2);
            persona2.put("cedula", s_cedula_pers2);

            JSONObject jsonPersona2 = new JSONObject(persona2);

            //crear json para person3
            HashMap<String, String> persona3 = new HashMap<>();
            persona3.put("nombre", s_nombre_pers3);
            persona3.put("cedula", s_cedula_pers3);

            JSONObject jsonPersona3 = new JSONObject(persona3);

            //crear json para person4
            HashMap<String, String> persona4 = new HashMap<>();
            persona4.put("nombre", s_nombre_pers4);
            persona4.put("cedula", s_cedula_pers4);

            JSONObject jsonPersona4 = new JSONObject(persona4);

             //crear json para person5
            HashMap<String, String> persona5 = new HashMap<>();
            persona5.put("nombre", s_nombre_pers5);
            persona5.put("cedula", s_cedula_pers5);

            JSONObject jsonPersona5 = new JSONObject(persona5);

            //crear json para recurso1
            HashMap<String, String> recurso1 = new HashMap<>();
            // Resource rows use the keys nombre, placa, color, marca and caracteristicas.
            recurso1.put("nombre", s_n_rec1);
            recurso1.put("placa",s_placa1);
            recurso1.put("color", s_color1);
            recurso1.put("marca",s_marca1);
            recurso1.put("caracteristicas", s_carac1);

            JSONObject jsonRecurso1 = new JSONObject(recurso1);

            //crear json para recurso2
            HashMap<String, String> recurso2 = new HashMap<>();
            recurso2.put("nombre", s_n_rec2);
            recurso2.put("placa", s_placa2);
            recurso2.put("color", s_color2);
            recurso2.put("marca",s_marca2);
            recurso2.put("caracteristicas", s_carac2);

            JSONObject jsonRecurso2 = new JSONObject(recurso2);

            //crear json para recurso3
            HashMap<String, String> recurso3 = new HashMap<>();
            recurso3.put("nombre", s_n_rec3);
            recurso3.put("placa", s_placa3);
            recurso3.put("color", s_color3);
            recurso3.put("marca", s_marca3);
            recurso3.put("caracteristicas", s_carac3);

            JSONObject jsonRecurso3 = new JSONObject(recurso3);

            //crear json para recurso4
            HashMap<String, String> recurso4 = new HashMap<>();
            recurso4.put("nombre", s_n_rec4);
            recurso4.put("placa", s_placa4);
            recurso4.put("color", s_color4);
            recurso4.put("marca", s_marca4);
            recurso4.put("caracteristicas", s_carac4);

            JSONObject jsonRecurso4 = new JSONObject(recurso4);

            //crear json para recurso5
            HashMap<String, String> recurso5 = new HashMap<>();
            recurso5.put("nombre", s_n_rec5);
            recurso5.put("placa", s_placa5);
            recurso5.put("color", s_color5);
            recurso5.put("marca", s_marca5);
            recurso5.put("caracteristicas", s_carac5);

            JSONObject jsonRecurso5 = new JSONObject(recurso5);

            //crear json para evento1
            HashMap<String, String> evento1 = new HashMap<>();
            // From here on, evento1 to evento5 are local maps that hide the EditText fields of the
            // same names. The view text was already read into s_hora_e* and s_evento* above.
            evento1.put("hora", s_hora_e1);
            evento1.put("evento", s_evento1);

            JSONObject jsonevento1 = new JSONObject(evento1);

            //crear json para evento2
            HashMap<String, String> evento2 = new HashMap<>();
            evento2.put("hora", s_hora_e2);
            evento2.put("evento", s_evento2);

            JSONObject jsonevento2 = new JSONObject(evento2);

            //crear json para evento3
            HashMap<String, String> evento3 = new HashMap<>();
            evento3.put("hora", s_hora_e3);
            evento3.put("evento", s_evento3);

            JSONObject jsonevento3 = new JSONObject(evento3);

            //crear json para evento4
            HashMap<String, String> evento4 = new HashMap<>();

            evento4.put("hora", s_hora_e4);
            evento4.put("evento", s_evento4);

            JSONObject jsonevento4 = new JSONObject(evento4);

            //crear json para evento5
            String ws_url;

            HashMap<String, String> evento5 = new HashMap<>();


            evento5.put("hora", s_hora_e5);
            evento5.put("evento", s_evento5);

            JSONObject jsonevento5= new JSONObject(evento5);

           // The full-report endpoint is fixed here.
           ws_url = "https://servicio.example/ws/nueva_bitacora_completa.php";

            try {
                URL url = new URL (ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                // POST with output enabled, so the form body goes in the request.
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                // Each key and value is encoded separately and the pairs are joined with "&", so a
                // value such as "A & B" travels as A+%26+B and cannot split the body. The JSON
                // rows are encoded the same way. cliente_id and the evento_id stored before this
                // request come from Flic2SampleApplication, and tipo_descripcion comes from
                // params[9].
                String post_data =  URLEncoder.encode("tipo","UTF-8")+"="+URLEncoder.encode(tipo_id,"UTF-8")+"&"+
                        URLEncoder.encode("importancia","UTF-8") +"="+URLEncoder.encode(importancia,"UTF-8")+"&"+
                        URLEncoder.encode("protagonista","UTF-8") +"="+URLEncoder.encode(protagonista,"UTF-8")+"&"+
                        URLEncoder.encode("colaborador_nombre","UTF-8") +"="+URLEncoder.encode(colaborador_nombre,"UTF-8")+"&"+
                        URLEncoder.encode("colaborador_cargo","UTF-8") +"="+URLEncoder.encode(colaborador_cargo,"UTF-8")+"&"+
                        URLEncoder.encode("donde_ocurrio","UTF-8") +"="+URLEncoder.encode(donde_ocurrio,"UTF-8")+"&"+
                        URLEncoder.encode("hora_novedad","UTF-8") +"="+URLEncoder.encode(hora_novedad,"UTF-8")+"&"+
                        URLEncoder.encode("id","UTF-8") +"="+URLEncoder.encode(guardia_id,"UTF-8")+"&"+

                        //crear el post para persona1
                        URLEncoder.encode("persona1","UTF-8") +"="+URLEncoder.encode(String.valueOf(jsonPersona1),"UTF-8")+"&"+
                        //crear el post para persona2
                        URLEncoder.encode("persona2", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jsonPersona2), "UTF-8") +"&"+
                        //crear el post para persona3
                                URLEncoder.encode("persona3", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jsonPersona3), "UTF-8") +"&"+
                        //crear el post para persona4
                                URLEncoder.encode("persona4", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jsonPersona4), "UTF-8") +"&"+
                        //crear el post para persona5
                                URLEncoder.encode("persona5", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jsonPersona5), "UTF-8")+"&"+
                        //crear el post para recurso1
                                URLEncoder.encode("recurso1", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jsonRecurso1), "UTF-8")+"&"+
                        //crear el post para recurso2
                                URLEncoder.encode("recurso2", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jsonRecurso2), "UTF-8")+"&"+
                        //crear el post para recurso3
                                URLEncoder.encode("recurso3", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jsonRecurso3), "UTF-8")+"&"+
                        //crear el post para recurso4
                                URLEncoder.encode("recurso4", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jsonRecurso4), "UTF-8")+"&"+
                        //crear el post para recurso5
                                URLEncoder.encode("recurso5", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jsonRecurso5), "UTF-8")+"&"+
                        //crear el post para evento1
                                URLEncoder.encode("evento1", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jsonevento1), "UTF-8")+"&"+
                        //crear el post para evento2
                                URLEncoder.encode("evento2", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jsonevento2), "UTF-8")+"&"+
                        //crear el post para evento3
                                URLEncoder.encode("evento3", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jsonevento3), "UTF-8")+"&"+
                        //crear el post para evento4
                                URLEncoder.encode("evento4", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jsonevento4), "UTF-8")+"&"+
                        //crear el post para evento5
                                URLEncoder.encode("evento5", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jsonevento5), "UTF-8")+"&"+

                                URLEncoder.encode("cliente_id","UTF-8")+"="+URLEncoder.encode(Flic2SampleApplication.getClienteId(Bitacora.this),"UTF-8")+"&"+
                                URLEncoder.encode("evento_id","UTF-8")+"="+URLEncoder.encode(Flic2SampleApplication.getEventoId(Bitacora.this),"UTF-8")+"&"+
                                URLEncoder.encode("tipo_descripcion","UTF-8")+"="+URLEncoder.encode(params[9],"UTF-8");

                Log.d("POST DATA ENVIADO: ",post_data);
                // The body is written and the stream closed before getInputStream, so the request
                // is complete before the response is read.
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = httpURLConnection.getInputStream();
                // The response is decoded as ISO-8859-1 and its lines are joined with no
                // separator, so a two-line reply arrives as one string. onPostExecute parses it as
                // JSON.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                String result="";
                String line ="";
                while ((line = bufferedReader.readLine())!= null){
                    result += line;
                }

                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e){
                e.printStackTrace();
                // A timeout reruns the whole method, which reopens the connection and re-reads the
                // views, with intentos shared across attempts: two retries, then null. Other I/O
                // errors return null at once.
                if (intentos < maxIntentos){
                    intentos++;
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
            // The progress dialog cannot be dismissed with back or an outside tap, so the user
            // waits until onPostExecute or onCancelled removes it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Enviando registro");
            progressDialog.setMessage("Por favor espere...\n\n" +
                    "⚠ NO cierre la aplicación ni salga de esta pantalla.\n" +
                    "El envío puede tardar hasta 1 minuto si la señal es débil.");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first, so the upload dialog or toast that follows is not covered by it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


            // A null result means no response was read; the send button comes back so the user can
            // try again.
            if (result != null) {
                Log.d("RESULTADO: ", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must be a JSON object with an "error" string. "0" means the report
                    // was stored, and then "id" must be present. A missing key or a non-JSON body
                    // throws into the catch below, which turns sending back on without a message.
                    String error = jsonObject.getString("error");
                    if (error.equals("0")) {

                        String evento_id = jsonObject.getString("id");
                        // The new id is stored before any upload, because every storage path is
                        // built from getEventoId.
                        Flic2SampleApplication.setEventoId(evento_id);

                        // The full count is set before any upload starts, so an upload that
                        // reports back at once cannot reach zero early. For example, with photos 1
                        // and 3 stored the count is 1 + 2 = 3.
                        pendingUploads = 1;
                        if (hayimg1) pendingUploads++;
                        if (hayimg2) pendingUploads++;
                        if (hayimg3) pendingUploads++;
                        if (hayimg4) pendingUploads++;

                        // A second blocking dialog covers the uploads; onUploadComplete dismisses
                        // it.
                        uploadProgressDialog = new ProgressDialog(context);
                        uploadProgressDialog.setMessage("Subiendo fotos...");
                        uploadProgressDialog.setCancelable(false);
                        uploadProgressDialog.show();

                        // The signature is always uploaded. Photos follow only for the slots whose
                        // hayimg flag is set.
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
                        // A non-zero error means nothing was uploaded, so the form stays open and
                        // sending is allowed again.
                        enviar_bitacora.setEnabled(true);
                        Toast.makeText(context,"Error al enviar la información",Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    enviar_bitacora.setEnabled(true);
                    e.printStackTrace();
                }
            } else {
                // A connection failure also leaves the form intact for another attempt.
                enviar_bitacora.setEnabled(true);
                Toast.makeText(context,"Error de conexión, intente de nuevo",Toast.LENGTH_LONG).show();
            }
        }

        /**
         * If the task is cancelled, this removes onPreExecute's dialog and turns sending back on.
         */
        @Override
        protected void onCancelled() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            enviar_bitacora.setEnabled(true);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }



    /**
     * Posts the stored username as "guardia" to a separate endpoint and returns the raw response
     * body. It uses the same timeout and retry scheme as BackgroundBitacora, but with maxIntentos
     * 3, so up to four attempts.
     */
    public class BackgroundId extends AsyncTask<String, Void, String> {
        AlertDialog alertDialog;

        int intentos = 0;
        int maxIntentos = 3;
        int timeout = 20000;
        Context context;
        BackgroundId(Context ctx) {
            context = ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            //aqui se codifica y se envia la informacion

            String ws_url = "https://servicio.example/ws/evento_id.php";




            try {
                URL url = new URL (ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));

                // Only one pair is sent, and the username comes from Flic2SampleApplication.
                String post_data =  URLEncoder.encode("guardia","UTF-8")+"="+URLEncoder.encode(Flic2SampleApplication.getUsername(Bitacora.this),"UTF-8");
                Log.d("POST DATA ENVIADO: ",post_data);
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = httpURLConnection.getInputStream();
                // Same decoding as the report task: ISO-8859-1, with lines joined and no
                // separator.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                String result="";
                String line ="";
                while ((line = bufferedReader.readLine())!= null){
                    result += line;
                }

                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e){
                e.printStackTrace();
                // A timeout reruns the whole request with intentos shared across attempts, giving
                // three retries before null. Other I/O errors return null at once.
                if (intentos < maxIntentos){
                    intentos++;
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

        }

        @Override
        protected void onPostExecute(String result) {
            //todo Ok manejar el resultado

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }



}
