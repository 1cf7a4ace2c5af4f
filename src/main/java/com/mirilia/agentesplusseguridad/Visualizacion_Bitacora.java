/*
 * Shows one security log report taken from the launching Intent's extras and lets the user export
 * it as a shareable PDF. onCreate binds the views, puts each extra into its labelled TextView and
 * hides optional cards whose values are empty. It then requests up to four photos and a signature,
 * first from a web image prefix and, if that load fails, from Firebase Storage under the same
 * relative path. onCreate also stores the evento_id2 and numero_reporte extras in fields that
 * generarPDF and createWebPrintJob read later. generarPDF loads a server-rendered page into the
 * WebView, and when loading finishes, createWebPrintJob prints it into the Downloads folder under
 * a name from createUniqueFilename and opens a share chooser.
 */
package com.mirilia.agentesplusseguridad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * All views and the report identifiers are instance state filled in onCreate; the PDF methods rely
 * on bitacoraId and numReporte having been set there before the PDF button is pressed.
 */
public class Visualizacion_Bitacora extends AppCompatActivity {

    //aqui se instancian todos los objetos

    WebView webView;
    /**
     * Overlay made visible when PDF export starts; the only code that hides it again is the end of
     * the share Runnable in createWebPrintJob.
     */
    ConstraintLayout loading;
    ImageButton ir_dasboard;
    /**
     * Slots 1 to 5 hold up to five persons, resources and events, and each slot is filled from the
     * extra with the same numeric suffix, for example nombre_pers3 from persona3.
     */
    TextView tv_n_reporte, tv_fecha, tv_comentarios, tv_tipo, tv_tipo_descripcion, tv_nombre_protagonista, tv_hora, tv_cliente, tv_donde,
            tv_importancia, tv_protagonista, nombre_colaborador, cargo_colaborador, tv_vigilante, tv_cedula_vigilante, nombre_rec1, nombre_rec2,
            nombre_rec3, nombre_rec4, nombre_rec5, placa1, placa2, placa3, placa4, placa5, color1, color2, color3, color4, color5,
            marca1, marca2, marca3, marca4, marca5, carac1, carac2, carac3, carac4, carac5, hora_e1, hora_e2, hora_e3, hora_e4, hora_e5,
            nombre_pers1, nombre_pers2, nombre_pers3, nombre_pers4, nombre_pers5, cedula_pers1, cedula_pers2, cedula_pers3, cedula_pers4, cedula_pers5,
            no_hay_fotos, evento1, evento2, evento3, evento4, evento5, tv_categoria;
    LinearLayout layout_colaborador, layout_completo;
    /**
     * Cards exist only for entries 2 to 5 and for the four photos; entry 1 of each group has no
     * card here, and for persons only layout_completo decides whether entry 1 shows.
     */
    CardView cv_rec2, cv_pers2, cv_pers3, cv_pers4, cv_pers5,
            cv_rec3, cv_rec4, cv_rec5, cv_evento2, cv_evento3, cv_evento4, cv_evento5,
            cv_foto1, cv_foto2, cv_foto3, cv_foto4;
    /**
     * Targets for Picasso loads; firma has no surrounding card, so a missing signature only sets a
     * flag and leaves the view as the layout defines it.
     */
    ImageView foto1, foto2, firma, foto3, foto4;
    /**
     * Status label set to a progress text when generarPDF starts.
     */
    TextView tvPdf;

    /**
     * base_url is joined with the storage-relative image path for the first load attempt, so the
     * web source and Firebase Storage share one path scheme. bitacoraId and numReporte start empty
     * and are overwritten from the extras in onCreate; numReporte must hold a decimal integer by
     * the time a PDF is printed.
     */
    String base_url = "https://clientes.empresa.example/ws/imagenes/",
           bitacoraId = "",
           numReporte = "";

    /**
     * Boxed flags that start false and are set to true only by the Firebase failure listeners,
     * once both image sources have failed for that slot.
     */
    Boolean noHayFirma = false,
            noHayImg1 = false,
            noHayImg2 = false,
            noHayImg3 = false,
            noHayImg4 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visualizacion__bitacora);

        TextView tv_version = findViewById(R.id.tv_version_visualizacion_b);
        // Version label text is built from Flic2SampleApplication.getVersion, not from the extras.
        tv_version.setText("Plus Guard V" + Flic2SampleApplication.getVersion(Visualizacion_Bitacora.this));
        getIntent().getIntExtra("Item", 0);

        // Root Storage reference; each image path built below is resolved as a child of it and
        // used only when the web load fails.
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();

        ir_dasboard = findViewById(R.id.ir_dashboard2);

        tv_n_reporte = findViewById(R.id.n_reporte_visualizacion);
        tv_fecha = findViewById(R.id.fecha_visualizacion);
        tv_tipo = findViewById(R.id.tipo_visualizacion);
        tv_hora = findViewById(R.id.hora_visualizacion);
        tv_comentarios = findViewById(R.id.comentarios_visualizacion);
        webView = findViewById(R.id.webView);
        loading = findViewById(R.id.loading);
        tv_categoria = findViewById(R.id.categoria_tv);

        tvPdf = findViewById(R.id.tvpdf);
        Button btn_pdf = findViewById(R.id.btn_pdf);
        // The export button only calls generarPDF; the file itself is written later, after the
        // WebView finishes loading the report page.
        btn_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generarPDF();
            }
        });

        foto1 = findViewById(R.id.foto_v_1);
        foto2 = findViewById(R.id.foto_v_2);
        foto3 = findViewById(R.id.foto_v_3);
        foto4 = findViewById(R.id.foto_v_4);
        firma = findViewById(R.id.firma_visualizacion);


        layout_completo = findViewById(R.id.layout_completo);
        layout_colaborador = findViewById(R.id.layout_colaborador);
        tv_cliente = findViewById(R.id.cliente_visualizacion);
        tv_donde = findViewById(R.id.donde_visualizacion);
        tv_importancia = findViewById(R.id.importancia_visualizacion);
        tv_protagonista = findViewById(R.id.protagonista_visualizacion);
        nombre_colaborador = findViewById(R.id.n_colaborador_visualizacion);
        cargo_colaborador = findViewById(R.id.cargo_colaborador_visualizacion);
        tv_vigilante = findViewById(R.id.vigilante_visualizacion);
        tv_cedula_vigilante = findViewById(R.id.cedula_visualizacion);
        nombre_pers1 = findViewById(R.id.nombre_p_visualizacion1);
        nombre_pers2 = findViewById(R.id.nombre_p_visualizacion2);
        nombre_pers3 = findViewById(R.id.nombre_p_visualizacion3);
        nombre_pers4 = findViewById(R.id.nombre_p_visualizacion4);
        nombre_pers5 = findViewById(R.id.nombre_p_visualizacion5);
        cedula_pers1 = findViewById(R.id.cedula_p_visualizacion1);
        cedula_pers2 = findViewById(R.id.cedula_p_visualizacion2);
        cedula_pers3 = findViewById(R.id.cedula_p_visualizacion3);
        cedula_pers4 = findViewById(R.id.cedula_p_visualizacion4);
        cedula_pers5 = findViewById(R.id.cedula_p_visualizacion5);
        nombre_rec1 = findViewById(R.id.n_recurso_visualizacion1);
        nombre_rec2 = findViewById(R.id.n_recurso_visualizacion2);
        nombre_rec3 = findViewById(R.id.n_recurso_visualizacion3);
        nombre_rec4 = findViewById(R.id.n_recurso_visualizacion4);
        nombre_rec5 = findViewById(R.id.n_recurso_visualizacion5);
        placa1 = findViewById(R.id.placa_visualizacion1);
        placa2 = findViewById(R.id.placa_visualizacion2);
        placa3 = findViewById(R.id.placa_visualizacion3);
        placa4 = findViewById(R.id.placa_visualizacion4);
        placa5 = findViewById(R.id.placa_visualizacion5);
        color1 = findViewById(R.id.color_r_visualizacion1);
        color2 = findViewById(R.id.color_r_visualizacion2);
        color3 = findViewById(R.id.color_r_visualizacion3);
        color4 = findViewById(R.id.color_r_visualizacion4);
        color5 = findViewById(R.id.color_r_visualizacion5);
        marca1 = findViewById(R.id.marca_r_visualizacion1);
        marca2 = findViewById(R.id.marca_r_visualizacion2);
        marca3 = findViewById(R.id.marca_r_visualizacion3);
        marca4 = findViewById(R.id.marca_r_visualizacion4);
        marca5 = findViewById(R.id.marca_r_visualizacion5);
        carac1 = findViewById(R.id.carac_r_visualizacion1);
        carac2 = findViewById(R.id.carac_r_visualizacion2);
        carac3 = findViewById(R.id.carac_r_visualizacion3);
        carac4 = findViewById(R.id.carac_r_visualizacion4);
        carac5 = findViewById(R.id.carac_r_visualizacion5);
        hora_e1 = findViewById(R.id.hora_e_visualizacion1);
        hora_e2 = findViewById(R.id.hora_e_visualizacion2);
        hora_e3 = findViewById(R.id.hora_e_visualizacion3);
        hora_e4 = findViewById(R.id.hora_e_visualizacion4);
        hora_e5 = findViewById(R.id.hora_e_visualizacion5);
        evento1 = findViewById(R.id.eventos_visualizacion1);
        evento2 = findViewById(R.id.eventos_visualizacion2);
        evento3 = findViewById(R.id.eventos_visualizacion3);
        evento4 = findViewById(R.id.eventos_visualizacion4);
        evento5 = findViewById(R.id.eventos_visualizacion5);


        cv_pers2 = findViewById(R.id.cv_pers_visualizacion2);
        cv_pers3 = findViewById(R.id.cv_pers_visualizacion3);
        cv_pers4 = findViewById(R.id.cv_pers_visualizacion4);
        cv_pers5 = findViewById(R.id.cv_pers_visualizacion5);
        cv_rec2 = findViewById(R.id.cv_recursos_visualizacion2);
        cv_rec3 = findViewById(R.id.cv_recursos_visualizacion3);
        cv_rec4 = findViewById(R.id.cv_recursos_visualizacion4);
        cv_rec5 = findViewById(R.id.cv_recursos_visualizacion5);
        cv_evento2 = findViewById(R.id.cv_eventos_visualizacion2);
        cv_evento3 = findViewById(R.id.cv_eventos_visualizacion3);
        cv_evento4 = findViewById(R.id.cv_eventos_visualizacion4);
        cv_evento5 = findViewById(R.id.cv_eventos_visualizacion5);
        cv_foto1 = findViewById(R.id.cv_foto1);
        cv_foto2 = findViewById(R.id.cv_foto2);
        cv_foto3 = findViewById(R.id.cv_foto3);
        cv_foto4 = findViewById(R.id.cv_foto4);


        //aqui se reciben los datos del intent
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the Intent carries no extras, so this line would then throw
        // before anything is shown. A key that is absent yields a null String, and the isEmpty
        // checks below would throw on it, so the caller must supply every key read here.
        String d_categoria_novedad = bundle.getString("categoria_novedad");
        tv_categoria.setText("Categoría del evento o incidente: " + d_categoria_novedad);
        String d_tipos_descripciones = bundle.getString("tipos_descripciones");
        String d_nombres_protagonistas = bundle.getString("nombres_protagonistas");
        String d_numero_reporte = bundle.getString("numero_reporte");
        String d_tipo_novedad = bundle.getString("tipo_novedad");
        String d_fecha = bundle.getString("fecha");
        String d_hora = bundle.getString("hora");
        String d_comentarios = bundle.getString("comentarios");
        // bitacoraId feeds the id query parameter of the PDF page request in generarPDF.
        String d_evento_id2 = bundle.getString("evento_id2"); bitacoraId = d_evento_id2;
        String d_donde = bundle.getString("donde");
        String d_importancia = bundle.getString("importancia");
        String d_protagonista = bundle.getString("protagonista");
        String d_colaborador = bundle.getString("colaborador");
        String d_cargo_colab = bundle.getString("cargo_colab");
        String d_vigilante = bundle.getString("vigilante");
        String d_cedula_vigilante = bundle.getString("cedula_vigilante");

        String d_persona1 = bundle.getString("persona1");
        String d_persona2 = bundle.getString("persona2");
        String d_persona3 = bundle.getString("persona3");
        String d_persona4 = bundle.getString("persona4");
        String d_persona5 = bundle.getString("persona5");

        String d_c_persona1 = bundle.getString("c_persona1");
        String d_c_persona2 = bundle.getString("c_persona2");
        String d_c_persona3 = bundle.getString("c_persona3");
        String d_c_persona4 = bundle.getString("c_persona4");
        String d_c_persona5 = bundle.getString("c_persona5");

        String d_recurso1 = bundle.getString("recurso1");
        String d_recurso2 = bundle.getString("recurso2");
        String d_recurso3 = bundle.getString("recurso3");
        String d_recurso4 = bundle.getString("recurso4");
        String d_recurso5 = bundle.getString("recurso5");

        String d_p_recurso1 = bundle.getString("p_recurso1");
        String d_p_recurso2 = bundle.getString("p_recurso2");
        String d_p_recurso3 = bundle.getString("p_recurso3");
        String d_p_recurso4 = bundle.getString("p_recurso4");
        String d_p_recurso5 = bundle.getString("p_recurso5");

        String d_c_recurso1 = bundle.getString("c_recurso1");
        String d_c_recurso2 = bundle.getString("c_recurso2");
        String d_c_recurso3 = bundle.getString("c_recurso3");
        String d_c_recurso4 = bundle.getString("c_recurso4");
        String d_c_recurso5 = bundle.getString("c_recurso5");

        String d_m_recurso1 = bundle.getString("m_recurso1");
        String d_m_recurso2 = bundle.getString("m_recurso2");
        String d_m_recurso3 = bundle.getString("m_recurso3");
        String d_m_recurso4 = bundle.getString("m_recurso4");
        String d_m_recurso5 = bundle.getString("m_recurso5");

        String d_carac_recurso1 = bundle.getString("carac_recurso1");
        String d_carac_recurso2 = bundle.getString("carac_recurso2");
        String d_carac_recurso3 = bundle.getString("carac_recurso3");
        String d_carac_recurso4 = bundle.getString("carac_recurso4");
        String d_carac_recurso5 = bundle.getString("carac_recurso5");

        String d_h_evento1 = bundle.getString("h_evento1");
        String d_h_evento2 = bundle.getString("h_evento2");
        String d_h_evento3 = bundle.getString("h_evento3");
        String d_h_evento4 = bundle.getString("h_evento4");
        String d_h_evento5 = bundle.getString("h_evento5");

        String d_evento1 = bundle.getString("evento1");
        String d_evento2 = bundle.getString("evento2");
        String d_evento3 = bundle.getString("evento3");
        // numReporte keeps the report number for the PDF filename, where it is parsed as an int
        // and zero-padded.
        String d_evento4 = bundle.getString("evento4");; numReporte = d_numero_reporte;
        String d_evento5 = bundle.getString("evento5");


        tv_tipo_descripcion = findViewById(R.id.tipo_descripcion);
        tv_nombre_protagonista = findViewById(R.id.nombre_protagonista);
        no_hay_fotos = findViewById(R.id.tv_no_hay_adjunto);
        //aqui se muestran en los respectivos TextViews los datos
        tv_n_reporte.setText("Reporte #" + d_numero_reporte);
        tv_fecha.setText("Fecha del envio : " + d_fecha);
        tv_tipo.setText("Tipo de novedad : " + d_tipo_novedad);


        // Appends to whatever label text the layout already holds, with a newline between, so the
        // layout caption stays above the value.
        tv_tipo_descripcion.setText(tv_tipo_descripcion.getText() + "\n" + d_tipos_descripciones);
        // Hidden when the value is empty; these checks sit outside any try, so a null value here
        // would make onCreate throw.
        if (d_tipos_descripciones.isEmpty()) {
            tv_tipo_descripcion.setVisibility(View.GONE);
        }

        tv_nombre_protagonista.setText(tv_nombre_protagonista.getText() + "\n" + d_nombres_protagonistas);
        if (d_nombres_protagonistas.isEmpty()) {
            tv_nombre_protagonista.setVisibility(View.GONE);
        }

        tv_hora.setText("Hora de la novedad : " + d_hora);
        tv_comentarios.setText("Descripción de la novedad : " + d_comentarios);

        if (d_comentarios.isEmpty()) {
            tv_comentarios.setVisibility(View.GONE);
        }

        // Client and branch come from Flic2SampleApplication rather than from the extras; the same
        // two values are reused in the PDF filename.
        tv_cliente.setText("Cliente : " + Flic2SampleApplication.getCliente(Visualizacion_Bitacora.this) + " - " + Flic2SampleApplication.getSucursal(Visualizacion_Bitacora.this));
        tv_donde.setText("Donde ocurrió : " + d_donde);
        tv_importancia.setText("Importancia de la novedad : " + d_importancia);
        tv_protagonista.setText("Quién lo protagonizó : " + d_protagonista);


        // Only the visibility depends on the colaborador value; the texts below are still set,
        // showing just their captions when the value is empty.
        if (d_colaborador.isEmpty()) {
            layout_colaborador.setVisibility(View.GONE);
        }
        nombre_colaborador.setText("Nombres : " + d_colaborador);
        cargo_colaborador.setText("Cargo que ocupa en la empresa : " + d_cargo_colab);
        tv_vigilante.setText("Vigilante de seguridad : " + d_vigilante);
        tv_cedula_vigilante.setText("Cédula de identidad : " + d_cedula_vigilante);

        // An empty first person hides the whole layout_completo container; persona1's own fields
        // are still filled below.
        if (d_persona1.isEmpty()) {
            layout_completo.setVisibility(View.GONE);
        }
        // Entry 1 of persons, resources and events is filled without any emptiness check.
        nombre_pers1.setText("Nombres completos : " + d_persona1);
        cedula_pers1.setText("Cédula de identidad : " + d_c_persona1);

        nombre_rec1.setText("Nombre del recurso : " + d_recurso1);
        placa1.setText("Placa o numeración : " + d_p_recurso1);
        color1.setText("Color : " + d_c_recurso1);
        marca1.setText("Marca : " + d_m_recurso1);
        carac1.setText("Características : " + d_carac_recurso1);

        hora_e1.setText("Hora : " + d_h_evento1);
        evento1.setText("Eventos : " + d_evento1);

        // Entries 2 to 5 are always filled; whether their cards appear is decided in the try block
        // below.
        nombre_pers2.setText("Nombres completos : " + d_persona2);
        nombre_pers3.setText("Nombres completos : " + d_persona3);
        nombre_pers4.setText("Nombres completos : " + d_persona4);
        nombre_pers5.setText("Nombres completos : " + d_persona5);

        cedula_pers2.setText("Cédula de identidad : " + d_c_persona2);
        cedula_pers3.setText("Cédula de identidad : " + d_c_persona3);
        cedula_pers4.setText("Cédula de identidad : " + d_c_persona4);
        cedula_pers5.setText("Cédula de identidad : " + d_c_persona5);

        nombre_rec2.setText("Nombre del recurso : " + d_recurso2);
        nombre_rec3.setText("Nombre del recurso : " + d_recurso3);
        nombre_rec4.setText("Nombre del recurso : " + d_recurso4);
        nombre_rec5.setText("Nombre del recurso : " + d_recurso5);

        placa2.setText("Placa o numeración : " + d_p_recurso2);
        placa3.setText("Placa o numeración : " + d_p_recurso3);
        placa4.setText("Placa o numeración : " + d_p_recurso4);
        placa5.setText("Placa o numeración : " + d_p_recurso5);
        color2.setText("Color : " + d_c_recurso2);
        color3.setText("Color : " + d_c_recurso3);
        color4.setText("Color : " + d_c_recurso4);
        color5.setText("Color : " + d_c_recurso5);
        marca2.setText("Marca : " + d_m_recurso2);
        marca3.setText("Marca : " + d_m_recurso3);
        marca4.setText("Marca : " + d_m_recurso4);
        marca5.setText("Marca : " + d_m_recurso5);
        carac2.setText("Características : " + d_carac_recurso2);
        carac3.setText("Características : " + d_carac_recurso3);
        carac4.setText("Características : " + d_carac_recurso4);
        carac5.setText("Características : " + d_carac_recurso5);
        hora_e2.setText("Hora : " + d_h_evento2);
        hora_e3.setText("Hora : " + d_h_evento3);
        hora_e4.setText("Hora : " + d_h_evento4);
        hora_e5.setText("Hora : " + d_h_evento5);
        evento2.setText("Eventos : " + d_evento2);
        evento3.setText("Eventos : " + d_evento3);
        evento4.setText("Eventos : " + d_evento4);
        evento5.setText("Eventos : " + d_evento5);


        // For each entry 2 to 5, its card is set GONE when the value is empty and VISIBLE
        // otherwise, for example persona2 non-empty and persona3 empty gives cv_pers2 visible and
        // cv_pers3 gone. Checks run persons 5 to 2, then resources 2 to 5, then events 2 to 5. A
        // null value throws at its check, the catch logs it, and every card after it keeps its
        // layout visibility.
        try {
            if (d_persona5.isEmpty()) {
                cv_pers5.setVisibility(View.GONE);

            }
            if(!d_persona5.isEmpty()){
                cv_pers5.setVisibility(View.VISIBLE);

            }
            if (d_persona4.isEmpty()) {
                cv_pers4.setVisibility(View.GONE);

            }
            if(!d_persona4.isEmpty()){
                cv_pers4.setVisibility(View.VISIBLE);

            }
            if (d_persona3.isEmpty()) {
                cv_pers3.setVisibility(View.GONE);

            }
            if(!d_persona3.isEmpty()){
                cv_pers3.setVisibility(View.VISIBLE);

            }
            if (d_persona2.isEmpty()) {
                cv_pers2.setVisibility(View.GONE);

            }
            if(!d_persona2.isEmpty()){
                cv_pers2.setVisibility(View.VISIBLE);

            }
            //recursos

            if (d_recurso2.isEmpty()) {
                cv_rec2.setVisibility(View.GONE);
            }
            if(!d_recurso2.isEmpty()){
                cv_rec2.setVisibility(View.VISIBLE);
            }
            if (d_recurso3.isEmpty()) {
                cv_rec3.setVisibility(View.GONE);
            }
            if(!d_recurso3.isEmpty()){
                cv_rec3.setVisibility(View.VISIBLE);
            }
            if (d_recurso4.isEmpty()) {
                cv_rec4.setVisibility(View.GONE);
            }
            if(!d_recurso4.isEmpty()){
                cv_rec4.setVisibility(View.VISIBLE);
            }
            if (d_recurso5.isEmpty()) {
                cv_rec5.setVisibility(View.GONE);
            }
            if(!d_recurso5.isEmpty()){
                cv_rec5.setVisibility(View.VISIBLE);
            }
            //eventos!!
            if (d_evento2.isEmpty()) {
                cv_evento2.setVisibility(View.GONE);
            }
            if(!d_evento2.isEmpty()){
                cv_evento2.setVisibility(View.VISIBLE);
            }
            if (d_evento3.isEmpty()) {
                cv_evento3.setVisibility(View.GONE);
            }
            if(!d_evento3.isEmpty()){
                cv_evento3.setVisibility(View.VISIBLE);
            }
            if (d_evento4.isEmpty()) {
                cv_evento4.setVisibility(View.GONE);
            }
            if(!d_evento4.isEmpty()){
                cv_evento4.setVisibility(View.VISIBLE);
            }
            if (d_evento5.isEmpty()) {
                cv_evento5.setVisibility(View.GONE);
            }
            if(!d_evento5.isEmpty()){
                cv_evento5.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // An empty plate shows a fixed fallback; since the value is empty, the text becomes "Placa
        // o numeración : No aplica". These run after and outside the try, so a null plate extra
        // throws here instead.
        if (d_p_recurso5.isEmpty()){placa5.setText("Placa o numeración : " + d_p_recurso5 + "No aplica"); }
        if (d_p_recurso4.isEmpty()){placa4.setText("Placa o numeración : " + d_p_recurso4 + "No aplica"); }
        if (d_p_recurso3.isEmpty()){placa3.setText("Placa o numeración : " + d_p_recurso3 + "No aplica"); }
        if (d_p_recurso2.isEmpty()){placa2.setText("Placa o numeración : " + d_p_recurso2 + "No aplica"); }
        if (d_p_recurso1.isEmpty()){placa1.setText("Placa o numeración : " + d_p_recurso1 + "No aplica"); }

        //aqui se busca la imagen asociada a cada reporte individualmente



        try {

            // The client id from Flic2SampleApplication forms the middle segment of every image
            // path.
            String cliente_id = Flic2SampleApplication.getClienteId(Visualizacion_Bitacora.this);

            Log.d("LAS FOTOS1", "QUE PASO");
            // With client id 7 and event id 15, the signature path is bitacora/7/15/firma.jpg and
            // photo 1 is bitacora/7/15/imagen1.jpg; the same string is used against base_url and
            // against Storage.
            String str_firma = "bitacora/"+ cliente_id +"/"+ d_evento_id2 + "/firma.jpg";
            String str_1 = "bitacora/"+ cliente_id +"/"+ d_evento_id2 + "/imagen1.jpg";
            String str_2 = "bitacora/"+ cliente_id +"/"+ d_evento_id2 + "/imagen2.jpg";
            String str_3 = "bitacora/"+ cliente_id +"/"+ d_evento_id2 + "/imagen3.jpg";
            String str_4 = "bitacora/"+ cliente_id +"/"+ d_evento_id2 + "/imagen4.jpg";

            // se hace un storageRef para la firma y las otras fotos; cada imagen se pide primero al servidor
            // y, si falla, a Firebase Storage. La tarjeta se muestra cuando la imagen carga
            StorageReference sr_firma = storageRef.child(str_firma);
            // Each Storage reference is built up front but only asked for a download URL inside
            // the matching Picasso error callback.
            StorageReference sr1      = storageRef.child(str_1);
            StorageReference sr2      = storageRef.child(str_2);
            StorageReference sr3      = storageRef.child(str_3);
            StorageReference sr4      = storageRef.child(str_4);

            // Photo cards start hidden and are shown only from a success callback, so a photo that
            // fails on both sources stays hidden.
            cv_foto1.setVisibility(View.GONE);
            cv_foto2.setVisibility(View.GONE);
            cv_foto3.setVisibility(View.GONE);
            cv_foto4.setVisibility(View.GONE);

            // Signature: the web load is tried first; on error the Storage download URL is fetched
            // and loaded into the same view, and only a failure there sets noHayFirma.
            Picasso.get().load(Uri.parse(base_url + str_firma)).into(firma, new Callback() {
                @Override public void onSuccess() { }

                // Picasso reports the web failure here, which starts the Storage lookup for the
                // same relative path.
                @Override public void onError(Exception e) {
                    sr_firma.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            Picasso.get().load(uri).into(firma);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            Log.d("No hay firma", "error en la firma");
                            noHayFirma = true;
                        }
                    });
                }
            });

            // Photo 1: a web success shows the card at once; a web failure falls back to Storage,
            // showing the card when a download URL is obtained, or setting noHayImg1 and hiding
            // the card when that also fails.
            Picasso.get().load(Uri.parse(base_url + str_1)).into(foto1, new Callback() {
                @Override public void onSuccess() {
                    cv_foto1.setVisibility(View.VISIBLE);
                }

                @Override public void onError(Exception e) {
                    // The card is made visible once the URL is known, before the second Picasso
                    // load has completed.
                    sr1.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override public void onSuccess(Uri uri) {
                            cv_foto1.setVisibility(View.VISIBLE);
                            Picasso.get().load(uri).into(foto1);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override public void onFailure(Exception exception) {
                            // Set only after both the web and the Storage attempt have failed for
                            // this slot.
                            noHayImg1 = true;
                            cv_foto1.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // Photo 2 follows the same two-source pattern as photo 1, with its own card and flag.
            Picasso.get().load(Uri.parse(base_url + str_2)).into(foto2, new Callback() {
                @Override public void onSuccess() {
                    cv_foto2.setVisibility(View.VISIBLE);
                }

                @Override public void onError(Exception e) {
                    sr2.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override public void onSuccess(Uri uri) {
                            cv_foto2.setVisibility(View.VISIBLE);
                            Picasso.get().load(uri).into(foto2);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override public void onFailure(Exception exception) {
                            noHayImg2 = true;
                            cv_foto2.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // Photo 3 follows the same pattern; here the fallback load is started before the card
            // is made visible.
            Picasso.get().load(Uri.parse(base_url + str_3)).into(foto3, new Callback() {
                @Override public void onSuccess() {
                    cv_foto3.setVisibility(View.VISIBLE);
                }

                @Override public void onError(Exception e) {
                    sr3.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override public void onSuccess(Uri uri) {
                            Picasso.get().load(uri).into(foto3);
                            cv_foto3.setVisibility(View.VISIBLE);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override public void onFailure(Exception exception) {
                            noHayImg3 = true;
                            cv_foto3.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // Photo 4 follows the same pattern as photo 3.
            Picasso.get().load(Uri.parse(base_url + str_4)).into(foto4, new Callback() {
                @Override public void onSuccess() {
                    cv_foto4.setVisibility(View.VISIBLE);
                }

                @Override public void onError(Exception e) {
                    sr4.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override public void onSuccess(Uri uri) {
                            Picasso.get().load(uri).into(foto4);
                            cv_foto4.setVisibility(View.VISIBLE);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override public void onFailure(Exception exception) {
                            noHayImg4 = true;
                            cv_foto4.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // Shows the no-attachment label and hides all four photo cards only when all four
            // photo flags are true; noHayFirma plays no part in this test.
            if(noHayImg1 && noHayImg2 && noHayImg3 && noHayImg4) {
                Log.d("NO HAY", "FOTOS");
                no_hay_fotos.setVisibility(View.VISIBLE);
                cv_foto1.setVisibility(View.GONE);
                cv_foto2.setVisibility(View.GONE);
                cv_foto3.setVisibility(View.GONE);
                cv_foto4.setVisibility(View.GONE);
            }
        } catch(Exception e) {
            // Any exception while building paths or starting loads is logged, and onCreate
            // continues so the back button below is still wired.
            e.printStackTrace();
            Log.d("LAS FOTOS", "que paso" + e.getMessage());
        }

        // The back button finishes this activity, returning to whatever started it.
        ir_dasboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });

    }

    /**
     * Starts the export: shows the progress overlay, prepares the WebView and loads the server's
     * report page; printing is triggered from onPageFinished, so this method returns before any
     * file exists.
     */
    public void generarPDF() {
        tvPdf.setText("Generando archivo...");
        loading.setVisibility(View.VISIBLE);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is switched on before loadUrl so the setting is in effect for the report page
        // load.
        webSettings.setJavaScriptEnabled(true);

        // A new client replaces any earlier one on each call, so only the latest client's
        // callbacks react to page loads.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels any navigation the page itself starts, keeping the
                // WebView on the report page that will be printed.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Each finished page load starts one print job; pressing the button twice loads
                // the page twice and prints twice.
                super.onPageFinished(view, url);
                Log.d("PAGEFINISHED","printjob");
                createWebPrintJob(webView);
            }
        });

        // bitacoraId is concatenated as-is with no URL encoding; an unset id leaves the parameter
        // empty.
        webView.loadUrl("https://clientes.empresa.example/ws/pdfBitacora?id=" + bitacoraId);

        Log.d("LOADURL","https://clientes.empresa.example/ws/pdfBitacora?id=" + bitacoraId);
    }

    /**
     * Prints the WebView content to a PDF in Downloads through PdfPrint, then offers the file to
     * other apps with a share chooser.
     */
    private void createWebPrintJob(WebView webView) {
        // The job name comes from the app_name string resource plus a fixed suffix.
        String jobName = getString(R.string.app_name) + " Document";

        // A4 page, 600 by 600 dpi, no minimum margins.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

        // Integer.parseInt lo hace una int y String.format hace que aparezcan ceros hasta que tenga 5 digitos
        String numReporte1 = String.format("%05d", Integer.parseInt(numReporte));

        // numReporte1 is the zero-padded number from the line above: 42 becomes 00042, while
        // 123456 stays 123456 because %05d only pads. An empty or non-numeric numReporte makes
        // parseInt throw before this line. With client X and branch Y the base name is
        // Bitacora_00042_X - Y, made unique below.
        String filename = createUniqueFilename("Bitacora_" + numReporte1 + "_"  + Flic2SampleApplication.getCliente(Visualizacion_Bitacora.this) + " - " + Flic2SampleApplication.getSucursal(Visualizacion_Bitacora.this), 0);

        Log.d("exportarPdf", "filename: " + filename);
        // The public Downloads directory, the same one createUniqueFilename checks, so the
        // uniqueness test and the written file refer to one place.
        final File path = new File("" +Environment. getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

        Log.d("Exportarpdfbitacora","path: " + path.getPath());
        // Create a new instance of PdfPrint
        final PdfPrint pdfPrint = new PdfPrint(attributes);

        // The print call below hands PdfPrint the WebView's print adapter, the target directory
        // and the filename, plus a Runnable that shares the file.
        Log.d("printTEST","print");
        // printAdapter
        pdfPrint.print(webView.createPrintDocumentAdapter(jobName), path, filename, new Runnable() {


            @Override
            public void run() {
                // Builds the share Intent for the PDF at path plus filename; the content URI comes
                // from FileProvider with authority packageName plus .provider, which must match a
                // provider the app declares, or getUriForFile throws IllegalArgumentException.
                Intent intentShareFile = new  Intent(Intent.ACTION_SEND);

                File fileWithinMyDir = new File(path.getPath() + "/" + filename);
                Uri fileUri = FileProvider.getUriForFile(
                        Visualizacion_Bitacora.this,
                        getApplicationContext()
                                .getPackageName() + ".provider", fileWithinMyDir);
                if (path.exists()) {

                    intentShareFile.setType("application/pdf");
                    // The read and write grants let the receiving app open the content URI;
                    // NEW_TASK is added alongside them.
                    intentShareFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentShareFile.putExtra(Intent.EXTRA_STREAM,fileUri);
                    intentShareFile.putExtra(Intent.EXTRA_SUBJECT,
                            "Enviar Archivo...");
                    intentShareFile.putExtra(Intent.EXTRA_TEXT, "Enviar Archivo...");

                    // Wrapping in a chooser lets the user pick the receiving app each time instead
                    // of a saved default.
                    startActivity(Intent.createChooser(intentShareFile, "Enviar Archivo"));
                }

                // Runs whether or not the chooser was shown, so the overlay always clears once
                // this Runnable runs.
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns the first name of the form base.pdf, base (1).pdf, base (2).pdf and so on that does
     * not yet exist in Downloads. Example: if Bitacora_00042_X - Y.pdf exists but Bitacora_00042_X
     * - Y (1).pdf does not, the call with count 0 recurses once and returns the (1) name.
     * Recursion depth grows by one per existing file.
     */
    private String createUniqueFilename(String filename, int count) {
        // The untouched base is kept so each retry adds exactly one counter suffix instead of
        // stacking them.
        String filenameOrg = filename;
        // Count 0 means the plain name is tried first, with no suffix.
        if (count > 0) {
            Log.d("count", count + ".");
            filename += " (" + count + ")";
        }
        filename += ".pdf";
        Log.d("checkFilename", filename);
        // The full path is rebuilt from the Downloads directory on every attempt and matches the
        // directory createWebPrintJob writes into.
        if (fileExists(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + filename)) {
            Log.d("fileExists", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + filename);
            // File exists, try again
            return createUniqueFilename(filenameOrg, count+1);
        } else {
            // The returned value includes the .pdf extension, so callers must not append it again.
            Log.d("fileNotExists", filename);
            return filename;
        }
    }

    /**
     * File.exists is true for directories as well as files, so any entry with that name counts as
     * taken.
     */
    private boolean fileExists(String pathName) {
        File file = new File(pathName);
        return file.exists();
    }

}
