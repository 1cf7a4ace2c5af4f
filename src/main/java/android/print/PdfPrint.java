/*
 * Drives the print adapter's sequence by hand: onStart, then onLayout with the stored attributes,
 * and once layout finishes the file is opened and onWrite is asked for all pages. Each way the
 * sequence can end calls onFinish once: a failed or cancelled layout, a file that cannot be
 * opened, or a write that finishes, fails or is cancelled. Each path that opened the file closes
 * it through cerrar. Only a finished write runs onDone; failures go to Sentry's logcat adapter and
 * the caller hears nothing.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Prints a PrintDocumentAdapter (a WebView's, for example) straight into a PDF file, without the
 * system print dialog: the adapter is laid out with the given attributes and then writes every
 * page into dir/fileName. It sits in android.print because the callbacks' constructors are not
 * public outside this package. onDone runs on the main thread once the file is written.
 */
public class PdfPrint {

    private static final String TAG = "PdfPrint";
    private final PrintAttributes printAttributes;

    public PdfPrint(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    public void print(final PrintDocumentAdapter printAdapter, final File dir, final String fileName, final Runnable onDone) {
        // onStart comes before layout, as the adapter's lifecycle expects; every exit below pairs
        // it with onFinish.
        printAdapter.onStart();
        printAdapter.onLayout(null, printAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor salida;
                try {
                    salida = abrirArchivo(dir, fileName);
                } catch (IOException e) {
                    SentryLogcatAdapter.e(TAG, "No se pudo crear " + fileName, e);
                    printAdapter.onFinish();
                    return;
                }
                // The descriptor is closed only in the write callbacks, since the adapter may
                // still be writing after onWrite returns.
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, salida, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                cerrar(salida);
                                printAdapter.onFinish();
                                new Handler(Looper.getMainLooper()).post(onDone);
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                cerrar(salida);
                                printAdapter.onFinish();
                                SentryLogcatAdapter.e(TAG, "Error al escribir el PDF: " + error);
                            }

                            @Override
                            public void onWriteCancelled() {
                                cerrar(salida);
                                printAdapter.onFinish();
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                printAdapter.onFinish();
                SentryLogcatAdapter.e(TAG, "Error al preparar el PDF: " + error);
            }

            @Override
            public void onLayoutCancelled() {
                printAdapter.onFinish();
            }
        }, null);
    }

    private static ParcelFileDescriptor abrirArchivo(File dir, String fileName) throws IOException {
        // A missing folder is created together with its parents; if that fails, print ends the
        // adapter and writes nothing.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("No se pudo crear la carpeta " + dir);
        }
        File archivo = new File(dir, fileName);
        // The open below has no MODE_CREATE, so the file must already exist. createNewFile returns
        // false for an existing file, which does no harm because TRUNCATE then empties it.
        archivo.createNewFile();
        return ParcelFileDescriptor.open(archivo, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_TRUNCATE);
    }

    private static void cerrar(ParcelFileDescriptor salida) {
        try {
            salida.close();
        } catch (IOException e) {
            SentryLogcatAdapter.e(TAG, "Error al cerrar el PDF", e);
        }
    }
}
