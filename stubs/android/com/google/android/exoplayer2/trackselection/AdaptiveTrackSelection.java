// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): a
// selection that adapts to the measured bandwidth; only its Factory is made by callers.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory {

        private final BandwidthMeter bandwidthMeter;

        public Factory(BandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
