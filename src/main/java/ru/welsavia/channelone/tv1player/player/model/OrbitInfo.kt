/*
 * Describes an orbit by timezones, region codes, geo name ids and an EPG id.
 */
package ru.welsavia.channelone.tv1player.player.model

data class OrbitInfo(
    val timezones: List<String>,
    val regionIsoCode: List<String>,
    val geoNameIds: List<Int>,
    val epgId: Int
) {
    companion object {
        /**
         * A null timezone yields an empty timezone list; the region and geo lists stay empty and
         * epgId is -1.
         */
        fun createOrbitInfoFromTimeZone(timezone: String?): OrbitInfo {
            return OrbitInfo(
                if (timezone == null) emptyList() else listOf(timezone),
                emptyList(),
                emptyList(),
                -1
            )
        }
    }
}
