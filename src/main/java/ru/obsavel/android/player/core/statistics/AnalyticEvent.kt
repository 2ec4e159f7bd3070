/*
 * Closed set of playback statistics events; time is a string, and each subclass fixes its own
 * name.
 */
package ru.obsavel.android.player.core.statistics

/** A playback statistics event: its [name] in requests and the content [time] it happened at. */
sealed class AnalyticEvent(val name: String, open val time: String) {

    /**
     * A plain class, so two instances never compare equal; its time is always "0".
     */
    class StartSession : AnalyticEvent("start_session", "0")

    data class EndSession(override val time: String) : AnalyticEvent("end_session", time)

    data class Play(override val time: String) : AnalyticEvent("play", time)

    data class Playing(override val time: String) : AnalyticEvent("playing", time)

    data class End(override val time: String) : AnalyticEvent("end", time)

    data class AdvertBlock(override val time: String, val adCount: Int, val adPosition: AdPosition) :
        AnalyticEvent("advert_block", time)

    /**
     * The argument order differs from AdvertBlock, with position before count here, so positional
     * calls must follow each constructor.
     */
    data class AdvertBlockEnd(override val time: String, val adPosition: AdPosition, val adCount: Int, val adReqCount: Int) :
        AnalyticEvent("advert_block_end", time)

    data class Advert(override val time: String, val adPosition: AdPosition) : AnalyticEvent("advert", time)
}
