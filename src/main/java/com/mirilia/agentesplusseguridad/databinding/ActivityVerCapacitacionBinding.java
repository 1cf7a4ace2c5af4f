/*
 * Binds the nine required views of the activity_ver_capacitacion layout, which mixes a WebView, a
 * VideoView, an ExoPlayer view and a YouTube player view, to typed public fields. inflate builds
 * the tree and passes its root to bind. bind resolves each child by id and hands them to the
 * private constructor. A missing child makes bind throw, so an instance never carries a null
 * field.
 */
package com.mirilia.agentesplusseguridad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.mirilia.agentesplusseguridad.R;

public final class ActivityVerCapacitacionBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnLeido;

  @NonNull
  public final SimpleExoPlayerView idExoPlayerVIew;

  @NonNull
  public final ConstraintLayout layoutVideo;

  @NonNull
  public final ConstraintLayout layoutWebView;

  @NonNull
  public final ConstraintLayout layoutYoutube;

  @NonNull
  public final ConstraintLayout loading;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  /**
   * Reachable only from bind, once all nine lookups have returned non-null views.
   */
  private ActivityVerCapacitacionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnLeido, @NonNull SimpleExoPlayerView idExoPlayerVIew,
      @NonNull ConstraintLayout layoutVideo, @NonNull ConstraintLayout layoutWebView,
      @NonNull ConstraintLayout layoutYoutube, @NonNull ConstraintLayout loading,
      @NonNull VideoView videoView, @NonNull WebView webView,
      @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.btnLeido = btnLeido;
    this.idExoPlayerVIew = idExoPlayerVIew;
    this.layoutVideo = layoutVideo;
    this.layoutWebView = layoutWebView;
    this.layoutYoutube = layoutYoutube;
    this.loading = loading;
    this.videoView = videoView;
    this.webView = webView;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerCapacitacionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerCapacitacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ver_capacitacion, parent, false);
    // With attachToParent true the parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from btn_leido to youtube_player_view, and the first absent id stops the search
   * and is reported.
   */
  @NonNull
  public static ActivityVerCapacitacionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Every break in this block skips the return and reaches the throw, with id set to the view
    // that was not found.
    missingId: {
      id = R.id.btn_leido;
      ImageButton btnLeido = ViewBindings.findChildViewById(rootView, id);
      if (btnLeido == null) {
        break missingId;
      }

      id = R.id.idExoPlayerVIew;
      SimpleExoPlayerView idExoPlayerVIew = ViewBindings.findChildViewById(rootView, id);
      if (idExoPlayerVIew == null) {
        break missingId;
      }

      id = R.id.layout_video;
      ConstraintLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideo == null) {
        break missingId;
      }

      id = R.id.layout_webView;
      ConstraintLayout layoutWebView = ViewBindings.findChildViewById(rootView, id);
      if (layoutWebView == null) {
        break missingId;
      }

      id = R.id.layout_youtube;
      ConstraintLayout layoutYoutube = ViewBindings.findChildViewById(rootView, id);
      if (layoutYoutube == null) {
        break missingId;
      }

      id = R.id.loading;
      ConstraintLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // The cast expects the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityVerCapacitacionBinding((ConstraintLayout) rootView, btnLeido,
          idExoPlayerVIew, layoutVideo, layoutWebView, layoutYoutube, loading, videoView, webView,
          youtubePlayerView);
    }
    // Example: if video_view is absent, the six lookups before it succeed, id remains
    // R.id.video_view, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
