/*
 * Shows a paged list of the guard's tasks in a fragment, fetched from a web service. onStart calls
 * listaTareas, which shows the spinner and starts a new BackgroundTareas with the guard id, client
 * id and current offset. doInBackground posts these as form fields and returns the raw response.
 * onPostExecute, back on the main thread, parses the JSON, sets the previous/next buttons, fills
 * the RecyclerView and may open one task in VerTarea. The next and previous buttons move the
 * shared offset pag by limit and fetch again.
 */
package com.mirilia.agentesplusseguridad;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class Tareas extends Fragment
{

    Context mContext;

    RecyclerView recycler;
    adapter_tareas adapter;
    ProgressBar loading;
    ImageButton btn_next;
    ImageButton btn_prev;
    TextView tv_empty;
    LinearLayout layout_pag;
    /**
     * Offset of the first task on the current page; it starts at 0, moves by limit on each button
     * press and is sent to the service as the pag field.
     */
    int pag = 0;
    /**
     * Page size used to step pag and to decide whether next and previous pages exist; it is not
     * sent with the request.
     */
    int limit = 20;

    View view;

    public Tareas() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, after onCreateView has found the views that listaTareas and
        // onPostExecute use, so coming back to this fragment reloads the current page.
        listaTareas();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_tareas, container, false);
        mContext = getContext();
        recycler = view.findViewById(R.id.recycler_tareas);
        loading = view.findViewById(R.id.loading);
        btn_next = view.findViewById(R.id.btn_next);
        btn_prev = view.findViewById(R.id.btn_prev);
        tv_empty = view.findViewById(R.id.tv_empty);
        layout_pag = view.findViewById(R.id.layout_pag);


        TextView tv_version = view.findViewById(R.id.tv_version_tareas);
        tv_version.setText("V" + Flic2SampleApplication.getVersion(getContext()));

        // Paging controls stay hidden until a response tells onPostExecute whether other pages
        // exist.
        btn_next.setAlpha(0f);
        btn_prev.setAlpha(0f);
        layout_pag.setVisibility(View.GONE);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a response, this button is enabled only when pag + limit < count, so the
                // new offset still points inside the list.
                pag = pag + limit;
                listaTareas();
            }
        });
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a response, this button is enabled only when pag - limit >= 0, so the
                // offset does not go below zero from here.
                pag = pag - limit;
                listaTareas();
            }
        });
        return view;
    }


    private void listaTareas()
    {

        loading.setVisibility(View.VISIBLE);

        Log.d("LISTATAREAS", "test");


        // An AsyncTask can be executed only once, so each load builds a new task; the argument
        // order (guard id, client id, offset) must match how doInBackground reads params.
        BackgroundTareas backgroundTareas = new BackgroundTareas(mContext);
        backgroundTareas.execute(
                Flic2SampleApplication.getId(mContext),
                Flic2SampleApplication.getClienteId(mContext),
                String.valueOf(pag)
        );
    }

    /**
     * Runs one fetch: the network call on a background thread, then the view updates on the main
     * thread, reading and writing the enclosing fragment's fields directly.
     */
    public class BackgroundTareas extends AsyncTask<String, Void, String>
    {
        //Declaramos las variables
        int intentos = 0;
        /**
         * intentos counts retries across the recursive calls of one task instance, so timeouts can
         * cause at most four attempts per load: the first plus three retries.
         */
        int maxIntentos = 3;
        /**
         * Applied to both connecting and reading, in milliseconds.
         */
        int timeout = 60000;//1 minuto
        Context context;

        BackgroundTareas(Context ctx) {
            context = ctx;
        }

        @Override
        protected void onPreExecute()
        {

        }




        @Override
        protected String doInBackground(String... params)
        {
            String guardia_id = params[0];
            String sucursal_id = params[1];
            String pag = params[2];
            String ws_url = "https://clients.agency-portal.example/ws/lista_tareas.php";
            try
            {
                URL url = new URL(ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);

                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                // Form body with guardia_id, pag and sucursal_id, each name and value URL-encoded
                // as UTF-8; an offset of 20 gives pag=20.
                String post_data = URLEncoder.encode("guardia_id","UTF-8")+"="+URLEncoder.encode(guardia_id,"UTF-8")+"&"
                        +URLEncoder.encode("pag","UTF-8")+"="+URLEncoder.encode(pag,"UTF-8")+"&"
                        +URLEncoder.encode("sucursal_id","UTF-8")+"="+URLEncoder.encode(sucursal_id,"UTF-8");
                Log.d("POST DATA ENVIADO: ",post_data);
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The response is decoded as ISO-8859-1, unlike the UTF-8 request; lines are
                // joined without separators, which keeps a JSON body parseable.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String result="";
                String line="";
                while((line = bufferedReader.readLine())!= null) {
                    result += line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return result;
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (SocketTimeoutException e)
            {
                e.printStackTrace();
                // Retry on timeout, up to maxIntentos times
                if(intentos < maxIntentos){
                    intentos++;
                    // Retries with the same params after a timeout; the retry's string or null
                    // becomes this call's result.
                    return doInBackground(params);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // Null reaches onPostExecute when the URL is malformed, an I/O error occurs or the
            // timeout retries run out, and there it produces the error toast.
            return null;
        }





        @Override
        protected void onProgressUpdate(Void... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Hides the spinner whatever the outcome; a null result and any exception while
            // parsing or updating views all end in the same error toast.
            loading.setVisibility(View.INVISIBLE);
            boolean next = false;
            boolean prev = false;
            try{
                if(result != null){
                    try{
                        Log.d("resultado", result);
                        JSONObject res = new JSONObject(result);
                        JSONArray arr = res.getJSONArray("tareas");
                        // count is the total number of tasks across all pages, sent as a string;
                        // with count 45 and pag 20 both buttons show (40 < 45 and 0 >= 0), while
                        // pag 40 hides next (60 >= 45).
                        int count = Integer.parseInt(res.getString("count"));
                        if((pag + limit) >= count){
                            btn_next.setAlpha(0f);
                        } else {
                            next = true;
                            btn_next.setAlpha(1f);
                        }
                        if((pag - limit) < 0){
                            btn_prev.setAlpha(0f);
                        } else {
                            prev = true;
                            btn_prev.setAlpha(1f);
                        }
                        // Disabling the buttons as well as making them invisible keeps a hidden
                        // button from being tapped and moving pag past either end.
                        btn_next.setEnabled(next);
                        btn_prev.setEnabled(prev);

                        // The paging bar appears only if at least one button is visible.
                        if(btn_next.getAlpha() != 0 || btn_prev.getAlpha() != 0){
                            layout_pag.setVisibility(View.VISIBLE);
                        } else {
                            layout_pag.setVisibility(View.GONE);
                        }

                        ArrayList<tarea_model> lista = new ArrayList<>();
                        String tarea_id = null;

                        // A tarea_id extra on the activity's launching intent asks for that task
                        // to be opened once it appears in the list.
                        Bundle bundle = getActivity().getIntent().getExtras();

                        if (bundle != null) {
                            tarea_id = getActivity().getIntent().getExtras().getString(
                                    "tarea_id");
                            Log.d("notification_prueba3", String.valueOf(tarea_id));
                        }

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject item = arr.getJSONObject(i);
                            String i_id = item.getString("id");
                            String i_nombre = item.getString("nombre");
                            String i_descripcion = item.getString("descripcion");
                            String i_fechaMaxima = item.getString("fecha_maxima");
                            String i_fecha = item.getString("fecha");
                            String i_estado = item.getString("completada");
                            String i_guardiaCompletado = item.getString("guardia_completada");
                            String i_fechaCompletado = item.getString("fecha_completada");
                            lista.add(new tarea_model(i_id, i_nombre, i_descripcion, i_fechaMaxima,
                                    i_fecha, i_estado, i_guardiaCompletado, i_fechaCompletado));


                            // Only the tasks on the current page are compared, so a requested task
                            // on another page is not opened by this load.
                            if(tarea_id != null){

                                Log.d("TAREAID", tarea_id + "-" );
                                Log.d("TAREAID", i_id + "");

                                // Open the task requested by the launching intent
                                if(tarea_id.equals(i_id)){

                                    // VerTarea receives every field of the task as string extras
                                    // under these keys.
                                    Intent i_tarea = new Intent(getActivity(), VerTarea.class);

                                    i_tarea.putExtra("id", i_id);
                                    i_tarea.putExtra("nombre", i_nombre);
                                    i_tarea.putExtra("descripcion", i_descripcion);
                                    i_tarea.putExtra("fechaMaxima", i_fechaMaxima);
                                    i_tarea.putExtra("fecha", i_fecha);
                                    i_tarea.putExtra("estado", i_estado);
                                    i_tarea.putExtra("guardiaCompletado", i_guardiaCompletado);
                                    i_tarea.putExtra("fechaCompletado", i_fechaCompletado);

                                    getActivity().startActivity(i_tarea);

                                    // Replacing the activity's intent with one without extras
                                    // stops the same task from opening again on the next reload
                                    // from onStart or paging.
                                    getActivity().setIntent(new Intent(getContext(), HomeActivity.class));
                                }
                            }
                        }

                        // The empty message depends on the total count, not on the size of this
                        // page's array.
                        if(count == 0){
                            tv_empty.setVisibility(View.VISIBLE);
                            recycler.setVisibility(View.GONE);
                        } else {
                            tv_empty.setVisibility(View.GONE);
                            recycler.setVisibility(View.VISIBLE);
                        }
                        // A new adapter and layout manager are set on each load, replacing the
                        // previous page's rows.
                        adapter = new adapter_tareas(lista, getActivity());
                        recycler.setAdapter(adapter);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                        recycler.setLayoutManager(layoutManager);
                    }catch(Exception e){
                        Toast.makeText(mContext,"Hubo un error al enlistar las tareas", Toast.LENGTH_LONG).show();
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(mContext,"Hubo un error al enlistar las tareas", Toast.LENGTH_LONG).show();
                }

            }catch (Exception e){
                Toast.makeText(mContext,"Hubo un error al enlistar las tareas", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

    }


}
