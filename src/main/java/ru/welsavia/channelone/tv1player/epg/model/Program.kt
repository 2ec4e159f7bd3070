/*
 * Models one EPG schedule entry and offers a blank sentinel for it. emptyProgram builds that
 * sentinel from blank strings, empty lists, adverts allowed and a null vod, and isEmptyProgram
 * detects it by data-class equality. toClientProgram flattens an entry into a ClientProgram.
 */
package ru.welsavia.channelone.tv1player.epg.model

data class Program(
    val epgId: String,
    val period: Period,
    val projectId: String,
    val programId: String,
    val programIdContractor: String?,
    val seasonId: String,
    val seasonIdContractor: String?,
    val categories: List<Category>?,
    val episodes: List<Episode>?,
    val isAdvertsAllowed: Boolean,
    val titles: List<ProgramTitle>,
    val descriptions: List<Description>,
    val start_dt_iso8601: String,
    val stop_dt_iso8601: String,
    val start_dt_iso8601_unrounded: String,
    val stop_dt_iso8601_unrounded: String,
    val title: String,
    val ratings: List<ProgramRating>,
    var vod: Vod?,
    val vodAdInjectionsUrl: String?,
    val isVodEnabled: Boolean = false,
    val isDvrEnabled: Boolean = false,
) {

    /**
     * Compares every constructor property, including the mutable vod, so a sentinel whose vod was
     * later set no longer counts as empty.
     */
    fun isEmptyProgram() = this == emptyProgram()

    companion object {
        fun emptyProgram() = Program(
            "",
            Period.emptyPeriod(),
            "",
            "",
            "",
            "",
            "",
            emptyList(),
            emptyList(),
            true,
            emptyList(),
            emptyList(),
            "",
            "",
            "",
            "",
            "",
            emptyList(),
            null,
            null,
        )
    }

    /**
     * A programId of "123" yields 123, while "" or non-numeric text yields -1. posterUrl takes a
     * non-blank poster first, then a non-blank defaultPoster, and otherwise "", so a blank poster
     * never wins.
     */
    fun toClientProgram() = ClientProgram(
        valvoroTvProgramId = programId.toIntOrNull() ?: -1,
        titles = titles,
        descriptions = descriptions,
        ratings = ratings,
        start_dt_iso8601 = start_dt_iso8601,
        stop_dt_iso8601 = stop_dt_iso8601,
        start_dt_iso8601_unrounded = start_dt_iso8601_unrounded,
        stop_dt_iso8601_unrounded = stop_dt_iso8601_unrounded,
        title = title,
        isVodEnabled = isVodEnabled,
        isDvrEnabled = isDvrEnabled,
        posterUrl = vod?.poster?.takeIf { it.isNotBlank() }
            ?: vod?.defaultPoster?.takeIf { it.isNotBlank() }
            ?: ""
    )
}
