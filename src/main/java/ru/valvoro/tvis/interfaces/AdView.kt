/*
 * Contract for an ad view configured through ComplexSettings. prepare takes untyped content and
 * returns at once, and release is the only other call that does not suspend.
 */
package ru.valvoro.tvis.interfaces

import ru.valvoro.tvis.adstate.AdMeta
import ru.valvoro.core.MulticastDelegate
import ru.valvoro.tvis.settings.ComplexSettings
import ru.valvoro.tvis.views.AdViewListener

interface AdView {
    /**
     * content is Any?, so each implementation must check or cast it itself.
     */
    fun prepare(content: Any?, settings: ComplexSettings)

    /**
     * play, setMediaPlayHead and getMeta suspend.
     */
    suspend fun play()

    suspend fun setMediaPlayHead(time: Long)

    suspend fun getMeta(): AdMeta?

    fun release()

    /**
     * Listeners register through this registry; AdView has no add or remove methods of its own.
     */
    val multicast: MulticastDelegate<AdViewListener>
}
