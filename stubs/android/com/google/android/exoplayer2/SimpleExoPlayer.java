// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): a
// player that hands on to the framework's MediaPlayer. prepare() sets the data source (with the
// factory's User-Agent header) and prepares asynchronously; READY comes from OnPreparedListener,
// ENDED from OnCompletionListener, errors from OnErrorListener. Events reach the listeners
// through a Handler on the looper of the thread that made the player.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps one MediaPlayer and accepts only an ExtractorMediaSource, failing to IDLE on any other
 * kind, unlike ExoPlayer, which plays any MediaSource. prepare resets the player, and the state
 * field changes at once, while listeners hear of it later through the handler. playWhenReady
 * starts or pauses playback only in READY, and is otherwise applied when preparation ends. release
 * clears the listeners without telling them.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Context context;
    private final Handler handler;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    public SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
        mediaPlayer.setOnPreparedListener(mp -> {
            if (playWhenReady) {
                mp.start();
            }
            notifyLoading(false);
            setState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra, null));
            return true;
        });
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        mediaPlayer.reset();
        if (!(mediaSource instanceof ExtractorMediaSource)) {
            fail(new ExoPlaybackException("Unsupported media source " + mediaSource, null));
            return;
        }
        ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
        String userAgent = source.getDataSourceFactory() == null
                ? null : source.getDataSourceFactory().getUserAgent();
        Map<String, String> headers = userAgent == null
                ? Collections.emptyMap() : Collections.singletonMap("User-Agent", userAgent);
        try {
            mediaPlayer.setDataSource(context, source.getUri(), headers);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            source.reportLoadError(e);
            fail(new ExoPlaybackException("Cannot open " + source.getUri(), e));
            return;
        }
        notifyLoading(true);
        setState(STATE_BUFFERING);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        final int s = state;
        handler.post(() -> {
            for (EventListener l : listeners) {
                l.onPlayerStateChanged(playWhenReady, s);
            }
        });
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    /** Shows the video on holder's surface (null takes it off). */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void stop() {
        if (state == STATE_READY || state == STATE_ENDED) {
            mediaPlayer.stop();
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        mediaPlayer.release();
        state = STATE_IDLE;
        listeners.clear();
    }

    private void setState(final int newState) {
        state = newState;
        final boolean pwr = playWhenReady;
        handler.post(() -> {
            for (EventListener l : listeners) {
                l.onPlayerStateChanged(pwr, newState);
            }
        });
    }

    private void notifyLoading(final boolean loading) {
        handler.post(() -> {
            for (EventListener l : listeners) {
                l.onLoadingChanged(loading);
            }
        });
    }

    private void fail(final ExoPlaybackException error) {
        handler.post(() -> {
            for (EventListener l : listeners) {
                l.onPlayerError(error);
            }
        });
        setState(STATE_IDLE);
    }
}
