/*
 * Produces a PDF from a server page loaded into an invisible WebView, then shares it. receivePdf,
 * exposed to the page's scripts under the name "Android", expects the PDF as a data URI. It writes
 * the bytes to the app cache and opens a share chooser with a FileProvider URI. A modal progress
 * dialog stays up until success, failure or a 30-second timeout, and each of those paths removes
 * and destroys the WebView.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;

public class PdfShareHelper {
    private static final String TAG = "PdfShareHelper";
    private static final String PDF_URL = "https://clientes.service.example/ws/supervisor/pdf.php";

    public static void compartir(Activity activity, String tipo, int id) {
        ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage("Generando PDF...");
        pd.setCancelable(false);
        pd.show();

        // The WebView is attached to the activity's content view at full size but kept invisible,
        // so the page loads without being seen.
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVisibility(View.INVISIBLE);

        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // For example, tipo "supervision" with id 42 gives "Supervision_42.pdf", and any other
        // tipo gives "Simulacro_42.pdf".
        String filename = (tipo.equals("supervision") ? "Supervision" : "Simulacro") + "_" + id + ".pdf";
        String url = PDF_URL + "?tipo=" + tipo + "&id=" + id + "&output=base64";

        Handler handler = new Handler(Looper.getMainLooper());
        // The timeout acts only if the dialog is still showing, so it does nothing once receivePdf
        // has finished.
        Runnable timeout = () -> {
            if (pd.isShowing()) {
                pd.dismiss();
                root.removeView(webView);
                webView.destroy();
                Toast.makeText(activity, "Error: tiempo agotado", Toast.LENGTH_SHORT).show();
            }
        };
        handler.postDelayed(timeout, 30000);

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void receivePdf(String dataUri) {
                // JavascriptInterface methods run on a WebView background thread, hence the
                // runOnUiThread calls below; cancelling the timeout first keeps it from tearing
                // down the view mid-save.
                handler.removeCallbacks(timeout);
                try {
                    // This keeps the text after the first comma, such as the payload of
                    // "data:application/pdf;base64,<payload>"; with no comma, indexOf gives -1 and
                    // the whole string is decoded.
                    String base64 = dataUri.substring(dataUri.indexOf(",") + 1);
                    byte[] pdfBytes = Base64.decode(base64, Base64.DEFAULT);

                    File dir = new File(activity.getCacheDir(), "pdfs");
                    dir.mkdirs();
                    // The name depends only on tipo and id, so a repeat share overwrites the
                    // earlier file.
                    File file = new File(dir, filename);
                    FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
                    fos.write(pdfBytes);
                    fos.close();

                    activity.runOnUiThread(() -> {
                        pd.dismiss();
                        root.removeView(webView);
                        webView.destroy();

                        // The authority is the package name plus ".provider", and the file sits in
                        // the cache's pdfs folder, which that provider must expose.
                        Uri uri = FileProvider.getUriForFile(activity,
                                activity.getPackageName() + ".provider", file);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("application/pdf");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_SUBJECT, filename);
                        // This grants the chosen app temporary read access to the content URI.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(share, "Compartir PDF"));
                    });
                } catch (Exception e) {
                    SentryLogcatAdapter.e(TAG, "Error generando PDF", e);
                    // Any decode or write error runs the same teardown, with a toast in place of
                    // the chooser.
                    activity.runOnUiThread(() -> {
                        pd.dismiss();
                        root.removeView(webView);
                        webView.destroy();
                        Toast.makeText(activity, "Error al generar PDF", Toast.LENGTH_SHORT).show();
                    });
                }
            }
        }, "Android");

        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
