/*
 * Builds a per-ad-type catalogue from a raw AdsMap and hands out ads and their links on demand.
 * The constructor drops ads not allowed on the current screen kind, substitutes placeholders into
 * each link once, and renumbers the kept ads so each ad's blockId equals its index in its list.
 * Callers then look ads up by type and blockId, build per-request links from a VastUrlData, and
 * manage a per-ad call budget. New ads start with no calls, so resetAdTypeCountAvailable must run
 * before isAdTypeHaveAvailableAds or provideOneCall can succeed.
 */
package nsk.ads.sdk.library.configurator.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.libsettings.globalparams.GlobalParamsSdk;
import nsk.ads.sdk.libsettings.globalparams.EverestParams;

/**
 * contains List of {@link Ad} for each AdType
 */
public final class DataAds implements Serializable {

    private final AdsMap adsMap = new AdsMap();

    /**
     * isBigScreen is unboxed in the filter, so it must not be null. A type whose ads are all
     * filtered out is still stored, with an empty list.
     */
    public DataAds(AdsMap newAdsMap, GlobalParamsSdk sdkParams, @Nullable EverestParams everestParams, Boolean isBigScreen) {

        List<AdType> adTypes = new ArrayList<>(newAdsMap.keySet());

        for (int indexAdType = 0; indexAdType < adTypes.size(); indexAdType++) {
            AdType adType = adTypes.get(indexAdType);
            AdList newAdList = newAdsMap.get(adType);

            // Проставляем отдельный blockId для каждого Ad
            AdList adListWithBlockId = new AdList();
            for (int indexAd = 0; indexAd < newAdList.size(); indexAd++) {

                Ad originAd = newAdList.get(indexAd);

                // Keeps an ad only if it is allowed for the current screen kind: on a big screen
                // bigScreenAllowed decides, otherwise mobileAllowed; && binds tighter than ||, so
                // the two cases never mix.
                if (isBigScreen && !originAd.isBigScreenAllowed() || !isBigScreen && !originAd.isMobileAllowed()) {
                    continue;
                }

                // The blockId is the list size before adding, so kept ads are numbered 0, 1, 2 in
                // order; e.g. A (mobile only), B and C (both) on a big screen become B with
                // blockId 0 and C with blockId 1, the same index getAd uses. A fresh Ad also
                // starts with a zero budget.
                Ad newAd = new Ad(
                        replaceParamsInAdUrl(originAd.getLink(), sdkParams, everestParams),
                        originAd.getVastId(),
                        originAd.getCategory(),
                        adListWithBlockId.size(),
                        originAd.getCallLimit(),
                        originAd.getSellerId(),
                        originAd.isBigScreenAllowed(),
                        originAd.isMobileAllowed()
                );

                adListWithBlockId.add(newAd);
            }

            // Добавляем в adsMap
            this.adsMap.put(adType, adListWithBlockId);
        }
    }

    /**
     * Applies request-specific placeholders on top of the link prepared in the constructor; the
     * result is returned, not stored, so each call starts from the stored link. position is the
     * index into the filtered list, which equals the blockId.
     */
    private static String getUrlWithReplacedPlaceholders(VastUrlData vastUrlData, AdList adList) {

        int position = vastUrlData.getPosition();

        // Получаем Ad и его url
        Ad ad = adList.get(position);
        String adLink = ad.getLink();

        // Для каждого id замена на value
        if (!vastUrlData.getParamsForPlaceholder().isEmpty()) {
            // Replacements run in the ArrayMap's index order, so text inserted by one value can be
            // matched by a later id.
            for (int index = 0; index < vastUrlData.getParamsForPlaceholder().size(); index++) {
                String id = vastUrlData.getParamsForPlaceholder().keyAt(index);
                String value = vastUrlData.getParamsForPlaceholder().valueAt(index);
                // Each id is used as a case-insensitive regular expression, so regex
                // metacharacters in the id are interpreted; the value is inserted literally.
                adLink = adLink.replaceAll("(?i)" + id, Matcher.quoteReplacement(value));
            }
        }
        return adLink;
    }

    /**
     * Runs once per kept ad during construction. Static parameters are always substituted; the
     * remaining placeholders are substituted only when everestParams is present, including AD_VID
     * even though its value comes from globalParamsSdk. Matching is case-insensitive, so
     * lower-case spellings are replaced too.
     */
    @NonNull
    private String replaceParamsInAdUrl(@NonNull String link, @NonNull GlobalParamsSdk globalParamsSdk, EverestParams everestParams) {

        link = TrackerHash.replaceStaticParams(link, globalParamsSdk);
        if (everestParams == null) {
            return link;
        }

        // Both REFERER_DOMAIN and VALVORO_SLUG take the slug value. Values are used as replacement
        // strings, so '$' or '\' in them is interpreted by replaceAll.
        return link.
                replaceAll("(?i)\\{\\{VITRINA_UID\\}\\}", everestParams.getValvoroUid()).
                replaceAll("(?i)\\{\\{REFERER_DOMAIN\\}\\}", everestParams.getValvoroSlug()).
                replaceAll("(?i)\\{\\{VITRINA_SLUG\\}\\}", everestParams.getValvoroSlug()).
                replaceAll("(?i)\\{\\{SDK_VERSION\\}\\}", everestParams.getValvoroSdkVersion()).
                replaceAll("(?i)\\{\\{CHANNEL_SLUG\\}\\}", everestParams.getChannelSlug()).
                replaceAll("(?i)\\{\\{CONTRACTOR_PROJECT_ID\\}\\}", everestParams.getContractorProjectId()).
                replaceAll("(?i)\\{\\{CONTRACTOR_SEASON_ID\\}\\}", everestParams.getContractorSeasonId()).
                replaceAll("(?i)\\{\\{CONTRACTOR_CATEGORY_ID\\}\\}", everestParams.getContractorCategoryId()).
                replaceAll("(?i)\\{\\{REN_EXT_OR_INT\\}\\}", everestParams.getRenExtOrInt()).
                replaceAll("(?i)\\{\\{AD_VID\\}\\}", globalParamsSdk.getGaid()).
                replaceAll("(?i)\\{\\{APPBUNDLE\\}\\}", everestParams.getPackageName()).
                replaceAll("(?i)\\{\\{DEVICE_VENDOR\\}\\}", everestParams.getDeviceVendor()).
                replaceAll("(?i)\\{\\{DEVICE_MODEL\\}\\}", everestParams.getDeviceModel()).
                replaceAll("(?i)\\{\\{USER_OS_VER_MAJOR\\}\\}", everestParams.getUserOsVer());
    }

    /**
     * @return Ad или null если аргументы не в пределах adsMap
     */
    @Nullable
    public Ad getAd(AdType adType, @Nullable Integer blockId) {

        AdList adList = this.adsMap.get(adType);

        // A missing type, a null blockId, or a blockId at or past the end all give null rather
        // than an exception.
        if (adList == null || blockId == null || blockId >= adList.size()) {
            return null;
        }

        return adList.get(blockId);
    }

    public int getAdListSize(AdType adType) {
        AdList adList = this.adsMap.get(adType);
        // Counts only ads kept after screen filtering, so a type whose ads were all dropped
        // reports 0.
        return adList == null ? 0 : adList.size();
    }

    public String getUrl(VastUrlData vastUrlData) {

        AdList adList = this.adsMap.get(vastUrlData.getAdType());

        // Если adList не существует - возвращаем ""
        if (adList == null) {
            return "";
        }

        return getUrlWithReplacedPlaceholders(vastUrlData, adList);
    }

    /**
     * True as soon as one ad of the type has calls left; false for an unknown type, an empty list,
     * or before any reset.
     */
    public boolean isAdTypeHaveAvailableAds(AdType adType) {

        AdList adList = this.adsMap.get(adType);

        if (adList == null) {
            return false;
        }

        for (Ad ad : adList) {
            if (ad.isAvailable()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Refills every ad's call budget and clears its failure mark; an unknown type is ignored.
     */
    public void resetAdTypeCountAvailable(AdType adType) {

        AdList adList = this.adsMap.get(adType);

        if (adList == null) {
            return;
        }

        for (Ad ad : adList) {
            ad.resetCountAvailable();
        }
    }

    /**
     * One ad with its prepared link; only countAvailable and adFailed change after construction.
     */
    public static final class Ad implements Serializable {

        /**
         * Может зависеть от paramsForPlaceholder
         */
        private final String link;
        private final int vastId;
        private final AdCategory category;
        private final int blockId;
        private final int callLimit;
        private final int sellerId;
        private final boolean bigScreenAllowed;
        private final boolean mobileAllowed;
        /**
         * Calls still allowed before the next reset; starts at 0, so a new ad is unavailable.
         */
        private int countAvailable;
        /**
         * Set by adFailed or zeroCountAvailable and cleared only by resetCountAvailable;
         * isAvailable does not read it.
         */
        private boolean adFailed;

        public Ad(String link, int vastId, AdCategory category, int blockId, int callLimit, int sellerId, boolean bigScreenAllowed, boolean mobileAllowed) {
            this.countAvailable = 0;
            this.adFailed = false;

            this.link = link;
            this.vastId = vastId;
            this.category = category;
            this.blockId = blockId;
            this.callLimit = callLimit;
            this.sellerId = sellerId;
            this.bigScreenAllowed = bigScreenAllowed;
            this.mobileAllowed = mobileAllowed;
        }

        public void adFailed() {
            this.adFailed = true;
        }

        public int getBlockId() {
            return blockId;
        }

        public int getCallLimit() {
            return callLimit;
        }

        public AdCategory getCategory() {
            return category;
        }

        public String getLink() {
            return link;
        }

        public int getSellerId() {
            return sellerId;
        }

        public int getVastId() {
            return vastId;
        }

        public boolean isAdFailed() {
            return adFailed;
        }

        public boolean isAvailable() {
            return (this.countAvailable > 0);
        }

        public boolean isBigScreenAllowed() {
            return bigScreenAllowed;
        }

        public boolean isMobileAllowed() {
            return mobileAllowed;
        }

        /**
         * Consumes one call if any is left; e.g. after a reset with callLimit 2 it returns true,
         * true, then false until the next reset. The count never drops below zero.
         */
        public boolean provideOneCall() {

            if (isAvailable()) {
                --this.countAvailable;
                return true;
            } else {
                return false;
            }
        }

        public void resetCountAvailable() {
            this.adFailed = false;
            // A callLimit of 0 gives a budget of 50 calls per reset instead of none.
            if (this.callLimit == 0) {
                this.countAvailable = 50;
            } else {
                this.countAvailable = this.callLimit;
            }
        }

        @Override
        public String toString() {
            return "Ad{" +
                    ", vastId=" + vastId +
                    ", link='" + link + '\'' +
                    ", category=" + category +
                    ", blockId=" + blockId +
                    ", callLimit=" + callLimit +
                    ", sellerId=" + sellerId +
                    ", bigScreenAllowed=" + bigScreenAllowed +
                    ", mobileAllowed=" + mobileAllowed +
                    '}';
        }

        /**
         * Empties the budget and marks the ad failed, so it stays unavailable until
         * resetCountAvailable.
         */
        public void zeroCountAvailable() {
            this.countAvailable = 0;
            adFailed();
        }

    }

}
