// Stand-in for Firebase Storage (not served here): a path in the bucket. Uploads are an HTTP PUT
// of the bytes to FirebaseStorage.BASE_URL + path (each segment URL-encoded), done on a
// background thread; getDownloadUrl checks with an HTTP HEAD that the object is there. Listeners
// added to the returned tasks run on the main thread.
package com.google.firebase.storage;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores objects with plain HTTP requests under FirebaseStorage.BASE_URL rather than in a Firebase
 * bucket. The tasks it returns complete on the main thread through Handler posts. Uploads cannot
 * be paused or cancelled, and they report no progress.
 */
public class StorageReference {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "storage-standin");
        t.setDaemon(true);
        return t;
    });

    private final FirebaseStorage storage;
    private final String path; // no leading or trailing "/"; "" is the root

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The reference at this path joined with child by "/". */
    public StorageReference child(String child) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : child.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append('/');
            }
            joined.append(segment);
        }
        return new StorageReference(storage, joined.toString());
    }

    /** The path from the root, starting with "/". */
    public String getPath() {
        return "/" + path;
    }

    /** The last segment of the path ("" for the root). */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    public UploadTask putBytes(final byte[] bytes) {
        final UploadTask task = new UploadTask(this);
        EXECUTOR.execute(() -> upload(task, bytes));
        return task;
    }

    /** Uploads the content of a file:// or content:// Uri. */
    public UploadTask putFile(final Uri uri) {
        final UploadTask task = new UploadTask(this);
        EXECUTOR.execute(() -> {
            byte[] bytes;
            try {
                bytes = read(uri);
            } catch (IOException | RuntimeException e) {
                onMain(() -> task.fail(e));
                return;
            }
            upload(task, bytes);
        });
        return task;
    }

    /** The object's URL, after an HTTP HEAD finds it (failure if it is not there). */
    public Task<Uri> getDownloadUrl() {
        final TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url()).openConnection();
                c.setRequestMethod("HEAD");
                c.setConnectTimeout(30000);
                c.setReadTimeout(30000);
                int code = c.getResponseCode();
                c.disconnect();
                // A status outside 2xx fails the task with an IOException. Firebase Storage would
                // fail it with a StorageException instead.
                if (code / 100 != 2) {
                    throw new IOException(code == 404
                            ? "Object does not exist at location " + getPath()
                            : "HTTP " + code + " for " + getPath());
                }
                // The download URL is the plain object URL. It carries none of the access token
                // that Firebase Storage puts in its download URLs.
                final Uri result = Uri.parse(url());
                onMain(() -> source.setResult(result));
            } catch (IOException | RuntimeException e) {
                onMain(() -> source.setException(e));
            }
        });
        return source.getTask();
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public String toString() {
        return "gs://standin" + getPath();
    }

    private String url() throws IOException {
        StringBuilder url = new StringBuilder(FirebaseStorage.BASE_URL);
        String[] segments = path.split("/");
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                url.append('/');
            }
            url.append(URLEncoder.encode(segments[i], "UTF-8").replace("+", "%20"));
        }
        return url.toString();
    }

    private void upload(final UploadTask task, byte[] bytes) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url()).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setConnectTimeout(30000);
            c.setReadTimeout(60000);
            String type = URLConnection.guessContentTypeFromName(getName());
            c.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            c.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(bytes);
            }
            int code = c.getResponseCode();
            c.disconnect();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " uploading " + getPath());
            }
            final long size = bytes.length;
            onMain(() -> task.succeed(size));
        } catch (IOException | RuntimeException e) {
            // Upload failures reach listeners as the raw IOException or RuntimeException. Firebase
            // Storage would give them a StorageException.
            onMain(() -> task.fail(e));
        }
    }

    private static byte[] read(Uri uri) throws IOException {
        InputStream in;
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            in = new FileInputStream(uri.getPath());
        } else {
            in = contentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The application's resolver, found through ActivityThread.currentApplication(). */
    private static ContentResolver contentResolver() throws IOException {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app == null) {
                throw new IOException("No application to read content:// Uris with");
            }
            return ((Application) app).getContentResolver();
        } catch (ReflectiveOperationException e) {
            throw new IOException("No application to read content:// Uris with", e);
        }
    }
}
