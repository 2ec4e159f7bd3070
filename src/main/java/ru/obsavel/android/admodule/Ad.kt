/*
 * Holds one ad's request data and the AdInfo built from its VAST documents. isLoaded only ever
 * moves from false to true, through onLoaded().
 */
package ru.obsavel.android.admodule

/** One ad of an ad block: its VAST URL and category, and what loading it gave. */
class Ad(
    val mUrl: String?,
    val adCategoryCode: String? = null,
) {
    var info: AdInfo? = null

    var isLoaded: Boolean = false
        private set

    fun hasAdInfo(): Boolean = info != null

    fun onLoaded() {
        isLoaded = true
    }

    /** What an ad's VAST document gave; wrapper documents add to it until the inline one. */
    interface AdInfo {
        val type: Int

        /**
         * Implementations may reject an info they cannot merge by throwing
         * IllegalArgumentException.
         */
        @Throws(IllegalArgumentException::class)
        fun append(adInfo: AdInfo?)
    }
}
