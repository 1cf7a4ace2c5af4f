// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): the
// default track selector, made from an adaptive selection factory.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    private final AdaptiveTrackSelection.Factory factory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory factory) {
        this.factory = factory;
    }
}
