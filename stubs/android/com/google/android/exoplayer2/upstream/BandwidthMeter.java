// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes):
// measures download bandwidth (nothing to measure with MediaPlayer underneath).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
