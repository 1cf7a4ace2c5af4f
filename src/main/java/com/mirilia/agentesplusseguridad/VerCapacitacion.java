/*
 * Shows one training item from the launching Intent and, when a viewing ends for an item whose
 * visto is "SIN VER", opens VerCapacitacion2 with id, nombre, link and tipo and finishes. onCreate
 * copies the extras into fields and then branches on tipo. "1" streams link with ExoPlayer, "2"
 * loads link as a web page and injects scripts that strip and restyle parts of it, and "3" pulls a
 * YouTube video ID out of link and plays it through generated IFrame API HTML. That HTML reports
 * back through the JavaScriptInterface bridge. The ExoPlayer listener, the btn_leido handler,
 * onCompletion and videoTerminado repeat the same hand-off, and onDestroy releases the player if
 * one was built.
 */
package com.mirilia.agentesplusseguridad;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Also a MediaPlayer completion listener; onCompletion applies the same "SIN VER" hand-off rule as
 * the other end-of-content paths.
 */
public class VerCapacitacion extends AppCompatActivity implements MediaPlayer.OnCompletionListener{

    /**
     * Filled once in onCreate and read later by listeners and bridge callbacks. tipo and visto
     * must be non-null, because the code calls equals on them directly.
     */
    String id, nombre, link, tipo, visto;
    VideoView videoView;
    /**
     * Each tipo branch turns these containers on or off. loading is an overlay that stays visible
     * until the content reports it is ready.
     */
    ConstraintLayout layout_video, loading, layout_webView, layout_youtube;

    WebView webView;

    SimpleExoPlayerView exoPlayerView;

    /**
     * Stays null unless the tipo "1" branch reaches ExoPlayerFactory without throwing, which is
     * why onDestroy checks it.
     */
    SimpleExoPlayer exoPlayer;
    YouTubePlayerView youTubePlayerView;

    /**
     * Held as a field so onDestroy can remove the same listener instance that was added.
     */
    ExoPlayer.EventListener listener;



    @Override
    protected void onDestroy() {
        // exoPlayer is only created in the tipo "1" branch, so other tipos skip this removal and
        // release.
        if(exoPlayer!=null){
            // Detaching the listener first means this activity's hand-off code no longer receives
            // player events while the player shuts down.
            exoPlayer.removeListener(listener);
            exoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android rejects the feature
        // request; the fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ver_capacitacion);
        // getExtras assumes the launching Intent carried all five string extras; there is no
        // fallback for missing ones.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        nombre = bundle.getString("nombre");
        link = bundle.getString("link");
        tipo = bundle.getString("tipo");
        visto = bundle.getString("visto");

        layout_video = findViewById(R.id.layout_video);
        videoView = findViewById(R.id.video_view);
        loading = findViewById(R.id.loading);
        webView = findViewById(R.id.webView);
        layout_webView = findViewById(R.id.layout_webView);
        ImageButton btn_leido = findViewById(R.id.btn_leido);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the view as a lifecycle observer lets it follow the activity's lifecycle
        // events without manual forwarding.
        getLifecycle().addObserver(youTubePlayerView);
        layout_youtube = findViewById(R.id.layout_youtube);

        exoPlayerView = findViewById(R.id.idExoPlayerVIew);

        // Placeholder handler that does nothing. The tipo "2" branch replaces it, and tipos "1"
        // and "3" hide the button.
        btn_leido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        Log.d("link", link+"-");

        // Plays link as a progressive media file over HTTP. Playback starts automatically, and
        // only the end of playback triggers the hand-off.
        if (tipo.equals("1")){
            layout_video.setVisibility(View.VISIBLE);
            btn_leido.setVisibility(View.GONE);
            layout_youtube.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);

            // Any exception while building the player or its source is logged through Sentry, and
            // the activity stays open without a working player.
            try
            {
                //bandwidthMeter is used for getting default bandwidth
                BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

                // Adaptive selection uses the bandwidth meter's estimate to choose among track
                // variants when the source offers several.
                TrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));

                //create the player
                exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

                //Uri var for Video URL
                Uri videouri = Uri.parse(link);

                // The string argument is the HTTP user agent sent with each media request.
                DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
                // Produces Extractor instances for parsing the media data.
                ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                // This is the MediaSource representing the media to be played.
                MediaSource mediaSource = new ExtractorMediaSource(videouri, dataSourceFactory, extractorsFactory, null, null);

                exoPlayerView.setPlayer(exoPlayer);
                //Prepare the player with the source.
                exoPlayer.prepare(mediaSource);
                // Playback begins as soon as enough data is buffered, with no user tap needed.
                exoPlayer.setPlayWhenReady(true);

                // Only onPlayerStateChanged acts; the other callbacks do nothing.
                listener = new ExoPlayer.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                        // STATE_ENDED is reached when playback runs out of media. The hand-off
                        // happens only then, and only for "SIN VER"; any other visto leaves the
                        // activity open.
                        if (playbackState == ExoPlayer.STATE_ENDED){
                            if (visto.equals("SIN VER")){
                                Intent intent = new Intent(VerCapacitacion.this, VerCapacitacion2.class);

                                intent.putExtra("id", id);
                                intent.putExtra("nombre", nombre);
                                intent.putExtra("link", link);
                                intent.putExtra("tipo", tipo);

                                startActivity(intent);
                                // finish removes this screen from the back stack, so Back from
                                // VerCapacitacion2 does not return to the finished video.
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {

                    }

                    @Override
                    public void onPositionDiscontinuity() {

                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                    }
                };

                // prepare works asynchronously and its state changes are delivered later on this
                // thread, so adding the listener after prepare still catches STATE_ENDED.
                exoPlayer.addListener(listener);

            }
            catch (Exception e)
            {
                SentryLogcatAdapter.e("TAG", "Error : "+e.toString());
            }


        }else if (tipo.equals("2")){

            videoView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            layout_video.setVisibility(View.GONE);
            layout_youtube.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            layout_webView.setVisibility(View.VISIBLE);
            WebSettings webSettings = webView.getSettings();

            // JavaScript must be on, both for the page itself and for the evaluateJavascript
            // passes below. The zoom settings allow pinch zoom without on-screen zoom buttons.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);


            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Log.d("requestUrl", request.getUrl().toString());
                    return false;

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs after every finished page load, so the first pass repeats whenever the
                    // WebView navigates. It clicks buttons whose aria label is "Cerrar", removes
                    // elements of the listed classes, and adds a top margin to another class. The
                    // removal loops run backwards because getElementsByClassName returns a live
                    // collection. With three matches, a forward loop would remove index 0, shift
                    // the old second element to index 0, then remove index 1 and skip it.
                    // checkDOMChange polls every 100 ms until elements of the close-button class
                    // exist, clicks them, and then stops.
                    webView.evaluateJavascript("var buttons = document.getElementsByTagName('button');\n" +
                            "for (let index = 0; index < buttons.length; index++) {\n" +
                            "    const element = buttons[index];\n" +
                            "    if (element.ariaLabel == \"Cerrar\") {\n" +
                            "        element.click();\n" +
                            "    }\n" +
                            "}\n\n" +

                            "var div1 = document.getElementsByClassName('_sl-page-header_1erxu_36');\n" +
                            "for (let index = div1.length - 1; index >= 0; index--) {\n" +
                            "    const element = div1[index];\n" +
                            "    element.remove();\n" +
                            "}\n\n" +

                            "var div2 = document.getElementsByClassName('dig-Banner');\n" +
                            "for (let index = div2.length - 1; index >= 0; index--) {\n" +
                            "    const element = div2[index];\n" +
                            "    element.remove();\n" +
                            "}\n\n" +

                            "var div3 = document.getElementsByClassName('_sl-header_1erxu_47');\n" +
                            "for (let index = 0; index < div3.length; index++) {\n" +
                            "    const element = div3[index];\n" +
                            "    element.style.marginTop = '15px';\n" +
                            "}\n\n" +

                            "var div4 = document.getElementsByClassName('_sl-buttons_1erxu_57');\n" +
                            "for (let index = div4.length - 1; index >= 0; index--) {\n" +
                            "    const element = div4[index];\n" +
                            "    console.log('prueba', element);\n" +
                            "    element.remove();\n" +
                            "}"

                            + "function checkDOMChange() {\n" +
                            "    var btn_close = document.getElementsByClassName('_close-button_1tmhj_18');\n" +
                            "    for (let index = 0; index < btn_close.length; index++) {\n" +
                            "        const element = btn_close[index];\n" +
                            "        element.click();\n" +
                            "    }\n" +
                            "    if (btn_close.length == 0) {\n" +
                            "        setTimeout(checkDOMChange, 100);\n" +
                            "    }\n" +
                            "}" +
                            "checkDOMChange();",
                            new ValueCallback<String>() {

                        // Fires once the script's synchronous part has run; the returned value s
                        // is ignored, and the checkDOMChange polling keeps running on its own.
                        @Override
                        public void onReceiveValue(String s) {

                            // The second pass waits 1500 ms after the first, giving content that
                            // appears later time to show up before it is removed.
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A one-element array, because anonymous classes can only
                                    // capture effectively final locals; the script callback flips
                                    // finish[0] to true.
                                    boolean[] finish = {false};
                                    // The thread only posts back to the WebView, because
                                    // evaluateJavascript has to be called on the UI thread.
                                    Thread t = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!finish[0]) {
                                                        // Second pass: removes footer-row elements, icon
                                                        // buttons labelled "Acciones" and logo-class
                                                        // elements, again iterating backwards over the live
                                                        // collections.
                                                        webView.evaluateJavascript("var btn_close = document.getElementsByClassName('_close-button_1tmhj_18');\n" +
                                                                "for (let index = 0; index < btn_close.length; index++) {\n" +
                                                                "    const element = btn_close[index];\n" +
                                                                "    //element.click();\n" +
                                                                "}\n" +
                                                                "var div_c = document.getElementsByClassName('_footer-row_1q5wf_65');\n" +
                                                                "for (let index = div_c.length - 1; index >= 0; index--) {\n" +
                                                                "    const element = div_c[index];\n" +
                                                                "    element.remove();\n" +
                                                                "}\n\n" +

                                                                "var buttons_3 = document.getElementsByClassName('dig-IconButton');\n" +
                                                                "for (let index = buttons_3.length - 1; index >= 0; index--) {\n" +
                                                                "    const element = buttons_3[index];\n" +
                                                                "    if (element.ariaLabel == 'Acciones') {\n" +
                                                                "        element.remove();\n" +
                                                                "    }\n" +
                                                                "}\n\n" +

                                                                "var logo = document.getElementsByClassName('_dropboxLogo_1fhni_1');\n" +
                                                                "for (let index = logo.length - 1; index >= 0; index--) {\n" +
                                                                "    const element = logo[index];\n" +
                                                                "    element.remove();\n" +
                                                                "}", new ValueCallback<String>() {
                                                            @Override
                                                            public void onReceiveValue(String s) {
                                                                // The overlay is hidden only after this second pass,
                                                                // so it covers the page at least 1.5 s past the
                                                                // first finished load.
                                                                finish[0] = true;
                                                                loading.setVisibility(View.GONE);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    });

                                    t.start();
                                }
                            }, 1500);

                        }
                    });
                }
            });

            // Starts the load; each finished load re-enters onPageFinished and schedules another
            // pair of cleanup passes.
            webView.loadUrl(link);


            // Replaces the placeholder listener. Tipo "2" is the only branch that leaves btn_leido
            // unhidden, so here the user marks the item as read by tapping it.
            btn_leido.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (visto.equals("SIN VER")){
                        Intent intent = new Intent(VerCapacitacion.this, VerCapacitacion2.class);
                        intent.putExtra("id", id);
                        intent.putExtra("nombre", nombre);
                        intent.putExtra("link", link);
                        intent.putExtra("tipo", tipo);
                        startActivity(intent);
                        finish();
                    }
                }
            });

        }else if(tipo.equals("3")){

            // Forces landscape for the embedded YouTube player.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


            layout_video.setVisibility(View.GONE);
            btn_leido.setVisibility(View.GONE);
            layout_youtube.setVisibility(View.GONE);

            webView.setVisibility(View.VISIBLE);
            loading.setVisibility(View.VISIBLE);

            // Interfaz que el HTML usa como "Android"
            JavaScriptInterface jsInterface = new JavaScriptInterface();

            // Debug: Mostrar el link original
            Log.d("YOUTUBE_DEBUG", "========== DEBUG YOUTUBE ==========");
            Log.d("YOUTUBE_DEBUG", "Link original recibido del backend: [" + link + "]");
            Log.d("YOUTUBE_DEBUG", "Tipo de contenido: " + tipo);
            Log.d("YOUTUBE_DEBUG", "Nombre capacitación: " + nombre);

            String link_new;
            try {
                String videoId;
                // Verificar diferentes formatos de URL de YouTube
                if(link.contains("youtu.be/")) {
                    videoId = link.substring(link.indexOf("youtu.be/") + 9);
                } else if(link.contains("youtube.com/watch?v=")) {
                    videoId = link.substring(link.indexOf("watch?v=") + 8);
                } else if(link.contains("youtube.com/embed/")) {
                    videoId = link.substring(link.indexOf("embed/") + 6);
                } else {
                    videoId = "";
                }

                // Limpiar el videoId de parámetros adicionales
                int queryIndex = videoId.indexOf("?");
                int ampIndex = videoId.indexOf("&");
                int slashIndex = videoId.indexOf("/");

                // Starting from the full length keeps an ID with no separators whole; each min
                // moves the cut to the earliest of "?", "&" and "/".
                int cutIndex = videoId.length();
                if(queryIndex != -1) cutIndex = Math.min(cutIndex, queryIndex);
                if(ampIndex != -1) cutIndex = Math.min(cutIndex, ampIndex);
                if(slashIndex != -1) cutIndex = Math.min(cutIndex, slashIndex);

                link_new = videoId.substring(0, cutIndex);

            } catch(Exception e) {
                // On any exception the raw link is used instead. The character filter in the HTML
                // still reduces it to letters, digits, "_" and "-", so "a/b?c" would become "abc".
                SentryLogcatAdapter.e("YOUTUBE_ERROR", "Error extrayendo video ID: " + e.getMessage());
                link_new = link;
            }

            Log.d("YOUTUBE_DEBUG", "Video ID extraído: [" + link_new + "]");
            Log.d("YOUTUBE_DEBUG", "===================================");

            Log.d("VIDEOID",link_new);

            //VideoID is the id of Youtube Video; only ID characters go into the script
            String html = "<!DOCTYPE html>\n" +
                    "<html style=\"width: 100vw; height: 100vh; margin: 0; overflow: hidden;\">\n" +
                    "  <head>\n" +
                    "    <meta name=\"referrer\" content=\"origin\">\n" +
                    "  </head>\n" +
                    "  <body style=\"width: 100vw; height: 100vh; margin: 0;\">\n" +
                    "    <div style=\"width: 100vw; height: 100vh; margin: 0;\" id=\"player\"></div>\n" +
                    "    <script>\n" +
                    "      var tag = document.createElement('script');\n" +
                    "      tag.src = \"https://www.youtube.com/iframe_api\";\n" +
                    "      var firstScriptTag = document.getElementsByTagName('script')[0];\n" +
                    "      firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);\n" +
                    "      var player;\n" +
                    "      function onYouTubeIframeAPIReady() {\n" +
                    "        player = new YT.Player('player', {\n" +
                    "          height: '100%',\n" +
                    "          width: '100%',\n" +
                    "          videoId: '" + link_new.replaceAll("[^A-Za-z0-9_-]", "") + "',\n" +
                    "          playerVars: {\n" +
                    "            'playsinline': 1,\n" +
                    "            'fs': 0,\n" +
                    "            'rel': 0\n" +
                    "          },\n" +
                    "          events: {\n" +
                    "            'onReady': onPlayerReady,\n" +
                    "            'onStateChange': onPlayerStateChange\n" +
                    "          },\n" +
                    "          host: 'https://www.youtube.com'\n" +
                    "        });\n" +
                    "      }\n" +
                    "      function onPlayerReady(event) {\n" +
                    "        Android.videoListo(); event.target.playVideo();\n" +
                    "      }\n" +
                    "      function onPlayerStateChange(event) {\n" +
                    "        if (event.data == YT.PlayerState.ENDED) {\n" +
                    "            Android.videoTerminado();\n" +
                    "        }\n" +
                    "      }\n" +
                    "      function stopVideo() {\n" +
                    "        player.stopVideo();\n" +
                    "      }\n" +
                    "    </script>\n" +
                    "  </body>\n" +
                    "</html>\n";

            // The generated page loads the IFrame API script, and onYouTubeIframeAPIReady creates
            // a player that fills the viewport. playsinline keeps playback in the page, fs 0
            // removes the fullscreen button, and rel 0 limits related videos to the same channel.
            // onReady calls Android.videoListo and starts playback, and the ENDED state calls
            // Android.videoTerminado.
            Log.d("html", html);
            Log.d("YOUTUBE_DEBUG", "HTML generado con fix para error 153");

            // Configurar WebView correctamente
            WebSettings webSettings = webView.getSettings();
            // DOM storage is needed by the embedded player. Allowing playback without a user
            // gesture lets onPlayerReady call playVideo directly. Mixed content lets http
            // resources load inside the https page.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

            // Agregar WebViewClient para debugging
            webView.setWebViewClient(new WebViewClient() {
                // Only logs. Unlike tipo "2", nothing is injected here; the overlay is hidden by
                // videoListo instead.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.d("YOUTUBE_DEBUG", "Página cargada completamente: " + url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    SentryLogcatAdapter.e("YOUTUBE_DEBUG", "Error en WebView: Code=" + errorCode + ", Desc=" + description + ", URL=" + failingUrl);
                }
            });

            // Added before the load on the next line, so the bridge exists when the page runs.
            // That load uses an https base URL as the page's origin, and the referrer meta tag
            // sends that origin with requests.
            webView.addJavascriptInterface(jsInterface, "Android");

            // Cargar con baseURL válida para evitar el error 153
            webView.loadDataWithBaseURL("https://com.mirilia.agentesplusseguridad/", html, "text/html", "UTF-8", null);

            Log.d("YOUTUBE_DEBUG", "WebView cargado con baseURL válida para evitar error 153");
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Same hand-off rule as the ExoPlayer and bridge paths, here triggered by MediaPlayer
        // completion.
        if (visto.equals("SIN VER")){
            Intent intent = new Intent(VerCapacitacion.this, VerCapacitacion2.class);

            intent.putExtra("id", id);
            intent.putExtra("nombre", nombre);
            intent.putExtra("link", link);
            intent.putExtra("tipo", tipo);

            startActivity(intent);
            finish();
        }
    }

    public class JavaScriptInterface{
        @JavascriptInterface
        public void videoTerminado(){

            // Reached when the YouTube player reports ENDED. A "SIN VER" item moves on to
            // VerCapacitacion2, and any other visto leaves the video screen open.
            if (visto.equals("SIN VER")){
                Intent intent = new Intent(VerCapacitacion.this, VerCapacitacion2.class);

                intent.putExtra("id", id);
                intent.putExtra("nombre", nombre);
                intent.putExtra("link", link);
                intent.putExtra("tipo", tipo);

                startActivity(intent);
                finish();
            }
        }

        @JavascriptInterface
        public void videoListo(){

            // This is called from onPlayerReady, on the WebView's bridge thread. It hides the
            // overlay that was shown when the tipo "3" branch started, on the UI thread.
            runOnUiThread(() -> loading.setVisibility(View.GONE));
        }
    }
}
