/*
 * Hosts a single-ad video player inside a hidden frame container and exposes it to the IMA SDK as
 * a VideoAdPlayer plus a ContentProgressProvider. IMA calls such as loadAd, playAd, pauseAd and
 * stopAd drive the EasyVideoPlayer, while its player events are relayed back to the registered IMA
 * callbacks; the isAdDisplayed flag decides whether those events count as ad or content events.
 * While playing, a Timer polls ad progress every 250 ms and reports it to every callback. After
 * enableAdPodsMode installs an AdPodsExoPlayer, most VideoAdPlayer calls are delegated to it
 * instead. With a preloader set, a loadAd that arrives during playback is queued as pending and
 * preloaded, and the matching playAd later switches the player to the cached file.
 */
package nsk.ads.sdk.library.adsmanagment.data.vast;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nsk.ads.sdk.R;
import nsk.ads.sdk.library.adsmanagment.ads.adpods.AdPodsExoPlayer;
import nsk.ads.sdk.library.adsmanagment.ads.adpods.AdVideoPreloader;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.AdCreativeData;

public class VastView extends RelativeLayout {

    public static final int INITIAL_DELAY_MS = 250;
    public static final int POLLING_TIME_MS = 250;
    public static final int SHOW_HIDE_DELAY = 0;
    /**
     * Set to STOPPED by createView; protected so subclasses can read it.
     */
    protected VastPlayerState mVastPlayerState;
    private FrameLayout vastUiContainer;
    /**
     * Known creatives checked by urlIsNewMedia when similar ads are dropped; passList replaces
     * this reference with the caller's list.
     */
    private List<AdCreativeData> adCreatives = new ArrayList<>();
    private VastViewInterface vastViewInterface;
    private EasyVideoPlayer easyVideoPlayer;
    private ContentProgressProvider contentProgressProvider;
    /**
     * Set to true when the player completes while no ad is displayed.
     */
    boolean contentHasCompleted;
    private String containerName;
    /**
     * True from the first playAd start until stopAd or a fresh loadAd resets it; it routes player
     * events to ad callbacks and makes playAd resume rather than start.
     */
    private boolean isAdDisplayed;
    private VideoAdPlayer videoAdPlayer;
    /**
     * Non-null only after enableAdPodsMode; while set, most VideoAdPlayer methods delegate to it
     * and skip the local player.
     */
    private AdPodsExoPlayer adPodsPlayer = null;
    /**
     * The ad the local player is showing or has loaded; pause and stop requests for any other URL
     * are ignored.
     */
    private AdMediaInfo currentAdMediaInfo;
    /**
     * An ad queued by loadAd while another was playing; playAd promotes it to current when asked
     * for the same URL.
     */
    private AdMediaInfo pendingAdMediaInfo;
    /**
     * IMA callbacks kept here across player re-creation and copied into the ad-pods player when it
     * is enabled.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> videoAdPlayerCallbacks = new ArrayList<>(1);
    private AdVideoPreloader adVideoPreloader;

    /**
     * Null whenever progress polling is not running; startAdTracking uses this to avoid starting a
     * second timer.
     */
    private Timer timer;

    /**
     * The name is stored before createView so the EasyVideoPlayer is built with it and tagged with
     * it.
     */
    public VastView(Context context, String name) {
        super(context);
        containerName = name;
        createView(context);
    }

    /**
     * The containerName stays null here, so the player is created with a null name and its tag
     * becomes "nullPLAY"; setName only updates the name and container id later.
     */
    public VastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public VastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    /**
     * Forwards player readiness and completion to vastViewInterface with the current ad's URL,
     * doing nothing while either is null.
     */
    private final IEasyVideoPlayerStateListener iEasyVideoPlayerStateListener = new IEasyVideoPlayerStateListener() {
        @Override
        public void onMediaPlayerPrepared() {
            NLog.printAdsLog("### VastView Got message about 'onMediaPlayerPrepared', " + containerName);
            if (vastViewInterface != null && currentAdMediaInfo != null) {
                vastViewInterface.vastViewOnCreativeLoaded(containerName, currentAdMediaInfo.getUrl());
            }
        }

        @Override
        public void onPlayerCompleted() {
            NLog.printAdsLog("### VastView Got message about 'onPlayerCompleted', " + containerName);
            if (vastViewInterface != null && currentAdMediaInfo != null) {
                vastViewInterface.vastViewOnCreativeCompleted(containerName, currentAdMediaInfo.getUrl());
            }
        }
    };

    /**
     * Builds the container that callers attach through getVastUiContainer; it is not added to this
     * layout here. The container starts invisible, so it keeps its layout space, and takes clicks
     * and focus itself while blocking focus from reaching the player inside it.
     */
    public void createView(Context context) {
        isAdDisplayed = false;

        mVastPlayerState = VastPlayerState.STOPPED;
        vastUiContainer = new FrameLayout(context);
        FrameLayout.LayoutParams flContent = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        vastUiContainer.setLayoutParams(flContent);
        vastUiContainer.setLayoutParams(flContent);
        vastUiContainer.setTag("vastUiContainer");
        vastUiContainer.setVisibility(INVISIBLE);
        vastUiContainer.setClickable(true);
        vastUiContainer.setFocusable(true);
        vastUiContainer.setBackgroundColor(Color.TRANSPARENT);
        vastUiContainer.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        createEasyVideoPlayer(context);
    }

    /**
     * Called at construction and again by initVideoPlayer, and each call replaces easyVideoPlayer,
     * videoAdPlayer and contentProgressProvider with new instances. The IMA callback list is kept
     * between calls.
     */
    private void createEasyVideoPlayer(Context context) {
        FrameLayout.LayoutParams mParamsC2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParamsC2.gravity = Gravity.CENTER;
        easyVideoPlayer = new EasyVideoPlayer(context, this.containerName);
        easyVideoPlayer.setLayoutParams(mParamsC2);
        easyVideoPlayer.setTag(this.containerName + "PLAY");
        easyVideoPlayer.bringToFront();
        easyVideoPlayer.setPlayerStateListener(iEasyVideoPlayerStateListener);
        vastUiContainer.addView(easyVideoPlayer);

        // A new VideoAdPlayer is built each time, so callers should read getVideoAdPlayer after
        // initVideoPlayer.
        videoAdPlayer = createVideoAdPlayer();
        // The same player shows ads and content, so content progress reads NOT_READY while an ad
        // is displayed or the duration is unknown; for example, position 5000 with duration 30000
        // gives VideoProgressUpdate(5000, 30000).
        contentProgressProvider = () -> {
            if (easyVideoPlayer != null) {
                if (isAdDisplayed || easyVideoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(easyVideoPlayer.getCurrentPosition(), easyVideoPlayer.getDuration());
            }
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        };

        // Completion while an ad is displayed ends that ad; otherwise it marks content complete.
        // Errors, pauses, plays and resumes reach the IMA callbacks only while an ad is displayed.
        easyVideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onComplete() {
                if (isAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback adPlayerCallback : videoAdPlayerCallbacks) {
                        NLog.printAdsLog("### VideoAdPlayer onEnded() " + containerName);
                        adPlayerCallback.onEnded(currentAdMediaInfo);
                    }
                } else {
                    contentHasCompleted = true;
                    for (VideoAdPlayer.VideoAdPlayerCallback adPlayerCallback : videoAdPlayerCallbacks) {
                        NLog.printAdsLog("### VideoAdPlayer onContentComplete() " + containerName);
                        adPlayerCallback.onContentComplete();
                    }
                }
            }

            @Override
            public void onError() {
                if (isAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback adPlayerCallback : videoAdPlayerCallbacks) {
                        NLog.printAdsLog("### VideoAdPlayer onError() " + containerName);
                        adPlayerCallback.onError(currentAdMediaInfo);
                    }
                }
            }

            @Override
            public void onPause() {
                if (isAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback adPlayerCallback : videoAdPlayerCallbacks) {
                        NLog.printAdsLog("### VideoAdPlayer onPause() " + containerName);
                        adPlayerCallback.onPause(currentAdMediaInfo);
                    }
                }
            }

            @Override
            public void onPlay() {
                if (isAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback adPlayerCallback : videoAdPlayerCallbacks) {
                        NLog.printAdsLog("### VideoAdPlayer onPlay() " + containerName);
                        adPlayerCallback.onPlay(currentAdMediaInfo);
                    }
                }
            }

            @Override
            public void onResume() {
                if (isAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback adPlayerCallback : videoAdPlayerCallbacks) {
                        NLog.printAdsLog("### VideoAdPlayer onResume() " + containerName);
                        adPlayerCallback.onResume(currentAdMediaInfo);
                    }
                }
            }
        });
    }

    private VideoAdPlayer createVideoAdPlayer() {
        return new VideoAdPlayer() {
            @Override
            public void addCallback(@NonNull VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
                // Callbacks added before ad-pods mode is enabled are copied over by
                // enableAdPodsMode; those added later are mirrored here directly.
                videoAdPlayerCallbacks.add(videoAdPlayerCallback);
                if (adPodsPlayer != null) {
                    adPodsPlayer.getVideoAdPlayer().addCallback(videoAdPlayerCallback);
                }
            }

            @NonNull
            @Override
            public VideoProgressUpdate getAdProgress() {
                // In ad-pods mode progress comes from that player; otherwise it reads NOT_READY
                // until an ad is displayed and the duration is positive.
                if (adPodsPlayer != null) {
                    return adPodsPlayer.getVideoAdPlayer().getAdProgress();
                } else if (easyVideoPlayer == null
                        || !isAdDisplayed
                        || easyVideoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                // If the player throws IllegalStateException while being queried, NOT_READY is
                // returned instead of the exception propagating to IMA.
                try {
                    return new VideoProgressUpdate(easyVideoPlayer.getCurrentPosition(), easyVideoPlayer.getDuration());
                } catch (IllegalStateException e) {
                    NLog.printAdsLog("### VastView getAdProgress() caught IllegalStateException for " + containerName);
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
            }

            @Override
            public int getVolume() {
                if (adPodsPlayer != null) {
                    return adPodsPlayer.getVideoAdPlayer().getVolume();
                } else if (easyVideoPlayer != null) {
                    return easyVideoPlayer.getVolume();
                } else {
                    // Zero is reported when neither player exists.
                    return 0;
                }
            }

            @Override
            public void loadAd(@NonNull AdMediaInfo adMediaInfo, @NonNull AdPodInfo adPodInfo) {
                if (adPodsPlayer != null) {
                    adPodsPlayer.getVideoAdPlayer().loadAd(adMediaInfo, adPodInfo);
                    return;
                }

                // A duration of -1 means unknown; it only feeds the log line below.
                long adDuration = -1;
                if (adVideoPreloader != null) {
                    adDuration = adVideoPreloader.getKnownDuration(adMediaInfo.getUrl());
                }

                // The known duration is logged in whole seconds by integer division: 15300 ms logs
                // as "15s", while any value of zero or less logs as "?".
                String adDurationStr = adDuration > 0 ? (adDuration / 1000) + "s" : "?";
                NLog.printAdsLog("### VastView loadAd() " + adMediaInfo.getUrl() +
                        ", adPodInfo DURATION = " + adPodInfo.getMaxDuration() +
                        ", adDuration = " + adDurationStr +
                        ", " + containerName);

                // While an ad is still playing, the next one is queued and preloaded instead of replacing it
                if (adVideoPreloader != null && isAdDisplayed && easyVideoPlayer != null && easyVideoPlayer.isPlaying()) {
                    // The queue path is taken only with a preloader set and an ad actually
                    // playing; the player's source is not changed until playAd asks for this URL.
                    NLog.printAdsLog("### VastView loadAd() ADPODS: current ad is playing, queueing next and preloading");
                    pendingAdMediaInfo = adMediaInfo;
                    adVideoPreloader.preload(adMediaInfo.getUrl());

                    vastViewInterface.vastViewOnLoad(containerName, adMediaInfo.getUrl(), adPodInfo.getMaxDuration());
                    vastViewInterface.vastViewOnNewMediaToSave(adMediaInfo.getUrl(), isItFirst());
                    return;
                }

                // When dropping similar ads is enabled and the URL matches a known creative, the
                // listener is told and nothing loads; currentAdMediaInfo keeps its previous value.
                if (NskConfiguration.shouldDropSimilarAds() && !urlIsNewMedia(adMediaInfo.getUrl())) {
                    vastViewInterface.vastViewOnSimilarAds(isItFirst());
                    return;
                }
                currentAdMediaInfo = adMediaInfo;

                // Clearing the flag makes the next playAd start playback instead of resuming, and
                // makes ad progress read NOT_READY until then.
                isAdDisplayed = false;
                if (easyVideoPlayer != null) {
                    easyVideoPlayer.setVideoPath(currentAdMediaInfo.getUrl());
                    vastViewInterface.vastViewOnLoad(containerName, adMediaInfo.getUrl(), adPodInfo.getMaxDuration());
                    vastViewInterface.vastViewOnNewMediaToSave(adMediaInfo.getUrl(), isItFirst());
                }
            }

            @Override
            public void pauseAd(@NonNull AdMediaInfo adMediaInfo) {
                if (adPodsPlayer != null) {
                    adPodsPlayer.getVideoAdPlayer().pauseAd(adMediaInfo);
                    return;
                }

                if (easyVideoPlayer == null) {
                    NLog.printAdsLog(">>> Player is NULL ! " + containerName);
                    return;
                }
                if (easyVideoPlayer.isPlaying()) {
                    NLog.printAdsLog(">>> VastView state: PLAYING, " + containerName);
                }
                // A pause for a URL other than the current one is a stale request and is ignored.
                if (currentAdMediaInfo != null && !adMediaInfo.getUrl().equals(currentAdMediaInfo.getUrl())) {
                    NLog.printAdsLog(">>> VastView: This video already has been used BEFORE !!! " + adMediaInfo.getUrl() + ", PauseAd, " + containerName);
                    return;
                }
                NLog.printAdsLog("### VastView pauseAd() " + adMediaInfo.getUrl() + ", " + containerName);

                stopTracking();
                NLog.printAdsLog(">>> VastView pauseAd(), IS AdDisplayed ? " + isAdDisplayed);
                easyVideoPlayer.pause();
                vastViewInterface.vastViewOnPause(containerName);
            }

            @Override
            public void playAd(@NonNull AdMediaInfo adMediaInfo) {
                if (adPodsPlayer != null) {
                    adPodsPlayer.getVideoAdPlayer().playAd(adMediaInfo);
                    return;
                }

                if (easyVideoPlayer == null) {
                    return;
                }

                NLog.printAdsLog("### VastView playAd() " + adMediaInfo.getUrl() + ", " + containerName);

                if (pendingAdMediaInfo != null && adMediaInfo.getUrl().equals(pendingAdMediaInfo.getUrl())) {
                    NLog.printAdsLog("### VastView playAd() ADPODS: playing pending ad");
                    currentAdMediaInfo = pendingAdMediaInfo;
                    pendingAdMediaInfo = null;
                    // Reset so that the branch below calls play() on the new source instead of
                    // resume().
                    isAdDisplayed = false;

                    String cachedPath = (adVideoPreloader != null) ? adVideoPreloader.getCachedPath(adMediaInfo.getUrl()) : null;
                    if (cachedPath != null) {
                        NLog.printAdsLog("### VastView playAd() ADPODS: using cached file " + cachedPath);
                        easyVideoPlayer.setVideoPath(cachedPath);
                    } else {
                        NLog.printAdsLog("### VastView playAd() ADPODS: cache not ready, using network URL");
                        easyVideoPlayer.setVideoPath(adMediaInfo.getUrl());
                    }
                }

                // Has no effect if polling is already running.
                startAdTracking();
                // The listener receives the flag before it is set below: false for a fresh start
                // and true for a resume.
                vastViewInterface.vastViewOnPlay(containerName, isAdDisplayed);
                if (isAdDisplayed) {
                    NLog.printAdsLog("### VastView playAd(), WAS started");
                    easyVideoPlayer.resume();
                } else {
                    NLog.printAdsLog("### VastView playAd(), NOT YET started");
                    NLog.printAdsLog("### Volume = " + easyVideoPlayer.getVolume());

                    isAdDisplayed = true;

                    // Visibility is applied on the main thread through a posted task, while play()
                    // is called right away.
                    showEasyPlayer(true);
                    easyVideoPlayer.play();
                }
            }

            @Override
            public void release() {
                if (adPodsPlayer != null) {
                    adPodsPlayer.getVideoAdPlayer().release();
                    return;
                }

                NLog.printAdsLog("### VastView release(), " + containerName);

                stopTracking();
                if (easyVideoPlayer != null && easyVideoPlayer.isPlaying()) {
                    NLog.printAdsLog(">>> VastView state: PLAYING, " + containerName);
                }

            }

            @Override
            public void removeCallback(@NonNull VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
                NLog.printAdsLog("### VastView removeCallback(), " + containerName);
                // Removed here and from the ad-pods player, if one is set, so both lists stay in
                // step.
                videoAdPlayerCallbacks.remove(videoAdPlayerCallback);

                if (adPodsPlayer != null) {
                    adPodsPlayer.getVideoAdPlayer().removeCallback(videoAdPlayerCallback);
                }
            }

            @Override
            public void stopAd(@NonNull AdMediaInfo adMediaInfo) {
                if (adPodsPlayer != null) {
                    adPodsPlayer.getVideoAdPlayer().stopAd(adMediaInfo);
                    return;
                }

                NLog.printAdsLog("### VastView stopAd() " + adMediaInfo.getUrl() + ", " + containerName);

                if (easyVideoPlayer == null) return;

                if (currentAdMediaInfo != null && !adMediaInfo.getUrl().equals(currentAdMediaInfo.getUrl())) {
                    return;
                }

                stopTracking();

                isAdDisplayed = false;

                easyVideoPlayer.stopPlayback();
                vastViewInterface.vastViewOnStop(containerName);

                showEasyPlayer(false);
            }

            // Posts the visibility change to the main looper with zero delay, so it can be called
            // from any thread. The null check runs when the task executes because
            // removeVideoPlayer may clear the player in between.
            private void showEasyPlayer(boolean show) {
                int visibility = (show) ? View.VISIBLE : View.GONE;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    if (easyVideoPlayer != null) {
                        easyVideoPlayer.setVisibility(visibility);
                    }
                }, 0);
            }
        };
    }

    public ContentProgressProvider getContentProgressProvider() {
        return contentProgressProvider;
    }

    public FrameLayout getVastUiContainer() {
        return vastUiContainer;
    }

    /**
     * True when the container's name equals the R.string.first resource.
     */
    private boolean isItFirst() {
        return containerName.equals(getContext().getString(R.string.first));
    }

    /**
     * Runs on the Timer's own thread, first after 250 ms and then every 250 ms: an ad started at
     * t=0 reports at 250, 500, 750 ms and so on. Progress is read through videoAdPlayer, so in
     * ad-pods mode it comes from that player.
     */
    private void startAdTracking() {
        if (timer != null) return;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (videoAdPlayer != null) {
                    for (VideoAdPlayer.VideoAdPlayerCallback adPlayerCallback : videoAdPlayerCallbacks) {
                        adPlayerCallback.onAdProgress(currentAdMediaInfo, videoAdPlayer.getAdProgress());
                    }
                }
            }
        }, 250, 250);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the reference is dropped and startAdTracking
     * creates a fresh one.
     */
    private void stopTracking() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Linear scan by exact URL match; an empty list makes every URL count as new.
     */
    private boolean urlIsNewMedia(String url) {
        for (AdCreativeData data : adCreatives) {
            if (data.getMediaUrl().equals(url)) {
                NLog.printAdsLog("### VastView Check Is new Media?\nOld = " + data.getMediaUrl() + "\nnew = " + url);
                return false;
            }
        }
        return true;
    }

    public VideoAdPlayer getVideoAdPlayer() {
        return videoAdPlayer;
    }

    public String getName() {
        return containerName;
    }

    /**
     * Only the first name maps to first_container, and every other name gets second_container; the
     * player's tag set at creation is not updated.
     */
    public void setName(String name) {
        containerName = name;
        if (name.equals(getContext().getString(R.string.first))) {
            vastUiContainer.setId(R.id.first_container);
        } else {
            vastUiContainer.setId(R.id.second_container);
        }
    }

    /**
     * Always true in ad-pods mode; otherwise it reports whether the local player is stopped, and
     * false once the player has been removed.
     */
    public boolean isPlayerAvailable() {
        if (adPodsPlayer != null) {
            return true;
        }
        if (easyVideoPlayer == null) {
            return false;
        }
        return easyVideoPlayer.isVideoPlayerStopped();
    }

    /**
     * Rebuilds the player inside the existing container, so it depends on vastUiContainer still
     * being set.
     */
    public void initVideoPlayer() {
        NLog.printAdsLog("### VastView initVideoPlayer(), " + containerName);
        createEasyVideoPlayer(vastUiContainer.getContext());
    }

    public void passList(List<AdCreativeData> list) {
        adCreatives = list;
    }

    /**
     * Also passed to the ad-pods player, and enableAdPodsMode does the same for an interface set
     * earlier, so the two calls can come in either order. The local loadAd, pauseAd, playAd and
     * stopAd paths call this interface directly, so it needs to be set before those reach the
     * local player.
     */
    public void setVastViewInterface(VastViewInterface vastViewInterface) {
        this.vastViewInterface = vastViewInterface;
        if (adPodsPlayer != null) {
            adPodsPlayer.setVastViewInterface(vastViewInterface);
        }
    }

    /**
     * The position is saved before pausing so that playback can later continue from it; if saving
     * throws, the failure is logged and the pause still happens.
     */
    public void pauseVideoPlayer() {
        NLog.printAdsLog("### VastView pauseVideoPlayer(), " + containerName);
        if (easyVideoPlayer != null) {
            try {
                easyVideoPlayer.saveCurrentPosition();
                NLog.printAdsLog("### VastView pauseVideoPlayer() - position saved before pause");
            } catch (Exception e) {
                NLog.printAdsLog(">>> VastView pauseVideoPlayer() - failed to save position: " + e.getMessage());
            }

            easyVideoPlayer.pause();
        }
    }

    /**
     * Polling stops first so the timer thread no longer queries the players while they are
     * released. The container and this view are hidden and dropped only when a local player
     * existed.
     */
    public void removeVideoPlayer() {
        stopTracking();

        if (adPodsPlayer != null) {
            adPodsPlayer.release();
            adPodsPlayer = null;
        }

        if (easyVideoPlayer != null) {
            easyVideoPlayer.stopPlayback();
            easyVideoPlayer.setVisibility(GONE);
            easyVideoPlayer = null;

            vastUiContainer.setVisibility(GONE);
            vastUiContainer = null;

            setVisibility(GONE);
        }

        if (videoAdPlayer != null) {
            if (currentAdMediaInfo != null) {
                videoAdPlayer.stopAd(currentAdMediaInfo);
            }
            // After this, getVideoAdPlayer returns null.
            videoAdPlayer = null;
        }
    }

    /**
     * Copies every registered IMA callback into the new player, lays its view over the whole
     * container and hides the local player. This needs vastUiContainer, so it cannot run after
     * removeVideoPlayer.
     */
    public void enableAdPodsMode(AdPodsExoPlayer adPodsPlayer) {
        NLog.printAdsLog("### VastView enableAdPodsMode(), " + containerName);
        this.adPodsPlayer = adPodsPlayer;

        if (vastViewInterface != null) {
            adPodsPlayer.setVastViewInterface(vastViewInterface);
        }

        for (VideoAdPlayer.VideoAdPlayerCallback callback : videoAdPlayerCallbacks) {
            this.adPodsPlayer.getVideoAdPlayer().addCallback(callback);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        vastUiContainer.addView(adPodsPlayer.getPlayerView(), layoutParams);

        if (easyVideoPlayer != null) {
            easyVideoPlayer.setVisibility(View.GONE);
        }

        // The getter returns this new provider from now on, but callers that fetched the old one
        // earlier keep it.
        contentProgressProvider = this.adPodsPlayer.getContentProgressProvider();
    }

    /**
     * Passes a simulated error to the local player when one exists; otherwise it only logs.
     */
    public void simulatePlayerError() {
        if (easyVideoPlayer != null) {
            easyVideoPlayer.simulatePlayerError();
        } else {
            NLog.printAdsLog(">>> DEBUG: simulatePlayerError() \u2014 easyVideoPlayer == null, " + containerName);
        }
    }

    /**
     * Stores a position in milliseconds on the local player; with no player, it only logs.
     */
    public void saveCurrentVideoPosition(int position) {
        if (easyVideoPlayer != null) {
            easyVideoPlayer.saveVideoPosition(position);
            NLog.printAdsLog("### VastView saveCurrentVideoPosition() - saved " + position + " ms, " + containerName);
        } else {
            NLog.printAdsLog(">>> VastView saveCurrentVideoPosition() - easyVideoPlayer is null, " + containerName);
        }
    }

    /**
     * Returns 0 when there is no player or the query throws, which cannot be told apart from a
     * real position at the start.
     */
    public int getCurrentVideoPosition() {
        if (easyVideoPlayer != null) {
            try {
                int position = easyVideoPlayer.getCurrentPosition();
                NLog.printAdsLog("### VastView getCurrentVideoPosition() = " + position + " ms, " + containerName);
                return position;
            } catch (Exception e) {
                NLog.printAdsLog(">>> VastView getCurrentVideoPosition() - failed to get position: " + e.getMessage());
                return 0;
            }
        } else {
            NLog.printAdsLog(">>> VastView getCurrentVideoPosition() - easyVideoPlayer is null, " + containerName);
            return 0;
        }
    }

    /**
     * Without a preloader, loadAd never queues the next ad and ad durations stay unknown in the
     * log.
     */
    public void setAdVideoPreloader(AdVideoPreloader preloader) {
        this.adVideoPreloader = preloader;
    }
}
