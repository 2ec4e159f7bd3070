/*
 * VastAdConverter reads isWrapper and wrappedUrl after each conversion to decide whether another
 * document must be loaded.
 */
package ru.obsavel.android.admodule.parse

import ru.obsavel.android.admodule.Ad

/** Ad info that may come from a VAST wrapper, which points at the next document to load. */
abstract class WrappableAdInfo : Ad.AdInfo {
    abstract var wrappedUrl: String?

    abstract val isWrapper: Boolean
}
