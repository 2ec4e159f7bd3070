/*
 * Provides an AdMeta without a banner whose two promises complete at once with Unit and with
 * itself.
 */
package ru.valvoro.tvis.adstate

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

object NoBannerMeta : AdMeta {
    /**
     * JvmField exposes these as plain static fields to Java callers.
     */
    @JvmField
    val dataPromise: Deferred<Unit> = GlobalScope.async { Unit }
    @JvmField
    val metaPromise: Deferred<NoBannerMeta> =
        GlobalScope.async { NoBannerMeta }
}
