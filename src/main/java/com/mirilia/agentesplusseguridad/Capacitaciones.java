/*
 * Shows the trainings list. Each time the fragment starts, a BackgroundCapacitaciones task posts
 * the guard id and client id to the trainings web service. On the main thread its result is parsed
 * into capacitacion_model rows for a new adapter_capacitaciones. The views the task touches are
 * looked up in onCreateView, which the fragment lifecycle runs before onStart, so they are set by
 * then. Network failures and malformed replies end in the same toast, and an empty list shows
 * tv_empty instead of the list.
 */
package com.mirilia.agentesplusseguridad;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Lists the guard's trainings for the selected branch. A row opens VerCapacitacion; trainings not
 * yet confirmed show "SIN VER".
 */
public class Capacitaciones extends Fragment
{

    /**
     * Taken from getContext in onCreateView; the task, its toasts and the layout manager all use
     * it.
     */
    Context mContext;

    RecyclerView recycler;
    adapter_capacitaciones adapter;
    ProgressBar loading;
    TextView tv_empty;

    View view;

    public Capacitaciones() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloads whenever the fragment starts, so a training confirmed in VerCapacitacion2 shows
        // as seen on return.
        listaCapacitaciones();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_capacitaciones, container, false);
        mContext = getContext();
        recycler = view.findViewById(R.id.recycler_capacitaciones);
        loading = view.findViewById(R.id.loading);
        tv_empty = view.findViewById(R.id.tv_empty);

        TextView tv_version = view.findViewById(R.id.tv_version_capacitaciones);
        tv_version.setText("V" + Flic2SampleApplication.getVersion(getContext()));

        return view;
    }

    private void listaCapacitaciones()
    {
        // The spinner stays up until onPostExecute, which hides it on every outcome, even when the
        // fragment has been left.
        loading.setVisibility(View.VISIBLE);

        BackgroundCapacitaciones backgroundCapacitaciones = new BackgroundCapacitaciones(mContext);
        // doInBackground reads these by index in this order: guard id, then client id (sent as
        // sucursal_id).
        backgroundCapacitaciones.execute(
                Flic2SampleApplication.getId(mContext),
                Flic2SampleApplication.getClienteId(mContext)
        );
    }

    /**
     * Its retry counter lives in the instance, and a fresh task is built for each load, so every
     * load gets its own three retries.
     */
    public class BackgroundCapacitaciones extends AsyncTask<String, Void, String>
    {
        int intentos = 0;
        int maxIntentos = 3;
        int timeout = 60000;//1 minuto
        Context context;

        BackgroundCapacitaciones(Context ctx) {
            context = ctx;
        }

        @Override
        protected String doInBackground(String... params)
        {
            String guardia_id = params[0];
            String sucursal_id = params[1];
            String ws_url = "https://clients.agency-portal.example/ws/lista_capacitaciones.php";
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
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Form-encoded body: for example, guard 12 and client 7 give
                // guardia_id=12&sucursal_id=7. Each name and value is URL-encoded, so spaces or
                // ampersands cannot split a field.
                String post_data = URLEncoder.encode("guardia_id", "UTF-8") + "=" + URLEncoder.encode(guardia_id, "UTF-8") + "&"
                        + URLEncoder.encode("sucursal_id", "UTF-8") + "=" + URLEncoder.encode(sucursal_id, "UTF-8");
                Log.d("POST DATA ENVIADO: ", post_data);
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1 and its lines are joined without separators,
                // which JSON tolerates because line breaks between tokens are only whitespace.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String result = "";
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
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
                if (intentos < maxIntentos) {
                    // The task calls itself with the same parameters. With the counter starting at
                    // 0, a request that times out four times (the first try plus three retries)
                    // falls through to null.
                    intentos++;
                    return doInBackground(params);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // A malformed URL, any other I/O error and exhausted retries all return null, which
            // onPostExecute reports with a toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            loading.setVisibility(View.INVISIBLE);
            // The fragment may have been left while the request ran.
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                Toast.makeText(mContext, "Hubo un error al enlistar las capacitaciones", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                Log.d("resultado", result);
                // Expects {"capacitaciones":[...]} where every item has id, nombre, visto, link
                // and tipo as strings. Any missing key throws into the catch below and drops the
                // whole list, not just that item.
                JSONArray arr = new JSONObject(result).getJSONArray("capacitaciones");

                ArrayList<capacitacion_model> lista = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    lista.add(new capacitacion_model(item.getString("id"), item.getString("nombre"),
                            item.getString("visto"), item.getString("link"), item.getString("tipo")));
                }

                // An empty array hides the list and shows tv_empty; the adapter is still replaced,
                // so rows from a previous load are cleared.
                if (lista.isEmpty()) {
                    tv_empty.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                }
                // A new adapter and layout manager are set on each reload, replacing the previous
                // ones.
                adapter = new adapter_capacitaciones(lista, getActivity());
                recycler.setAdapter(adapter);
                recycler.setLayoutManager(new LinearLayoutManager(mContext));
            } catch (Exception e) {
                SentryLogcatAdapter.e("Capacitaciones", "Error al leer las capacitaciones", e);
                Toast.makeText(mContext, "Hubo un error al enlistar las capacitaciones", Toast.LENGTH_LONG).show();
            }
        }
    }
}
