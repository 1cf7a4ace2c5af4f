// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): a
// playback failure, as reported to EventListener.onPlayerError.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    private static final long serialVersionUID = 1L;

    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
