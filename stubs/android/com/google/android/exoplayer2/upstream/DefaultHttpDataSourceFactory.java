// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): HTTP
// loading with a User-Agent, which the player sends as a header through MediaPlayer.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
