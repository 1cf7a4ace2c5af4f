// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): the
// selections type named by EventListener.onTracksChanged. The stand-in never reports one.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
