/*
 * AdViewer holds one ad request and the view that plays it. Each constructor stores the settings
 * and request number, and makes sure a show-confirmation handler exists. It then picks a suspend
 * loader for preprocessDeferred: a timeout-bounded URL request, a Yandex page request or an NSK
 * request. The first prepareAd call starts that work once through PrepareAdAsync, and the getters
 * await it before reading the view. playAd plays on the main thread and always ends with
 * PlayAdRemover, while stopAd and cancel halt the running ad.
 */
package ru.valvoro.ctc_android_adsdk

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings
import ru.valvoro.extensions.clearEmptyParams
import ru.valvoro.extensions.prepareUrlWithParams
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.NoBannerMeta
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.utils.AdCounter

/**
 * Coroutines launched from this scope run on Dispatchers.IO under one SupervisorJob, so a failed
 * child does not cancel its siblings.
 */
class AdViewer : CoroutineScope {
    internal var requestNum: Int = 0
    internal var view: AdView? = null

    internal var contentProvider: AdContentProvider<*>? = null
    var state: AdMeta? = null



    /**
     * Every constructor assigns this first, because getContext reads inlineView from it.
     */
    internal lateinit var adSettings: AdSettings


    internal val onGotErrorWhileUnwrap: (String, Int, Throwable) -> Unit = UnwrapErrorReporter(this)

    companion object{
        const val AD_LOADING_TIMEOUT = 5000L
    }

    constructor(
        adSettings: AdSettings,
        url: String = "",
        adLoadingTimeout: Long,
        requestNum: Int,
        mimetypeOrder: List<String>
    ) {
        this.adSettings = adSettings
        this.requestNum = requestNum
        // This is null when the settings carry no slotLengthInterface.
        val defaultSlotLengthSec =
            adSettings.slotLengthInterface?.getCurrentSlotLengthSec()

        // Empty query parameters are dropped after the URL is built, so a null slot length or
        // identifier adds no blank key.
        preparedUrl = prepareUrlWithParams(
            url,
            defaultSlotLengthSec,
            gaid = adSettings.gaid,
            ruid = adSettings.ruid
        ).clearEmptyParams()

        // The right side runs only when no confirmation handler is set. getContext then throws if
        // inlineView gives no view, which makes an inline view a precondition of construction.
        adSettings.adShowConfirmation = adSettings.adShowConfirmation ?: run {
            val context = getContext()
            GoToAdSiteDialog(this, context)
        }

        // The loader receives the raw url, not preparedUrl, and it runs only when prepareAd first
        // starts.
        preprocessDeferred = {
            AdLoadingTimeoutRequest(adLoadingTimeout, this, url, adSettings, requestNum).run()
        }
    }

    /**
     * The context is looked up again on every access and throws the same way as getContext.
     */
    internal val context: Context get() = getContext()

    private fun getContext(): Context {
        return adSettings.inlineView()?.context ?: throw Throwable("You must specify a view to display ads")
    }

    constructor(
        adSettings: AdSettings,
        pageId: String,
        categoryId: String?,
        params: Map<String, String?>,
        adLoadingTimeout: Long,
        requestNum: Int
    ) {
        this.adSettings = adSettings
        this.requestNum = requestNum

        adSettings.adShowConfirmation = adSettings.adShowConfirmation ?: run {
            val context = getContext()
            GoToAdSiteDialog(this, context)
        }

        // Null values are dropped before the request, so {"a" to "1", "b" to null} becomes {"a" to
        // "1"}.
        preprocessDeferred = {
            loadYandexContentProvider(adLoadingTimeout, pageId, categoryId, buildMap { params.forEach { (k, v) -> if (v != null) put(k, v) } }, adSettings)
        }
    }

    constructor(
        adSettings: AdSettings,
        nskSettings: NskSettings,
        adLoadingTimeout: Long,
        requestNum: Int
    ) {
        this.adSettings = adSettings
        this.requestNum = requestNum

        adSettings.adShowConfirmation = adSettings.adShowConfirmation ?: run {
            val context = getContext()
            GoToAdSiteDialog(this, context)
        }

        preprocessDeferred = {
            loadNskContentProvider(adLoadingTimeout, adSettings, nskSettings)
        }
    }

    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * Both stopAd and cancel cancel this job before they touch the view.
     */
    internal var collectorJob: Job? = null

    /**
     * This stays "" for the Yandex and NSK constructors.
     */
    internal var preparedUrl = ""

    // Loads the ad content; started lazily on the first prepareAd() call
    internal var preprocessDeferred: suspend () -> AdContentProvider<*>?

    internal var alertDialog: AlertDialog? = null

    /**
     * The returned lambda dismisses any dialog already open and then shows a dialog that cannot be
     * cancelled. Each button clears alertDialog before calling attemptAction with true or false.
     */
    private fun getDefaultImplementation(context: Context) = { attemptAction: (Boolean) -> Unit ->
        alertDialog?.dismiss()
        alertDialog = null
        alertDialog = AlertDialog.Builder(context).apply {
            setMessage("Show advertisement?")
            setPositiveButton("Yes") { _, _ ->
                this@AdViewer.alertDialog?.dismiss()
                this@AdViewer.alertDialog = null
                attemptAction(true)
            }
            setNegativeButton("No") { _, _ ->
                this@AdViewer.alertDialog?.dismiss()
                this@AdViewer.alertDialog = null
                attemptAction(false)
            }
            setCancelable(false)
        }.create().apply {
            window?.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
            show()
        }
        Unit
    }


    /**
     * The Deferred is created once, so every caller awaits the same preparation. If creating it
     * throws, the error is printed and rethrown, and Kotlin's lazy then tries again on the next
     * access.
     */
    private val prepareAd: Deferred<Unit> by lazy {
        try {

            PrepareAdAsync(this)()
        } catch (e: Throwable) {
            e.printStackTrace()
            throw e
        }
    }

    suspend fun prepareAd() {
        // A failure inside the Deferred is rethrown to every caller that awaits it.
        prepareAd.await()
    }

    suspend fun getAdData(): AdData {
        prepareAd()
        val adTagURI: String? = view?.getVastURL()
        // This is set only for ComplexSettings and is null for other settings.
        val adSystem: String? =
            (adSettings as? ComplexSettings)?.sessionId
        val creativeURI: String? = view?.getCreativeURL()
        val creativeMimetype: String? = view?.getCreativeMimetype()
        val bannerId: String? = view?.getCreativeBannerId()
        val erid: String? = view?.getErid()
        val isAdPod: Boolean? = view?.getIsAdPod()
        // The counter is read at the moment of the call, not at preparation time.
        val playAdCount: Int = AdCounter.playAdCount.get()
        return AdData(
            vastUrl = adTagURI,
            vastSessionId = adSystem,
            contentUrl = creativeURI,
            contentType = creativeMimetype,
            bannerId = bannerId,
            erid = erid,
            requestAdCount = requestNum,
            isAdPod = isAdPod,
            playAdCount = playAdCount
        )

    }

    suspend fun isEmpty(): Boolean {
        prepareAd()
        // The result is true only when preparation leaves state set to NoBannerMeta.
        return state == NoBannerMeta
    }

    suspend fun getVastURL(): String? {
        prepareAd()
        return view?.getVastURL()
    }

    suspend fun getCreativeURL(): String? {
        prepareAd()
        return view?.getCreativeURL()
    }

    suspend fun getCreativeMimetype(): String? {
        prepareAd()
        return view?.getCreativeMimetype()
    }

    suspend fun getBannerId(): String? {
        prepareAd()
        return view?.getCreativeBannerId()
    }

    /**
     * Unlike most getters, this one does not await prepareAd, so it returns null while view is
     * unset.
     */
    suspend fun getErid(): String? {
        return view?.getErid()
    }

    suspend fun getIsAdPodFromView(): Boolean? {
        return view?.getIsAdPod()
    }

    suspend fun getAdDuration(): Int {
        prepareAd()
        // The fallback of 0 covers the case where preparation left no view.
        return view?.getAdDuration() ?: 0
    }

    suspend fun getAdRemainingTime(): Int {
        prepareAd()
        return view?.getAdRemainingTime() ?: 0
    }

    suspend fun getAllViews(): List<AdView>? {
        prepareAd()
        return if (state == NoBannerMeta) {
            emptyList()
        } else {
            // checkNotNull throws IllegalStateException when view or its list is null.
            checkNotNull(view?.getAllViews())
        }
    }

    internal suspend fun removeView() {
        (view as? View).also {
            // The cast result may be null, and it is passed to removeViewFromParent as it is.
            withContext(Dispatchers.Main) {
                removeViewFromParent(it)
            }
        }
    }

    suspend fun playAd(
        msecLeft: Long = Long.MAX_VALUE,
        adRequestNum: Int = 0
    ) {
        try {
            try {
                prepareAd()
                // The local copies snapshot the fields after preparation. A missing state or view
                // throws IllegalStateException here, which the catch below handles.
                val state = state ?: throw IllegalStateException()
                val view = view ?: throw IllegalStateException()
                // With NoBannerMeta nothing is played, but the finally block still runs
                // PlayAdRemover.
                if (state !is NoBannerMeta) {
                    val viewG = adSettings.inlineView()
                    withContext(Dispatchers.Main) {
                        PlayAdRunner(viewG, view, this@AdViewer, msecLeft, adRequestNum)(this)
                    }
                }
            } catch (e: Exception) {
                // Any Exception stops the view and releases it through cancel. A Throwable that is
                // not an Exception skips this catch but still reaches finally.
                e.printStackTrace()
                view?.stopAd()
                cancel()
            }
        } finally {
            withContext(Dispatchers.Main) {
                PlayAdRemover(this@AdViewer)(this)
            }
        }
    }

    suspend fun restoreAd(adMsecLeft: Long = Long.MAX_VALUE) {
        withContext(Dispatchers.Main) {
            // The view is detached from any current parent first, because Android's addView
            // rejects a child that already has a parent.
            view?.also { view ->
                (view as? View)?.also { v ->
                    (v.parent as? ViewGroup)?.removeView(v)
                }
                val viewG = adSettings.inlineView()
                // If inlineView is null, the view is not attached, yet play is still called.
                viewG?.addView(view as View)
                view.play(adMsecLeft)
            }
        }
    }

    suspend fun stopAd() {
        collectorJob?.cancel()
        withContext(Dispatchers.Main) {
            // This only stops the ad, while cancel goes further and calls release on the view.
            view?.stopAd()
        }
    }

    suspend fun cancel() {
        collectorJob?.cancel()
        withContext(Dispatchers.Main) {
            view?.release()
        }
    }
}
