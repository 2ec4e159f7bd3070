/*
 * Uses an ExoPlayer-based ad player (YandexExoPlayer) as the ad player for Yandex's
 * InstreamAdBinder, with this object as the binder's content player, and turns player and binder
 * callbacks into calls on a YandexInstreamListener. The expected order is: construct,
 * createYandexAdPlayer, setYandexInstreamListener, prepareViedeoAd, then playAd once the player
 * reports it is prepared; closeAd or killPlayer ends the ad. Two flags are shared between the
 * callbacks: isPrepared gates playAd, and adCompleted tells a finished ad from a skipped one. The
 * ad views are shown by playAd and hidden when the ad ends, fails to load or is closed.
 */
package nsk.ads.sdk.library.adsmanagment.data.yandex.player;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.ui.PlayerView;

import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdBinder;
import com.yandex.mobile.ads.instream.InstreamAdListener;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;
import com.yandex.mobile.ads.instream.player.content.VideoPlayer;
import com.yandex.mobile.ads.instream.player.content.VideoPlayerListener;
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexInstreamView;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;

public class YPlayerEasy implements VideoPlayer{
	/**
	 * Reason codes for the private closeAd(int). Only LOADING_ERROR, COMPLETED, SKIPPED, CLOSED,
	 * CLICKED and PLAYING_ERROR produce a listener call; every code also destroys the ad player.
	 */
	public static final int     AD_LOADING_ERROR = 0;
	public static final int     AD_FIRST_QUARTILE = 10;
	public static final int     AD_MID_QUARTILE = 20;
	public static final int     AD_THIRD_QUARTILE = 30;
	public static final int     AD_COMPLETED = 40;
	public static final int     AD_SKIPPED = 50;
	public static final int     AD_CLOSED = 60;
	public static final int     AD_LOADING_TIMEOUT = 70;
	public static final int     AD_CLICKED = 80;
	public static final int     AD_LOADING_NO_AD = 90;
	public static final int     AD_PLAYING_ERROR = 100;
	private VideoPlayerListener  videoPlayerListener;
	private InstreamAdView       instreamAdView;
	private String               yPlayerName;
	private InstreamAdBinder     instreamAdBinder;
	private YandexInstreamListener yandexInstreamListener;
	private YandexExoPlayer      yandexExoPlayer;
	/**
	 * Set true only by the player's onAdPrepared. It is cleared by prepareViedeoAd and by
	 * onAdSourceError, and playAd refuses to start while it is false.
	 */
	private boolean           isPrepared;
	private boolean           adCompleted = false;
	private Context        context;
	private View             instreamMainView;
	private PlayerView playerView;
	/**
	 * Receives the events of YandexExoPlayer once createYandexAdPlayer registers it.
	 */
	private final YandexExoPlayer.AdPlayerCallback adPlayerCallback = new YandexExoPlayer.AdPlayerCallback() {
		@Override
		public void onAdStarted() {
			NLog.printAdsLog("YPlayerEasy onAdStarted(): " + yPlayerName);
			// Raises the ad container above its sibling views so the playing ad is drawn on top.
			instreamMainView.bringToFront();
			yandexInstreamListener.onAdStarted();
		}
		@Override
		public void onAdPrepared() {
			NLog.printAdsLog("YPlayerEasy onAdPrepared(): 1, " + yPlayerName);
			isPrepared = true;
			if(yandexInstreamListener != null){
				yandexInstreamListener.onYPlayerAdPrepared();
			}
		}
		@Override
		public void onAdResumed() {
			NLog.printAdsLog("YPlayerEasy onAdResumed(): " + yPlayerName);
			if(yandexInstreamListener != null){
				yandexInstreamListener.onAResumed();
			}
		}
		@Override
		public void onAdSkipped() {
			NLog.printAdsLog("YPlayerEasy onAdSkipped(): " + yPlayerName);
			// closeAd(AD_SKIPPED) notifies onAdSkipped and destroys the ad player before the skip
			// tracker event is sent.
			hideView();
			closeAd(AD_SKIPPED);
			NskConfiguration.sendEvent(TrackerEnum.CLIENT_AD_BLOCK_SKIP,null);
		}
		@Override
		public void onAdSourceError() {
			NLog.printAdsLog("YPlayerEasy onAdSourceError(): " + yPlayerName);
			// The view is not hidden and the player is not destroyed here; a later playAd will see
			// isPrepared false and report onAdNotPrepared.
			isPrepared = false;
			if(yandexInstreamListener != null){
				yandexInstreamListener.onAdSourceError();
			}
			NskConfiguration.sendEvent(TrackerEnum.ERROR, null);
		}
		@Override
		public void onAdCompleted() {
			NLog.printAdsLog("YPlayerEasy onAdCompleted(): " + yPlayerName);
			adCompleted = true;
			if (instreamAdView != null) {
				hideView();
			}
			// The listener hears of completion through closeAd(AD_COMPLETED) when the binder
			// reports that the instream ad is complete.
		}
		@Override
		public void dropClick(){
			its_upper = false;
		}
		@Override
		public void onAdFirstQuatile() {
			if(yandexInstreamListener != null){
				yandexInstreamListener.onAdFirstQuartile();
			}
		}
		@Override
		public void onAdMidQuartile() {
			if(yandexInstreamListener != null){
				yandexInstreamListener.onAdMidQuartile();
			}
		}
		@Override
		public void onAdThirdQuatile() {
			if(yandexInstreamListener != null){
				yandexInstreamListener.onAdThirdQuartile();
			}
		}

		// Sends at most one ADVERT_CLICK per set of its_upper, because the flag is cleared before
		// the event goes out.
		@Override
		public void onVideoPaused() {
			if(its_upper){
				its_upper = false;
				NskConfiguration.sendEvent(TrackerEnum.ADVERT_CLICK,null);
			}
		}
	};
	/**
	 * Starts false. onVideoPaused reads and clears it, and dropClick clears it.
	 */
	private boolean its_upper = false;
	public YPlayerEasy(Context context, YandexInstreamView youndexInstreamView, String yPlayerName){
		this.context = context;
		this.instreamAdView = youndexInstreamView.getInstreamAdView();
		this.yPlayerName = yPlayerName;
		this.instreamMainView = youndexInstreamView.getView();
		this.playerView = youndexInstreamView.getPlayerView();
	}
	@Override
	public void prepareVideo(){
		NLog.printAdsLog("YPlayerEasy prepareVideo(): " + yPlayerName);
		if (videoPlayerListener != null) {
			videoPlayerListener.onVideoPrepared();
		}
	}
	@Override
	public void pauseVideo() {
		NLog.printAdsLog("YPlayerEasy pauseVideo(): " + yPlayerName);
		if(yandexExoPlayer != null){
			yandexExoPlayer.pauseAdVideo();
		}
	}
	@Override
	public void resumeVideo(){
		NLog.printAdsLog("YPlayerEasy resumeVideo(): " + yPlayerName);
		if(yandexExoPlayer != null) {
			yandexExoPlayer.resumeAdVideo();
		}
	}
	@Override
	public long getVideoDuration(){
		return 0;
	}
	@Override
	public long getVideoPosition(){
		return 0;
	}
	@Override
	public float getVolume(){
		return 1f;
	}
	@Override
	public void setVideoPlayerListener(@Nullable VideoPlayerListener videoPlayerListener){
		this.videoPlayerListener = videoPlayerListener;
	}
	/**
	 * Must be set before any ad event arrives, because closeAd(int) calls the listener without a
	 * null check.
	 */
	public void setYandexInstreamListener(YandexInstreamListener yandexInstreamListener) {
		this.yandexInstreamListener = yandexInstreamListener;
	}
	public interface YandexInstreamListener {
		void onAdStarted();
		void onAdCompleted();
		void onAdSkipped();
		void onAdClicked();
		void onAdClosed();
		void onYandexPlayingError();
		void onAdNotPrepared();
		void onAdLoadingError();
		void onAdFirstQuartile();
		void onAdMidQuartile();
		void onAdThirdQuartile();
		default void getDurationOnYandexPlayer(long adDuration){
			NLog.printAdsLog("YPlayerEasy getDurationOnYandexPlayer(): " + adDuration);
		}
		void onAResumed();
		default void onYPlayerAdPrepared(){
			NLog.printAdsLog("YPlayerEasy onYPlayerAdPrepared(): 2");
		}
		default void onAdSourceError(){
			NLog.printAdsLog("YPlayerEasy onAdSourceError(): ");
		}
	}
	@UnstableApi
	public void createYandexAdPlayer(){
		yandexExoPlayer = new YandexExoPlayer(playerView, context, yPlayerName);
		yandexExoPlayer.setAdPlayerCallback(adPlayerCallback);
		playerView.setFocusable(true);
	}
	/**
	 * Resets both flags so that state from a previous ad cannot leak into this one.
	 */
	public void prepareViedeoAd(InstreamAd mYandexAd) {
		isPrepared = false;
		adCompleted = false;
		yandexExoPlayer.setAdPlayerGetDurationInterface(adDuration -> {
			NLog.printAdsLog("YPlayerEasy setAdPlayerGetDurationInterface(): " + yPlayerName);
			if(yandexInstreamListener != null){
				yandexInstreamListener.getDurationOnYandexPlayer(adDuration);
			}
		});
		// Create the instream ad binder here
		instreamAdBinder = new InstreamAdBinder(context, mYandexAd, yandexExoPlayer, this);
		// set instream ad listener
		instreamAdBinder.setInstreamAdListener(new InstreamAdListener() {
			@Override
			public void onError(@NonNull String s) {
				NLog.printAdsLog("YPlayerEasy onError(): " + yPlayerName);
				// The view is hidden first. Then closeAd(AD_LOADING_ERROR) calls onAdLoadingError
				// and destroys the ad player.
				hideView();
				closeAd(AD_LOADING_ERROR);
			}
			@Override
			public void onInstreamAdCompleted() {
				NLog.printAdsLog("YPlayerEasy onInstreamAdCompleted(): " + yPlayerName);
				hideView();
				// The binder reports completion for both a finished and a skipped ad. adCompleted,
				// set only in the player's onAdCompleted callback, tells the two apart. It is
				// cleared each time prepareViedeoAd runs.
				closeAd(adCompleted ? AD_COMPLETED : AD_SKIPPED);
			}
			@Override
			public void onInstreamAdPrepared() {
				NLog.printAdsLog("YPlayerEasy onInstreamAdPrepared(): " + yPlayerName);
			}
		});

		// Of these playback events, only a click is forwarded to the listener; the others are only
		// logged.
		instreamAdBinder.setVideoAdPlaybackListener(new VideoAdPlaybackListener() {
			@Override
			public void onAdClicked(@NonNull VideoAd videoAd) {
				NLog.printAdsLog("### VideoAdPlaybackListener onAdClicked(): " + videoAd);
				if(yandexInstreamListener != null){
					yandexInstreamListener.onAdClicked();
				}
			}
			@Override
			public void onAdCompleted(@NonNull VideoAd videoAd) {
				NLog.printAdsLog("### VideoAdPlaybackListener onAdCompleted(): " + videoAd);
			}
			@Override
			public void onAdError(@NonNull VideoAd videoAd) {
				NLog.printAdsLog("### VideoAdPlaybackListener onAdError(): " + videoAd);
			}
			@Override
			public void onAdPaused(@NonNull VideoAd videoAd) {
				NLog.printAdsLog("### VideoAdPlaybackListener onAdPaused(): " + videoAd);
			}
			@Override
			public void onAdPrepared(@NonNull VideoAd videoAd) {
				NLog.printAdsLog("### VideoAdPlaybackListener onAdPrepared(): " + videoAd);
			}
			@Override
			public void onAdResumed(@NonNull VideoAd videoAd) {
				NLog.printAdsLog("### VideoAdPlaybackListener onAdResumed(): " + videoAd);
			}
			@Override
			public void onAdSkipped(@NonNull VideoAd videoAd) {
				NLog.printAdsLog("### VideoAdPlaybackListener onAdSkipped(): " + videoAd);
			}
			@Override
			public void onAdStarted(@NonNull VideoAd videoAd) {
				NLog.printAdsLog("### VideoAdPlaybackListener onAdStarted(): " + videoAd);
			}
			@Override
			public void onAdStopped(@NonNull VideoAd videoAd) {
				NLog.printAdsLog("### VideoAdPlaybackListener onAdStopped(): " + videoAd);
			}
			@Override
			public void onImpression(@NonNull VideoAd videoAd) {
				NLog.printAdsLog("### VideoAdPlaybackListener onImpression(): " + videoAd);
			}
			@Override
			public void onVolumeChanged(@NonNull VideoAd videoAd, float v) {
				NLog.printAdsLog("### VideoAdPlaybackListener onVolumeChanged(): " + videoAd);
			}
		});
		//bind to the view
		instreamAdBinder.bind(instreamAdView);
	}
	/**
	 * Playback needs both a created player and isPrepared. For example, if onAdSourceError arrives
	 * after onAdPrepared, isPrepared is false again: the views are hidden, onAdNotPrepared is
	 * called, and the player is left as it is.
	 */
	public void playAd() {
		NLog.printAdsLog("YPlayerEasy playAd(): " + yPlayerName);
		if(yandexExoPlayer != null && isPrepared){
			// Both the container and the PlayerView are made visible, because hideView sets both
			// to GONE.
			instreamMainView.setVisibility(View.VISIBLE);
			playerView.setVisibility(View.VISIBLE);
			yandexExoPlayer.playAdVideo();
		} else {
			NLog.printAdsLog("YPlayerEasy NOT ready " + yPlayerName);
			hideView();
			if(yandexInstreamListener != null){
				yandexInstreamListener.onAdNotPrepared();
			}
		}
	}
	/**
	 * Maps a reason code to at most one listener call. After that it destroys the ad player
	 * whenever one exists, so any path through here ends playback.
	 */
	private void closeAd(int closeReasonCode){
		switch (closeReasonCode){
			case AD_LOADING_ERROR:
				yandexInstreamListener.onAdLoadingError();
				break;
			case AD_FIRST_QUARTILE:
				break;
			case AD_MID_QUARTILE:
				break;
			case AD_THIRD_QUARTILE:
				break;
			case AD_COMPLETED:
				yandexInstreamListener.onAdCompleted();
				break;
			case AD_SKIPPED:
				yandexInstreamListener.onAdSkipped();
				break;
			case AD_CLOSED:
				yandexInstreamListener.onAdClosed();
				break;
			case AD_LOADING_TIMEOUT:
				break;
			case AD_CLICKED:
				yandexInstreamListener.onAdClicked();
				break;
			case AD_LOADING_NO_AD:
				break;
			case AD_PLAYING_ERROR:
				yandexInstreamListener.onYandexPlayingError();
				break;
		}
		if(yandexExoPlayer != null){
			yandexExoPlayer.destroyPlayer();
		}
	}
	/**
	 * Needs prepareViedeoAd to have run, since instreamAdBinder is used without a null check. It
	 * unbinds first so the binder stops sending events, then hides the views and reports
	 * onAdClosed.
	 */
	public void closeAd(){
			NLog.printAdsLog("YPlayerEasy closeAd(): " + yPlayerName);
			instreamAdBinder.unbind();
			hideView();
			closeAd(AD_CLOSED);
	}
	/**
	 * Sets both views to GONE and checks each for null, so it can run more than once, for example
	 * from onAdCompleted and then onInstreamAdCompleted.
	 */
	private void hideView() {
		NLog.printAdsLog("YPlayerEasy hideView(): " + yPlayerName);
		if(instreamMainView != null){
			instreamMainView.setVisibility(View.GONE);
		}
		if (playerView != null) {
			playerView.setVisibility(View.GONE);
		}
	}
	/**
	 * Ends the ad through closeAd() and then destroys the ad player, so it has the same
	 * preconditions as closeAd() and needs createYandexAdPlayer to have run.
	 */
	public void killPlayer(){
		closeAd();
		yandexExoPlayer.destroyPlayer();
	}
}
