/*
 * Shows a web page with operating procedures inside a fragment; the server chooses the page for
 * the current guard and client. When the view is created, a background task posts both ids to a
 * web service and reads back JSON. On the main thread it then reads the "link" field. An empty
 * link shows the not-assigned message. Otherwise it loads the page in a hidden WebView, injects a
 * script that strips or adjusts page elements, and shows the page about 1.5 seconds later. The
 * inner task writes the link into the fragment's fields and updates the fragment's views, so it
 * depends on onCreateView having set them first.
 */
package com.mirilia.agentesplusseguridad;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

import org.json.JSONObject;

public class ProcedimientosOperativos extends Fragment {

    /**
     * Inflated root view, kept so onCreateView can return it after the task has been started.
     */
    View view;
    WebView webView;
    /**
     * Filled by the task in onPostExecute from the response's "link" field; stays null until then.
     */
    String link;
    /**
     * Context taken in onCreateView; used for reading stored ids and for the error toasts after
     * the task finishes.
     */
    Context ctx;
    /**
     * Message shown only when the server returns an empty link.
     */
    TextView tvNoAsignado;
    /**
     * Spinner shown from view creation until the page is revealed or the link turns out empty.
     */
    ProgressBar loading;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ctx = getContext();
        view = inflater.inflate(R.layout.fragment_procedimientos_operativos, container, false);

        webView = view.findViewById(R.id.webView);
        loading = view.findViewById(R.id.loading);
        // The spinner is made visible before the request starts, so it covers the whole network
        // round trip and page load.
        loading.setVisibility(View.VISIBLE);
        tvNoAsignado = view.findViewById(R.id.tvNoAsignado);

        final TextView tv_version = view.findViewById(R.id.tv_version_proced_operat);
        // Shows the app version prefixed with "V", for example "V2.3" when getVersion returns
        // "2.3".
        tv_version.setText("V" + Flic2SampleApplication.getVersion(getContext()));

        // The task is started on every onCreateView, so recreating the view sends a new request.
        BackgroundProcedimientos backgroundProcedimientos = new BackgroundProcedimientos(ctx);
        // Argument order matters: doInBackground reads params[0] as guardia_id and params[1] as
        // sucursal_id, so the client id is sent under the sucursal_id key.
        backgroundProcedimientos.execute(Flic2SampleApplication.getId(ctx),Flic2SampleApplication.getClienteId(ctx));


        return view;
    }

    /**
     * Fetches the procedure link off the main thread, then configures and loads the WebView in
     * onPostExecute. It retries on socket timeouts by calling doInBackground again on the same
     * instance, so the attempt counter is shared across those calls.
     */
    public class BackgroundProcedimientos extends AsyncTask<String,Void,String> {

        Context context;
        /**
         * Counts timeout retries already made; as an instance field it keeps its value across the
         * recursive calls.
         */
        int intentos = 0;
        /**
         * With intentos starting at 0, the retry check passes for 0, 1 and 2, so there are at most
         * three retries and four attempts in all.
         */
        int maxIntentos = 3;
        /**
         * Connect and read timeouts in milliseconds (60 seconds each), applied separately on every
         * attempt.
         */
        int timeout = 60000;

        BackgroundProcedimientos(Context ctx) {
            this.context = ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            // Expects exactly two parameters, in the order supplied by execute in onCreateView.
            String guardia_id = params[0];
            String sucursal_id = params[1];

            String ws_url = "https://api.example/ws/procedimientos_operativos.php";
            try {

                URL url = new URL(ws_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                // POST with output enabled; the ids travel in the request body, not in the URL.
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Builds a form-encoded body. For example, guard "12" and branch "3" give
                // "guardia_id=12&sucursal_id=3", and any reserved characters in the values are
                // percent-encoded.
                String post_data = URLEncoder.encode("guardia_id", "UTF-8") + "=" + URLEncoder.encode(guardia_id, "UTF-8") + "&"
                        + URLEncoder.encode("sucursal_id", "UTF-8") + "=" + URLEncoder.encode(sucursal_id, "UTF-8");

                Log.d("POST DATA ENVIADO: ", post_data);
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                // Closing the writer flushes the body to the connection before the response is
                // requested.
                bufferedWriter.close();

                outputStream.close();
                // Reading the input stream sends the request and waits for the response; an HTTP
                // error status makes this throw an IOException, which ends in the null return
                // below.
                InputStream inputStream = httpURLConnection.getInputStream();
                // Decodes the response as ISO-8859-1, which maps each byte to one character.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String result = "";
                String line;
                // readLine drops line breaks, so a multi-line JSON body is joined into one string;
                // JSON parsing is not affected by this.
                while ((line = bufferedReader.readLine()) != null) {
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
                // Only a socket timeout leads to another attempt. The recursive call's result,
                // string or null, is returned directly, and once intentos reaches 3, control falls
                // through to the null return.
                if(intentos<maxIntentos){
                    intentos+=1;
                    return doInBackground(params);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null means no usable response (bad URL, retries used up, or another I/O error);
            // onPostExecute turns it into an error toast.
            return null;

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if(result!=null) {
                    Log.d("resultado", result);
                    // Parsing or a missing "link" key throws a JSON exception, which the outer
                    // catch turns into the same error toast.
                    JSONObject res = new JSONObject(result);
                    link = res.getString("link");
                    // An empty link is how the server reports that no procedure is assigned; no
                    // page is loaded in that case.
                    if(link.isEmpty()){
                        tvNoAsignado.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                    }else {
                        // The WebView stays fully transparent while the page loads and the script
                        // runs, so the unmodified page is never seen; onReceiveValue's delayed
                        // task restores it.
                        webView.setAlpha(0);
                        WebSettings webSettings = webView.getSettings();
                        // JavaScript is enabled because the injected script must run inside the
                        // page.
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setSupportZoom(true);
                        tvNoAsignado.setVisibility(View.GONE);

                        // The client is installed before loadUrl below, so onPageFinished is in
                        // place for the first load.
                        webView.setWebViewClient(new WebViewClient(){

                            @Override
                            public void onPageFinished(WebView view, String url) {

                                webView.evaluateJavascript("function show() {\n" +
                                        "    var buttons = document.getElementsByTagName('button');\n" +
                                        "    for (let index = 0; index < buttons.length; index++) {\n" +
                                        "        const element = buttons[index];\n" +
                                        "        if (element.ariaLabel == \"Cerrar\") {\n" +
                                        "            element.click();\n" +
                                        "        }\n" +
                                        "    }\n" +
                                        "    \n" +
                                        "    var div1 = document.getElementsByClassName('_sl-page-header_1erxu_36');\n" +
                                        "    for (let index = 0; index < div1.length; index++) {\n" +
                                        "        const element = div1[index];\n" +
                                        "        console.log(\"remove1\", element);\n" +
                                        "        element.remove();\n" +
                                        "    }\n" +
                                        "    \n" +
                                        "    var div2 = document.getElementsByClassName('dig-Banner');\n" +
                                        "    for (let index = 0; index < div2.length; index++) {\n" +
                                        "        const element = div2[index];\n" +
                                        "        console.log(\"remove2\", element);\n" +
                                        "        element.remove();\n" +
                                        "    }\n" +
                                        "    \n" +
                                        "    var div3 = document.getElementsByClassName('_sl-header_1erxu_47');\n" +
                                        "    for (let index = 0; index < div3.length; index++) {\n" +
                                        "        const element = div3[index];\n" +
                                        "        element.style.marginTop = '15px';\n" +
                                        "    }\n" +
                                        "    \n" +
                                        "    var div4 = document.getElementsByClassName('_sl-buttons_1erxu_57');\n" +
                                        "    for (let index = 0; index < div4.length; index++) {\n" +
                                        "        const element = div4[index];\n" +
                                        "        console.log('pruebaButton', element);\n" +
                                        "        element.remove();\n" +
                                        "    }\n" +
                                        "\n" +
                                        "    var elements = document.getElementsByTagName('button');\n" +
                                        "    for (let index = 0; index < elements.length; index++) {\n" +
                                        "        const element = elements[index];\n" +
                                        "        /*var remove = true;\n" +
                                        "        for (let index1 = 0; index1 < element.getElementsByTagName('svg').length; index1++) {\n" +
                                        "            const element1 = element.getElementsByTagName('svg')[index1];\n" +
                                        "            console.log(\"button2: \" + element1.getAttribute(\"aria-label\"), element1);\n" +
                                        "            if (element1.getAttribute(\"aria-label\") != undefined) {\n" +
                                        "                if (element1.getAttribute(\"aria-label\") == \"Atrás\") {\n" +
                                        "                    remove = false;\n" +
                                        "                }\n" +
                                        "                if (element1.getAttribute(\"aria-label\") == \"Close\") {\n" +
                                        "                    remove = false;\n" +
                                        "                }\n" +
                                        "                if (element1.getAttribute('aria-label') == \"Zoom in\") {\n" +
                                        "                    remove = false;\n" +
                                        "                }\n" +
                                        "                if (element1.getAttribute('aria-label') == \"Zoom out\") {\n" +
                                        "                    remove = false;\n" +
                                        "                }\n" +
                                        "            }\n" +
                                        "            if (element.role == 'presentation') {\n" +
                                        "                remove = false;\n" +
                                        "            }\n" +
                                        "            \n" +
                                        "        }*/\n" +
                                        "        var remove = false;\n" +
                                        "        if (element.getAttribute('aria-haspopup') == 'true' && !element.classList.contains('dig-Breadcrumb-overflow-button')) {\n" +
                                        "            remove = true;\n" +
                                        "        }\n" +
                                        "        if (element.getAttribute('aria-label') != null) {\n" +
                                        "            if (element.getAttribute('aria-label').toLocaleLowerCase().includes('download')) {\n" +
                                        "                remove = true;\n" +
                                        "            }\n" +
                                        "            if (element.getAttribute('aria-label').toLocaleLowerCase().includes('descargar')) {\n" +
                                        "                remove = true;\n" +
                                        "            }\n" +
                                        "            if (element.getAttribute('aria-label').toLocaleLowerCase().includes('dropbox')) {\n" +
                                        "                remove = true;\n" +
                                        "            }\n" +
                                        "            if (element.getAttribute('aria-label').toLocaleLowerCase().includes('more menu')) {\n" +
                                        "                remove = true;\n" +
                                        "            }\n" +
                                        "            if (element.getAttribute('aria-label').toLocaleLowerCase().includes('actions')) {\n" +
                                        "                remove = true;\n" +
                                        "            }\n" +
                                        "            if (element.getAttribute('aria-label').toLocaleLowerCase().includes('acciones')) {\n" +
                                        "                remove = true;\n" +
                                        "            }\n" +
                                        "        }\n" +
                                        "        if (element.innerHTML.toLocaleLowerCase().includes('download')) {\n" +
                                        "            remove = true;\n" +
                                        "        }\n" +
                                        "        if (element.innerHTML.toLocaleLowerCase().includes('descargar')) {\n" +
                                        "            remove = true;\n" +
                                        "        }\n" +
                                        "        if (element.innerHTML.toLocaleLowerCase().includes('dropbox')) {\n" +
                                        "            console.log(\"eliminarelement\", element);\n" +
                                        "            remove = true;\n" +
                                        "        }\n" +
                                        "        if (element.innerHTML.toLocaleLowerCase().includes('menu')) {\n" +
                                        "            remove = true;\n" +
                                        "        }\n" +
                                        "        if (element.innerHTML.toLocaleLowerCase().includes('menú')) {\n" +
                                        "            remove = true;\n" +
                                        "        }\n" +
                                        "        if (element.innerHTML.toLocaleLowerCase().includes('más')) {\n" +
                                        "            remove = true;\n" +
                                        "        }\n" +
                                        "        if (element.getAttribute('aria-hidden') == 'true') {\n" +
                                        "            remove = true;\n" +
                                        "        }\n" +
                                        "        if (remove) {\n" +
                                        "            element.remove();\n" +
                                        "            console.log(\"remove3\", element);\n" +
                                        "        }\n" +
                                        "        /*if (element.innerText.toUpperCase().includes('DOWNLOAD')) {\n" +
                                        "            element.remove();\n" +
                                        "        }\n" +
                                        "        if (element.ariaLabel != undefined) {\n" +
                                        "            if (element.ariaLabel.toUpperCase().includes('DOWNLOAD')) {\n" +
                                        "                element.remove();\n" +
                                        "            }\n" +
                                        "            if (element.ariaLabel.toUpperCase().includes('DROPBOX')) {\n" +
                                        "                element.remove();\n" +
                                        "            }\n" +
                                        "        }\n" +
                                        "        if (element.getAttribute('aria-label') != undefined) {\n" +
                                        "            if (element.getAttribute('aria-label').toUpperCase().includes('DOWNLOAD')) {\n" +
                                        "                element.remove();\n" +
                                        "            }\n" +
                                        "            if (element.getAttribute('aria-label').toUpperCase().includes('DROPBOX')) {\n" +
                                        "                element.remove();\n" +
                                        "            }\n" +
                                        "        }*/\n" +
                                        "    }\n" +
                                        "\n" +
                                        "    var div5 = document.getElementsByClassName('react-title-bar');\n" +
                                        "    for (let index = 0; index < div5.length; index++) {\n" +
                                        "        const element = div5[index];\n" +
                                        "        console.log(\"remove4\", element);\n" +
                                        "        element.remove();\n" +
                                        "    }\n" +
                                        "    var div6 = document.getElementsByClassName('_footer-row_1ob9i_65');\n" +
                                        "    for (let index = 0; index < div6.length; index++) {\n" +
                                        "        const element = div6[index];\n" +
                                        "        console.log(\"remove6\", element);\n" +
                                        "        element.remove();\n" +
                                        "    }\n" +
                                        "}\n" +
                                        "\n" +
                                        "setInterval(() => {\n" +
                                        "    show();\n" +
                                        "}, 200);",new ValueCallback<String>() {
                                    // Called once evaluation of the injected script has finished;
                                    // the returned value is not used.
                                    @Override
                                    public void onReceiveValue(String value) {

                                        // A 1500 ms delay lets the 200 ms interval run about seven
                                        // passes before the page becomes visible.
                                        webView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Muestra la página tras 1,5 segundos
                                                webView.setAlpha(1);
                                                // The spinner is hidden only here for a non-empty
                                                // link, so it stays visible until the cleaned page
                                                // is shown.
                                                loading.setVisibility(View.GONE);
                                            }
                                        }, 1500);


                                    }
                                });

                            }

                        });
                        // Logs the link with a trailing "-", which makes an empty or
                        // whitespace-ending link visible in the log.
                        Log.d("weblink",link+"-");
                        // Starts loading; onPageFinished, and with it the script injection,
                        // follows once the page has loaded.
                        webView.loadUrl(link);
                    }
                }else{
                    // Shown when doInBackground returned null; no page is loaded in this case.
                    Toast.makeText(ctx, "Hubo un error al cargar los procedimientos operativos", Toast.LENGTH_LONG).show();

                }
            }catch (Exception e){
                // Catches any failure while parsing or setting up the WebView and shows the same
                // message as a null result.
                Toast.makeText(ctx, "Hubo un error al cargar los procedimientos operativos", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        }

        /**
         * doInBackground never calls publishProgress, so this override only delegates to the
         * superclass.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }


    }
}
