/*
 * Runs one VAST ad through a chain of lazily started coroutines on an IO-plus-SupervisorJob scope.
 * The constructor immediately fetches the VAST URL and builds a content provider under a time
 * limit. The data, view, meta and playback stages each await the stage before them. prepareAd and
 * playAd return the shared Deferreds, so repeated calls reuse one run instead of restarting it.
 * restoreAd, setMediaPlayHead, removeView and cancel all reach the same prepared view through
 * viewDeferred.
 */
package ru.valvoro.tvis

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import ru.valvoro.tvis.adstate.AdMeta
import ru.valvoro.tvis.adstate.NoBannerMeta
import ru.valvoro.tvis.extensions.toXml
import ru.valvoro.tvis.interfaces.AdContentProvider
import ru.valvoro.tvis.interfaces.AdView
import ru.valvoro.tvis.network.NetworkManager
import ru.valvoro.tvis.providers.VASTContentProvider
import ru.valvoro.tvis.settings.ComplexSettings
import ru.valvoro.tvis.views.AdViewListener
import ru.valvoro.tvis.views.VASTHolderView

typealias OnAdShowConfirmation = (Boolean) -> Unit

class AdViewer(adSettings: ComplexSettings, vastUrl: String = "", adDelegate: AdViewListener? = null): CoroutineScope {
    companion object {
        /**
         * Milliseconds given to withTimeoutOrNull for the fetch and parse. On expiry
         * preprocessDeferred yields null, so the view is null and prepareDeferred yields
         * NoBannerMeta.
         */
        const val AD_LOADING_TIMEOUT: Long = 5000
    }

    /**
     * A failing stage does not cancel its siblings here, but any stage awaiting it still rethrows
     * its exception.
     */
    private val job = SupervisorJob()

    private var adDelegate: AdViewListener? = null

    private lateinit var adSettings: ComplexSettings

    private lateinit var preprocessDeferred: Deferred<AdContentProvider<*>?>

    /**
     * Being lazy, this async is only created on first access, so the stages start when prepareAd,
     * playAd or another method first touches them.
     */
    private val dataDeferred by lazy {
        async {
            preprocessDeferred.await()?.getData()?.await()
        }
    }

    private val viewDeferred by lazy {
        async {
            val data = dataDeferred.await()
            val provider = preprocessDeferred.await()
            val view = provider?.adView() as AdView?
            if (adDelegate != null && view != null) {
                view.multicast?.addDelegate(adDelegate!!)
            }

            withContext(Dispatchers.Main) {
                view?.prepare(data, adSettings)
            }
            return@async view
        }
    }

    /**
     * Awaits the prepared view first, so a returned meta means prepare has finished. A null
     * provider or a null meta Deferred both give NoBannerMeta.
     */
    private val prepareDeferred by lazy {
        async(Dispatchers.Main) {
            viewDeferred.await()

            val contentProvider = preprocessDeferred.await()
                ?: return@async NoBannerMeta

            val data = contentProvider.getMeta()
                ?: return@async NoBannerMeta

            // A null result is reported as NoBannerMeta rather than failing the caller.
            data.await() ?: NoBannerMeta
        }
    }

    /**
     * NoBannerMeta ends the run without adding a view. A null or non-VASTHolderView view makes the
     * cast throw, which the catch passes to the listener instead of rethrowing. The finally block
     * detaches the player whether play returned, threw or was skipped.
     */
    private val playDeferred by lazy {
        async {
            try {
                val meta: AdMeta = prepareDeferred.await()
                if (meta is NoBannerMeta) {
                    return@async null
                }
                val player = viewDeferred.await() as VASTHolderView
                withContext(Dispatchers.Main) {
                    adSettings.inlineView().addView(player)
                }
                player.play()
            } catch (e: Exception) {
                adSettings.vastProcessingListener?.gotErrorWhilePlay(e)
            } finally {
                withContext(Dispatchers.Main) {
                    removeView()
                }
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * Called from init, so construction fails here when the inline view yields no context.
     */
    internal fun getContext(): Context {
        return adSettings.inlineView().context ?: throw Throwable("You must specify a view to display ads")
    }

    init {
        this.adDelegate = adDelegate
        this.adSettings = adSettings
        // The dialog default is installed only when the settings carry no confirmation handler
        // yet.
        adSettings.adShowConfirmation = adSettings.adShowConfirmation ?: getDefaultImplementation(getContext())
        // Unlike the lazy stages, this starts as soon as the object is built.
        preprocessDeferred = async {
            withTimeoutOrNull(AD_LOADING_TIMEOUT) {
                val data = NetworkManager.getData(vastUrl, adSettings.forceHttps, adSettings.userAgent).await()
                VASTContentProvider.create(data.body.toXml(), getContext())
            }
        }
    }

    /**
     * The callback gets true on the positive button and false on the negative one. Dismissing the
     * dialog without a button never calls it.
     */
    private fun getDefaultImplementation(context: Context): (callback: OnAdShowConfirmation) -> Unit {
        return fun(callback) {
            AlertDialog.Builder(context)
                .setTitle(R.string.go_to_ad_site)
                .setPositiveButton(R.string.ad_dialog_positive) { _, _ ->
                    callback(true)
                }
                .setNegativeButton(R.string.ad_dialog_negative) { _, _ ->
                    callback(false)
                }.create()
                .show()
        }
    }

    fun playAd(): Deferred<Unit?> {
        return playDeferred
    }

    fun prepareAd(): Deferred<AdMeta> {
        return prepareDeferred
    }

    fun restoreAd() {
        launch(Dispatchers.Main) {
            // The view is detached from any current parent first, because adding a view that
            // already has a parent throws.
            val view = viewDeferred.await() ?: return@launch
            (view as? View)?.let { (it.parent as? ViewGroup)?.removeView(it) }
            val bannerholder = adSettings.inlineView()
            bannerholder.addView(view as View)
            (view as? VASTHolderView)?.play()
        }
    }

    suspend fun setMediaPlayHead(playHead: Long) {
        // Suspends until the view is prepared, and does nothing if it is not a VASTHolderView.
        val view = viewDeferred.await() as? VASTHolderView ?: return
        view.setMediaPlayHead(playHead)
    }

    /**
     * Also run from playDeferred's finally block after every playback attempt.
     */
    internal suspend fun removeView() {
        val view = viewDeferred.await() as? VASTHolderView ?: return
        withContext(Dispatchers.Main) {
            val parent = view.parent
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
        }
    }

    suspend fun cancel() = coroutineScope {
        // An unfinished view stage is cancelled without any release. A finished VASTHolderView is
        // released instead. Calling this before any stage has run first creates viewDeferred and
        // then cancels it.
        if (!viewDeferred.isCompleted) {
            viewDeferred.cancel()
            return@coroutineScope
        }
        val view = viewDeferred.await()
        if (view is VASTHolderView) {
            view.release()
        }
    }
}
