// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): picks
// tracks for a player (MediaPlayer picks by itself).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
