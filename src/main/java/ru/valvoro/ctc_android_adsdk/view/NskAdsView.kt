/*
 * Wraps an NskAds instance that the content provider has already created. It registers the SDK's
 * listeners, turns SDK callbacks into ad processing and block events and a view state, and starts
 * the ad type chosen in the settings. prepare stores the settings, hooks up both listeners, adds
 * the SDK's view, posts the block request and then loads the configuration. Configuration and
 * media callbacks open the prepared gate, and play waits on that gate before it shows the ad. The
 * window focus and visibility handlers share the adPaused flag with the SDK's own pause callbacks,
 * and release drops the SDK.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

import nsk.ads.sdk.NskAds
import nsk.ads.sdk.interfaces.NskAdsExtendedListener
import nsk.ads.sdk.interfaces.NskMonitoringListener
import nsk.ads.sdk.library.configurator.data.MonitoringError
import nsk.ads.sdk.library.configurator.data.MonitoringParams
import nsk.ads.sdk.library.configurator.enums.AdType as NskAdType
import nsk.ads.sdk.library.configurator.enums.TrackerEnum

import ru.valvoro.ctc_android_adsdk.R
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.NskContentProvider
import ru.valvoro.ctc_android_adsdk.nsk.AdType
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.models.AdViewState

import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdsBlockEvent
import tv.valvoro.ads.utils.AdCounter
import tv.valvoro.ads.utils.HttpException

@OptIn(UnstableApi::class)
class NskAdsView : RelativeLayout, AdView, CoroutineScope {

    override suspend fun beginCaching() {}

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // With attachToRoot set to true, the inflated children are added straight into this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_nsk, this, true)
        isFocusable = false
    }

    private val job = SupervisorJob()
    /**
     * The getter builds a fresh context on each read, but every read uses the same job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Gate that play suspends on. In this class it is only ever set to true, by
     * onConfigurationDone for prerolls, onFirstMediaReady, onConfigurationError and
     * adBlockFailure.
     */
    private val prepared = MutableStateFlow(false)
    private lateinit var adSettings: ComplexSettings
    /**
     * Null before prepare and after release, so every SDK call goes through a safe call and turns
     * into a no-op when there is no SDK.
     */
    private var nskAds: NskAds? = null
    /**
     * Holds the result of preloadPauseAds, and play shows pause ads only when this is true.
     */
    private var pauseRollPrepared: Boolean = false
    /**
     * Written both by the window handlers below and by the SDK's onAdPaused and onAdResumed
     * callbacks, so the handlers only call the SDK when this flag disagrees with the new window
     * state.
     */
    private var adPaused: Boolean = false
    /**
     * Passed as requestAdCount in every AdData this view builds.
     */
    private var requestNum : Int = 0
    private lateinit var nskAdSettings: NskSettings
    /**
     * Last creative params from onAdCreativeLoaded or onAdCreativeStart. The getters below return
     * an empty string while it is null.
     */
    private var currentMonitoringParams : MonitoringParams? = null

    /**
     * No timing is reported, so both getters return -1.
     */
    override suspend fun getAdRemainingTime(): Int = -1
    override suspend fun getAdDuration(): Int = -1
    override suspend fun getAllViews(): List<AdView> = listOf(this)
    override suspend fun getCreativeBannerId(): String = currentMonitoringParams?.adCreativeBannerId.orEmpty()
    override suspend fun getCreativeMimetype(): String = currentMonitoringParams?.creativeSrcType.orEmpty()
    override suspend fun getCreativeURL(): String = currentMonitoringParams?.creativeSrcUrl.orEmpty()
    override suspend fun getErid(): String = ""
    override suspend fun getMeta(): AdMeta = NskContentProvider.NskMeta()
    override suspend fun getVastURL(): String = currentMonitoringParams?.vastUrl.orEmpty()

    /**
     * Ignored while this view is not VISIBLE. For example, losing focus with adPaused false pauses
     * the SDK once, and a second loss changes nothing because adPaused is already true.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (visibility != View.VISIBLE) return
        if (this.adPaused && hasWindowFocus) {
            nskAds?.onResume()
            Log.i("NSK", "onResume")
            this.adPaused = false
        } else if (!this.adPaused && !hasWindowFocus) {
            this.adPaused = true
            nskAds?.onPause()
            Log.i("NSK", "onPause")
        }
    }

    /**
     * Unlike the focus handler, this is not gated on the view's own visibility. The parameter
     * shadows the view's visibility property, so the checks use the window's value: VISIBLE
     * resumes only a paused ad, and any other value pauses only a running one.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        val wasHidden = this.adPaused
        if (visibility == View.VISIBLE) {
            if (wasHidden) {
                nskAds?.onResume()
                Log.i("NSK", "onResume")
                this.adPaused = false
            }
        } else {
            if (!wasHidden) {
                this.adPaused = true
                nskAds?.onPause()
                Log.i("NSK", "onPause")
            }
        }
    }

    /**
     * Starts the ad for the configured type on the main thread. A pauseroll is shown only if its
     * preload succeeded, and any exception from the SDK is printed and swallowed.
     */
    override suspend fun play(time: Long, position: Int) {
        if (prepared.value) {
            Log.i("NSK", "Duration on play: $time")
            withContext(Dispatchers.Main) {
                try {
                    // Inside with, this is the nullable SDK, so after release every branch does
                    // nothing.
                    with(nskAds) {
                        when (nskAdSettings.adType) {
                            AdType.PREROLL -> {
                                this?.loadAndShowPrerolls()
                            }
                            AdType.MIDROLL -> {
                                this?.instantShowMidroll()
                            }
                            AdType.PAUSEROLL -> {
                                if (pauseRollPrepared) {
                                    this?.showPauseAds()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // Wait until the SDK reports it is ready, then start playing again
            prepared.first { it }
            // Calls the overload that takes only a time, so the position passed to this call is
            // not forwarded.
            play(time)
        }
    }

    /**
     * With no params, only the request and play counts carry values. That is the form used for the block
     * request and configuration errors.
     */
    private fun createAdData(params: MonitoringParams? = null) = AdData(
        vastUrl = params?.vastUrl,
        contentUrl = params?.creativeSrcUrl,
        contentType = params?.creativeSrcType,
        bannerId = params?.adCreativeBannerId,
        requestAdCount = requestNum,
        playAdCount = AdCounter.playAdCount.get()
    )

    /**
     * Throws ClassCastException unless adObject is a DataWrapper and adSettings is
     * ComplexSettings. Both listeners are registered before loadConfiguration, so the
     * configuration callbacks it triggers reach them.
     */
    override suspend fun prepare(adObject: kotlin.Any?, adSettings: AdSettings, requestNum: Int) {
        val dw = adObject as NskContentProvider.DataWrapper
        this.adSettings = adSettings as ComplexSettings
        this.nskAdSettings = dw.nskSettings
        this.nskAds = dw.initializedNskAds
        this.requestNum = requestNum
        nskAds?.setNskAdsExtendedListener(object : NskAdsExtendedListener {
            // Opening the gate on failure lets a play call that is waiting on prepared return
            // instead of hanging.
            override fun adBlockFailure(adType: NskAdType?) {
                Log.i("NSK", "adBlockFailure: $adType")
                prepared.value = true
            }

            override fun adListEnded(adType: NskAdType?) {
                Log.i("NSK", "adListEnded: $adType")
            }

            override fun addLog(message: String?) {
                Log.i("NSK", "addLog: $message")
            }

            // Keeps adPaused in step when the SDK pauses or resumes on its own, so the window
            // handlers do not send a duplicate pause or resume.
            override fun onAdPaused(adType: NskAdType) {
                adPaused = true
                Log.i("NSK", "adPaused")
            }

            override fun onAdResumed(adType: NskAdType) {
                adPaused = false
                Log.i("NSK", "adResumed")
            }

            override fun onMidrollBlockPlaying(start: Boolean) {
            }

            override fun onPreRollBlockPlaying(start: Boolean) {

            }

            override fun onPauseRollBlockPlaying(start: Boolean) {
            }

            override fun onEvent(trackerEnum: TrackerEnum?, value: String?) {
            }

            override fun onPauseRollBlockReadyToPlay() {
            }

            override fun setPlayerViewVisibility(visibility: Int) {
            }

            override fun setVolume(volume: Float) {
            }

            override fun onAdsClicked(adType: NskAdType?) {
            }

            // Maps SDK playback to the public state and reports the start with the most recent
            // creative params.
            override fun onAdsPlaying(isPlaying: Boolean, adType: NskAdType) {
                if (isPlaying) {
                    _state.value = AdViewState.Playing
                    adSettings.adProcessingEventBus?.post(AdProcessingEvent.StartPlayingAd(createAdData(currentMonitoringParams)))
                } else {
                    _state.value = AdViewState.Stopped
                }
            }

            // For midroll and pauseroll, prepared is not set here; it is opened later by
            // onFirstMediaReady, onConfigurationError or adBlockFailure.
            override fun onConfigurationDone() {
                Log.i("NSK", "onConfigurationDone")
                launch(Dispatchers.Main) {
                    when (nskAdSettings.adType) {
                        AdType.PREROLL -> {
                            prepared.value = true
                        }
                        AdType.MIDROLL -> {
                            // The slot length is converted from seconds to milliseconds, so a 30
                            // second slot gives 30000. A missing slot length interface gives 0,
                            // and a missing upid is also sent as 0.
                            val dt = (adSettings.slotLengthInterface
                                ?.getCurrentSlotLengthSec() ?: 0L) * 1000
                            Log.i("NSK", "Duration on prepare: $dt")
                            nskAds?.forceStartPreload(dt, nskAdSettings.upid ?: 0, 0)
                        }
                        AdType.PAUSEROLL -> {
                            // Signals a pause-button press before the preload, and the preload
                            // result becomes the pauseRollPrepared gate used by play.
                            nskAds?.onPauseButtonClicked(true)
                            pauseRollPrepared = nskAds?.preloadPauseAds() ?: false
                        }
                    }
                }
            }

            // Posts both error events with count-only ad data, then opens the gate and marks the
            // view stopped so a waiting play returns and observers see the end.
            override fun onConfigurationError(message: String) {
                adSettings.adProcessingEventBus?.post(AdProcessingEvent.GotErrorWhileUnwrap(createAdData(), Exception(message)))
                adSettings.adProcessingEventBus?.post(AdProcessingEvent.AdError(createAdData(), Exception(message)))
                Log.i("NSK", "onConfigurationError: $message")
                prepared.value = true
                _state.value = AdViewState.Stopped
            }

            override fun onFirstMediaReady() {
                prepared.value = true
            }

            override fun onInsufficientAdLeadTime(timeToFirstAdBreakStart: Long, minimumTimeToFirstAdBreakStart: Long) {
            }

            override fun onScheduledAdBreakEnd() {
            }

            override fun onScheduledAdBreakStart(timestamp: Long, duration: Long) {
            }
        })
        // Forwards each creative lifecycle step to the processing event bus, filling in creative
        // fields from params where there are any.
        nskAds?.setNskMonitoringListener(object : NskMonitoringListener {
            override fun onAdCreativeClick(params: MonitoringParams?) {
                adSettings.adProcessingEventBus?.post(AdProcessingEvent.GoTo)
            }

            override fun onAdCreativeEnd(params: MonitoringParams?) {
                adSettings.adProcessingEventBus?.post(AdProcessingEvent.EndPlayingAd(createAdData(params)))
            }

            override fun onAdCreativeLoaded(params: MonitoringParams?) {
                // Stored so the getters and the later StartPlayingAd event can use this creative's
                // details.
                currentMonitoringParams = params
                adSettings.adProcessingEventBus?.post(AdProcessingEvent.CreativeLoaded(createAdData(params)))
            }

            override fun onAdCreativeSkip(params: MonitoringParams?) {
                adSettings.adProcessingEventBus?.post(AdProcessingEvent.Skip)
            }

            // Counts each started creative. The count becomes playAdCount in later ad data.
            override fun onAdCreativeStart(params: MonitoringParams?) {
                currentMonitoringParams = params
                AdCounter.INSTANCE.onAdPlay()
            }

            // The SDK's VAST-loaded step is reported as the end of processing.
            override fun onAdCreativeVastLoaded(params: MonitoringParams?) {
                adSettings.adProcessingEventBus?.post(AdProcessingEvent.EndProcessingAd(createAdData(params)))
            }

            // When adError is null, both exceptions are created with a null message.
            override fun onAdError(params: MonitoringParams?, adError: MonitoringError?) {
                adSettings.adProcessingEventBus?.post(AdProcessingEvent.GotErrorWhileUnwrap(createAdData(params), Exception(adError?.toString())))
                adSettings.adProcessingEventBus?.post(AdProcessingEvent.AdError(createAdData(params), Exception(adError?.toString())))
            }

            override fun onAdRequestNoWrapper(params: MonitoringParams?) {
                adSettings.adProcessingEventBus?.post(AdProcessingEvent.GotWrapperAd(createAdData(params)))
            }

            override fun onAdTrackingFailed(params: MonitoringParams?, adTrackingFailedUrl: String?, errorCode: Int) {
                // When params is null, the tracking event still carries the failed URL and status.
                val data = createAdData(params)
                // The request and play counts are set again to their current values when the copy is made.
                adSettings.adProcessingEventBus?.post(AdProcessingEvent.TrackingFailed(
                    data.copy(
                        adTrackingUrl = adTrackingFailedUrl,
                        adTrackingFailedHttpStatus = errorCode,
                        requestAdCount = requestNum,
                        playAdCount = AdCounter.playAdCount.get()
                    ),
                    HttpException(errorCode, "NSK failed with url:$adTrackingFailedUrl")
                ))
            }

            override fun onAdCreative1q(params: MonitoringParams?) {

            }

            override fun onAdCreative2q(params: MonitoringParams?) {

            }

            override fun onAdCreative3q(params: MonitoringParams?) {

            }

        })
        // The SDK builds its own view for this context, and it is added as a child of this layout.
        addView(nskAds?.initializationsAdsLogic(context))
        // Posted on the IO dispatcher inside a try, so a failing bus does not break prepare. It
        // runs concurrently with loadConfiguration, so its order relative to the configuration
        // callbacks is not fixed.
        launch(Dispatchers.IO) {
            try {
                adSettings.adsBlockEventBus?.post(AdsBlockEvent.AdRequest(createAdData()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Starts the configuration whose callbacks drive the prepared gate.
        nskAds?.loadConfiguration(nskAdSettings.streamId)
    }

    /**
     * Removes the SDK view, releases the SDK and clears the reference. The prepared and
     * pauseRollPrepared values are left as they were.
     */
    override fun release() {
        removeAllViews()
        Log.i("NSK", "unregisterSdk")
        nskAds?.forceRelease()
        nskAds = null
    }

    /**
     * Stopping is handled by the same teardown as release.
     */
    override suspend fun stopAd() {
        release()
    }
    /**
     * Starts as Playing. The listener callbacks set it to Playing or Stopped.
     */
    private val _state = MutableStateFlow<AdViewState>(AdViewState.Playing)
    override val state: StateFlow<AdViewState> = _state.asStateFlow()

    /**
     * Whether the ad is a pod is not reported, so this returns null.
     */
    override suspend fun getIsAdPod(): Boolean? {
        return null
    }
}
