/*
 * Turns an HTML string into a PDF file with no print dialog. convert moves the work to the main
 * thread, where a new WebView loads the markup. When the page has finished loading, imprimir asks
 * that WebView's print adapter to lay out an A4 document and then write all its pages into the
 * given file. convert returns before the file exists and tells the caller nothing about success,
 * so failures only reach the log. The shared instance holds no state of its own.
 */
package android.print;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

/**
 * Prints an HTML text to a PDF file through a WebView's print adapter. It sits in android.print
 * because the adapter's layout and write callbacks can only be made from this package.
 */
public class PdfConverter {

    private static PdfConverter instance;

    private PdfConverter() {
    }

    public static synchronized PdfConverter getInstance() {
        if (instance == null) {
            instance = new PdfConverter();
        }
        return instance;
    }

    /** Starts the conversion on the main thread; the file is written once the page has loaded. */
    public void convert(final Context ctx, final String html, final File out) {
        // A WebView must be created and driven on the main thread, so the whole load is posted
        // there and convert may be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final WebView webView = new WebView(ctx);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        imprimir(view, out);
                    }
                });
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        });
    }

    private void imprimir(WebView webView, final File out) {
        final PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter("documento");
        final PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        // The three nulls are the previous attributes, the cancellation signal and the extras
        // bundle. The file is opened inside the layout callback because writing has to follow a
        // finished layout.
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                try {
                    // CREATE with TRUNCATE makes a missing file and empties an existing one, so a
                    // longer earlier PDF leaves no trailing bytes.
                    final ParcelFileDescriptor fd = ParcelFileDescriptor.open(out,
                            ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                    adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(),
                            new PrintDocumentAdapter.WriteResultCallback() {
                                @Override
                                public void onWriteFinished(PageRange[] pages) {
                                    try {
                                        fd.close();
                                    } catch (Exception e) {
                                        Log.e("PdfConverter", "Error al cerrar " + out, e);
                                    }
                                }
                            });
                } catch (Exception e) {
                    Log.e("PdfConverter", "Error al escribir " + out, e);
                }
            }
        }, null);
    }
}
