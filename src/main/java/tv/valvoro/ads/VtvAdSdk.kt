/*
 * Builds a queue of ad players from a list of ad descriptions, plays them in order inside a host
 * ViewGroup and forwards their events to optional listeners. The Builder collects settings and
 * build() calls the private constructor. Its init block subscribes to four event buses, sets
 * process-wide timeouts and a bracket timestamp, and creates one AdViewer for each Vast, Yandex or
 * Nsk ad. prepareAd starts one shared preparation task, and playAd waits for it, then runs
 * PlayAdLoop until the queue is empty within an optional time budget. Viewer events start
 * preloading according to PreloadPolicy, while release resets the buses and cancels both coroutine
 * scopes.
 */
package tv.valvoro.ads

import android.annotation.SuppressLint
import android.view.ViewGroup
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.jvm.internal.Ref
import ru.valvoro.ctc_android_adsdk.AdViewer
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.extensions.prepareUrl
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.SlotLengthInterface
import ru.valvoro.models.HttpClientSettings
import tv.valvoro.ads.entries.Ad
import tv.valvoro.ads.entries.ConnectionTimeouts
import tv.valvoro.ads.listeners.AdOverlayTrackingEvent
import tv.valvoro.ads.listeners.AdOverlayTrackingEventBus
import tv.valvoro.ads.listeners.AdOverlayTrackingListener
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdProcessingEventBus
import tv.valvoro.ads.listeners.AdProcessingListener
import tv.valvoro.ads.listeners.AdViewEvent
import tv.valvoro.ads.listeners.AdViewEventBus
import tv.valvoro.ads.listeners.AdsBlockEvent
import tv.valvoro.ads.listeners.AdsBlockEventBus
import tv.valvoro.ads.listeners.AdsBlockListener
import tv.valvoro.ads.utils.AdCounter
import tv.valvoro.ads.utils.BracketResolver

/**
 * Only the Builder can create instances. Every value is fixed at construction, and the only
 * changing state is the queue, the coroutine scopes and the shared slot-time counter.
 */
class VtvAdSdk private constructor(
	private val adPosition: Ad.Position,
	private val ads: List<Ad>,
	internal val viewGroup: ViewGroup,
	private val adProcessingListener: AdProcessingListener?,
	private val adsBlockListener: AdsBlockListener?,
	private val adOverlayTrackingListener: AdOverlayTrackingListener?,
	private val isTvPlayer: Boolean,
	private val preloadPolicy: PreloadPolicy,
	private val timeoutSlotBehaviour: TimeoutSlotBehaviour,
	private val timeoutPerCreativeMsec: Long? = null,
	private val mustaches: Map<String, String?>,
	private val brackets: Map<String, String?>,
	private val connectionTimeouts: ConnectionTimeouts,
	private val mediaPlayHeadTs: Long?,
	private val slotLengthSec: Long? = null,
	private val adLoadingTimeout: Long,
	internal val maxCreativeOverdoCount: Int? = null,
	private val mimetypeOrder: List<String>
) {
	/**
	 * Picks which viewer event starts preloading the next creative. AfterEnd reacts to AdError,
	 * AdFinished and AdTimeout, while each quartile policy reacts only to its own quartile event.
	 */
	sealed class PreloadPolicy {
		object AfterEnd : PreloadPolicy()
		object FirstQuartile : PreloadPolicy()
		object SecondQuartile : PreloadPolicy()
		object ThirdQuartile : PreloadPolicy()
	}

	/**
	 * Decides what a per-creative timeout in playCreative does. NextLoad stops only the head ad
	 * and leaves the rest of the queue to play. EndSlot stops every ad and clears the queue, which
	 * ends the loop in playAd.
	 */
	sealed class TimeoutSlotBehaviour {
		object NextLoad : TimeoutSlotBehaviour()
		object EndSlot : TimeoutSlotBehaviour()
	}

	/**
	 * The head of the list is the ad now in play and the second entry is the one
	 * preloadNextCreative caches next. Entries leave only through iterate or clear.
	 */
	internal class AdQueue(internal val adViews: LinkedList<AdViewer>) {
		fun clear() = adViews.clear()

		fun getAll() = adViews

		fun getCurrentAd() = adViews.firstOrNull()

		/**
		 * Returns null when the queue holds fewer than two ads.
		 */
		fun getNextAd() = adViews.getOrNull(1)

		fun isEmpty() = adViews.isEmpty()

		/**
		 * Drops the head so the next ad becomes current, and does nothing when the queue is
		 * already empty.
		 */
		fun iterate() {
			if (adViews.size > 0)
				adViews.removeFirst()
		}
	}

	/**
	 * The lint warning is suppressed because the Builder holds the host ViewGroup. Unset options
	 * fall back to AfterEnd preloading, EndSlot on timeout, no per-creative timeout, a 5000 ms
	 * loading timeout and empty maps and mimetype order.
	 */
	@SuppressLint("StaticFieldLeak")
	class Builder(
		private val adPosition: Ad.Position,
		private val ads: List<Ad>,
		internal val viewGroup: ViewGroup
	) {
		private var adProcessingListener: AdProcessingListener? = null
		private var adsBlockListener: AdsBlockListener? = null
		private var adOverlayTrackingListener: AdOverlayTrackingListener? = null

		private var isTvPlayer: Boolean = false
		private var preloadPolicy: PreloadPolicy = PreloadPolicy.AfterEnd
		private var timeoutSlotBehaviour: TimeoutSlotBehaviour = TimeoutSlotBehaviour.EndSlot
		private var timeoutPerCreativeMsec: Long? = null
		private var mustaches: Map<String, String?> = mapOf()
		private var brackets: Map<String, String?> = mapOf()
		private var connectionTimeouts = ConnectionTimeouts()
		private var mediaPlayHeadTs: Long? = null
		private var slotLengthSec: Long? = null
		internal var maxCreativeOverdoCount: Int? = null
		/**
		 * Given unchanged to every AdViewer as its loading timeout, in milliseconds.
		 */
		private var adLoadingTimeout: Long = 5000L
		private var mimetypeOrder: List<String> = listOf()

		fun setIsTvPlayer(isTvPlayer: Boolean): Builder {
			this.isTvPlayer = isTvPlayer
			return this
		}

		fun setPreloadPolicy(preloadPolicy: PreloadPolicy): Builder {
			this.preloadPolicy = preloadPolicy
			return this
		}

		fun setAdTimeoutSlotBehaviour(behaviour: TimeoutSlotBehaviour): Builder {
			timeoutSlotBehaviour = behaviour
			return this
		}

		/**
		 * Milliseconds. If it is never set, playCreative uses Long.MAX_VALUE, so creatives are not
		 * cut short.
		 */
		fun setTimeoutPerCreative(timeoutPerCreative: Long): Builder {
			timeoutPerCreativeMsec = timeoutPerCreative
			return this
		}

		fun setMaxCreativeOverdoCount(amount: Int): Builder {
			this.maxCreativeOverdoCount = amount
			return this
		}

		fun setMustaches(mustaches: Map<String, String?>): Builder {
			this.mustaches = mustaches
			return this
		}

		fun setMediaPlayHeadTs(timestamp: Long): Builder {
			this.mediaPlayHeadTs = timestamp
			return this
		}

		/**
		 * The value is kept as slotLengthSec and becomes the starting value of the slot-time
		 * counter that Vast and Nsk viewers share.
		 */
		fun setSlotLength(timestamp: Long): Builder {
			this.slotLengthSec = timestamp
			return this
		}

		fun setAdLoadingTimeoutMs(timeout: Long): Builder {
			this.adLoadingTimeout = timeout
			return this
		}

		fun setAdProcessingListener(adProcessingListener: AdProcessingListener): Builder {
			this.adProcessingListener = adProcessingListener
			return this
		}

		fun setAdsBlockListener(adsBlockListener: AdsBlockListener): Builder {
			this.adsBlockListener = adsBlockListener
			return this
		}

		fun setAdOverlayTrackingListener(adOverlayTrackingListener: AdOverlayTrackingListener): Builder {
			this.adOverlayTrackingListener = adOverlayTrackingListener
			return this
		}

		fun setBrackets(brackets: Map<String, String?>): Builder {
			this.brackets = brackets
			return this
		}

		fun setConnectionTimeouts(connectionTimeouts: ConnectionTimeouts): Builder {
			this.connectionTimeouts = connectionTimeouts
			return this
		}

		fun setMimetypeOrder(list: List<String>): Builder {
			this.mimetypeOrder = list
			return this
		}

		/**
		 * Each call creates a new instance with its own queue and scopes from the current
		 * settings.
		 */
		fun build(): VtvAdSdk {
			return VtvAdSdk(
				adPosition = adPosition,
				ads = ads,
				viewGroup = viewGroup,
				adProcessingListener = adProcessingListener,
				adsBlockListener = adsBlockListener,
				adOverlayTrackingListener = adOverlayTrackingListener,
				isTvPlayer = isTvPlayer,
				preloadPolicy = preloadPolicy,
				timeoutSlotBehaviour = timeoutSlotBehaviour,
				timeoutPerCreativeMsec = timeoutPerCreativeMsec,
				mustaches = mustaches,
				brackets = brackets,
				connectionTimeouts = connectionTimeouts,
				mediaPlayHeadTs = mediaPlayHeadTs,
				slotLengthSec = slotLengthSec,
				adLoadingTimeout = adLoadingTimeout,
				maxCreativeOverdoCount = maxCreativeOverdoCount,
				mimetypeOrder = mimetypeOrder
			)
		}
	}

	/**
	 * Assigned at the end of init, after the event subscriptions and global settings are in place.
	 */
	internal val adQueue: AdQueue

	/**
	 * The event scope has its own job, so release can stop listener callbacks at once while queue
	 * cleanup is still waiting on the other scope.
	 */
	private val eventsJob = SupervisorJob()
	/**
	 * Listener callbacks therefore run on the main thread.
	 */
	private val eventsCoroutineScope = CoroutineScope(eventsJob + Dispatchers.Main)

	/**
	 * No dispatcher is given, so each launch names its own or runs on Dispatchers.Default.
	 * SupervisorJob keeps one failed child from cancelling the others.
	 */
	private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob())

	private val adProcessingEventBus = AdProcessingEventBus()
	private val adsBlockEventBus = AdsBlockEventBus()
	private val adViewEventBus = AdViewEventBus()
	private val adOverlayTrackingEvent = AdOverlayTrackingEventBus()

	/**
	 * The Deferred is created on first access and async starts it at once. Both prepareAd() and
	 * playAd() await this single task, so PrepareAdBlock runs at most once per instance.
	 */
	private val prepareAd by lazy {
		coroutineScope.async(Dispatchers.IO) {
			PrepareAdBlock(this@VtvAdSdk)(this)
		}
	}

	/**
	 * This getter and the ones below read from the head of the queue and return null once it is
	 * empty.
	 */
	suspend fun getBannerId(): String? {
		return adQueue.getCurrentAd()?.getBannerId()
	}

	suspend fun getCreativeMimetype(): String? {
		return adQueue.getCurrentAd()?.getCreativeMimetype()
	}

	suspend fun getCreativeURL(): String? {
		return adQueue.getCurrentAd()?.getCreativeURL()
	}

	suspend fun getErid(): String? {
		return adQueue.getCurrentAd()?.getErid()
	}

	suspend fun getIsAdPod(): Boolean? {
		return adQueue.getCurrentAd()?.getIsAdPodFromView()
	}

	suspend fun getVastURL(): String? {
		return adQueue.getCurrentAd()?.getVastURL()
	}

	/**
	 * Read from AdCounter rather than from this instance, so the value can include counts from
	 * other instances until resetCounters runs.
	 */
	val adCount
		get() = AdCounter.playAdCount.get()

	val adRequestCount
		get() = AdCounter.requestAdCount.get()

	/**
	 * Subscribing comes first so events emitted while viewers are built or prepared reach the
	 * listeners. BracketResolver and NetworkManager are set globally, and a missing play-head time
	 * becomes -1.
	 */
	init {
		subscribeToEvents()
		BracketResolver.mediaPlayHeadTs = mediaPlayHeadTs ?: -1
		NetworkManager.setConnectionTimeouts(connectionTimeouts)

		// Remaining slot time shared by all creatives; absent when no slot length is set
		val slotLengthInterface = object : SlotLengthInterface {
			// Null when no slot length was set, so updates do nothing and the getter returns null.
			// The counter is atomic because creatives may update it from different threads.
			private var freeTimeAdCounterSec: AtomicLong? =
				slotLengthSec?.run(::AtomicLong)

			override fun updateSlotLength(secDecreasedBy: Long) {
				freeTimeAdCounterSec?.addAndGet(-secDecreasedBy)
			}

			// The stored value may go below zero but is reported as at least 0. For a 30 s slot,
			// creatives using 20 s and then 15 s leave -5 stored and 0 reported.
			override fun getCurrentSlotLengthSec(): Long? {
				return freeTimeAdCounterSec?.get()?.coerceAtLeast(0)
			}
		}

		// The fold keeps the order of ads. For each ad, onAdRequest runs before its viewer is
		// built, and requestNum reads requestAdCount after that call.
		adQueue = AdQueue(ads.fold(LinkedList()) { acc, ad ->
			AdCounter.INSTANCE.onAdRequest()
			when (ad) {
				is Ad.Vast -> {
					acc.add(
						AdViewer(
							adSettings = ComplexSettings(
								adProcessingEventBus = adProcessingEventBus,
								adsBlockEventBus = adsBlockEventBus,
								adViewEventBus = adViewEventBus,
								adOverlayTrackingEvent = adOverlayTrackingEvent,
								inlineView = { viewGroup },
								activityContext = { viewGroup.context },
								isTvPlayer = isTvPlayer,
								isAdSkippable = ad.isMidrollSkippable,
								vastViewOverlayProducer = ad.vastViewOverlayProducer,
								valuesForMustaches = mustaches,
								valuesForBrackets = brackets,
								showUrlHandler = ad.onURLClick,
								httpClientSettings = HttpClientSettings(
									overrideGlobalUserAgent = false,
									userAgent = ad.userAgent,
									allowedAdvertDomains = ad.allowedAdvertDomains
								),
								adShowConfirmation = ad.adConfirmation,
								isSoftwareRender = ad.isSoftwareRender,
								isMultiVastProcessing = ad.isUseMultiVast,
								creativeQuality = ad.creativeQuality,
								vastWrapperNestingLimit = ad.vastWrapperLimit,
								mimetypeOrder = mimetypeOrder,
								slotLengthInterface = slotLengthInterface,
								gaid = ad.googleAdId,
								ruid = ad.ruid
							),
							url = ad.vastUrl.prepareUrl(
								mustaches = mustaches,
								brackets = brackets
							),
							requestNum = AdCounter.requestAdCount.get(),
							adLoadingTimeout = adLoadingTimeout,
							mimetypeOrder = mimetypeOrder
						)
					)
				}
				is Ad.Yandex -> {
					// Yandex viewers get only the event buses and views, and the mustache map is
					// passed as request params. No slotLengthInterface is passed.
					acc.add(
						AdViewer(
							adSettings = ComplexSettings(
								adProcessingEventBus = adProcessingEventBus,
								adsBlockEventBus = adsBlockEventBus,
								adViewEventBus = adViewEventBus,
								adOverlayTrackingEvent = adOverlayTrackingEvent,
								inlineView = { viewGroup },
								activityContext = { viewGroup.context }
							),
							pageId = ad.yandexAdsNetworkPageId,
							categoryId = ad.yandexAdsNetworkCategory,
							params = mustaches,
							adLoadingTimeout = adLoadingTimeout,
							requestNum = AdCounter.requestAdCount.get()
						)
					)
				}
				is Ad.Nsk -> {
					// Nsk viewers share the slot-time counter and take the connection timeouts
					// directly in their settings.
					acc.add(
						AdViewer(
							adSettings = ComplexSettings(
								adProcessingEventBus = adProcessingEventBus,
								adsBlockEventBus = adsBlockEventBus,
								adViewEventBus = adViewEventBus,
								adOverlayTrackingEvent = adOverlayTrackingEvent,
								inlineView = { viewGroup },
								activityContext = { viewGroup.context },
								isTvPlayer = isTvPlayer,
								slotLengthInterface = slotLengthInterface,
								isDebugEnvironment = ad.isDebugEnvironment,
								connectTimeoutMs = connectionTimeouts.connectTimeoutMs,
								writeTimeoutMs = connectionTimeouts.writeTimeoutMs,
								readTimeoutMs = connectionTimeouts.readTimeoutMs,
								gaid = ad.googleAdId
							),
							nskSettings = ad.nskSettings,
							adLoadingTimeout = adLoadingTimeout,
							requestNum = AdCounter.requestAdCount.get()
						)
					)
				}
			}
			// Hands the same list to the next step so all viewers end up in one LinkedList.
			acc
		})
	}

	/**
	 * With a head ad and a listener, this reports whether the head is non-empty. With a head ad
	 * but no listener, the inner elvis returns before the outer branch runs. With no head ad, it
	 * reports false. Listener exceptions are printed and not rethrown.
	 */
	internal suspend fun onAdPrepared() {
		try {
			adQueue.getCurrentAd()?.let { ad ->
				adsBlockListener?.onAdPrepared(ad.isEmpty().not()) ?: return
			} ?: adsBlockListener?.onAdPrepared(false)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Starts the shared preparation without waiting. Repeated calls wait on the same task, and
	 * errors are only printed.
	 */
	fun prepareAd() {
		coroutineScope.launch(Dispatchers.IO) {
			try {
				prepareAd.await()
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}

	/**
	 * Runs on the main thread. A null time budget becomes Long.MAX_VALUE. The finally block resets
	 * the counters and reports completion on normal end, on error and on cancellation.
	 */
	fun playAd(adTimeLeftMsec: Long? = null) {
		coroutineScope.launch(Dispatchers.Main) {
			try {
				prepareAd.await()
				// Wrapped in Ref so each PlayAdLoop pass can lower the budget and the next pass
				// sees the new value.
				val remainingAdsMs = Ref.LongRef().apply { element = adTimeLeftMsec ?: Long.MAX_VALUE }
				// Also a Ref, so the count of skipped creatives carries over from one ad to the
				// next.
				val skippedCreatives = Ref.IntRef()
				while (adQueue.getAll().isNullOrEmpty().not()) {
					// Each pass plays the creatives of the head ad and then drops it. The time
					// spent is taken from the budget: 30000 ms minus 12000 ms spent leaves
					// 18000 ms for the next creative.
					PlayAdLoop(remainingAdsMs, this@VtvAdSdk, skippedCreatives)()
				}
			} catch (e: Exception) {
				e.printStackTrace()
			} finally {
				AdCounter.INSTANCE.resetCounters()
				adsBlockListener?.onAdsBlockCompleted()
			}
		}
	}

	/**
	 * Both branches run PlayCreativeBlock under withTimeoutOrNull, and any null result, including
	 * a timeout, takes the fallback path. For example, with a 10000 ms limit and a creative still
	 * running at 10000 ms, the block is cancelled and the end of the head ad is reported. NextLoad
	 * then stops that ad, while EndSlot stops all ads and empties the queue.
	 */
	internal suspend fun playCreative(adTimeLeftMsec: Long, creative: AdView, creativeIndex: Int) {
		val creativeTimeoutMsec = timeoutPerCreativeMsec ?: Long.MAX_VALUE
		when (timeoutSlotBehaviour) {
			TimeoutSlotBehaviour.NextLoad -> {
				withTimeoutOrNull(creativeTimeoutMsec) {
					PlayCreativeBlock(creative, this@VtvAdSdk, adTimeLeftMsec, creativeIndex)(this)
				} ?: run {
					postEndPlayingAd()
					withContext(Dispatchers.Main) {
						adQueue.getCurrentAd()?.stopAd()
					}
				}
			}
			TimeoutSlotBehaviour.EndSlot -> {
				withTimeoutOrNull(creativeTimeoutMsec) {
					PlayCreativeBlock(creative, this@VtvAdSdk, adTimeLeftMsec, creativeIndex)(this)
				} ?: run {
					postEndPlayingAd()
					withContext(Dispatchers.Main) {
						adQueue.getAll()?.forEach { it.stopAd() }
						adQueue.clear()
					}
				}
			}
		}
	}

	/**
	 * Calls the listener directly rather than through the event bus. Nothing happens when there is
	 * no head ad or it has no data.
	 */
	private suspend fun postEndPlayingAd() {
		val data = adQueue.getCurrentAd()?.getAdData() ?: return
		adProcessingListener?.onEndPlayingAd(data)
	}

	/**
	 * If the head ad holds views [a, b, c], a call for b caches c. A call for c, or for a view not
	 * found in the head ad, moves to the next queued ad and caches its first view. Errors are
	 * printed and preloading is skipped.
	 */
	internal suspend fun preloadNextCreative(view: AdView) {
		try {
			val currentAd = adQueue.getCurrentAd() ?: return
			val allViews = currentAd.getAllViews() ?: return
			val index = allViews.indexOf(view)
			if (index != -1 && index != allViews.size - 1) {
				allViews.getOrNull(index + 1)?.beginCaching()
			} else {
				adQueue.getNextAd()?.run {
					prepareAd()
					getAllViews()?.getOrNull(0)?.beginCaching()
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Buses are reset and the event scope is cancelled right away, so no more listener callbacks
	 * are made. Clearing the queue and removing views runs on the main thread, and coroutineScope
	 * is cancelled last so that block can finish. Later launches on the cancelled scope do not
	 * run.
	 */
	fun release() {
		adsBlockEventBus.reset()
		adProcessingEventBus.reset()
		adViewEventBus.reset()
		adOverlayTrackingEvent.reset()
		eventsCoroutineScope.cancel()
		coroutineScope.launch(Dispatchers.Main) {
			adQueue.clear()
			AdCounter.INSTANCE.resetCounters()
			viewGroup.removeAllViews()
			coroutineScope.cancel()
		}
	}

	/**
	 * Stops every viewer but leaves the queue as it is.
	 */
	fun stopAd() {
		coroutineScope.launch(Dispatchers.Main) {
			adQueue.getAll()?.forEach { it.stopAd() }
		}
	}

	/**
	 * Each bus is collected in the event scope on the main thread. AdsBlockStarted is ignored.
	 */
	private fun subscribeToEvents() {
		adsBlockEventBus.eventFlow.onEach { event ->
			when (event) {
				is AdsBlockEvent.AdRequest -> adsBlockListener?.onAdRequest(event.adData)
				is AdsBlockEvent.AdRequestError -> adsBlockListener?.onAdRequestError(
					event.vastUrl,
					event.error
				)
				is AdsBlockEvent.AdsBlockCompleted -> adsBlockListener?.onAdsBlockCompleted()
				is AdsBlockEvent.AdsBlockStarted -> null

				is AdsBlockEvent.AdPrepared -> adsBlockListener?.onAdPrepared(event.hasCreatives)
			}
		}.launchIn(eventsCoroutineScope)

		// Without a processing listener, each event is dropped here.
		adProcessingEventBus.eventFlow.onEach { event ->
			val listener = adProcessingListener ?: return@onEach
			when (event) {
				is AdProcessingEvent.AdError -> listener.onAdError(
					event.ad,
					event.error
				)
				is AdProcessingEvent.EndPlayingAd -> listener.onEndPlayingAd(
					event.ad,
				)
				is AdProcessingEvent.GotNoBannerWhileUnwrap -> listener.onGotNoBannerWhileUnwrap(
					event.ad
				)
				is AdProcessingEvent.CreativeLoaded -> listener.onCreativeLoaded(
					event.ad
				)
				is AdProcessingEvent.TrackingFailed -> listener.onTrackingFailed(
					event.ad,
					event.error
				)
				is AdProcessingEvent.GotErrorWhileUnwrap -> listener.onGotErrorWhileUnwrap(
					event.ad,
					event.error
				)
				is AdProcessingEvent.GotWrapperAd -> listener.onGotWrapperAd(event.ad)
				is AdProcessingEvent.StartPlayingAd -> listener.onStartPlayingAd(event.ad)

				is AdProcessingEvent.EndProcessingAd -> listener.onEndProcessingAd(event.ad)

				is AdProcessingEvent.Close -> listener.onClose()

				is AdProcessingEvent.GoTo -> listener.onGoTo()

				is AdProcessingEvent.Skip -> listener.onSkip()
			}
		}.launchIn(eventsCoroutineScope)

		// Preload work is launched on coroutineScope so the collector can move on to the next
		// event at once. Events without a branch, including AdStart, are ignored.
		adViewEventBus.eventFlow.onEach { event ->
			when (event) {
				is AdViewEvent.AdError -> coroutineScope.launch {
					if (preloadPolicy == PreloadPolicy.AfterEnd) {
						PreloadAfterAdError(this@VtvAdSdk, event).preload()
					}
				}

				is AdViewEvent.AdFinished -> coroutineScope.launch {
					if (preloadPolicy == PreloadPolicy.AfterEnd) {
						PreloadAfterAdFinished(this@VtvAdSdk, event).preload()
					}
				}

				is AdViewEvent.AdFirstQuartile -> {
					if (preloadPolicy == PreloadPolicy.FirstQuartile) {
						coroutineScope.launch {
							PreloadAfterFirstQuartile(this@VtvAdSdk, event).preload()
						}
					}
				}

				is AdViewEvent.AdMidpoint -> {
					if (preloadPolicy == PreloadPolicy.SecondQuartile) {
						coroutineScope.launch {
							PreloadAfterMidpoint(this@VtvAdSdk, event).preload()
						}
					}
				}

				is AdViewEvent.AdThirdQuartile -> {
					if (preloadPolicy == PreloadPolicy.ThirdQuartile) {
						coroutineScope.launch {
							PreloadAfterThirdQuartile(this@VtvAdSdk, event).preload()
						}
					}
				}

				is AdViewEvent.AdStart -> null
				is AdViewEvent.AdTimeout -> {
					// The end of the head ad is reported before the launch. Inside it, preloading
					// (for AfterEnd) comes before the head ad is stopped.
					postEndPlayingAd()
					coroutineScope.launch {
						if (preloadPolicy == PreloadPolicy.AfterEnd) {
							PreloadAfterTimeout(this@VtvAdSdk, event).preload()
						}
						adQueue.getCurrentAd()?.stopAd()
					}
				}
				is AdViewEvent.KeyPressed -> {
					// Key presses go to the overlay listener, not the processing listener.
					adOverlayTrackingListener?.onKeyPressed(
						event.keyCode,
						event.event
					)
				}
				else -> null
			}

		}.launchIn(eventsCoroutineScope)

		// Expanded and SizeChanged events are received but not forwarded.
		adOverlayTrackingEvent.eventFlow.onEach { event ->
			when (event) {
				is AdOverlayTrackingEvent.Play -> {
					adOverlayTrackingListener?.onPlay()
				}
				is AdOverlayTrackingEvent.TimeUpdate -> {
					adOverlayTrackingListener?.onTimeUpdate(event.durationSec)
				}
				is AdOverlayTrackingEvent.Buffering -> {
					adOverlayTrackingListener?.onBuffering(event.isBuffered)
				}
				is AdOverlayTrackingEvent.Expanded -> Unit
				is AdOverlayTrackingEvent.SizeChanged -> Unit
			}
		}.launchIn(eventsCoroutineScope)
	}
}
