/*
 * Builds the ad views once per activity: a container for the VAST players and stubs, and two
 * Yandex instream views. createMainView stacks all three in the main view, while the getters hand
 * the same instances to the ad managers.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.media3.common.util.UnstableApi;

import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexInstreamView;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;

/**
 * The views the ads are shown in: one container for the VAST players and stubs, and the two
 * Yandex slots, all stacked in the main view that the app puts over its player.
 */
@UnstableApi
public class AdsContainers {
    private final RelativeLayout mainView;
    private final RelativeLayout vastContainer;
    private final YandexViews yandexViews;

    public AdsContainers(Activity activity) {
        mainView = new RelativeLayout(activity);
        vastContainer = new RelativeLayout(activity);
        yandexViews = new YandexViews(new YandexInstreamView(activity), new YandexInstreamView(activity));
    }

    /** Puts the containers into the main view (once) and returns it. */
    public RelativeLayout createMainView() {
        // The child count guards against adding twice. Repeated calls return the same view, since
        // adding a view that already has a parent would throw.
        if (mainView.getChildCount() == 0) {
            // The children are added in this order, so both Yandex views are drawn above the VAST
            // container, and the second above the first.
            mainView.addView(vastContainer, matchParent());
            mainView.addView(yandexViews.getFirstYandexInstreamView().getView(), matchParent());
            mainView.addView(yandexViews.getSecondYandexInstreamView().getView(), matchParent());
        }
        return mainView;
    }

    private static RelativeLayout.LayoutParams matchParent() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public RelativeLayout getVastContainer() {
        return vastContainer;
    }

    public YandexViews getYandexViews() {
        return yandexViews;
    }
}
