/*
 * The constructor builds the view tree: an outer FrameLayout holds the InstreamAdView, which holds
 * the media3 PlayerView, and each fills its parent. getView returns what goes into the layout. The
 * player view and the ad view are exposed so that an ad can be bound to them.
 */
package nsk.ads.sdk.library.adsmanagment.data.yandex.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.ui.PlayerView;

import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;

/**
 * One Yandex instream ad slot: the player view the ad video plays in, under the InstreamAdView
 * that the ad's controls are bound to. Hidden until an ad plays.
 */
@UnstableApi
public class YandexInstreamView {
    private final FrameLayout view;
    private final PlayerView playerView;
    private final InstreamAdView instreamAdView;

    public YandexInstreamView(Context context) {
        view = new FrameLayout(context);
        playerView = new PlayerView(context);
        // Media3's built-in playback controls are turned off.
        playerView.setUseController(false);
        instreamAdView = new InstreamAdView(context);
        FrameLayout.LayoutParams match = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        instreamAdView.addView(playerView, match);
        view.addView(instreamAdView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both the outer view and the player view start GONE, so showing an ad means making both
        // of them visible.
        view.setVisibility(View.GONE);
        playerView.setVisibility(View.GONE);
    }

    public View getView() {
        return view;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public InstreamAdView getInstreamAdView() {
        return instreamAdView;
    }
}
