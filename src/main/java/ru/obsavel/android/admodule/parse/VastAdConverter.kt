/*
 * All state is kept across calls and nothing resets it, so a new converter is needed for each ad.
 */
package ru.obsavel.android.admodule.parse

import ru.obsavel.android.admodule.Ad

/**
 * Turns the VAST documents of one ad into its info: each wrapper document is converted and merged
 * in, and its URL kept in [lastWrappedUrl] for the next load, until an inline document ends the
 * chain.
 */
class VastAdConverter<T : WrappableAdInfo>(private val strategy: ConvertStrategy<T>) {

    private var result: T? = null

    /** The URL of the next document, from the last wrapper converted. */
    var lastWrappedUrl: String? = null
        private set

    /** Converts the first ad of [vast] and merges it in; true when the chain is complete. */
    fun convertAndAppend(vast: Vast): Boolean {
        // A Vast with no ads still reaches the strategy, as a null ad.
        val info = strategy.convert(vast.ads?.firstOrNull())
        val current = result
        // The first info becomes the result and each later one is appended into it, so the inline
        // document's data ends up merged into the first wrapper's info.
        if (current == null) result = info else current.append(info)
        lastWrappedUrl = if (info.isWrapper) info.wrappedUrl else null
        return !info.isWrapper
    }

    fun returnResult(): Ad.AdInfo = checkNotNull(result) { "No VAST document was converted" }

    /** Converts one VAST ad into the info of type [T]. */
    interface ConvertStrategy<T> {
        fun convert(ad: Vast.Ad?): T
    }
}
