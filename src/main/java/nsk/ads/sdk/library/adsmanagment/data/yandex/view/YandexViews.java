/*
 * A plain holder of two slots built elsewhere, handed to BaseAds.createAdsManager so a manager
 * gets both at once. Neither getter copies or creates views; each returns the instance it was
 * given.
 */
package nsk.ads.sdk.library.adsmanagment.data.yandex.view;

import androidx.media3.common.util.UnstableApi;

/** The two Yandex ad slots, so the next ad can be prepared while one plays. */
@UnstableApi
public class YandexViews {
    private final YandexInstreamView firstYandexInstreamView;
    private final YandexInstreamView secondYandexInstreamView;

    public YandexViews(YandexInstreamView firstYandexInstreamView, YandexInstreamView secondYandexInstreamView) {
        this.firstYandexInstreamView = firstYandexInstreamView;
        this.secondYandexInstreamView = secondYandexInstreamView;
    }

    public YandexInstreamView getFirstYandexInstreamView() {
        return firstYandexInstreamView;
    }

    public YandexInstreamView getSecondYandexInstreamView() {
        return secondYandexInstreamView;
    }
}
