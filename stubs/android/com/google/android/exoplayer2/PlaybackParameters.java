// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): speed
// and pitch, as named by EventListener.onPlaybackParametersChanged. The stand-in never reports one.
package com.google.android.exoplayer2;

public class PlaybackParameters {

    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
