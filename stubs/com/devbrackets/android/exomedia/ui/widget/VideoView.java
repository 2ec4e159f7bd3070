// Stand-in for ExoMedia 4's VideoView (only 5.x is served, with another API): a FrameLayout around an ExoPlayer 2 StyledPlayerView.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public class VideoView extends FrameLayout {
    private final StyledPlayerView playerView;
    private ExoPlayer player;
    private MediaDrmCallback drmCallback;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    /** Set by each new uri; onPrepared fires once per uri, at the first ready state. */
    private boolean preparing;

    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_READY && preparing) {
                preparing = false;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            } else if (playbackState == Player.STATE_ENDED && onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            if (onErrorListener != null) {
                onErrorListener.onError(error);
            }
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerView = new StyledPlayerView(context);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private ExoPlayer player() {
        if (player == null) {
            player = new ExoPlayer.Builder(getContext()).build();
            player.addListener(listener);
            playerView.setPlayer(player);
        }
        return player;
    }

    /** The callback for DRM license requests of the media set after it. */
    public void setDrmCallback(MediaDrmCallback drmCallback) {
        this.drmCallback = drmCallback;
    }

    public void setVideoURI(Uri uri) {
        DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(getContext());
        if (drmCallback != null) {
            DrmSessionManager drm = new DefaultDrmSessionManager.Builder().build(drmCallback);
            factory.setDrmSessionManagerProvider(mediaItem -> drm);
        }
        preparing = true;
        ExoPlayer exo = player();
        exo.setMediaSource(factory.createMediaSource(MediaItem.fromUri(uri)));
        exo.prepare();
    }

    public void start() {
        player().play();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(long positionMs) {
        player().seekTo(positionMs);
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** 0 while no duration is known. */
    public long getDuration() {
        if (player == null || player.getDuration() == C.TIME_UNSET) {
            return 0;
        }
        return player.getDuration();
    }

    /** Stops playback and drops the media; a new uri starts again. */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.clearMediaItems();
        }
    }

    /** Releases the player; a later uri gets a new one. */
    public void suspend() {
        if (player != null) {
            player.removeListener(listener);
            player.release();
            playerView.setPlayer(null);
            player = null;
        }
    }

    /**
     * Shows StyledPlayerView's built-in controller, where ExoMedia's VideoView shows its own
     * VideoControls.
     */
    public void showControls() {
        playerView.showController();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}
