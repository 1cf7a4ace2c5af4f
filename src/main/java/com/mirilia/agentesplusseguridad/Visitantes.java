/*
 * Registers a visitor's entry at a client site. The form is prefilled with the current date and
 * time. An ID-card scan returns through cedulaResult and can fill the name, the photo and a
 * background-record result. A local employee file and two server endpoints supply extra data. On
 * submit, BackgroundVisita posts the form, and only when the server answers with error "0" and a
 * visit id does uploadToFirebase store the photo under that id and close the screen. The activity
 * fields are the shared state between steps: antecedentes and antecedentesB are written by the
 * scan and record checks and read on submit, imageUri and hayimg1 are written by the photo result
 * and read on submit and upload, and tipo_id is written by the spinner.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All views are fields bound in onCreate, so every method and callback that touches them must run
 * after onCreate has finished.
 */
public class Visitantes extends AppCompatActivity {
    private ImageButton ir_dasboard;
    StorageReference storageRef;
    /**
     * The date and time parts are separate text fields that the submit handler concatenates as
     * typed. Nothing pads or range-checks them after the initial prefill.
     */
    EditText mes_ingreso, año_ingreso, hora_ingreso,min_ingreso, placa_visita,dia_ingreso, nombre_visita, persona_autoriza, motivo_visita, dia_salida, mes_salida, año_salida,hora_salida,min_salida,empresa;
    /**
     * Read once in onCreate from Flic2SampleApplication and sent as the first two values of the
     * visit request.
     */
    String guardia_id,cliente_id;
    Button enviar_visita;
    TextView num_visita,cliente_visita;
    Spinner dropdown;
    ProgressBar loading_foto_visita,loading_visita;
    ImageView foto_visita;
    Bitmap thumbnail;
    FloatingActionButton tomar_foto;
    /**
     * Becomes true only inside onCaptureImageResult, which both the photo picker and the scan
     * result call, and the submit handler refuses to send until it is true.
     */
    Boolean hayimg1 = false;
    /**
     * The URI last delivered to onCaptureImageResult. After the server creates the visit,
     * uploadToFirebase uploads whatever this holds.
     */
    private Uri imageUri;
    /**
     * Sent as the visit type. It stays "0" until the spinner listener replaces it with the id of
     * the selected entry in tipos_visitantes.
     */
    String tipo_id = "0";

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();



    }

    /**
     * Binds every view, hides the record-result panels, wires the buttons to the scan launcher,
     * photo picker, manual check and submit, prefills both date groups with the current moment,
     * and fills the type spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitantes);

        // The same version string is shown in two labels, each prefixed with "V".
        TextView tv_version_visitantes1 = findViewById(R.id.tv_version_visitantes1);
        tv_version_visitantes1.setText("V"+Flic2SampleApplication.getVersion(Visitantes.this));
        TextView tv_version_visitantes2 = findViewById(R.id.tv_version_visitantes2);
        tv_version_visitantes2.setText("V"+Flic2SampleApplication.getVersion(Visitantes.this));
        loading = findViewById(R.id.loading);
        tvEstado = findViewById(R.id.tvEstado);
        modal = findViewById(R.id.modal);
        llResultados = findViewById(R.id.llResultados);

        //Funcion Judicial
        recyclerFuncionJudicial = findViewById(R.id.recyclerFuncionJudicial);
        tvEmptyFuncionJudicial = findViewById(R.id.tvEmptyFuncionJudicial);
        imgCheck1 = findViewById(R.id.imgCheck1);
        imgError1 = findViewById(R.id.imgError1);


        //Funcion Fiscalia
        recyclerFiscalia = findViewById(R.id.recyclerFiscalia);
        tvEmptyFiscalia = findViewById(R.id.tvEmptyFiscalia);
        imgCheck2 = findViewById(R.id.imgCheck2);
        imgError2 = findViewById(R.id.imgError2);

        //Certificados de Antecedentes
        tvEmptyCertificados = findViewById(R.id.tvEmptyCertificados);
        imgCheck3 = findViewById(R.id.imgCheck3);
        imgError3 = findViewById(R.id.imgError3);

        //Resultado Final
        llResultadoFinal = findViewById(R.id.llResultadoFinal);
        imgCheck = findViewById(R.id.imgCheck);
        tvAntecedentes = findViewById(R.id.tvAntecedentes);
        btnRevisarAntecedentes = findViewById(R.id.btnRevisarAntecedentes);
        tvAntecedentesF = findViewById(R.id.tvAntecedentesF);

        // The result modal and its results block start hidden. setupInfo also ends by hiding them.
        modal.setVisibility(View.GONE);
        llResultados.setVisibility(View.GONE);


        btnSiguiente = findViewById(R.id.btnSiguiente);
        btnCancelar = findViewById(R.id.btnCancelar);

        btnCancelar.setVisibility(View.GONE);


        btnScan = findViewById(R.id.btn_scan);
        etCedula = findViewById(R.id.cedula_visita);

        // The scan activity is launched through cedulaResult, so its outcome comes back to that
        // callback and not to onActivityResult.
        btnScan.setOnClickListener(v -> {
            Intent intent = new Intent(this, ScanCedula.class);
            cedulaResult.launch(intent);
        });
        // The manual check sends whatever cédula is currently typed in etCedula, through the
        // no-argument revisarAntecedentes.
        btnRevisarAntecedentes.setOnClickListener(v -> revisarAntecedentes());

        guardia_id = Flic2SampleApplication.getId(Visitantes.this);
        cliente_id = Flic2SampleApplication.getClienteId(Visitantes.this);
        storageRef = FirebaseStorage.getInstance().getReference();
        ir_dasboard = findViewById(R.id.ir_dashboard_visita);
        num_visita = findViewById(R.id.num_visita);
        loading_foto_visita = findViewById(R.id.loading_foto_visita);
        loading_visita = findViewById(R.id.loading_visita);
        enviar_visita = findViewById(R.id.enviar_visita);
        cliente_visita = findViewById(R.id.cliente_visita);
        textoloader = findViewById(R.id.tvloader);
        dia_ingreso = findViewById(R.id.dia_ingreso);
        mes_ingreso = findViewById(R.id.mes_ingreso);
        año_ingreso  = findViewById(R.id.año_ingreso);
        foto_visita  = findViewById(R.id.foto_visita);
        hora_ingreso = findViewById(R.id.hora_ingreso);
        min_ingreso = findViewById(R.id.min_ingreso);
        placa_visita = findViewById(R.id.placa_visita);
        tomar_foto= findViewById(R.id.tomar_foto_visita);

        nombre_visita = findViewById(R.id.nombre_visita);
        persona_autoriza = findViewById(R.id.persona_autoriza_visita);
        motivo_visita = findViewById(R.id.motivo_visita);
        dia_salida = findViewById(R.id.dia_salida);
        mes_salida = findViewById(R.id.mes_salida);
        año_salida = findViewById(R.id.año_salida);
        hora_salida = findViewById(R.id.hora_salida);
        min_salida = findViewById(R.id.min_salida);
        empresa = findViewById(R.id.empresa_visita);
        modalAlertaVisita = findViewById(R.id.modalAlertaVisita);
        btnSiguienteAlerta = findViewById(R.id.btnSiguienteAlerta);
        tvAlerta = findViewById(R.id.tvAlerta);
        imgCheckAlerta = findViewById(R.id.imgCheckAlerta);

        // Only finishes this activity. Whatever screen is beneath it in the back stack is shown
        // again, and nothing is saved.
        ir_dasboard.setOnClickListener(v -> finish());
        // Calendar.MONTH is zero-based, which is why both month fields get mes+1. For example,
        // MONTH 2 becomes "03". Entry and exit start with the same moment.
        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int mins = c.get(Calendar.MINUTE);
        int dia = c.get(Calendar.DAY_OF_MONTH);
        int mes = c.get(Calendar.MONTH);
        int año = c.get(Calendar.YEAR);
        dia_ingreso.setText(twoDigits(dia));
        mes_ingreso.setText(twoDigits(mes+1));
        año_ingreso.setText(String.valueOf(año));
        hora_ingreso.setText(twoDigits(hours));
        min_ingreso.setText(twoDigits(mins));
        dia_salida.setText(twoDigits(dia));
        mes_salida.setText(twoDigits(mes+1));
        año_salida.setText(String.valueOf(año));
        hora_salida.setText(twoDigits(hours));
        min_salida.setText(twoDigits(mins));
        // The header reads "<cliente> - <sucursal>" from the two values stored by
        // Flic2SampleApplication.
        cliente_visita.setText(Flic2SampleApplication.getCliente(Visitantes.this)+" - "+Flic2SampleApplication.getSucursal(Visitantes.this));

        // This only dismisses the red alert modal that alertaVisita shows. It does not clear the
        // stored record result.
        btnSiguienteAlerta.setOnClickListener(v -> {
            modalAlertaVisita.setVisibility(View.GONE);
        });


        tomar_foto.setOnClickListener(v -> {
            Visitantes.this.pickImage();
        });
        // The submit handler snapshots every field, checks the required ones in a fixed order, and
        // either shows one dialog for the first missing field or starts BackgroundVisita.
        enviar_visita.setOnClickListener(v -> {
            String dia1 = dia_ingreso.getText().toString();
            String mes1 = mes_ingreso.getText().toString();
            String año1 = año_ingreso.getText().toString();
            String hora1 = hora_ingreso.getText().toString();
            String min1 = min_ingreso.getText().toString();
            String placa = placa_visita.getText().toString();
            String cedula_v = etCedula.getText().toString();

            String nombre_v = nombre_visita.getText().toString();
            String persona_a = persona_autoriza.getText().toString();
            String motivo_v = motivo_visita.getText().toString();
            String dia2 = dia_salida.getText().toString();
            String mes2 = mes_salida.getText().toString();
            String año2 = año_salida.getText().toString();

            String hora2 = hora_salida.getText().toString();
            String min2 = min_salida.getText().toString();
            String empresa_str = empresa.getText().toString();

            // Only the first empty field in this chain is reported. Plate, company and all
            // exit-date fields are never required, so they may be sent empty.
            if (nombre_v.isEmpty()){
                alerta("Nombre del Visitante");
            }else if(cedula_v.isEmpty()){
                alerta("Cédula del Visitante");
            }else if(persona_a.isEmpty()){
                alerta("Persona que Autoriza el ingreso");
            }else if(motivo_v.isEmpty()){
                alerta("Motivo de la Visita");
            }else if(dia1.isEmpty()){
                alerta("Dia de Ingreso");
            }else if(mes1.isEmpty()){
                alerta("Mes de Ingreso");
            }else if(año1.isEmpty()){
                alerta("Año de Ingreso");
            }else if(hora1.isEmpty()){
                alerta("Hora de Ingreso");
            }else if(min1.isEmpty()){
                alerta("Minuto de Ingreso");
            }else if(!hayimg1){
                alerta("Foto de la Visita");
            }else{
                // The button is disabled and the spinner shown so a second tap cannot start a
                // duplicate request. BackgroundVisita.onPostExecute turns them back on for every
                // failed server response.
                enviar_visita.setEnabled(false);
                loading_visita.setVisibility(View.VISIBLE);
                // The format is "year-month-day hour:minute" built from the raw field texts. A
                // hand-typed "5" in the day field stays "5" and is not padded to "05".
                String fecha_ingreso = año1+"-"+mes1+"-"+dia1+" "+hora1+":"+min1;
                String fecha_salida = año2+"-"+mes2+"-"+dia2+" "+hora2+":"+min2;
                // "[]" is what the server receives when no record check result is held, that is,
                // when antecedentes is null.
                String antecedentes_json = "[]";
                // If the certificate section has an empty name, it is filled with the visitor's
                // name before serializing. A missing section or key only prints the JSONException,
                // and the object is still serialized as it is.
                if (antecedentes != null){
                    try {
                        String nombre_a = antecedentes.getJSONObject("certificadosAntecedentes").getString("nombre");
                        if (nombre_a.isEmpty()){
                            antecedentes.getJSONObject("certificadosAntecedentes").put("nombre",nombre_v);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                    antecedentes_json = antecedentes.toString();
                }
                // Argument order is the contract with doInBackground, which reads indices 1 to 13.
                // Index 0, "visita", is passed but never read.
                Visitantes.BackgroundVisita backgroundVisita = new Visitantes.BackgroundVisita(Visitantes.this);
                backgroundVisita.execute("visita",guardia_id,cliente_id,fecha_ingreso,placa,nombre_v,persona_a,motivo_v,fecha_salida,tipo_id,empresa_str,antecedentes_json,String.valueOf(antecedentesB),cedula_v);
            }
        });



        // Spinner labels are the names from Flic2SampleApplication.tipos_visitantes in list order,
        // so a spinner position is also an index into that list.
        dropdown = findViewById(R.id.tipo);
        ArrayList<String> tipos_str = new ArrayList<>();

        for (int i =0; i < Flic2SampleApplication.tipos_visitantes.size(); i++ ){
            TipoAdapter.TipoModel item = Flic2SampleApplication.tipos_visitantes.get(i);
            tipos_str.add(item.nombre);
            Log.d("tipoNombre",item.nombre);
        }

        String[] items = new String[tipos_str.size()];
        items = tipos_str.toArray(items);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(Visitantes.this,
                R.layout.text_view_categorias,items);

        dropdown.setAdapter(adapter1);
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // This maps the position back to the same list index to get the id. Reordering
                // items or filtering labels would break that match.
                tipo_id = Flic2SampleApplication.tipos_visitantes.get(position).id;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }

    /**
     * Looks the cédula up in empleados.json in the app files directory. The file is read fully,
     * parsed as a JSON array, and every entry whose "cedula" equals the argument sets
     * esEmpleadoBool and fills motivo, empresa (from "bodega"), the authorizer and the spinner.
     * The method itself never sets the flag back to false, so callers reset it first. With several
     * matches, the last one's values remain.
     */
    public void esEmpleado(String cedula){
        String nombreArch = "empleados.json";

        File ruta_sd = getApplicationContext().getFilesDir();

        File f = new File(ruta_sd.getAbsolutePath(), nombreArch);
        Log.d("ruta json",ruta_sd.toString());

        try{
            // A missing file raises FileNotFoundException, an IOException. That is only logged
            // through Sentry and leaves the flag and the form untouched.
            FileInputStream fIn = SentryFileInputStream.Factory.create(new FileInputStream(f), f);


            InputStreamReader archivo = new InputStreamReader(fIn);
            BufferedReader br = new BufferedReader(archivo);
            StringBuilder b = new StringBuilder();

            String input;
            // readLine drops the line breaks. Joining lines without separators keeps valid JSON
            // valid, because raw line breaks may only appear between tokens.
            while ((input = br.readLine()) != null) {
                b.append(input);
            }

            JSONArray json = new JSONArray(b.toString());

            Log.d("json",json.toString());

            for (int i =0; i < json.length(); i++){
                JSONObject empleado = json.getJSONObject(i);

                String cedulaEmpleado = empleado.getString("cedula");
                if (cedulaEmpleado.equals(cedula)){
                    Log.d("esEmpleado", "true");
                    esEmpleadoBool = true;
                    motivo_visita.setText("Jornada laboral");
                    empresa.setText(empleado.getString("bodega"));
                    persona_autoriza.setText("Empleado activo");
                    // Selecting position 5 changes the spinner, and the listener then overwrites
                    // tipo_id with the id at index 5 of tipos_visitantes.
                    dropdown.setSelection(5);
                }else {
                    Log.d("esEmpleado else" , cedulaEmpleado);
                }

            }
            br.close();
            archivo.close();
        }catch (IOException e){
            SentryLogcatAdapter.e("esEmpleado",
                "No se pudo leer empleados.json",
                e);
        }catch (org.json.JSONException e){
            // JSON corrupto o incompleto: borrar para forzar re-descarga
            SentryLogcatAdapter.e("esEmpleado",
                "empleados.json corrupto, eliminando para re-descarga",
                e);
            if (f.exists()) f.delete();
        }
    }


    /**
     * Stores the server response as the current record result and derives antecedentesB from its
     * "antecedentes" value ("1" gives 1, anything else gives 0), showing the red modal for 1. It
     * then builds two list adapters and sets the summary texts. Any missing key throws out of this
     * method to the caller's catch.
     */
    private void setupInfo(JSONObject res) throws Exception{
        antecedentes = res;
        // This local String shadows the JSONObject field of the same name. From here on,
        // "antecedentes" means the string, while the field was already assigned on the previous
        // line.
        String antecedentes = res.getString("antecedentes");
        antecedentesB = antecedentes.equals("1") ? 1 : 0;

        if (antecedentesB == 1) alertaVisita();

        Log.d("Visitantes","tiene antecedentes?");

        JSONArray fiscaliaResultados = res.getJSONArray("fiscaliaResultados");
        JSONArray funcionJudicialResultados = res.getJSONArray("funcionJudicialResultados");
        JSONObject certificadosAntecedentes = res.getJSONObject("certificadosAntecedentes");

        // Only the exact text "SI" counts as having certificate records. Any other value shows
        // "NO".
        boolean tieneAntecedentesCertificados = certificadosAntecedentes.getString("antecedentes").equals("SI");
        boolean tieneAntecedentesFiscalia = fiscaliaResultados.length() > 0;
        boolean tieneAntecedentesFuncionJudicial = funcionJudicialResultados.length() > 0;

        Log.d("Visitantes", "tieneAntecedentesCertificados: " + tieneAntecedentesCertificados);
        Log.d("Visitantes", "tieneAntecedentesFiscalia: " + tieneAntecedentesFiscalia);
        Log.d("Visitantes", "tieneAntecedentesFuncionJudicial: " + tieneAntecedentesFuncionJudicial);

        if (tieneAntecedentesCertificados) {
            tvEmptyCertificados.setText("Antecedentes: SI");
        } else {
            tvEmptyCertificados.setText("Antecedentes: NO");
        }

        //Funcion Judicial
        adapter_antecedentes.LayoutDelegate layoutDelegateFuncionJudicial = ((holder, index) -> {
            JSONObject item = funcionJudicialResultados.getJSONObject(index);

            TextView tvNombreDelito = holder.itemView.findViewById(R.id.tvNombreDelito);
            TextView tvEstado = holder.itemView.findViewById(R.id.tvEstado);
            TextView tvFecha = holder.itemView.findViewById(R.id.tvFecha);

            tvNombreDelito.setText(item.getString("nombreDelito"));
            tvEstado.setText(item.getString("estado"));
            tvFecha.setText(item.getString("fecha"));
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Visitantes.this);
        adapter_antecedentes madapter = new adapter_antecedentes(
                layoutDelegateFuncionJudicial,
                funcionJudicialResultados.length(),
                R.layout.item_antecedentes_funcion_judicial,
                Visitantes.this
        );

        recyclerFuncionJudicial.setAdapter(madapter);
        recyclerFuncionJudicial.setLayoutManager(linearLayoutManager);

        // The list, both icons and the empty label are hidden right after being configured, so
        // this data is kept in the adapter but not displayed.
        recyclerFuncionJudicial.setVisibility(View.GONE);
        imgCheck1.setVisibility(View.GONE);
        imgError1.setVisibility(View.GONE);
        tvEmptyFuncionJudicial.setVisibility(View.GONE);

        //Funcion Fiscalia

        adapter_antecedentes.LayoutDelegate layoutDelegateFiscalia = ((holder, index) -> {
            JSONObject item = fiscaliaResultados.getJSONObject(index);

            TextView tvNombreDelito = holder.itemView.findViewById(R.id.tvNombreDelito);
            TextView tvNumNoticiaDelito = holder.itemView.findViewById(R.id.tvNumNoticiaDelito);
            TextView tvFecha = holder.itemView.findViewById(R.id.tvFecha);

            tvNombreDelito.setText(item.getString("nombreDelito"));
            tvNumNoticiaDelito.setText(item.getString("numNoticiaDelito"));
            tvFecha.setText(item.getString("fecha"));
        });

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(Visitantes.this);
        adapter_antecedentes madapter2 = new adapter_antecedentes(
                layoutDelegateFiscalia,
                fiscaliaResultados.length(),
                R.layout.item_antecedentes_fiscalia,
                Visitantes.this
        );

        recyclerFiscalia.setAdapter(madapter2);
        recyclerFiscalia.setLayoutManager(linearLayoutManager2);

        // Like the judicial block, the fiscalía list and its markers end up hidden.
        recyclerFiscalia.setVisibility(View.GONE);
        imgCheck2.setVisibility(View.GONE);
        imgError2.setVisibility(View.GONE);
        tvEmptyFiscalia.setVisibility(View.GONE);

        //Certificados de Antecedentes
        imgCheck3.setVisibility(View.GONE);
        imgError3.setVisibility(View.GONE);

        //Resultado Final
        tvAntecedentes.setText(antecedentes.equals("0") ? "Sin Antecedentes" : "Tiene Antecedentes");
        imgCheck.setImageDrawable(antecedentes.equals("0") ? getResources().getDrawable(R.drawable.check) : getResources().getDrawable(R.drawable.alert_triangle_svgrepo_com));
        llResultadoFinal.setBackgroundTintList(ColorStateList.valueOf(antecedentes.equals("0") ? getResources().getColor(R.color.verde) : getResources().getColor(R.color.rojo)));
        // Everything is hidden at the end, so after a manual check the only visible effect is the
        // alert modal (for "1") and the stored result that submit will send.
        loading.setVisibility(View.GONE);
        tvEstado.setVisibility(View.GONE);
        llResultados.setVisibility(View.GONE);
        llResultadoFinal.setVisibility(View.GONE);
        modal.setVisibility(View.GONE);
    }

    /**
     * The manual check posts the typed cédula with an empty fiscaliaHTML and no certificate
     * arguments, so BackgroundRevisarAntecedentes uses its defaults of "" and "NO". Its
     * onPostExecute hides the loading view.
     */
    private void revisarAntecedentes(){
        tvEstado.setText("Revisando Antecedentes...");
        String numCedula = etCedula.getText().toString();

        Log.d("Visitantes", "Enviando cédula al servidor para revisión (manual)...");
        BackgroundRevisarAntecedentes backgroundRevisarAntecedentes = new BackgroundRevisarAntecedentes(Visitantes.this);
        backgroundRevisarAntecedentes.execute(Flic2SampleApplication.getId(Visitantes.this),
                                             Flic2SampleApplication.getClienteId(Visitantes.this),
                                             numCedula,
                                             "");
    }
    /**
     * Pads single-digit values with a leading zero: 7 becomes "07" and 12 stays "12". Values of
     * 100 or more pass through unchanged.
     */
    private String twoDigits(int n) {
        return (n<=9) ? ("0"+n) : String.valueOf(n);
    }

    /**
     * The photo spinner is shown before the picker opens and is hidden by onCaptureImageResult or
     * by a cancelled result.
     */
    private void pickImage() {
        //cargar img result
        loading_foto_visita.setVisibility(View.VISIBLE);

        // The picker compresses the image toward 1024 KB and caps it at 1920x1920. createIntent
        // hands back an Intent, which is launched through imageResult. The lambda must return
        // Unit.INSTANCE because the library's callback is a Kotlin function returning Unit.
        ImagePicker.Companion.with(this)
                .compress(1024)
                .maxResultSize(1920, 1920)
                .createIntent(intent -> {
                    imageResult.launch(intent);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Builds the message "El campo <campo> está vacío". The dialog has no buttons, so it is closed
     * by back or by tapping outside, which setCancelable(true) allows.
     */
    public void alerta(String campo){
        AlertDialog.Builder dialogo2 = new AlertDialog.Builder(Visitantes.this);
        dialogo2.setTitle("Atención");
        dialogo2.setMessage("El campo "+campo+" está vacío");
        dialogo2.setCancelable(true);
        dialogo2.show();
    }

    /**
     * Takes the URI from the result Intent and shows it in foto_visita. Decoding the bitmap into
     * thumbnail is a side step: if it throws, the error is printed, and the image is still shown
     * with hayimg1 set to true.
     */
    private void onCaptureImageResult(Intent data) {
        Log.d("VISITASPRUEBA", "OnCaputeImageResult");
        //lógica para guarda y procesar la imagen
        loading_foto_visita.setVisibility(View.VISIBLE);
        imageUri = data.getData();

        try {
            thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

        } catch (IOException e) {

            e.printStackTrace();
        }

        foto_visita.setImageURI(imageUri);
        hayimg1 = true;
        loading_foto_visita.setVisibility(View.GONE);
    }

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, which
     * registerForActivityResult requires. OK with data goes to onCaptureImageResult, and CANCELED
     * only hides the photo spinner.
     */
    ActivityResultLauncher<Intent> imageResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            Log.d("VISITASPRUEBA", result.getResultCode() + ": Code");

            if(result.getResultCode() == Activity.RESULT_OK){
                if(result.getData()!=null){
                    onCaptureImageResult(result.getData());
                }
            }else if(result.getResultCode() == Activity.RESULT_CANCELED){
                loading_foto_visita.setVisibility(View.GONE);

            }
        }

    });

    /**
     * Posts the visit as a URL-encoded form on a background thread and returns the raw body, or
     * null on failure. onPostExecute on the main thread either starts the photo upload or restores
     * the submit button.
     */
    public class BackgroundVisita extends AsyncTask<String,Void,String> {
        Context context;
        AlertDialog alertDialog;
        /**
         * intentos counts timeout retries on this task instance. With maxIntentos 3 there can be
         * four attempts: timeouts at intentos 0, 1 and 2 each retry, and the fourth timeout finds
         * 3 < 3 false and returns null.
         */
        int intentos = 0;
        int maxIntentos = 3;
        /**
         * Used for both the connect and the read timeout, in milliseconds, so one attempt can wait
         * up to 60 s for each phase.
         */
        int timeout = 60000;
        BackgroundVisita(Context ctx){
            context = ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            // Index 0 is skipped on purpose to match the submit handler's argument list, where
            // index 0 is the literal "visita".
            String guardia_id = params[1];
            String sucursal_id = params[2];
            String fecha = params[3];
            String placa = params[4];
            String nombre_visitante = params[5];
            String persona_autorizacion = params[6];
            String motivo =  params[7];
            String fecha_salida  = params[8];
            String tipo_visitante  = params[9];
            String empresa_p = params[10];
            String antecedentes_json_p = params[11];
            String antecedentes_b_p = params[12];
            String cedula = params[13];

            String ws_url = "https://clientes.agency.example/ws/crear_registro_visitante_2.php";
            try{
                URL url = new URL(ws_url);

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();

                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                // Each pair is name=value joined by "&", with both sides URL-encoded, so spaces
                // and accents in names or reasons survive the form encoding.
                String post_data = URLEncoder.encode("guardia_id","UTF-8")+"="+URLEncoder.encode(guardia_id,"UTF-8")+"&"+
                        URLEncoder.encode("sucursal_id","UTF-8")+"="+URLEncoder.encode(sucursal_id,"UTF-8")+"&"+
                        URLEncoder.encode("fecha","UTF-8")+"="+URLEncoder.encode(fecha,"UTF-8")+"&"+
                        URLEncoder.encode("placa","UTF-8")+"="+URLEncoder.encode(placa,"UTF-8")+"&"+
                        URLEncoder.encode("nombre_visitante","UTF-8")+"="+URLEncoder.encode(nombre_visitante,"UTF-8")+"&"+
                        URLEncoder.encode("persona_autorizacion","UTF-8")+"="+URLEncoder.encode(persona_autorizacion,"UTF-8")+"&"+
                        URLEncoder.encode("motivo","UTF-8")+"="+URLEncoder.encode(motivo,"UTF-8")+"&"+
                        URLEncoder.encode("fecha_salida","UTF-8")+"="+URLEncoder.encode(fecha_salida,"UTF-8")+"&"+
                        URLEncoder.encode("tipo","UTF-8")+"="+URLEncoder.encode(tipo_visitante,"UTF-8")+"&"+
                        URLEncoder.encode("empresa","UTf-8")+"="+URLEncoder.encode(empresa_p,"UTF-8")+"&"+
                        URLEncoder.encode("antecedentes_json","UTf-8")+"="+URLEncoder.encode(antecedentes_json_p,"UTF-8")+"&"+
                        URLEncoder.encode("antecedentes","UTf-8")+"="+URLEncoder.encode(antecedentes_b_p,"UTF-8")+"&"+
                        URLEncoder.encode("cedula","UTf-8")+"="+URLEncoder.encode(cedula,"UTF-8");
                Log.d("POST DATA ENVIADO: ",post_data);

                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();

                // The response is decoded as ISO-8859-1, and the lines are concatenated without
                // separators before parsing as JSON.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                String result = "";
                String line = "";
                while ((line = bufferedReader.readLine()) != null){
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
                // The retry is a recursive call with the same params on the same instance, so
                // intentos keeps counting across attempts.
                if (intentos < maxIntentos){
                    intentos++;
                    return doInBackground(params);
                }

            }catch (IOException e) {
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

            if (result != null){
                try {
                    Log.d("RESULTADO",result);
                    JSONObject jsonObject = new JSONObject(result);
                    // "error" equal to "0" means the visit was created, and "id" names the photo
                    // in storage. Any other value re-enables submit. A missing key goes to the
                    // JSONException branch, which does the same.
                    if (jsonObject.getString("error").equals("0")){

                        String id_visita = jsonObject.getString("id");
                        // The upload uses imageUri as it is at this moment, so a photo picked
                        // while the request was in flight is the one uploaded.
                        uploadToFirebase(imageUri,id_visita);
                    }else{
                        loading_visita.setVisibility(View.GONE);
                        enviar_visita.setEnabled(true);
                        Toast.makeText(Visitantes.this,"Error al enviar la información",Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    SentryLogcatAdapter.e("Visitantes",
                        "Error parsing server response",
                        e);
                    loading_visita.setVisibility(View.GONE);
                    enviar_visita.setEnabled(true);
                    Toast.makeText(Visitantes.this,"Error al procesar respuesta del servidor",Toast.LENGTH_SHORT).show();
                }
            }else {
                // A null result means every attempt failed (timeout retries exhausted, or another
                // IOException), and the form stays filled so the user can retry.
                loading_visita.setVisibility(View.GONE);
                enviar_visita.setEnabled(true);
                Toast.makeText(Visitantes.this,"No se pudo conectar al servidor. Intente de nuevo.",Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Uploads the photo to the storage path "visita/<id_visita>.jpg" through Imagenes. On success
     * the activity finishes, and on error the spinner is hidden and the error text is toasted.
     */
    private void uploadToFirebase(Uri uri_imagen,String id_visita) {
        new Imagenes(Visitantes.this, "visita" + "/" + id_visita + ".jpg", uri_imagen, new Imagenes.didComplete() {
            @Override
            public void sucessfull() {

                new Intent(Visitantes.this, Dashboard.class);
                finish();

                loading_visita.setVisibility(View.GONE);

            }

            @Override
            public void error(String error) {

                loading_visita.setVisibility(View.GONE);
                Toast.makeText(Visitantes.this,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Shows the red alert of a visitor with records. */
    private void alertaVisita() {
        // Called from setupInfo and from the threaded check when the result is "1". The modal
        // stays up until btnSiguienteAlerta hides it.
        modalAlertaVisita.setVisibility(View.VISIBLE);
        tvAlerta.setText("Alerta con la visita");
        tvAlerta.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.rojo)));
        imgCheckAlerta.setImageDrawable(getResources().getDrawable(R.drawable.alert_triangle_svgrepo_com));
        imgCheckAlerta.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.rojo)));
    }

    /**
     * The current record-check result. It is null when there is none, and it is written by the
     * scan branch that carries "Antecedentes", by setupInfo and by the threaded check. Submit
     * serializes it, or sends "[]" when it is null.
     */
    JSONObject antecedentes;
    /**
     * 1 when the result's "antecedentes" value is "1", otherwise 0. It is sent to the server as
     * the string "0" or "1".
     */
    int antecedentesB = 0;
    /** Manejador del resultado del escaneo de cédula: extrae datos y dispara revisión de antecedentes. */
    ActivityResultLauncher<Intent> cedulaResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {

        @Override
        public void onActivityResult(ActivityResult result) {
            // Any non-OK result or missing data is ignored entirely. With data, the presence of an
            // "Antecedentes" extra chooses between two branches: the scan already carries a check
            // result, or this screen has to run the lookups itself.
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                String antecedentesFromManual = result.getData().getStringExtra("Antecedentes");

                // In this branch the scan brought name and result, so no employee or server lookup
                // runs. The alert modal is not shown here even for "1".
                if (antecedentesFromManual != null) {
                    try {
                        String nombre = result.getData().getStringExtra("Nombre");
                        nombre_visita.setText(nombre);

                        // This parses the same string held in antecedentesFromManual. A malformed
                        // value throws before the photo is taken from the scan.
                        antecedentes = new JSONObject(result.getData().getStringExtra("Antecedentes"));
                        antecedentesB = antecedentes.getString("antecedentes").equals("1") ? 1 : 0;

                        tvAntecedentesF.setText("Antecedentes: " + (antecedentes.getString("antecedentes").equals("1") ? "SI" : "NO"));
                        tvAntecedentesF.setVisibility(View.GONE);

                        // The scan result's data URI becomes the visit photo, which also sets
                        // hayimg1 to true.
                        onCaptureImageResult(result.getData());

                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // This branch also takes the scan image as the visit photo before starting
                        // the lookups.
                        onCaptureImageResult(result.getData());

                        String numCedula = result.getData().getStringExtra("NumCedula");

                        if (numCedula != null && !numCedula.isEmpty()) {
                            // obtenerNombres runs asynchronously. Its onPostExecute later fills
                            // nombre_visita, possibly after the checks below have started.
                            obtenerNombres obtenerNombres = new obtenerNombres(Visitantes.this);
                            // The flag is reset so that esEmpleado, called inside
                            // revisarAntecedentes, decides it afresh for this cédula.
                            esEmpleadoBool = false;
                            obtenerNombres.execute("cedula", numCedula);
                            if (!esEmpleadoBool) {
                                String imgPath = null;
                                // The URI's path is used as a filesystem path. The threaded check
                                // attaches the file only if a file actually exists at that path.
                                if (result.getData().getData() != null) {
                                    imgPath = result.getData().getData().getPath();
                                }
                                revisarAntecedentes(numCedula, imgPath);
                            }
                        } else {
                            // With no number, the early return also skips filling etCedula below.
                            SentryLogcatAdapter.e("Visitantes", "numCedula es null después de escanear");
                            return;
                        }
                    } catch (Exception e) {
                        SentryLogcatAdapter.e("Visitantes",
                            "Error en cedulaResult",
                            e);
                    }
                }

                // Reached after either branch, except the early return above. The cédula field
                // shows the scanned number so a later manual check or submit uses it.
                numeroCedula = result.getData().getStringExtra("NumCedula");
                etCedula.setText(numeroCedula);
            }
        }
    });

    /** Indica que hay una revisión de antecedentes en curso. */
    boolean loader = false;
    /** true si la cédula corresponde a un empleado registrado en empleados.json. */
    boolean esEmpleadoBool = false;
    /** Número de cédula extraído del escaneo. */
    String numeroCedula = "";

    /**
     * First runs the local employee lookup synchronously. An employee gets the form prefilled and
     * no server check, and any earlier antecedentes stays in place. Otherwise the previous result
     * is cleared and a multipart request runs off the main thread while the submit button is
     * hidden. Both the success and the failure paths bring the button back.
     */
    private void revisarAntecedentes(String numCedula, String imagenCedula){
        esEmpleado(numCedula);
        Log.d("ya reviso la cedula",numCedula);
        if (esEmpleadoBool == false) {
            // A failed check leaves no result: the visit then goes without one (antecedentes "[]").
            antecedentes = null;
            antecedentesB = 0;
            loader = true;
            loading_visita.setVisibility(View.VISIBLE);
            textoloader.setVisibility(View.VISIBLE);
            enviar_visita.setVisibility(View.GONE);

            Log.d("Visitantes", "Enviando cédula al servidor para revisión...");
            // Enviar en un hilo separado porque incluye upload de imagen
            new Thread(() -> {
                try {
                    // Posts to the same endpoint as the manual check, but as multipart so the card
                    // image can be attached. The fields also include "test" set to "1".
                    MultipartUtility multipart = new MultipartUtility("https://clientes.agency.example/ws/revisar_antecedentes.php");
                    multipart.addFormField("guardiaId", Flic2SampleApplication.getId(Visitantes.this));
                    multipart.addFormField("sucursalId", Flic2SampleApplication.getClienteId(Visitantes.this));
                    multipart.addFormField("numCedula", numCedula);
                    multipart.addFormField("fiscaliaHTML", "");

                    multipart.addFormField("test", "1");

                    // Agregar la imagen de la cédula si está disponible
                    if (imagenCedula != null) {
                        File imgFile = new File(imagenCedula);
                        if (imgFile.exists()) {
                            multipart.addFilePart("imagenCedula", imgFile);
                        }
                    }

                    String response = multipart.finish();
                    // A body that is not JSON, or that lacks "error", throws here and lands in the
                    // outer catch, which only restores the UI.
                    JSONObject res = new JSONObject(response);
                    Log.d("Visitantes", "Respuesta servidor: " + response);

                    String error = res.getString("error");

                    // View and field updates are posted to the main thread. res and error are
                    // captured as effectively final locals.
                    runOnUiThread(() -> {
                        if (error.equals("0")) {
                            try {
                                // Unlike setupInfo, this path only stores the result, shows the
                                // alert for "1" and updates the hidden label. The result panels
                                // are left alone.
                                antecedentes = res;
                                antecedentesB = antecedentes.getString("antecedentes").equals("1") ? 1 : 0;

                                if (antecedentesB == 1) alertaVisita();
                                tvAntecedentesF.setText("Antecedentes: " + (antecedentesB == 1 ? "SI" : "NO"));
                                tvAntecedentesF.setVisibility(View.GONE);

                            } catch (Exception e2) {
                                SentryLogcatAdapter.e("Visitantes",
                                    "Error procesando antecedentes",
                                    e2);
                            }
                        } else {
                            // A server error leaves antecedentes null from the reset above, so a
                            // later submit sends "[]".
                            SentryLogcatAdapter.e("Visitantes",
                                "Server retornó error");
                        }

                        // Runs after both the success and the server-error outcomes, re-showing
                        // the submit button hidden before the thread started.
                        loader = false;
                        loading_visita.setVisibility(View.GONE);
                        textoloader.setVisibility(View.GONE);
                        enviar_visita.setVisibility(View.VISIBLE);
                    });
                } catch (Exception e) {
                    SentryLogcatAdapter.e("Visitantes",
                        "Error enviando antecedentes",
                        e);
                    runOnUiThread(() -> {
                        loader = false;
                        loading_visita.setVisibility(View.GONE);
                        textoloader.setVisibility(View.GONE);
                        enviar_visita.setVisibility(View.VISIBLE);
                    });
                }
            }).start();
        }
    }

    /** Consulta en el servidor los nombres asociados a un número de cédula. */
    public class obtenerNombres extends AsyncTask<String,Void,String> {
        /**
         * Looks up the names for a cédula. doInBackground posts it and returns the body, and
         * onPostExecute copies "nombres" into the name field when "error" is "0".
         */
        Context context;
        int intentos = 0;
        int maxIntentos = 3;
        int timeout = 60000;
        obtenerNombres(Context ctx){
            context = ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            // Only index 1 is read. Index 0 is the literal "cedula" passed by the caller.
            String num_cedula = params[1];

            String ws_url = "https://agency.example/clientes/ws/obtener_nombres";
            try{
                URL url = new URL(ws_url);

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();

                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                String post_data = URLEncoder.encode("cedula","UTF-8")+"="+URLEncoder.encode(num_cedula,"UTF-8");
                Log.d("POST DATA ENVIADO: ",post_data);

                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                StringBuilder result = new StringBuilder();
                String line = "";
                while ((line = bufferedReader.readLine()) != null){
                    result.append(line);
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return result.toString();
            } catch ( SocketTimeoutException e){
                e.printStackTrace();
                if (intentos < maxIntentos){
                    intentos++;
                    return doInBackground(params);
                }

            }catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            // A null result or a nonzero error leaves the name field as it was, with no message to
            // the user.
            if (result != null){
                try {

                    Log.d("resultado",result);
                    JSONObject res = new JSONObject(result);

                    String error = res.getString("error");

                    if (error.equals("0")){
                        // Overwrites any name already in the field, including one typed by the
                        // guard in the meantime.
                        nombre_visita.setText(res.getString("nombres"));
                    }else{
                        Log.d("Visitantes","error al procesar la info");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
    /** AsyncTask para la revisión manual de antecedentes. */
    public class BackgroundRevisarAntecedentes extends AsyncTask<String,Void,String> {
        /**
         * Performs the manual record check as a URL-encoded POST. onPostExecute hands a successful
         * response to setupInfo.
         */
        Context context;
        int intentos = 0;
        int maxIntentos = 3;
        int timeout = 60000;
        BackgroundRevisarAntecedentes(Context ctx){
            context = ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            String guardia_id = params[0];
            String sucursal_id = params[1];
            String num_cedula = params[2];
            String html = params[3];

            // Indices 4 and 5 are optional. The only caller passes four values, so
            // certificadosNombre is "" and certificadosResultado is "NO".
            String certificadosNombre = (params.length > 4) ? params[4] : "";
            String certificadosResultado = (params.length > 5) ? params[5] : "NO";

            String ws_url = "https://clientes.agency.example/ws/revisar_antecedentes.php";
            try{
                URL url = new URL(ws_url);

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();

                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                String post_data = URLEncoder.encode("guardiaId","UTF-8")+"="+URLEncoder.encode(guardia_id,"UTF-8")+"&"+
                        URLEncoder.encode("sucursalId","UTF-8")+"="+URLEncoder.encode(sucursal_id,"UTF-8")+"&"+
                        URLEncoder.encode("numCedula","UTF-8")+"="+URLEncoder.encode(num_cedula,"UTF-8")+"&"+
                        URLEncoder.encode("fiscaliaHTML","UTF-8")+"="+html + "&" +
                        URLEncoder.encode("certificadosNombre","UTF-8")+"="+URLEncoder.encode(certificadosNombre,"UTF-8")+"&"+
                        URLEncoder.encode("certificadosResultado","UTF-8")+"="+URLEncoder.encode(certificadosResultado,"UTF-8");
                Log.d("POST DATA ENVIADO: ",post_data);

                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));
                StringBuilder result = new StringBuilder();
                String line = "";
                while ((line = bufferedReader.readLine()) != null){
                    result.append(line);
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return result.toString();
            } catch ( SocketTimeoutException e){
                e.printStackTrace();
                if (intentos < maxIntentos){
                    intentos++;
                    // As in the other tasks, this retry shares the instance counter and allows up
                    // to four attempts before returning null.
                    return doInBackground(params);
                }

            }catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            // loading is hidden first, so the indicator clears on every outcome, including a parse
            // failure.
            loading.setVisibility(View.GONE);
            try {
                if (result != null){
                    Log.d("resultado",result);
                    JSONObject res = new JSONObject(result);

                    String error = res.getString("error");

                    if (error.equals("0")){
                        // setupInfo throws on any missing key. The catch below turns that into the
                        // same toast as a network failure.
                        setupInfo(res);
                    }else{
                        // A nonzero error is only logged, and any earlier antecedentes stays
                        // unchanged.
                        Log.d("Visitantes","error al procesar la info");
                    }
                }else {

                    Toast.makeText(Visitantes.this,"Hubo un error al revisar los antecedentes",Toast.LENGTH_LONG).show();
                }

            }catch (Exception e){
                Toast.makeText(Visitantes.this,"Hubo un error al revisar los antecedentes",Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    Button btnSiguienteAlerta;

    // Modal para Resultado Antecedentes
    ScrollView modal;
    /**
     * All the fields from here down are bound in onCreate and stay null before it runs.
     */
    Button btnScan;
    EditText etCedula;
    /**
     * btnSiguiente and btnCancelar are bound in onCreate, and btnCancelar is then hidden.
     */
    Button btnSiguiente, btnCancelar;
    TextView tvEstado;
    ProgressBar loading;

    LinearLayout llResultados;

    // Funcion Judicial
    RecyclerView recyclerFuncionJudicial;
    /**
     * The empty-state label of the judicial list is hidden by setupInfo on every check.
     */
    TextView tvEmptyFuncionJudicial;
    ImageView imgCheck1, imgError1;

    // Fiscalia
    RecyclerView recyclerFiscalia;
    TextView tvEmptyFiscalia;
    ImageView imgCheck2, imgError2;

    // Certificados de Antecedentes
    TextView tvEmptyCertificados;
    ImageView imgCheck3, imgError3;

    // Resultado Final
    LinearLayout llResultadoFinal;
    ImageView imgCheck;
    /**
     * tvAntecedentesF gets "Antecedentes: SI/NO" in the scan and threaded-check paths but is
     * hidden right after each update.
     */
    TextView tvAntecedentes, tvAntecedentesF;

    // Alerta con Visita
    ConstraintLayout modalAlertaVisita;
    /**
     * tvAlerta and imgCheckAlerta are restyled red each time alertaVisita runs, and nothing here
     * resets them.
     */
    TextView tvAlerta;
    ImageView imgCheckAlerta;


    /**
     * Starts the manual check with the typed cédula through the no-argument revisarAntecedentes.
     */
    Button btnRevisarAntecedentes;


    // Text Loader
    TextView textoloader;
}
