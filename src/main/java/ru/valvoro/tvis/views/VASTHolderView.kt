/*
 * Takes a parsed VAST document, follows its wrapper chain by fetching each referenced document on
 * the IO dispatcher, and builds a VPaidModel from the first non-linear creative that has a
 * resource of a file type listed in the settings. prepare starts this work as a Deferred on the
 * main dispatcher. getMeta, play and setMediaPlayHead await that Deferred, so they suspend until
 * preparation ends and do nothing, or give NoBannerMeta, when it produced no view. Events from the
 * child VPaidView are re-sent to this view's own listeners with this view as their source.
 */
package ru.valvoro.tvis.views

import android.content.Context
import android.widget.FrameLayout
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import ru.valvoro.core.MulticastDelegate
import ru.valvoro.tvis.adstate.AdMeta
import ru.valvoro.tvis.adstate.NoBannerMeta
import ru.valvoro.tvis.extensions.toXml
import ru.valvoro.tvis.interfaces.AdView
import ru.valvoro.tvis.models.Ad
import ru.valvoro.tvis.models.CouldNotFindNonLinearResourceWithSupportedType
import ru.valvoro.tvis.models.Creative
import ru.valvoro.tvis.models.VAST
import ru.valvoro.tvis.models.VPaidModel
import ru.valvoro.tvis.models.WrapperNestingLimitError
import ru.valvoro.tvis.network.NetworkManager
import ru.valvoro.tvis.settings.ComplexSettings
import ru.valvoro.tvis.tracking.ErrorTracker

/**
 * Holds the VAST answer of one TVIS request: unwraps its wrappers, takes the first in-line ad with a
 * non-linear creative of a supported type and shows it in a [VPaidView] child.
 */
class VASTHolderView(context: Context) : FrameLayout(context), AdView, CoroutineScope {
    /**
     * A supervisor job keeps one failed child coroutine from cancelling the others; release
     * cancels it together with any preparation still running.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override val multicast: MulticastDelegate<AdViewListener> = MulticastDelegate()

    private var settings: ComplexSettings? = null
    private var inLine: Ad.InLine? = null
    /**
     * Set only by prepare, so play and setMediaPlayHead return early, and getMeta gives
     * NoBannerMeta, until prepare has been called with a VAST.
     */
    private var preparedView: Deferred<VPaidView?>? = null

    override fun prepare(content: kotlin.Any?, settings: ComplexSettings) {
        // Content that is not a VAST returns without reporting an error and leaves preparedView
        // null.
        val vast = content as? VAST ?: return
        this.settings = settings
        ErrorTracker.INSTANCE.setForceHttps(settings.forceHttps)
        ErrorTracker.INSTANCE.setUserAgent(settings.userAgent)
        preparedView = async {
            // Only unwrapping, including its network fetches, runs on IO. inLine, the listener
            // call and addView run back on the main dispatcher.
            val ad = withContext(Dispatchers.IO) { unwrap(vast, null, 0) } ?: return@async null
            inLine = ad
            settings.vastProcessingListener?.endProcessingAd(ad, ad.adSystem)
            val model = makeModel(ad) ?: return@async null
            VPaidView(context).also { view ->
                view.multicast.addDelegate(object : AdViewListener {
                    // Each forward swaps the child for this holder as the source, so outside
                    // listeners never see the VPaidView.
                    override fun onTvisStart(vastAdView: AdView) = multicast { onTvisStart(this@VASTHolderView) }
                    override fun onAdError(vastAdView: AdView) = multicast { onAdError(this@VASTHolderView) }
                    override fun onAdStart(vastAdView: AdView) = multicast { onAdStart(this@VASTHolderView) }
                    override fun onAdFinished(vastAdView: AdView) = multicast { onAdFinished(this@VASTHolderView) }
                })
                view.prepare(model, settings)
                addView(view)
            }
        }
    }

    /**
     * Follows wrappers down to an in-line ad, folding each wrapper into it; null when the chain
     * ends without one or fails.
     */
    private suspend fun unwrap(vast: VAST, wrapper: Ad.Wrapper?, depth: Int): Ad.InLine? {
        ErrorTracker.INSTANCE.addErrorUrls(vast.errors)
        val listener = settings?.vastProcessingListener
        // Only one ad is taken: the first ad, or the ad of the first pod when the ads list is
        // empty.
        val ad = vast.ads.firstOrNull() ?: vast.pods.firstOrNull()?.second
        // An in-line ad absorbs the wrapper that led to it. That wrapper already holds its outer
        // wrappers, so the whole chain is folded into the result.
        when (ad) {
            is Ad.InLine -> return ad.also { if (wrapper != null) it += wrapper }
            is Ad.Wrapper -> {
                listener?.gotWrapperAd(ad, ad.referenceUri)
                // The root document is depth 0, so wrappers at depths 0 to 4 are followed. A sixth
                // nested wrapper, at depth 5, stops the chain.
                if (depth >= MAX_WRAPPER_DEPTH) {
                    ErrorTracker.INSTANCE.trackError(WrapperNestingLimitError())
                    listener?.gotErrorWhileUnwrap(ad, IllegalStateException("Wrapper limit reached"), ad.referenceUri)
                    return null
                }
                // Any failure in the fetch or the parse tells the listener and ends the chain with
                // null.
                val next = try {
                    val body = NetworkManager.getData(
                        ad.referenceUri, settings?.forceHttps ?: false, settings?.userAgent ?: ""
                    ).await().body
                    VAST.createFromXml(body.toXml())
                } catch (e: Exception) {
                    listener?.gotErrorWhileUnwrap(ad, e, e.message)
                    return null
                }
                // Outer wrappers are folded into this one before descending, so the next level
                // receives a single wrapper that carries the chain.
                if (wrapper != null) ad += wrapper
                val inLine = unwrap(next, ad, depth + 1)
                // No banner is reported only when the fetched document holds neither ads nor pods.
                // A failure deeper down is reported at the level where it happens.
                if (inLine == null && next.ads.isEmpty() && next.pods.isEmpty()) {
                    listener?.gotNoBannerWhileUnwrap(ad, ad.referenceUri)
                }
                return inLine
            }
            else -> return null
        }
    }

    private suspend fun makeModel(ad: Ad.InLine): VPaidModel? {
        // Without settings no file type matches, so no creative is found and the error is tracked.
        val fileTypes = settings?.fileTypes ?: emptyArray()
        // Takes the first non-linear creative with a supported resource. Only its supported
        // resources go into the model, in their original order.
        val creative = ad.creatives.filterIsInstance<Creative.NonLinear>()
            .firstOrNull { nonLinear -> nonLinear.resources.any { it.fileType in fileTypes } }
        if (creative == null) {
            ErrorTracker.INSTANCE.trackError(CouldNotFindNonLinearResourceWithSupportedType())
            return null
        }
        return VPaidModel(
            width = creative.width,
            height = creative.height,
            scalable = creative.scalable,
            params = creative.adParameters,
            parameters = creative.resources.filter { it.fileType in fileTypes }
                .map { VPaidModel.Params(it.url, it.fileType) },
            extensions = ad.extensions,
            videoClicks = creative.videoClicks,
            videoClicksTracking = creative.videoClicksTracking,
            impressions = ad.impression,
            trackingEvents = creative.trackingEvents,
            minSuggestedDuration = creative.minSuggestedDuration,
            bitrate = 0,
            vpaidViewMode = VPaidModel.ViewMode.NORMAL
        )
    }

    override suspend fun getMeta(): AdMeta? = preparedView?.await()?.getMeta() ?: NoBannerMeta

    /**
     * Suspends until the creative's display time is over.
     */
    override suspend fun play() {
        // Returns without notifying anyone when preparation produced no view.
        val view = preparedView?.await() ?: return
        val ad = inLine
        settings?.vastProcessingListener?.startPlayingAd(ad, ad?.adSystem)
        view.play()
        // The finish notification is sent after the child's play returns and before endPlayingAd.
        multicast(TvisFinishedListenerCall(view))
        settings?.vastProcessingListener?.endPlayingAd(ad, ad?.adSystem)
    }

    override suspend fun setMediaPlayHead(time: Long) {
        preparedView?.await()?.setMediaPlayHead(time)
    }

    override fun release() {
        // getCompleted would throw on an unfinished or cancelled Deferred, so only a finished view
        // is released. A preparation still in progress is cancelled on the next line instead.
        preparedView?.takeIf { it.isCompleted && !it.isCancelled }?.getCompleted()?.release()
        coroutineContext.cancel()
    }

    private companion object {
        const val MAX_WRAPPER_DEPTH = 5
    }
}
