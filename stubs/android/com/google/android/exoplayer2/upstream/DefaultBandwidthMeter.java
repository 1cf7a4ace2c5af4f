// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): the
// default bandwidth meter.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
