// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): a media
// file at a Uri, fetched over HTTP with the factory's User-Agent. The optional EventListener is
// told on eventHandler when the source cannot be opened.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.io.IOException;

public class ExtractorMediaSource implements MediaSource {

    public interface EventListener {

        void onLoadError(IOException error);
    }

    private final Uri uri;
    private final DefaultHttpDataSourceFactory dataSourceFactory;
    private final Handler eventHandler;
    private final EventListener eventListener;

    public ExtractorMediaSource(Uri uri, DefaultHttpDataSourceFactory dataSourceFactory,
            ExtractorsFactory extractorsFactory, Handler eventHandler,
            EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    public Uri getUri() {
        return uri;
    }

    public DefaultHttpDataSourceFactory getDataSourceFactory() {
        return dataSourceFactory;
    }

    /** Called by the player when the Uri cannot be opened. */
    public void reportLoadError(Exception e) {
        if (eventHandler == null || eventListener == null) {
            return;
        }
        final IOException error = e instanceof IOException ? (IOException) e : new IOException(e);
        eventHandler.post(() -> eventListener.onLoadError(error));
    }
}
