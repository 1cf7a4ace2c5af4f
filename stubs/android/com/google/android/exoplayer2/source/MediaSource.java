// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): what a
// player plays (ExtractorMediaSource is the one kind).
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
