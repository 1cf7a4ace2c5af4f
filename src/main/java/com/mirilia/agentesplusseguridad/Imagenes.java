package com.mirilia.agentesplusseguridad;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Uploads one image (bytes or a file's Uri) to Firebase Storage under the given path as soon as it is
 * made. The caller hears the result through didComplete, on the main thread.
 */
public class Imagenes {

    public interface didComplete {
        void sucessfull();

        void error(String error);
    }

    public Imagenes(Context ctx, String path, byte[] data, didComplete callback) {
        subir(referencia(path).putBytes(data), path, callback);
    }

    public Imagenes(Context ctx, String path, Uri uri, didComplete callback) {
        subir(referencia(path).putFile(uri), path, callback);
    }

    private static StorageReference referencia(String path) {
        return FirebaseStorage.getInstance().getReference().child(path);
    }

    private static void subir(UploadTask task, String path, didComplete callback) {
        task.addOnSuccessListener(snapshot -> callback.sucessfull())
                .addOnFailureListener(e -> {
                    SentryLogcatAdapter.e("Imagenes", "Error al subir " + path, e);
                    callback.error(e.getMessage());
                });
    }
}
