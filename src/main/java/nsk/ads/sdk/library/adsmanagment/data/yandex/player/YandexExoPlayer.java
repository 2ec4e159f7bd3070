/*
 * Plays Yandex instream video ads on an ExoPlayer shown in the given PlayerView and turns player
 * events into Yandex InstreamAdPlayerListener calls and this SDK's own AdPlayerCallback events.
 * prepareAd builds a DASH, HLS or progressive source from the ad's media URL, but playback itself
 * is started, paused and resumed through playAdVideo, pauseAdVideo and resumeAdVideo, since the
 * matching InstreamAdPlayer methods only log. The inner AdPlayerEvents listener reports prepared,
 * started, resumed, paused, completed and error, and keeps the shared isAdPlaying and
 * exoPlayerIsReady flags that make prepareAd ignore repeat calls. While an ad plays, a main-thread
 * runnable checks progress once a second to fire quartile events, and setVolume turns volume
 * changes into mute and unmute tracking events.
 */
package nsk.ads.sdk.library.adsmanagment.data.yandex.player;

import static nsk.ads.sdk.library.common.logs.NLog.printAdsLog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.PlayerView;

import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayerListener;
import com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError;
import com.yandex.mobile.ads.video.playback.model.MediaFile;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;

public class YandexExoPlayer implements InstreamAdPlayer {

    /**
     * Quartile flags: each is set once its callback fires for the current ad, and only prepareAd
     * clears them.
     */
    private boolean isFirstQuartile = false;

    private boolean isMidQuartile = false;

    private boolean isThirdQuartile = false;

    /**
     * True from a STATE_READY report until stopAd, a player error or STATE_ENDED clears it; while
     * true, prepareAd does nothing.
     */
    private boolean exoPlayerIsReady = false;

    /**
     * Optional receiver for the player's duration, fed only from playAd.
     */
    private AdPlayerGetDurationInterface adPlayerGetDurationInterface;

    private final PlayerView playerView;
    private final ExoPlayer yandexPlayer;

    private MediaFile mediaFile;
    private VideoAd videoAd;
    /**
     * Becomes true when playback first starts for an ad and stays true across pauses, so a later
     * start is reported as a resume; stopAd, errors and the end of playback clear it.
     */
    private boolean isAdPlaying = false;

    /**
     * Bound to the main looper, so the quartile checks run on the main thread.
     */
    private final Handler adHandler = new Handler(Looper.getMainLooper());
    /**
     * While isAdPlaying it divides position by duration, fires each quartile whose threshold is
     * reached and reposts itself one second later; once isAdPlaying is false it stops reposting.
     * Example: at 7,600 ms of a 30,000 ms ad the ratio is about 0.25, so only the first quartile
     * fires; a jump to 0.8 fires all three in order on one tick.
     */
    private final Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdPlaying) {
                final float time = getAdPosition(videoAd);
                final float duration = getAdDuration(videoAd);
                final float percent = time / duration;
                if (percent >= 0.25) {
                    // Each flag makes its quartile fire at most once. Nothing here clears the
                    // flags; prepareAd clears them for each new ad.
                    if (!isFirstQuartile) {
                        if (adPlayerCallback != null) {
                            adPlayerCallback.onAdFirstQuatile();
                        }
                        isFirstQuartile = true;
                    }

                    if (percent >= 0.50) {
                        if (!isMidQuartile) {
                            if (adPlayerCallback != null) {
                                adPlayerCallback.onAdMidQuartile();
                            }
                            isMidQuartile = true;
                        }

                        if (percent >= 0.75) {
                            if (!isThirdQuartile) {
                                if (adPlayerCallback != null) {
                                    adPlayerCallback.onAdThirdQuatile();
                                }
                                isThirdQuartile = true;
                            }
                        }
                    }
                }
                adHandler.postDelayed(adRunnable, 1000);
            }
        }
    };

    private AdPlayerCallback adPlayerCallback;

    @Nullable
    private InstreamAdPlayerListener mAdPlayerListener;

    /**
     * Used only to tell players apart in the logs.
     */
    private final String yExoPlayerName;

    @UnstableApi
    public YandexExoPlayer(@NonNull PlayerView playerView, Context context, String name) {
        this.yExoPlayerName = name;

        this.playerView = playerView;
        playerView.setUseController(false);
        final ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(context);
        DefaultRenderersFactory renderBilder = new DefaultRenderersFactory(context);
        renderBilder.setEnableDecoderFallback(true);
        renderBilder.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        // For H.264 the default decoder order is reversed, so the last listed decoder is tried first
        MediaCodecSelector mediaCodecSelector = (mimeType, requiresSecureDecoder, requiresTunnelingDecoder) -> {
            final List<MediaCodecInfo> codecs = MediaCodecSelector.DEFAULT.getDecoderInfos(
                    mimeType,
                    requiresSecureDecoder,
                    requiresTunnelingDecoder
            );

            if (MimeTypes.VIDEO_H264.equals(mimeType)) {
                final ArrayList<MediaCodecInfo> reversedCodecs = new ArrayList<>(codecs);
                Collections.reverse(reversedCodecs);
                return reversedCodecs;
            } else {
                return codecs;
            }
        };
        renderBilder.setMediaCodecSelector(mediaCodecSelector);
        playerBuilder.setRenderersFactory(renderBilder);
        yandexPlayer = playerBuilder.build();
        yandexPlayer.setPlayWhenReady(false);
        yandexPlayer.addListener(new AdPlayerEvents());
        playerView.setPlayer(yandexPlayer);
        this.context = context;
    }

    @SuppressLint("SwitchIntDef")
    @OptIn(markerClass = UnstableApi.class)
    private MediaSource createMediaSourceByTypeUrl(Uri uri, MediaItem mediaItem, DataSource.Factory factory) {
        // The type is inferred from the URI, mainly its extension: a path ending in .mpd gives
        // DASH, .m3u8 gives HLS, and anything else, such as .mp4, falls back to a progressive
        // source.
        switch (Util.inferContentType(uri, null)) {
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(factory).createMediaSource(mediaItem);
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(factory).createMediaSource(mediaItem);
            default:
                return new ProgressiveMediaSource.Factory(factory).createMediaSource(mediaItem);
        }
    }

    /**
     * Stops the quartile ticker before release so that no queued tick reads position or duration
     * from a released player.
     */
    public void destroyPlayer() {
        adHandler.removeCallbacks(adRunnable);
        yandexPlayer.release();
    }

    @Override
    public long getAdDuration(@NonNull VideoAd videoAd) {
        // The videoAd argument is ignored; the value is the one player's duration in milliseconds,
        // or C.TIME_UNSET while it is still unknown.
        return yandexPlayer.getDuration();
    }

    @Override
    public long getAdPosition(@NonNull VideoAd videoAd) {
        return yandexPlayer.getCurrentPosition();
    }

    @Override
    public float getVolume(@NonNull VideoAd videoAd) {
        return yandexPlayer.getVolume();
    }

    @Override
    public boolean isPlayingAd(@NonNull VideoAd videoAd) {
        final String streamUrl = videoAd.getMediaFile().getUrl();
        printAdsLog("YandexExoPlayer isPlayingAd(): " + streamUrl);
        return yandexPlayer.isPlaying();
    }

    @Override
    public void pauseAd(@NonNull VideoAd videoAd) {
        final String streamUrl = videoAd.getMediaFile().getUrl();
        printAdsLog("YandexExoPlayer pauseAd(), " + yExoPlayerName + ": " + streamUrl);
    }

    /**
     * Set when a zero volume arrives after the first setVolume call, and cleared when a positive
     * volume arrives, which also sends the unmute event.
     */
    private boolean isMuted = false;

    @Override
    public void playAd(@NonNull VideoAd videoAd) {
        final String streamUrl = videoAd.getMediaFile().getUrl();
        printAdsLog("YandexExoPlayer playAd(), " + yExoPlayerName + ": " + streamUrl);

        if (adPlayerGetDurationInterface != null) {
            adPlayerGetDurationInterface.getDurationOnYandexPlayer(yandexPlayer.getDuration());
        }
    }

    public void pauseAdVideo() {
        if (null != yandexPlayer) yandexPlayer.pause();
    }

    public void resumeAdVideo() {
        if (null != yandexPlayer) yandexPlayer.play();
    }

    /**
     * True until the first setVolume call after construction or after each playAdVideo, so that
     * call never counts as a mute.
     */
    private boolean isFirstSetVolume = true;

    /**
     * Starts playback and re-arms isFirstSetVolume, so the next volume change is not reported as a
     * mute.
     */
    public void playAdVideo() {
        if (null != yandexPlayer) {
            yandexPlayer.setPlayWhenReady(true);
            yandexPlayer.play();
            isFirstSetVolume = true;
            playerView.onResume();
        }
    }

    @OptIn(markerClass = UnstableApi.class)
    @Override
    public void prepareAd(@NonNull VideoAd videoAd) {
        final String streamUrl = videoAd.getMediaFile().getUrl();
        printAdsLog("YandexExoPlayer prepareAd(), " + yExoPlayerName + ": " + streamUrl);

        if (isAdPlaying) {
            printAdsLog(">>> ALREADY PLAYING!!! ");
            return;
        }

        if (exoPlayerIsReady) {
            printAdsLog(">>> Player is READY and WAITING!!! ");
            return;
        }

        this.videoAd = videoAd;
        this.mediaFile = videoAd.getMediaFile();
        // Cleared here so each new ad gets its own set of quartile events.
        isFirstQuartile = false;
        isMidQuartile = false;
        isThirdQuartile = false;

        DataSource.Factory dataSource = new DefaultDataSourceFactory(
                playerView.getContext(),
                "ad player",
                null
        );

        final Uri uri = Uri.parse(streamUrl);
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
        final MediaSource mediaSource = createMediaSourceByTypeUrl(uri, mediaItem, dataSource);

        // With playWhenReady false this only loads; the STATE_READY report then sends onAdPrepared
        // through AdPlayerEvents.
        yandexPlayer.prepare(mediaSource);
    }


    private final Context context;

    @Override
    public void releaseAd(@NonNull VideoAd videoAd) {
        final String streamUrl = videoAd.getMediaFile().getUrl();
        printAdsLog("YandexExoPlayer releaseAd(), " + yExoPlayerName + ": " + streamUrl);
        yandexPlayer.setPlayWhenReady(false);
    }

    @Override
    public void resumeAd(@NonNull VideoAd videoAd) {
        final String streamUrl = videoAd.getMediaFile().getUrl();
        printAdsLog("YandexExoPlayer resumeAd(), " + yExoPlayerName + ": " + streamUrl);
    }

    public void setAdPlayerCallback(AdPlayerCallback adPlayerCallback) {
        this.adPlayerCallback = adPlayerCallback;
    }

    public void setAdPlayerGetDurationInterface(AdPlayerGetDurationInterface adPlayerGetDurationInterface) {
        this.adPlayerGetDurationInterface = adPlayerGetDurationInterface;
    }

    @Override
    public void setInstreamAdPlayerListener(@Nullable InstreamAdPlayerListener listener) {
        this.mAdPlayerListener = listener;
    }

    @Override
    public void setVolume(@NonNull VideoAd videoAd, float volume) {
        if (context != null && volume > 0) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            final float current = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            final float max = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            final float currentPercent = current / max;
            final float playerVol = currentPercent > 0.2f ? volume / 2 : volume;
            yandexPlayer.setVolume(playerVol);

            if (isMuted) {
                isMuted = false;
                NskConfiguration.sendEvent(TrackerEnum.CLIENT_AD_UNMUTE, null);
                if (null != adPlayerCallback) adPlayerCallback.dropClick();
            }
        } else {
            yandexPlayer.setVolume(volume);
            // Every zero-volume call after the first one marks the ad muted and sends a mute
            // event, whether or not it was already muted.
            if (!isFirstSetVolume) {
                isMuted = true;
                NskConfiguration.sendEvent(TrackerEnum.CLIENT_AD_MUTE, null);
                if (null != adPlayerCallback) adPlayerCallback.dropClick();
            }
        }
        // Any call, positive or zero, uses up the first-call exemption.
        if (isFirstSetVolume) isFirstSetVolume = false;
    }

    @Override
    public void skipAd(@NonNull VideoAd videoAd) {
        final String streamUrl = videoAd.getMediaFile().getUrl();
        printAdsLog("YandexExoPlayer skipAd(), " + yExoPlayerName + ": " + streamUrl);
        if (adPlayerCallback != null) {
            adPlayerCallback.onAdSkipped();
        }
    }

    @Override
    public void stopAd(@NonNull VideoAd videoAd) {
        final String streamUrl = videoAd.getMediaFile().getUrl();
        printAdsLog("YandexExoPlayer stopAd(), " + yExoPlayerName + ": " + streamUrl);
        yandexPlayer.setPlayWhenReady(false);
        isAdPlaying = false;
        exoPlayerIsReady = false;
        adHandler.removeCallbacks(adRunnable);

        if (null != mAdPlayerListener) {
            mAdPlayerListener.onAdStopped(videoAd);
        }
    }

    /**
     * Receives the player's duration in milliseconds, as passed on by playAd.
     */
    public interface AdPlayerGetDurationInterface {
        void getDurationOnYandexPlayer(long videoDurationOnYandexPlayer);
    }

    /**
     * Player listener built only by the outer constructor; it drives the ad state flags and
     * forwards events to both listeners.
     */
    public class AdPlayerEvents implements Player.Listener {

        /**
         * Starts at 0, which matches no Player state constant, so the first state report always
         * counts as new.
         */
        private int mPreviousPlaybackState;

        private AdPlayerEvents() {
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            printAdsLog("YandexExoPlayer isLoading? " + yExoPlayerName  + ": " + isLoading);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // Reacts to playback starting, and to playback stopping while an ad is playing. A stop
            // report while no ad is playing does nothing.
            if (isPlaying || isAdPlaying) {
                if (isPlaying) {
                    onResumePlayback();
                } else {
                    onPausePlayback();
                }
            } else {
                printAdsLog(">>> YandexExoPlayer onIsPlayingChanged(), " + yExoPlayerName + ": THE SAME STATE, " + isPlaying);
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            printAdsLog("YandexExoPlayer onPlaybackStateChanged(), " + yExoPlayerName + ": " + playbackState);
            // A new state is stored and handled again by the call below, which then lands in the
            // else branch; a repeated report of the same state also reaches that branch, so READY
            // or ENDED can be handled more than once. Only READY and ENDED lead to callbacks.
            if (mPreviousPlaybackState != playbackState) {
                mPreviousPlaybackState = playbackState;
                // Handle the new state once it has been recorded
                onPlaybackStateChanged(playbackState);
            } else {
                if (playbackState == Player.STATE_READY) {
                    exoPlayerIsReady = true;
                    onReadyState();
                } else if (playbackState == Player.STATE_ENDED) {
                    exoPlayerIsReady = false;
                    onEndedState();
                }
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            printAdsLog("YandexExoPlayer onPlayerError(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());
            isAdPlaying = false;
            exoPlayerIsReady = false;

            if (mAdPlayerListener != null) {
                mAdPlayerListener.onError(
                        videoAd,
                        new InstreamAdPlayerError(InstreamAdPlayerError.Reason.UNKNOWN, error)
                );
            }

            if (adPlayerCallback != null) {
                adPlayerCallback.onAdSourceError();
            }
            adHandler.removeCallbacks(adRunnable);
        }

        /**
         * exoPlayerIsReady has already been cleared by the caller; here isAdPlaying is cleared so
         * the next playback start is reported as a start, not a resume.
         */
        private void onEndedState() {
            printAdsLog("YandexExoPlayer onEndedState(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());
            isAdPlaying = false;

            if (adPlayerCallback != null) {
                adPlayerCallback.onAdCompleted();
            }

            if (mAdPlayerListener != null) {
                mAdPlayerListener.onAdCompleted(videoAd);
            }

            adHandler.removeCallbacks(adRunnable);
        }

        private void onReadyState() {
            printAdsLog("YandexExoPlayer onReadyState(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());

            if (mAdPlayerListener != null) {
                mAdPlayerListener.onAdPrepared(videoAd);
            }

            if (adPlayerCallback != null) {
                adPlayerCallback.onAdPrepared();
            }
        }

        private void onResumePlayback() {
            // Whether this counts as a start or a resume depends on isAdPlaying. Both callbacks
            // sit inside the Yandex-listener check, so without that listener AdPlayerCallback
            // hears neither.
            printAdsLog("YandexExoPlayer onResumePlayback(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());

            if (mAdPlayerListener != null) {
                if (isAdPlaying) {
                    mAdPlayerListener.onAdResumed(videoAd);
                    if (adPlayerCallback != null) {
                        adPlayerCallback.onAdResumed();
                    }
                } else {
                    mAdPlayerListener.onAdStarted(videoAd);
                    if (adPlayerCallback != null) {
                        adPlayerCallback.onAdStarted();
                    }
                }
            }

            isAdPlaying = true;
            // Any pending tick is removed before posting, so repeated resumes never leave two
            // ticker loops running.
            adHandler.removeCallbacks(adRunnable);
            adHandler.postDelayed(adRunnable, 1000);
        }

        private void onPausePlayback() {
            // isAdPlaying is left true, so the ticker keeps reposting during the pause and the
            // next playback start is reported as a resume.
            printAdsLog("YandexExoPlayer onPausePlayback(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());

            if (mAdPlayerListener != null) {
                mAdPlayerListener.onAdPaused(videoAd);
            }

            if (null != adPlayerCallback) adPlayerCallback.onVideoPaused();
        }

        /**
         * The remaining callbacks are left empty; only loading, playing, playback state and error
         * events drive the ad flow.
         */
        @Override
        public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        }

        @Override
        public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        }

        @Override
        public void onMetadata(Metadata metadata) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {
        }

        @Override
        public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        }

        @Override
        public void onCues(CueGroup cueGroup) {
        }

        @Override
        public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        }

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) {
        }

        @Override
        public void onEvents(Player player, Player.Events events) {
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        }

        @Override
        public void onPlayerErrorChanged(@Nullable PlaybackException error) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        }

        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        }

        @Override
        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
        }

        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
        }

        @Override
        public void onVolumeChanged(float volume) {
        }

        @Override
        public void onCues(List<Cue> cues) {
        }
    }

    /**
     * SDK-side ad events: prepared, started, resumed, paused and completed come from
     * AdPlayerEvents; the quartile methods from the progress ticker; onAdSourceError from player
     * errors; onAdSkipped from skipAd; dropClick from both mute and unmute in setVolume.
     */
    public interface AdPlayerCallback {
        void onAdPrepared();

        void onAdStarted();

        void onAdResumed();

        void onAdCompleted();

        default void onAdSourceError() {
        }

        void onAdFirstQuatile();

        void onAdMidQuartile();

        void onAdThirdQuatile();

        default void onAdSkipped() {
        }

        default void dropClick() {
        }

        default void onVideoPaused() {
        }
    }
}
