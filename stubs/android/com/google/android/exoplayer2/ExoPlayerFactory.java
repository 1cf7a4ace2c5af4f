// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): makes
// the player. The track selector has nothing to choose with MediaPlayer underneath.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}
