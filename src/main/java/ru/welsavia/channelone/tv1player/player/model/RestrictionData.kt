/*
 * Pairs a list of restrictions with the current timestamp to check them against.
 */
package ru.welsavia.channelone.tv1player.player.model

data class RestrictionData(
        val restrictions: List<Restriction>,
        val currentTimestamp: Long
) {

    /**
     * True only when both hold, so an empty list with a real timestamp such as 1000 counts as not
     * empty.
     */
    val isEmptyRestriction: Boolean
        get() = restrictions.isEmpty() && currentTimestamp == ILLEGAL_TIMESTAMP

    companion object {

        const val ILLEGAL_TIMESTAMP: Long = -1

        fun createEmptyRestrictionData(): RestrictionData {
            return RestrictionData(
                    restrictions = emptyList(),
                    currentTimestamp = ILLEGAL_TIMESTAMP
            )
        }
    }
}
