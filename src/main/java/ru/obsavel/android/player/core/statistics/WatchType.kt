/*
 * Three fixed kinds, each pairing a string code with a numeric code; the numbers run from 1 to 3
 * in declaration order.
 */
package ru.obsavel.android.player.core.statistics

/** What is being watched; [type] and [typeId] are its values in statistics requests. */
enum class WatchType(val type: String, val typeId: Int) {
    LIVE("live", 1),
    VOD("vod", 2),
    SPORT("sport", 3),
}
