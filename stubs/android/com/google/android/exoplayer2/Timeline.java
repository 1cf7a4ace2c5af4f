// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): the
// timeline type named by EventListener.onTimelineChanged. The stand-in never reports one.
package com.google.android.exoplayer2;

public class Timeline {
}
