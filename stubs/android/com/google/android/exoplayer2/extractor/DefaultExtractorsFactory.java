// Stand-in for ExoPlayer's early 2.x API (only 2.14.2 is served, without these classes): the
// default container parsers (MediaPlayer parses by itself).
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
