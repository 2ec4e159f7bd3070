/*
 * Plays one Yandex instream inroll ad break taken from a content provider's queue, and reports its
 * progress to the event buses carried by the settings given to prepare. prepare stores the
 * settings and request number, polls an Inroll, attaches playback and ad-break listeners, builds a
 * SampleInstreamAdPlayer on the layout's player view, posts an AdRequest event on the IO
 * dispatcher and then prepares the inroll. play suspends until the prepared flow is true, then
 * plays the inroll into the ad view or reports Stopped. Within this class, prepared turns true
 * only in prepare and its listeners, including on an empty queue and on errors, so a waiting play
 * is always released by those paths.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.yandex.mobile.ads.instream.InstreamAdBreakEventListener
import com.yandex.mobile.ads.instream.inroll.Inroll
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener
import com.yandex.mobile.ads.video.playback.model.VideoAd

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

import ru.valvoro.ctc_android_adsdk.R
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.YandexInstreamContentProvider
import ru.valvoro.ctc_android_adsdk.yandex.SampleInstreamAdPlayer
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.VastAdMeta
import ru.valvoro.models.AdViewState

import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdViewEvent
import tv.valvoro.ads.listeners.AdsBlockEvent
import tv.valvoro.ads.utils.AdCounter

class YandexInstreamView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdView, CoroutineScope {

    /**
     * Starts as Playing, so observers see Playing before prepare has run.
     */
    private val _state = MutableStateFlow<AdViewState>(AdViewState.Playing)
    /**
     * Gate for play, set true on an empty queue, on an ad error, on an ad-break error and when the
     * break is prepared.
     */
    val prepared = MutableStateFlow(false)
    var instreamAdPlayer: SampleInstreamAdPlayer? = null
    private var inroll: Inroll? = null
    private var settings: VastSettings? = null
    /**
     * Copied into every AdData built by createAdData; updated on each prepare.
     */
    private var requestNum = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_yandex_instream_v, this, true)
        isFocusable = false
    }

    val job = SupervisorJob()

    /**
     * Coroutines launched from the listeners and stopAd run on the main thread under this job.
     */
    override val coroutineContext = Dispatchers.Main + job

    override val state: StateFlow<AdViewState> = _state.asStateFlow()

    /**
     * No-op: loading happens in prepare.
     */
    override suspend fun beginCaching() {}
    /**
     * Without a VideoAd only the request and play counts are filled; playAdCount reads the shared
     * counter at call time, so events sent after onAdPlay carry the incremented count.
     */
    private fun createAdData(videoAd: VideoAd? = null) = videoAd?.run {
        // adsCount 1 gives isNoBanner false and isAdPod false; adsCount 3 gives isAdPod true;
        // adsCount 0 gives isNoBanner true.
        AdData(
            id = adInfo.adId,
            contentUrl = mediaFile.url,
            contentType = mediaFile.mediaType,
            bannerId = adInfo.bannerId,
            isNoBanner = adPodInfo.adsCount == 0,
            isAdPod = adPodInfo.adsCount > 1,
            requestAdCount = requestNum,
            playAdCount = AdCounter.playAdCount.get()
        )
    } ?: AdData(
        requestAdCount = requestNum,
        playAdCount = AdCounter.playAdCount.get()
    )

    /**
     * Reads the player on the main thread and returns 0 when there is no player or no current ad;
     * the duration is narrowed with toInt.
     */
    override suspend fun getAdDuration(): Int = withContext(Dispatchers.Main) {
        instreamAdPlayer?.currentVideoAd?.let {
            instreamAdPlayer?.getAdDuration(it)?.toInt() ?: 0
        } ?: 0
    }

    /**
     * These getters return fixed values and never read the current ad; getMeta always reports
     * VastAdMeta(false).
     */
    override suspend fun getAdRemainingTime(): Int = 0
    override suspend fun getAllViews(): List<AdView> = listOf(this)
    override suspend fun getCreativeBannerId(): String = ""
    override suspend fun getCreativeMimetype(): String? = ""
    override suspend fun getCreativeURL(): String? = ""
    override suspend fun getErid(): String = ""
    override suspend fun getIsAdPod(): Boolean? = null
    override suspend fun getMeta(): AdMeta = VastAdMeta(false)
    override suspend fun getVastURL(): String = ""

    /**
     * Each key press is forwarded before default handling; before prepare, settings is null and
     * nothing is posted.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        settings?.adViewEventBus?.post(AdViewEvent.KeyPressed(keyCode, event))
        return super.onKeyDown(keyCode, event)
    }

    override suspend fun play(time: Long, position: Int) {
        if (prepared.value) {
            _state.value = AdViewState.Playing
            if (inroll != null) {
                // Plays into the layout's ad view; the player built in prepare renders on the
                // separate player view.
                inroll?.play(findViewById(R.id.instream_ad_view))
            } else {
                // inroll is null after an empty queue or an ad-break error, so the view stops
                // without playing.
                _state.value = AdViewState.Stopped
            }
        } else {
            // Wait until the ad break is prepared, then retry
            prepared.first { it }
            // The retry drops position, so the recursive call runs with the default position;
            // time is passed on.
            play(time)
        }
    }

    @SuppressLint("MissingInflatedId")
    override suspend fun prepare(networkData: kotlin.Any?, adSettings: AdSettings, requestNum: Int) {
        // A settings object that is not VastSettings leaves settings null, which skips every
        // settings-guarded event. Posts made through adSettings.adsBlockEventBus still happen.
        this.settings = adSettings as? VastSettings
        this.requestNum = requestNum
        // networkData must be a DataWrapper or null; any other type makes the cast throw. null
        // yields a null inroll.
        val yandexInstreamContentProvider =
            (networkData as YandexInstreamContentProvider.DataWrapper?)

        // Takes the head of the provider's queue, so each prepare consumes one Inroll.
        inroll = yandexInstreamContentProvider?.data?.poll()

        // With nothing to play, prepared is still set so a suspended play resumes and sees Stopped
        // at once.
        if (inroll == null) {
            prepared.value = true
            _state.value = AdViewState.Stopped
            return
        }

        inroll?.setVideoAdPlaybackListener(object : VideoAdPlaybackListener {
            override fun onAdClicked(videoAd: VideoAd) {
                settings?.let {
                    it.adProcessingEventBus?.post(AdProcessingEvent.GoTo)
                }
            }

            override fun onAdCompleted(videoAd: VideoAd) {
                settings?.adProcessingEventBus?.post(
                    AdProcessingEvent.EndPlayingAd(createAdData(videoAd))
                )
            }

            // Error events carry only the request and play counts, not the failing ad. Setting
            // prepared and Stopped ends any wait in play.
            override fun onAdError(videoAd: VideoAd) {
                settings?.let {
                    it.adProcessingEventBus?.post(
                        AdProcessingEvent.GotErrorWhileUnwrap(
                            createAdData(), Exception("onAdError")
                        )
                    )
                    it.adProcessingEventBus?.post(AdProcessingEvent.AdError(createAdData(), Exception("onAdError")))
                }
                prepared.value = true
                _state.value = AdViewState.Stopped
            }

            override fun onImpression(videoAd: VideoAd) {
            }

            override fun onAdPaused(videoAd: VideoAd) {
            }

            // Both events use count-only AdData, although a VideoAd is available here.
            override fun onAdPrepared(videoAd: VideoAd) {
                settings?.let {
                    it.adProcessingEventBus?.post(
                        AdProcessingEvent.EndProcessingAd(createAdData())
                    )
                    it.adProcessingEventBus?.post(
                        AdProcessingEvent.CreativeLoaded(createAdData())
                    )
                }
            }

            override fun onAdResumed(videoAd: VideoAd) {
            }

            override fun onAdSkipped(videoAd: VideoAd) {
                settings?.adProcessingEventBus?.post(AdProcessingEvent.Skip)
            }

            // The counter is incremented before StartPlayingAd is built, so its playAdCount
            // includes this ad, e.g. 2 becomes 3.
            override fun onAdStarted(videoAd: VideoAd) {
                settings?.adViewEventBus?.post(AdViewEvent.AdStart(this@YandexInstreamView))
                AdCounter.INSTANCE.onAdPlay()
                settings?.adProcessingEventBus?.post(AdProcessingEvent.StartPlayingAd(createAdData(videoAd)))
            }

            override fun onAdStopped(videoAd: VideoAd) {
            }

            override fun onVolumeChanged(videoAd: VideoAd, volume: Float) {
            }

        })

        inroll?.setListener(object : InstreamAdBreakEventListener {
            // launch moves the post and state change onto the main-thread scope.
            override fun onInstreamAdBreakCompleted() {
                launch {
                    adSettings.adsBlockEventBus?.post(AdsBlockEvent.AdsBlockCompleted)
                    _state.value = AdViewState.Stopped
                }
            }

            // The error is reported twice on the processing bus, then once on the block bus.
            override fun onInstreamAdBreakError(reason: String) {
                settings?.let {
                    it.adProcessingEventBus?.post(
                        AdProcessingEvent.GotErrorWhileUnwrap(
                            createAdData(), Exception(reason)
                        )
                    )
                    it.adProcessingEventBus?.post(AdProcessingEvent.AdError(createAdData(), Exception(reason)))
                }

                launch {
                    adSettings.adsBlockEventBus?.post(AdsBlockEvent.AdRequestError("", Exception(reason)))
                    // Clearing inroll makes a later play report Stopped instead of playing a
                    // failed break.
                    inroll = null
                    prepared.value = true
                    _state.value = AdViewState.Stopped
                }
            }

            // AdPrepared is true only if the player holds at least one ad player; a size of 0 or
            // no player gives false. Either way, prepared is released.
            override fun onInstreamAdBreakPrepared() {
                launch {
                    adSettings.adsBlockEventBus?.post(
                        AdsBlockEvent.AdPrepared(
                            (instreamAdPlayer?.adPlayers?.size ?: 0) > 0
                        )
                    )
                    prepared.value = true
                }
            }

            override fun onInstreamAdBreakStarted() {
                launch {
                    adSettings.adsBlockEventBus?.post(AdsBlockEvent.AdsBlockStarted)
                }
            }
        })

        // Built after the listeners are attached and before inroll.prepare; requireViewById throws
        // if the layout lacks the player view.
        val player = SampleInstreamAdPlayer(requireViewById(R.id.exo_player_view))
        instreamAdPlayer = player

        // The AdRequest post runs off the main thread, and its exceptions are printed rather than
        // rethrown, so preparation continues regardless.
        withContext(Dispatchers.IO){
            try {
                adSettings.adsBlockEventBus?.post(AdsBlockEvent.AdRequest(createAdData()))
            } catch (e:Exception){
                e.printStackTrace()
            }
        }
        // Preparing starts the break's loading; the listeners above report its outcome.
        inroll?.prepare(player)
    }

    /**
     * Releases only the player; the inroll and the coroutine job are left as they are.
     */
    override fun release() {
        instreamAdPlayer?.release()
    }

    /**
     * Pauses rather than ends the inroll; Stopped is set via the main-thread scope after this
     * returns.
     */
    override suspend fun stopAd() {
        inroll?.pause()
        launch {
            _state.value = AdViewState.Stopped
        }
    }
}
