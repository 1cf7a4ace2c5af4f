// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): the
// container parsers for an ExtractorMediaSource (MediaPlayer parses by itself).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
