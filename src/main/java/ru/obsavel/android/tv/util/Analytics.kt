/*
 * Reports app analytics to two backends: AppMetrica events built from AnalyticsState values, and
 * Google Analytics trackers for generic events and checkout or purchase hits. The companion holds
 * shared state: the GoogleAnalytics object, the main tracker, the campaign URL and an instance
 * reference. The companion's analytics must be assigned before initMainTracker or
 * initCommonTracker is called, otherwise the trackers stay null. Once it is set, the tracker
 * methods build hits that carry campaignUrl.
 */
package ru.obsavel.android.tv.util

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import io.appmetrica.analytics.AppMetrica
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.util.Log

class Analytics {
    /**
     * Set per instance by initCommonTracker and stays null if analytics was unset when that ran.
     */
    var commonTracker: Tracker? = null

    @Synchronized
    fun initMainTracker(resId:Int): Analytics? {
        // Writes the companion's mainTracker, so every instance shares it. The method returns the
        // companion instance, not this, and that value may be null.
        mainTracker = analytics?.newTracker(resId)
        return instance
    }

    @Synchronized
    fun initCommonTracker(resId:Int, versionCode: String?): Analytics? {
        commonTracker = analytics?.newTracker(resId)
        // The app version is applied only when versionCode is non-null.
        versionCode?.let { commonTracker?.setAppVersion(it) }
        return instance
    }

    /**
     * Each AppMetrica method logs the value and then reports its event payload under a fixed
     * category string.
     */
    fun startScreen(screenName: AnalyticsState.Screen){
        Log.d("start screen ${screenName.desc}")
        AppMetrica.reportEvent("Экран", screenName.event)
    }

    fun clickOnBackSideItem(nameItem: AnalyticsState.BackSideItem){
        Log.d("click on back side item $nameItem")
        AppMetrica.reportEvent("Боковое меню", nameItem.event)
    }

    fun clickOnMainScreenOnLiveItem(nameItem: AnalyticsState.LiveBroadcast){
        Log.d("click on main screen on live item $nameItem")
        AppMetrica.reportEvent("Главный экран", nameItem.event)
    }

    fun clickOnMainScreenOnPromoBanner(nameBanner: AnalyticsState.PromoBanner){
        Log.d("click on main screen on promo banner $nameBanner")
        AppMetrica.reportEvent("Главный экран", nameBanner.event)
    }

    fun sendSearchEvent(event: AnalyticsState.Search){
        Log.d("send search event ${event.desc}")
        AppMetrica.reportEvent("Поиск", event.event)
    }

    /**
     * This overload reports under the same category as the Search overload.
     */
    fun sendSearchEvent(event: AnalyticsState.SearchItem){
        Log.d("send search event ${event.desc}")
        AppMetrica.reportEvent("Поиск", event.event)
    }

    fun sendAuthorizationEvent(event: AnalyticsState.Authorization){
        Log.d("send authorization event ${event.desc}")
        AppMetrica.reportEvent("Авторизация", event.event)
    }

    fun sendProfileEvent(event: AnalyticsState.Profile){
        Log.d("send profile event ${event.desc}")
        AppMetrica.reportEvent("Профиль", event.event)
    }

    fun sendMovieEvent(event: AnalyticsState.Movie){
        Log.d("send movie event ${event.value}")
        AppMetrica.reportEvent("Кино", event.event)

    }

    fun sendPlayerEvent(event: AnalyticsState.Player){
        Log.d("send player event ${event.desc}")
        AppMetrica.reportEvent("Плеер", event.event)
    }

    /**
     * Sends a Google Analytics event hit on the given tracker. A null action or label is sent as
     * an empty string and a null value is sent as 0.
     */
    internal fun sendEvent(
        tracker: Tracker?,
        category: String,
        action: String?,
        label: String?,
        value: Long?
    ) {
        // The log shows raw nulls. For example, action "play", null label and value 5 log "send
        // event play > null > 5", while the hit carries label "" and value 5.
        Log.d("send event " + action + " > " + label + if (value != null) " > $value" else "")
        // A null tracker only logs an error and no hit is sent.
        if(tracker == null) Log.e("tracker is not initialized")
        else {
            tracker.send(
                HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setCampaignParamsFromUrl(campaignUrl ?: "")
                    .setAction(action ?: "")
                    .setLabel(label ?: "")
                    .setValue(value ?: 0).build()
            )
        }
    }

    /**
     * Builds a single-unit product whose id and name are both sku, tags it as checkout step 1 with
     * method as the option, and sends it as a screen view.
     */
    fun onBeginCheckout(sku: String, method: String, price: Double) {
        val product = Product()
                .setId(sku)
                .setName(sku)
                .setPrice(price)
                .setQuantity(1)

        val action = ProductAction(ProductAction.ACTION_CHECKOUT)
                .setCheckoutStep(1)
                .setCheckoutOptions(method)

        val builder = HitBuilders.ScreenViewBuilder().addProduct(product)
                .setCampaignParamsFromUrl(campaignUrl ?: "")
                .setProductAction(action)

        // When mainTracker is null, nothing is sent or logged. The screen name is set on the
        // tracker itself before build.
        mainTracker?.let {
            it.setScreenName("startPurchase")
            val newBuilder = builder.build()
            mainTracker!!.send(newBuilder)
            Log.d("track start purchase event $newBuilder")
        }
    }

    fun onPurchase(sku: String, method: String, price: Double) {
        val product = Product()
                .setId(sku)
                .setName(sku)
                .setPrice(price)
                .setQuantity(1)

        // Revenue equals price because quantity is fixed at 1, so a price of 4.99 gives revenue
        // 4.99.
        val action = ProductAction(ProductAction.ACTION_PURCHASE)
                .setTransactionAffiliation(method)
                .setCheckoutOptions(method)
                .setTransactionRevenue(price)

        val builder = HitBuilders.ScreenViewBuilder().addProduct(product)
                .setCampaignParamsFromUrl(campaignUrl ?: "")
                .setProductAction(action)

        mainTracker?.let {
            it.setScreenName("transaction")
            val newBuilder = builder.build()
            mainTracker!!.send(newBuilder)
            Log.d("track success purchase $newBuilder")
        }
    }

    companion object {

        const val SIGN_IN = "sign_in"

        const val CONTENT = "content"
        const val BILLING_CATEGORY = "billing"
        const val VIDEO_ERROR = "video_error"
        /**
         * Must be assigned before either init method is called, or newTracker is skipped and the
         * trackers stay null.
         */
        var analytics: GoogleAnalytics? = null

        var mainTracker: Tracker? = null
        /**
         * Attached to every Google Analytics hit, with an empty string used when it is null.
         */
        var campaignUrl: String? = null
        var instance: Analytics? = null

        /**
         * Unlike the instance methods, this takes the category from the event's own nameEvent.
         */
        fun sendEvent(event: AnalyticsState){
            Log.d("send event ${event.nameEvent} ${event.desc}")
            AppMetrica.reportEvent(event.nameEvent, event.event)
        }
    }
}
