/*
 * Reports app analytics through two backends. AppMetrica events are sent under a fixed category
 * string, with the payload taken from an AnalyticsState value. Google Analytics hits go through
 * Tracker objects. The companion holds the shared GoogleAnalytics instance, mainTracker and
 * campaign URL. Both init methods build trackers from that instance, so analytics must be set
 * first or the trackers stay null. Ecommerce hits for checkout and purchase go through
 * mainTracker, and the internal sendEvent takes any tracker; a null tracker means no hit is sent.
 */
package ru.obsavel.android.tv.util.analytics

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction

import io.appmetrica.analytics.AppMetrica

import ru.obsavel.android.player.core.statistics.AdPosition
import ru.obsavel.android.util.Log

class Analytics {
    companion object {
        const val VIDEO_ERROR = "video_error"
        const val CONTENT = "content"
        const val BILLING_CATEGORY = "billing"
        const val SIGN_IN = "sign_in"
        /**
         * Returned as is by both init methods; nothing in this class assigns it.
         */
        var instance: Analytics? = null
        var mainTracker: Tracker? = null
        var analytics: GoogleAnalytics? = null
        /**
         * Parsed into campaign parameters on every Google Analytics hit built here; null is passed
         * on as an empty string.
         */
        var campaignUrl: String? = null
        fun sendEvent(state: AnalyticsState) {
            // Needs no tracker: only the event's name and payload go to AppMetrica.
            Log.d("send event ${state.nameEvent} ${state.desc}")
            AppMetrica.reportEvent(state.nameEvent, state.event)
        }

        fun sendAdCallEvent(adPosition: AdPosition) {
            // Used as an expression with no else branch, so the compiler requires a case for every
            // AdPosition, and a new position forces a new branch here.
            val event = when (adPosition) {
                AdPosition.Preroll -> AnalyticsState.Advert.StartPreRollAdBlock
                AdPosition.Pauseroll -> AnalyticsState.Advert.StartPauseRollAdBlock
                AdPosition.Midroll -> AnalyticsState.Advert.StartMidRollAdBlock
                AdPosition.Postroll -> AnalyticsState.Advert.StartPreRollAdBlock
            }
            sendEvent(event)
        }
    }

    /**
     * Per-instance tracker, unlike mainTracker, which is shared through the companion; only
     * initCommonTracker sets it.
     */
    var commonTracker: Tracker? = null

    fun clickOnBackSideItem(item: AnalyticsState.BackSideItem) {
        Log.d("click on back side item $item")
        AppMetrica.reportEvent("Боковое меню", item.event)
    }
    /**
     * Replaces the shared mainTracker with a new tracker for id; if analytics is null, mainTracker
     * becomes null.
     */
    @Synchronized
    fun initMainTracker(id: Int): Analytics? {
        mainTracker = analytics?.newTracker(id)
        return instance
    }

    fun clickOnMainScreenOnPromoBanner(banner: AnalyticsState.PromoBanner) {
        Log.d("click on main screen on promo banner $banner")
        AppMetrica.reportEvent("Главный экран", banner.event)
    }

    fun clickOnMainScreenOnLiveItem(broadcast: AnalyticsState.LiveBroadcast) {
        Log.d("click on main screen on live item $broadcast")
        AppMetrica.reportEvent("Главный экран", broadcast.event)
    }

    /**
     * Builds a screen-view hit with one product of quantity 1, whose id and name are both
     * productId, plus a checkout action at step 1 with the SKU as its checkout option. The hit is
     * built, sent and logged only when mainTracker is set; otherwise nothing happens.
     */
    fun onBeginCheckout(productId: String, productSku: String, price: Double) {
        val product = Product()
            .setId(productId)
            .setName(productId)
            .setPrice(price)
            .setQuantity(1)
        val act = ProductAction(ProductAction.ACTION_CHECKOUT)
            .setCheckoutStep(1)
            .setCheckoutOptions(productSku)
        HitBuilders.ScreenViewBuilder().apply {
            addProduct(product)
            setCampaignParamsFromUrl(campaignUrl ?: "")
            setProductAction(act)
        }.also { builder ->
            mainTracker?.apply {
                // The screen name stays on the tracker, so later hits on mainTracker carry it too.
                setScreenName("startPurchase")
                builder.build().let {
                    mainTracker?.send(it)
                    Log.d("track start purchase event $it")
                }
            }
        }
    }

    /**
     * Same shape as onBeginCheckout but with a purchase action. The SKU serves as both affiliation
     * and checkout option, and revenue equals the single item's price, so a price of 299.0 gives
     * revenue 299.0.
     */
    fun onPurchase(productId: String, productSku: String, price: Double) {
        val product = Product()
            .setId(productId)
            .setName(productId)
            .setPrice(price)
            .setQuantity(1)
        val act = ProductAction(ProductAction.ACTION_PURCHASE).apply {
            setTransactionAffiliation(productSku)
            setCheckoutOptions(productSku)
            setTransactionRevenue(price)
        }
        HitBuilders.ScreenViewBuilder().apply {
            addProduct(product)
            setCampaignParamsFromUrl(campaignUrl ?: "")
            setProductAction(act)
        }.also { builder ->
            mainTracker?.apply {
                setScreenName("transaction")
                builder.build().let {
                    send(it)
                    Log.d("track success purchase $it")
                }
            }
        }
    }

    fun sendAuthorizationEvent(authorization: AnalyticsState.Authorization) {
        Log.d("send authorization event ${authorization.desc}")
        AppMetrica.reportEvent("Авторизация", authorization.event)
    }

    @Synchronized
    fun initCommonTracker(id: Int, version: String?): Analytics? {
        // Version is applied only when non-null and only if the new tracker exists.
        commonTracker = analytics?.newTracker(id)
        version?.also { commonTracker?.setAppVersion(it) }
        return instance
    }

    fun sendPlayerEvent(playerEvent: AnalyticsState.Player) {
        Log.d("send player event ${playerEvent.desc}")
        AppMetrica.reportEvent("Плеер", playerEvent.event)
    }


    fun sendMovieEvent(playerEvent: AnalyticsState.Movie) {
        Log.d("send movie event ${playerEvent.value}")
        AppMetrica.reportEvent("Кино", playerEvent.event)
    }

    fun sendProfileEvent(profile: AnalyticsState.Profile) {
        Log.d("send profile event ${profile.desc}")
        AppMetrica.reportEvent("Профиль", profile.event)
    }


    fun sendSearchEvent(search: AnalyticsState.Search) {
        Log.d("send search event ${search.desc}")
        AppMetrica.reportEvent("Поиск", search.event)
    }

    /**
     * Sends a Google Analytics event hit on the given tracker, setting the category through the
     * raw &ec parameter. A null action or label becomes an empty string, and a null value becomes
     * 0. So value null still sends 0, while the log line leaves the value out, as in "send event a
     * > b".
     */
    internal fun sendEvent(
        tracker: Tracker?,
        category: String,
        action: String?,
        label: String?,
        value: Long?
    ) {
        Log.d("send event $action > $label${value?.let { " > $value" } ?: ""}")
        // A null tracker is logged as an error, and the event is dropped rather than queued.
        if (tracker == null) {
            Log.e("", "tracker is not initialized")
            return
        }
        HitBuilders.EventBuilder().set("&ec", category).apply {
            setCampaignParamsFromUrl(campaignUrl ?: "")
            setAction(action ?: "")
            setLabel(label ?: "")
            setValue(value ?: 0L)
        }.also { tracker.send(it.build()) }
    }

    fun startScreen(screen: AnalyticsState.Screen) {
        Log.d("start screen ${screen.desc}")
        AppMetrica.reportEvent("Экран", screen.event)
    }

    fun sendSearchEvent(item: AnalyticsState.SearchItem) {
        Log.d("send search event ${item.desc}")
        AppMetrica.reportEvent("Поиск", item.event)
    }
}
