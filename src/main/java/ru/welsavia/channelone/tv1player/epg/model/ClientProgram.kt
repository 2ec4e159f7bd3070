/*
 * Program entry combining per-language titles, descriptions and ratings with VOD and DVR flags and
 * a poster URL.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class ClientProgram(
    val valvoroTvProgramId: Int,
    val titles: List<ProgramTitle>,
    val descriptions: List<Description>,
    val ratings: List<ProgramRating>,
    val start_dt_iso8601: String,
    val stop_dt_iso8601: String,
    val start_dt_iso8601_unrounded: String,
    val stop_dt_iso8601_unrounded: String,
    val title: String,
    val isVodEnabled: Boolean,
    val isDvrEnabled: Boolean,
    val posterUrl: String
)
