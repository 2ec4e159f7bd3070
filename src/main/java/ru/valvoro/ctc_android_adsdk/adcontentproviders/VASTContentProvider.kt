/*
 * Wraps an already-parsed VAST object and a lazily built VASTHolderView behind the
 * AdContentProvider interface. getData returns the stored VAST without fetching anything, while
 * getMeta reads metadata from the view.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import ru.valvoro.ctc_android_adsdk.view.VASTHolderView
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.models.VAST

class VASTContentProvider(val url: String,
                          private val vast: VAST,
                          private val context: Context) : AdContentProvider<VASTHolderView> {
    companion object {
        fun create(url: String, vast: VAST, context: Context) : VASTContentProvider? {
            return VASTContentProvider(url, vast, context)
        }
    }

    /**
     * coroutineScope waits for its async child, so the returned Deferred has already completed.
     */
    override suspend fun getData(): Deferred<VAST> = coroutineScope {
        async {
            vast
        }
    }

    override suspend fun getMeta(): Deferred<AdMeta> = coroutineScope {
        // The view may be created here, so this runs on the main thread, as Android views require.
        async(Dispatchers.Main) {
            view.getMeta()
        }
    }

    override fun adView(): VASTHolderView {
        return view
    }

    /**
     * Built once on first access and shared by getMeta and adView.
     */
    val view by lazy {
        VASTHolderView(context = context)
    }
}
