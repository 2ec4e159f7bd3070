/*
 * Adapts a DOM node holding VAST XML into an AdContentProvider: getData parses the node into a
 * VAST model, while getMeta reads ad metadata from the view on the main thread.
 */
package ru.valvoro.tvis.providers

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.w3c.dom.Node
import ru.valvoro.tvis.adstate.AdMeta
import ru.valvoro.tvis.interfaces.AdContentProvider
import ru.valvoro.tvis.models.VAST
import ru.valvoro.tvis.views.VASTHolderView

class VASTContentProvider(val node: Node, private val context: Context) :
    AdContentProvider<VASTHolderView> {
    companion object {
        fun create(node: Node, context: Context): VASTContentProvider? {
            return VASTContentProvider(node, context)
        }
    }

    /**
     * coroutineScope waits for its children, so the returned Deferred has already completed and
     * awaiting it does not suspend further.
     */
    override suspend fun getData(): Deferred<VAST> = coroutineScope {
        return@coroutineScope async {
            VAST.createFromXml(node)
        }
    }

    override suspend fun getMeta(): Deferred<AdMeta?> = coroutineScope {
        return@coroutineScope async(Dispatchers.Main) {
            return@async view.getMeta()
        }
    }

    /**
     * Built on first access by either adView or getMeta, so both work on the same instance.
     */
    val view by lazy{
        VASTHolderView(context)
    }

    override fun adView(): VASTHolderView {
        return view
    }


}
