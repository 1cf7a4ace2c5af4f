/*
 * A fragment for one branch's message thread. All server calls go through BackgroundMessenger,
 * which POSTs alternating name/value strings to one PHP endpoint under URL_MESSENGER. It hands a
 * non-null reply to a Respuesta callback on the main thread. When the view is created,
 * listaMensajes loads lista_mensajes for the current branch and guard, builds the adapter, scrolls
 * to the bottom and then calls mensajes_leidos. enviar posts to nuevo_mensaje, or to nuevo_archivo
 * with the picked file Base64-encoded, and appends the message that the server returns. The picked
 * file stays in archivoUri and archivoNombre until a send succeeds or the close button clears it.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mirilia.agentesplusseguridad.databinding.FragmentPlusMessengerBinding;

import org.json.JSONArray;
import org.json.JSONObject;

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

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Plus Messenger: the chat of the guard's branch. Lists its messages (newest at the bottom), sends a text
 * or a chosen file, and marks the branch's messages as read by the guard once they are listed.
 */
public class PlusMessenger extends Fragment
{
    /**
     * Each request appends an endpoint name and ".php". For example, "lista_mensajes" becomes
     * URL_MESSENGER + "lista_mensajes.php".
     */
    static final String URL_MESSENGER = "https://files.example/ws/messenger/";

    Context mContext;
    FragmentPlusMessengerBinding binding;
    adapter_mensajes adapter;
    /** The file chosen with btn_adjuntar, sent with the next message; null when none. */
    Uri archivoUri = null;
    String archivoNombre = "";

    /** The document picker; registered with the fragment, before it starts. */
    ActivityResultLauncher<Intent> resultArchivo = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The choice is kept only when the picker returns OK with a Uri. Cancelling leaves
                // any earlier choice in place.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                        && result.getData().getData() != null) {
                    archivoUri = result.getData().getData();
                    archivoNombre = nombreArchivo(archivoUri);
                    binding.filename.setText(archivoNombre);
                    binding.layoutFile.setVisibility(View.VISIBLE);
                }
            });

    public PlusMessenger() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        binding = FragmentPlusMessengerBinding.inflate(inflater, container, false);
        // The context is cached here and used by the request callbacks. onPostExecute checks
        // isAdded before those callbacks run.
        mContext = getContext();

        binding.tvVersionPlusMessenger.setText("V" + Flic2SampleApplication.getVersion(mContext));
        binding.recyclerMensajes.setLayoutManager(new LinearLayoutManager(mContext));

        binding.btnEnviar.setOnClickListener(v -> enviar());

        binding.btnAdjuntar.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            resultArchivo.launch(intent);
        });

        binding.btnCerrar.setOnClickListener(v -> quitarArchivo());

        // adapter_mensajes hides HomeActivity's toolbar when it opens an image; closing the zoom shows it again.
        binding.backZoom.setOnClickListener(v -> {
            binding.rlZoom.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        });

        // Runs every time the view is created, so returning to this fragment reloads the whole
        // thread.
        listaMensajes();
        return binding.getRoot();
    }

    private void listaMensajes()
    {
        binding.loading.setVisibility(View.VISIBLE);
        new BackgroundMessenger("lista_mensajes", result -> {
            binding.loading.setVisibility(View.GONE);
            try {
                // A reply without a "mensajes" array throws JSONException, which ends in the toast
                // below. In that case no adapter is set and mensajes_leidos is not called.
                JSONArray arr = new JSONObject(result).getJSONArray("mensajes");
                ArrayList<mensaje_model> lista = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    lista.add(mensaje(arr.getJSONObject(i)));
                }
                // A new adapter replaces the previous one on every load.
                adapter = new adapter_mensajes(lista, getActivity(), Flic2SampleApplication.getId(mContext),
                        binding.imgZoom, binding.rlZoom);
                binding.recyclerMensajes.setAdapter(adapter);
                // bajar depends on the adapter set just above.
                bajar();
                // The banner of this list already counts them; from now on they are read by this guard.
                new BackgroundMessenger("mensajes_leidos", r -> { }).execute(
                        "sucursal_id", Flic2SampleApplication.getClienteId(mContext),
                        "guardia_id", Flic2SampleApplication.getId(mContext));
            } catch (Exception e) {
                SentryLogcatAdapter.e("PlusMessenger", "Error al listar los mensajes", e);
                Toast.makeText(mContext, "Hubo un error al cargar los mensajes", Toast.LENGTH_LONG).show();
            }
        }).execute(
                "sucursal_id", Flic2SampleApplication.getClienteId(mContext),
                "guardia_id", Flic2SampleApplication.getId(mContext));
    }

    /** Sends the written text, with the chosen file when there is one. */
    private void enviar()
    {
        String texto = binding.etMensaje.getText().toString().trim();
        // A message needs text, a file, or both. A file with no text is sent with an empty
        // "mensaje".
        if (texto.isEmpty() && archivoUri == null) return;

        // Even indexes hold names and odd indexes hold values. doInBackground pairs params[i] with
        // params[i+1], so order matters.
        ArrayList<String> campos = new ArrayList<>();
        campos.add("sucursal_id"); campos.add(Flic2SampleApplication.getClienteId(mContext));
        campos.add("guardia_id"); campos.add(Flic2SampleApplication.getId(mContext));
        campos.add("nombre"); campos.add(Flic2SampleApplication.getName(mContext));
        campos.add("mensaje"); campos.add(texto);
        String endpoint = "nuevo_mensaje";
        if (archivoUri != null) {
            try {
                // The whole file is read into memory. NO_WRAP keeps line breaks out of the field,
                // and Base64 grows the data by 4/3: a 3 MB file becomes a 4 MB string before URL
                // encoding.
                campos.add("archivo"); campos.add(Base64.encodeToString(leer(archivoUri), Base64.NO_WRAP));
            } catch (Exception e) {
                SentryLogcatAdapter.e("PlusMessenger", "Error al leer el archivo", e);
                Toast.makeText(mContext, "No se pudo leer el archivo", Toast.LENGTH_LONG).show();
                return;
            }
            campos.add("nombre_archivo"); campos.add(archivoNombre);
            // "2" is sent when esImagen is true and "4" otherwise.
            campos.add("file_type"); campos.add(esImagen(archivoUri, archivoNombre) ? "2" : "4");
            endpoint = "nuevo_archivo";
        }

        // The send button is hidden while the request runs, to block a second send. Both the
        // callback and the null path in onPostExecute bring it back.
        binding.btnEnviar.setVisibility(View.GONE);
        binding.loadingEnviar.setVisibility(View.VISIBLE);
        new BackgroundMessenger(endpoint, result -> {
            binding.loadingEnviar.setVisibility(View.GONE);
            binding.btnEnviar.setVisibility(View.VISIBLE);
            try {
                JSONObject res = new JSONObject(result);
                // A non-"0" error throws with the raw reply as the message, so the reply is logged
                // together with the failure.
                if (!res.getString("error").equals("0")) throw new Exception(result);
                // The text and attachment are cleared only after a successful send, so a failed
                // send keeps them for another try.
                binding.etMensaje.setText("");
                quitarArchivo();
                // The adapter is null if the initial list failed to load. In that case the message
                // is saved on the server but appears only on the next reload.
                if (adapter != null) {
                    adapter.addItem(mensaje(res.getJSONObject("mensaje")));
                    bajar();
                }
            } catch (Exception e) {
                SentryLogcatAdapter.e("PlusMessenger", "Error al enviar el mensaje", e);
                Toast.makeText(mContext, "Hubo un error al enviar el mensaje", Toast.LENGTH_LONG).show();
            }
        }).execute(campos.toArray(new String[0]));
    }

    private void quitarArchivo()
    {
        archivoUri = null;
        archivoNombre = "";
        binding.filename.setText("");
        binding.layoutFile.setVisibility(View.GONE);
    }

    /** Scrolls to the newest message. */
    private void bajar()
    {
        binding.recyclerMensajes.scrollToPosition(adapter.getItemCount() - 1);
    }

    private static mensaje_model mensaje(JSONObject item) throws Exception
    {
        // getString throws if any field is missing. "leido" is true only for exactly "1".
        return new mensaje_model(item.getString("id"), item.getString("usuario_id"), item.getString("mensaje"),
                item.getString("fecha"), item.getString("nombre_usuario"), item.getString("file_type"),
                item.getString("file_url"), item.getString("leido").equals("1"), true);
    }

    private String nombreArchivo(Uri uri)
    {
        // The display name comes from the content resolver. The last path segment is used instead
        // when there is no cursor, no DISPLAY_NAME column, a null name, or the query throws.
        try (Cursor c = mContext.getContentResolver().query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int i = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (i >= 0 && c.getString(i) != null) return c.getString(i);
            }
        } catch (Exception e) {
            Log.d("PlusMessenger", "sin nombre: " + uri);
        }
        return uri.getLastPathSegment();
    }

    private boolean esImagen(Uri uri, String nombre)
    {
        // The resolver's MIME type decides when one is available. The extension check runs only
        // when it is null; for example, "Foto.JPG" is lowercased and matches, while "notas.pdf"
        // does not.
        String tipo = mContext.getContentResolver().getType(uri);
        if (tipo != null) return tipo.startsWith("image/");
        return nombre.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)$");
    }

    private byte[] leer(Uri uri) throws IOException
    {
        try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads in 8 KB chunks until read returns -1. try-with-resources closes the stream
            // even when read throws.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * Called on the main thread with a non-null reply body.
     */
    interface Respuesta {
        void recibida(String result);
    }

    /**
     * POSTs the given name/value pairs to one endpoint of /ws/messenger/ and hands the answer on; a null
     * answer (no connection) shows the error toast.
     */
    public class BackgroundMessenger extends AsyncTask<String, Void, String>
    {
        /**
         * intentos is shared by the recursive retries of one task. A request therefore runs at
         * most 4 times on timeouts, each attempt allowed 60 s to connect and 60 s to read.
         */
        int intentos = 0;
        int maxIntentos = 3;
        int timeout = 60000;//1 minuto
        String endpoint;
        Respuesta respuesta;

        BackgroundMessenger(String endpoint, Respuesta respuesta) {
            this.endpoint = endpoint;
            this.respuesta = respuesta;
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                URL url = new URL(URL_MESSENGER + endpoint + ".php");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);

                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                StringBuilder post_data = new StringBuilder();
                // Builds name=value pairs joined by "&", and a trailing unpaired name is ignored.
                // For example, ("sucursal_id","7","guardia_id","3") becomes
                // "sucursal_id=7&guardia_id=3".
                for (int i = 0; i + 1 < params.length; i += 2) {
                    if (i > 0) post_data.append("&");
                    post_data.append(URLEncoder.encode(params[i],"UTF-8")).append("=")
                            .append(URLEncoder.encode(params[i + 1],"UTF-8"));
                }
                bufferedWriter.write(post_data.toString());
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder result = new StringBuilder();
                String line;
                while((line = bufferedReader.readLine())!= null) {
                    result.append(line);
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return result.toString();
            }
            catch (MalformedURLException e)
            {
                // A malformed URL is printed only and ends as a null result, like a lost
                // connection.
                e.printStackTrace();
            }
            catch (SocketTimeoutException e)
            {
                e.printStackTrace();
                // Once the retries are used up, execution falls through to return null, which
                // onPostExecute reports with the toast.
                if(intentos < maxIntentos){
                    intentos++;
                    return doInBackground(params);
                }
            }
            catch (IOException e)
            {
                SentryLogcatAdapter.e("PlusMessenger", "Error de conexión (" + endpoint + ")", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // The fragment may have been left while the request ran.
            if (binding == null || !isAdded()) return;
            // The caller's callback is not called on a null result, so both spinners and the send
            // button are reset here on its behalf.
            if (result == null) {
                binding.loading.setVisibility(View.GONE);
                binding.loadingEnviar.setVisibility(View.GONE);
                binding.btnEnviar.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, "No se pudo conectar con el servidor", Toast.LENGTH_LONG).show();
                return;
            }
            respuesta.recibida(result);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing binding makes any request that finishes after the view is gone return early in
        // onPostExecute.
        binding = null;
    }
}
