/*
 * Describes one broadcast restriction window by its begin and end timestamps, the allowed and
 * forbidden country and geo lists, and a broadcast flag.
 */
package ru.welsavia.channelone.tv1player.player.model

data class Restriction(
        val beginTs: Long = 0,
        val endTs: Long = 0,
        val allowedCountries: List<String>,
        val allowedGeo: List<String>,
        val forbiddenCountries: List<String>,
        val forbiddenGeo: List<String>,
        val broadcastingAllowed: Boolean = false
) {
    companion object {
        @JvmStatic
        fun createEmptyRestrictionList(): Restriction {
            return Restriction(
                    allowedCountries = ArrayList(),
                    allowedGeo = ArrayList(),
                    forbiddenCountries = ArrayList(),
                    forbiddenGeo = ArrayList(),
            )
        }
    }
}
