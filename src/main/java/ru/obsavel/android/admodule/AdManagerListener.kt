/*
 * Both callbacks take a nullable ad, so implementations must handle a null one.
 */
package ru.obsavel.android.admodule

/** Hears the ads of an [AdManager] load or fail. */
interface AdManagerListener {
    fun onAdLoaded(ad: Ad?)

    fun onAdError(ad: Ad?, e: Throwable)
}
