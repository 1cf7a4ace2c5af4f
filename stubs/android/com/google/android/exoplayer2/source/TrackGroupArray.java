// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): the
// track-groups type named by EventListener.onTracksChanged. The stand-in never reports one.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
