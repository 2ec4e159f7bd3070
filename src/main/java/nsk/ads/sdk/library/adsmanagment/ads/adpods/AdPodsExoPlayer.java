/*
 * Adapts a media3 ExoPlayer to the IMA VideoAdPlayer contract for one VAST view. IMA drives it
 * through videoAdPlayer: loadAd prepares a creative without playing it, playAd starts or resumes
 * it, and pauseAd and stopAd halt it. playerListener turns ExoPlayer state changes into IMA
 * callbacks and VastViewInterface notifications, using currentAdMediaInfo, loadedReported and
 * playRequested, which loadAd resets for each creative. After release the player can no longer
 * play, so it should come last.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adpods;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

import nsk.ads.sdk.library.adsmanagment.data.vast.VastViewInterface;
import nsk.ads.sdk.library.common.logs.NLog;

/**
 * Plays the creatives of a VAST ad pod one after another on a media3 ExoPlayer, as the IMA
 * VideoAdPlayer of a VastView: IMA hands each creative to loadAd and playAd, and gets the
 * player's events and progress back.
 */
@UnstableApi
public class AdPodsExoPlayer {
    /**
     * A tag passed to every VastViewInterface call and log line so this player's events can be
     * told apart.
     */
    private final String name;
    private final ExoPlayer player;
    private final PlayerView playerView;
    /**
     * IMA's listeners. addCallback keeps each one only once, and every notification loops over a
     * copy, so a callback may add or remove callbacks without a ConcurrentModificationException.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<>();
    /**
     * Optional; every use checks for null, so playback works without a VAST view.
     */
    private VastViewInterface vastViewInterface;
    /**
     * The creative most recently given to loadAd. It is null before the first load and after
     * release, and while it is null all player events are ignored.
     */
    private AdMediaInfo currentAdMediaInfo;
    /**
     * Ensures onLoaded fires once per creative, even though READY recurs after every rebuffer.
     */
    private boolean loadedReported;
    /**
     * True from playAd until stopAd or the end of the creative. It lets playAd tell a resume from
     * a first play, and it gates the buffering reports.
     */
    private boolean playRequested;

    public AdPodsExoPlayer(Context context, String name) {
        this.name = name;
        player = new ExoPlayer.Builder(context).build();
        playerView = new PlayerView(context);
        // No on-screen controls are shown, so the viewer cannot seek or pause the ad from the
        // view.
        playerView.setUseController(false);
        playerView.setPlayer(player);
        // The listener is added once here and removed in release.
        player.addListener(playerListener);
    }

    public void setVastViewInterface(VastViewInterface vastViewInterface) {
        this.vastViewInterface = vastViewInterface;
    }

    public View getPlayerView() {
        return playerView;
    }

    /**
     * The object to hand to IMA as its VideoAdPlayer.
     */
    public VideoAdPlayer getVideoAdPlayer() {
        return videoAdPlayer;
    }

    /** The pod plays instead of the content, so there is no content progress to report. */
    public ContentProgressProvider getContentProgressProvider() {
        // Returning VIDEO_TIME_NOT_READY on every poll tells IMA that no content time is known.
        return () -> VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    /**
     * Detaches the listener before releasing the player, so no late state change reaches
     * callbacks, then drops the callbacks and the creative.
     */
    public void release() {
        player.removeListener(playerListener);
        player.release();
        callbacks.clear();
        currentAdMediaInfo = null;
    }

    private final VideoAdPlayer videoAdPlayer = new VideoAdPlayer() {
        @Override
        public void loadAd(@NonNull AdMediaInfo adMediaInfo, @NonNull AdPodInfo adPodInfo) {
            NLog.printAdsLog("AdPodsExoPlayer loadAd " + name + ": " + adMediaInfo.getUrl());
            currentAdMediaInfo = adMediaInfo;
            // Resets the per-creative flags, so the new creative gets its own onLoaded and starts
            // as a first play.
            loadedReported = false;
            playRequested = false;
            player.setMediaItem(MediaItem.fromUri(adMediaInfo.getUrl()));
            // Prepares without starting; playback waits for playAd, and the first READY state
            // triggers onLoaded.
            player.setPlayWhenReady(false);
            player.prepare();
        }

        @Override
        public void playAd(@NonNull AdMediaInfo adMediaInfo) {
            // A playAd with no stop or end since the previous one counts as a resume. For example,
            // playAd, pauseAd, playAd sends onPlay, then onPause, then onResume.
            boolean resumed = playRequested;
            playRequested = true;
            player.play();
            for (VideoAdPlayerCallback callback : new ArrayList<>(callbacks)) {
                if (resumed) {
                    callback.onResume(adMediaInfo);
                } else {
                    callback.onPlay(adMediaInfo);
                }
            }
            if (vastViewInterface != null) {
                vastViewInterface.vastViewOnPlay(name, resumed);
            }
        }

        @Override
        public void pauseAd(@NonNull AdMediaInfo adMediaInfo) {
            // playRequested stays true, so the next playAd reports a resume.
            player.pause();
            for (VideoAdPlayerCallback callback : new ArrayList<>(callbacks)) {
                callback.onPause(adMediaInfo);
            }
            if (vastViewInterface != null) {
                vastViewInterface.vastViewOnPause(name);
            }
        }

        @Override
        public void stopAd(@NonNull AdMediaInfo adMediaInfo) {
            // stop leaves the player idle until it is prepared again, so replaying needs a new
            // loadAd; no IMA callback is sent for a stop.
            player.stop();
            playRequested = false;
            if (vastViewInterface != null) {
                vastViewInterface.vastViewOnStop(name);
            }
        }

        @Override
        public void release() {
            player.stop();
        }

        @Override
        public void addCallback(@NonNull VideoAdPlayerCallback callback) {
            // Ignores a callback that is already registered, so each one is notified once per
            // event.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(@NonNull VideoAdPlayerCallback callback) {
            callbacks.remove(callback);
        }

        @NonNull
        @Override
        public VideoProgressUpdate getAdProgress() {
            // getDuration is negative (C.TIME_UNSET) until the duration is known. That case, or
            // having no creative, gives VIDEO_TIME_NOT_READY; otherwise the result is position and
            // duration in ms, for example 5000 of 15000.
            long duration = player.getDuration();
            if (currentAdMediaInfo == null || duration <= 0) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return new VideoProgressUpdate(player.getCurrentPosition(), duration);
        }

        @Override
        public int getVolume() {
            // Scales ExoPlayer's 0.0 to 1.0 volume to IMA's 0 to 100; for example, 0.5 gives 50.
            return Math.round(player.getVolume() * 100);
        }
    };

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor adds it.
     */
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Reads the field once, so the same creative is used for the null check and every
            // callback.
            AdMediaInfo adMediaInfo = currentAdMediaInfo;
            if (adMediaInfo == null) {
                // Events that arrive before the first loadAd, or after release, are ignored.
                return;
            }
            // The first READY state of a creative reports it as loaded to IMA and to the view,
            // even though it is still paused waiting for playAd.
            if (playbackState == Player.STATE_READY && !loadedReported) {
                loadedReported = true;
                for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<>(callbacks)) {
                    callback.onLoaded(adMediaInfo);
                }
                if (vastViewInterface != null) {
                    vastViewInterface.vastViewOnCreativeLoaded(name, adMediaInfo.getUrl());
                }
            } else if (playbackState == Player.STATE_BUFFERING && playRequested) {
                for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<>(callbacks)) {
                    callback.onBuffering(adMediaInfo);
                }
            } else if (playbackState == Player.STATE_ENDED) {
                playRequested = false;
                for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<>(callbacks)) {
                    callback.onEnded(adMediaInfo);
                }
                if (vastViewInterface != null) {
                    vastViewInterface.vastViewOnCreativeCompleted(name, adMediaInfo.getUrl());
                }
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            AdMediaInfo adMediaInfo = currentAdMediaInfo;
            NLog.printAdsLog("AdPodsExoPlayer error " + name + ": " + error.getMessage());
            if (adMediaInfo == null) {
                return;
            }
            for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<>(callbacks)) {
                callback.onError(adMediaInfo);
            }
            if (vastViewInterface != null) {
                vastViewInterface.vastViewOnAdPodFatalError(error.getMessage(), adMediaInfo.getUrl());
            }
        }
    };
}
