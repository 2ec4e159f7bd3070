/*
 * A FrameLayout that hosts VAST ads. prepare casts the ad data to VAST, builds an AdPrepareUseCase
 * from VastSettings, forwards its preparation results to the settings' event buses and starts
 * preparation. play picks a prepared creative by index, caches it, attaches its view to this
 * layout and copies the child's state into this view's own state flow until the child reports
 * Stopped. The metadata getters ask the creative now playing and fall back to the first prepared
 * creative. prepare must run first, since play, release, getMeta and the getters all read the
 * lateinit use case.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.mraid.MraidView
import ru.valvoro.ctc_android_adsdk.useCases.AdPrepareResult
import ru.valvoro.ctc_android_adsdk.useCases.AdPrepareUseCase
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.NoBannerMeta
import ru.valvoro.interfaces.adstate.VastAdMeta
import ru.valvoro.models.Ad
import ru.valvoro.models.AdViewState
import ru.valvoro.models.Extension
import ru.valvoro.models.FileType
import ru.valvoro.models.VAST

import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdViewEvent
import tv.valvoro.ads.utils.AdCounter

/**
 * Coroutines run on the main dispatcher under a SupervisorJob, so one failing child coroutine does
 * not cancel the others.
 */
class VASTHolderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr),
    CoroutineScope,
    AdView {
  private var settings: VastSettings? = null
  private lateinit var adPrepareUseCase: AdPrepareUseCase
  private lateinit var vast: VAST
  private val job = SupervisorJob()
  /**
   * The job field is initialized first, so this scope is built from Main plus that same job and
   * its collectors are children of it.
   */
  private val collectorScope = CoroutineScope(coroutineContext)
  private var collectorJob: Job? = null
  private var currentCreative: AdView? = null

  /**
   * The state starts as Playing even before anything is played.
   */
  private val _state: MutableStateFlow<AdViewState> = MutableStateFlow(AdViewState.Playing)
  override var state: StateFlow<AdViewState> = _state.asStateFlow()

  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main + job

  init {
    layoutParams = LayoutParams(
      LayoutParams.MATCH_PARENT,
      LayoutParams.MATCH_PARENT,
    )
  }

  override suspend fun prepare(adData: kotlin.Any?, settings: AdSettings, requestNum: Int) {
    // Any data that is not a VAST throws a ClassCastException. If the settings are not
    // VastSettings, nothing is prepared and adPrepareUseCase stays uninitialized.
    vast = adData as VAST
    (settings as? VastSettings)?.let {
      this.settings = it
      adPrepareUseCase = AdPrepareUseCase(vast, it, context!!, requestNum)
      // Collection starts on Default in this view's scope before prepareAd is called.
      launch(Dispatchers.Default) {
        adPrepareUseCase.state.collect { state ->
          when (state) {
            is AdPrepareResult.AdInline -> {
              // nothing needed here
            }
            is AdPrepareResult.AdError -> {
              settings.adViewEventBus?.post(AdViewEvent.AdError(this@VASTHolderView))
            }
            is AdPrepareResult.GotWrapperAd -> {
              settings.adProcessingEventBus?.post(AdProcessingEvent.GotWrapperAd(state.adData))
            }
            is AdPrepareResult.EndProcessingAd -> {
              settings.adProcessingEventBus?.post(AdProcessingEvent.EndProcessingAd(state.adData))
            }
            is AdPrepareResult.ErrorWhileUnwrap -> {
              // An unwrap error posts two events in order: the unwrap-specific event, then the
              // generic AdError.
              settings.adProcessingEventBus?.post(
                AdProcessingEvent.GotErrorWhileUnwrap(state.adData, state.exception),
              )
              settings.adProcessingEventBus?.post(
                AdProcessingEvent.AdError(
                  state.adData,
                  state.exception,
                ),
              )
            }
            is AdPrepareResult.NoBannerWhileUnwrap -> {
              settings.adProcessingEventBus?.post(AdProcessingEvent.GotNoBannerWhileUnwrap(state.adData))
            }

            AdPrepareResult.Empty -> {
              // nothing needed
            }
          }
        }
      }
      adPrepareUseCase.prepareAd()
    }
  }

  override suspend fun beginCaching() {
    // Each creative is cached separately when it is played
  }

  override suspend fun play(time: Long, creativeIndex: Int) {
    // Resets the state so that a Stopped left by an earlier creative does not carry over.
    _state.value = AdViewState.Playing
    // With an out-of-range index nothing is cached or shown, and the join below only waits on a
    // collector left over from an earlier play, if there is one.
    val creative = adPrepareUseCase.creatives.getOrNull(creativeIndex)
    currentCreative = creative?.adView
    try {
      currentCreative?.beginCaching()
      creative?.let {
        launchVideo(
          it.ad,
          it.adView,
          time,
        )
      }
      // Suspends play until the collector ends. That happens when the child reports Stopped, or
      // when stopAd or release cancel the collector. Joining a cancelled job does not throw.
      collectorJob?.join()
    } catch (e: Throwable) {
      e.printStackTrace()
      // Any failure from caching or launching, including the rethrow in launchVideo, ends with
      // this view reporting Stopped.
      _state.value = AdViewState.Stopped
    }
  }

  private suspend fun launchVideo(
    ad: Ad.InLine,
    adView: AdView,
    adMsecLeft: Long,
  ) {
    // Adding views and starting playback happen on the main thread.
    withContext(Dispatchers.Main) {
      try {
        // Only these three view types are attached to the layout. Any other AdView is still
        // played, but without being added.
        when {
          adView is VASTVideoView -> {
            removeAllViews()
            addView(adView)
          }
          adView is MraidView -> {
            removeAllViews()
            addView(adView)
          }
          adView is VPaidView -> {
            removeAllViews()
            addView(adView)
          }
        }
        AdCounter.INSTANCE.onAdPlay()
        settings?.adProcessingEventBus?.post(
          AdProcessingEvent.StartPlayingAd(
            adPrepareUseCase.mapAdToAdData(
              ad,
              settings?.sessionId,
            ),
          ),
        )
        adView.play(adMsecLeft)
        // The collector is launched rather than run inline, so launchVideo returns and play can
        // join on it.
        collectorJob = collectorScope.launch {
          adView.state.collect { state ->
            when (state) {
              is AdViewState.Stopped -> {
                settings?.adProcessingEventBus?.post(
                  AdProcessingEvent.EndPlayingAd(
                    adPrepareUseCase.mapAdToAdData(
                      ad,
                      settings?.sessionId,
                    ),
                  ),
                )
                // Collecting a StateFlow never completes on its own, so the job cancels itself.
                // Cancellation is cooperative, so the next line still runs and Stopped is still
                // published.
                collectorJob?.cancel()
                _state.value = AdViewState.Stopped
              }
              is AdViewState.KeyClicked -> {
                // A key press is both mirrored in this view's state and posted as a KeyPressed
                // event.
                _state.value = AdViewState.KeyClicked(state.keyCode, state.event)
                settings?.adViewEventBus?.post(AdViewEvent.KeyPressed(state.keyCode, state.event))
              }
              is AdViewState.Playing -> {
                _state.value = AdViewState.Playing
              }
              is AdViewState.Interaction -> {
                _state.value = AdViewState.Interaction(state.isInteracting)
              }
            }
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
        // Rethrown so that play's catch marks the view Stopped.
        throw e
      }
    }
  }

  override fun release() {
    collectorJob?.cancel()
    // Child views are released on Main without waiting; release returns at once.
    launch(Dispatchers.Main) {
      adPrepareUseCase.creatives.forEach {
        it.adView.release()
      }
    }
  }

  override suspend fun stopAd() {
    // Cancelling the collector lets a pending play return. This path posts no EndPlayingAd and
    // leaves the state unchanged.
    currentCreative?.stopAd()
    collectorJob?.cancel()
  }

  override suspend fun getMeta(): AdMeta {
    return metaPromise.await()
  }

  /**
   * Lazy, so the first getMeta starts the work and later calls reuse the result. For example,
   * metas [NoBanner, VastAdMeta(true)] yield VastAdMeta(true). An empty list or an all-NoBanner
   * list yields NoBannerMeta.
   */
  private val metaPromise: Deferred<AdMeta> by lazy {
    async {
      vastMetas.await().firstOrNull {
        it !is NoBannerMeta
      } ?: NoBannerMeta
    }
  }

  private val vastMetas: Deferred<List<AdMeta>> by lazy {
    async {
      // For each ad, this takes its first creative and that creative's first media file whose type
      // is supported and listed in settings.fileTypes. The exclusive flag comes from the first
      // Exclusive extension and defaults to false. A null ad, no creatives, no matching file or
      // null settings all give NoBannerMeta.
      adPrepareUseCase.vastAds.await().map { ad ->
        ad?.creatives?.firstOrNull()?.let { creative ->
          creative.mediaFiles.firstOrNull { mediaFile ->
            mediaFile.fileType != FileType.NOT_SUPPORTED &&
              settings?.fileTypes?.contains(mediaFile.fileType) == true
          }?.let {
            VastAdMeta(
              ad.extensions.filterIsInstance<Extension.Exclusive>().firstOrNull()?.value ?: false,
            )
          } ?: NoBannerMeta
        } ?: NoBannerMeta
      }
    }
  }

  override suspend fun getCreativeURL(): String? {
    // Before any play, or after an out-of-range index, currentCreative is null and the first
    // prepared creative answers instead.
    return currentCreative?.getCreativeURL() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getCreativeURL()
  }

  override suspend fun getCreativeMimetype(): String? {
    return currentCreative?.getCreativeMimetype() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getCreativeMimetype()
  }

  override suspend fun getCreativeBannerId(): String? {
    return currentCreative?.getCreativeBannerId() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getCreativeBannerId()
  }

  override suspend fun getVastURL(): String? {
    return currentCreative?.getVastURL() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getVastURL()
  }

  override suspend fun hitUrl(
    url: Uri,
    settings: VastSettings?,
    callback: ((success: Boolean, reason: String, responseCode: Int, exception: Throwable?) -> Unit)?,
  ) {
    // Delegates to AdView's default implementation.
    return super.hitUrl(url, settings, callback)
  }

  override suspend fun getErid(): String? {
    return currentCreative?.getErid() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getErid()
  }

  override suspend fun getIsAdPod(): Boolean? {
    return currentCreative?.getIsAdPod() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getIsAdPod()
  }

  override suspend fun getAdDuration(): Int {
    // Falls back to 0 when no creative is available.
    return currentCreative?.getAdDuration() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getAdDuration() ?: 0
  }

  override suspend fun getAdRemainingTime(): Int {
    return currentCreative?.getAdRemainingTime() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getAdRemainingTime() ?: 0
  }

  override suspend fun getAllViews(): List<AdView> {
    // Returns every prepared creative's view, in the order the use case holds them.
    return adPrepareUseCase.creatives.map { it.adView }
  }
}
