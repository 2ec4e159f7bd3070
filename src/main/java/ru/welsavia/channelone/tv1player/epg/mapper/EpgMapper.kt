/*
 * Converts nullable EPG response objects into domain models, replacing a null object with the
 * model's empty value and a null text field with an empty string. mapProgram builds one Program
 * from a Programme, calling the smaller mappers for categories, episodes, titles, descriptions,
 * ratings and VOD data. It then wraps that Program with the programme's own ad, tvis and tracking
 * data. map takes programs that were mapped beforehand and joins them with response-level data; it
 * does not map programmes itself.
 */
package ru.welsavia.channelone.tv1player.epg.mapper

import ru.welsavia.channelone.tv1player.entities.EpgData
import ru.welsavia.channelone.tv1player.entities.EpgProgramData
import ru.welsavia.channelone.tv1player.epg.model.Category
import ru.welsavia.channelone.tv1player.epg.model.CategoryResponse
import ru.welsavia.channelone.tv1player.epg.model.Description
import ru.welsavia.channelone.tv1player.epg.model.DescriptionResponse
import ru.welsavia.channelone.tv1player.epg.model.Epg
import ru.welsavia.channelone.tv1player.epg.model.EpgResponse
import ru.welsavia.channelone.tv1player.epg.model.Episode
import ru.welsavia.channelone.tv1player.epg.model.EpisodeResponse
import ru.welsavia.channelone.tv1player.epg.model.Period
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.epg.model.ProgramRating
import ru.welsavia.channelone.tv1player.epg.model.ProgramRatingResponse
import ru.welsavia.channelone.tv1player.epg.model.ProgramTitle
import ru.welsavia.channelone.tv1player.epg.model.ProgramTitleResponse
import ru.welsavia.channelone.tv1player.epg.model.Programme
import ru.welsavia.channelone.tv1player.epg.model.Vod

object EpgMapper {

    /**
     * JvmStatic lets Java call only this member statically. Ad positions, tvis entries, tracking
     * and the default poster URL are passed through in both branches. The programs argument is
     * used only when programmes is non-null.
     */
    @JvmStatic
    fun map(response: EpgResponse, programs: List<Program>): EpgData {
        return if (response.programmes == null) // no programmes in the response: use an empty EPG
            EpgData(
                Epg.emptyEpg(), response.advertStream?.adPositions, response.tvisEntries,
                response.tracking, response.defaultPosterUrl
            )
        else EpgData(
            Epg(programs),
            response.advertStream?.adPositions,
            response.tvisEntries,
            response.tracking,
            response.defaultPosterUrl
        )
    }

    fun mapCategory(response: CategoryResponse?): Category {
        // The numeric id becomes a string, and each missing field becomes an empty string.
        if (response == null) return Category.emptyCategory()
        return Category(
            response.categoryIdInContractorEpg ?: "",
            response.id?.toString() ?: "",
            response.title ?: ""
        )
    }

    fun mapDescription(response: DescriptionResponse?): Description {
        if (response == null) return Description.emptyDescription()
        return Description(
            response.lang_iso639_1 ?: "",
            response.description ?: ""
        )
    }

    fun mapEpisode(response: EpisodeResponse?): Episode {
        if (response == null) return Episode.emptyEpisode()
        return Episode(
            response.id?.toString() ?: "",
            response.num ?: ""
        )
    }

    fun mapProgram(
        programme: Programme?,
        channelId: Int?,
        vodId: String?
    ): EpgProgramData {

        // A real period needs both timestamps. If either is missing, the empty period is used.
        val period = if (programme?.beginTs != null && programme.endTs != null) {
            Period(programme.beginTs.toLong(), programme.endTs.toLong())
        } else {
            Period.emptyPeriod()
        }

        // Integer division of the timestamp difference by 60; for example, begin 3600 and end 7260
        // give 3660 / 60 = 61. A missing timestamp counts as 0 here, while the period above falls
        // back to empty.
        val duration = ((programme?.endTs ?: 0) - (programme?.beginTs ?: 0)) / 60
        // Takes the rating of the first entry whose system is exactly "Russian", or null if there
        // is none. It goes only to the Vod; the full ratings list is mapped separately below.
        val ratingValue = programme?.ratings?.find { it?.system == "Russian" }?.rating

        // Missing lists become empty lists. Adverts default to allowed, while VOD and DVR default
        // to disabled.
        val program = Program(
            channelId?.toString() ?: "",
            period,
            programme?.projectId?.toString() ?: "",
            programme?.id?.toString() ?: "",
            programme?.projectIdInContractorEpg ?: "",
            programme?.seasonId?.toString() ?: "",
            programme?.seasonIdInContractorEpg ?: "",
            programme?.categories?.map { EpgMapper.mapCategory(it) } ?: listOf(),
            programme?.episodes?.map { EpgMapper.mapEpisode(it) } ?: listOf(),
            programme?.isAdvertsAllowed ?: true,
            programme?.titles?.map { EpgMapper.mapTitle(it) } ?: listOf(),
            programme?.descriptions?.map { EpgMapper.mapDescription(it) } ?: listOf(),
            programme?.start_dt_iso8601 ?: "",
            programme?.stop_dt_iso8601 ?: "",
            programme?.start_dt_iso8601_unrounded ?: "",
            programme?.stop_dt_iso8601_unrounded ?: "",
            programme?.title ?: "",
            programme?.ratings?.map { EpgMapper.mapRating(it) } ?: listOf(),
            EpgMapper.mapVod(
                duration,
                ratingValue,
                programme?.streamsApiVodUrl,
                programme?.posterUrl,
                vodId
            ),
            programme?.vodAdInjectionsUrl,
            programme?.is_vod_enabled ?: false,
            programme?.is_dvr_enabled ?: false
        )

        // Per-programme ad positions, tvis entries and tracking pass through unchanged and may be
        // null.
        return EpgProgramData(
            program,
            programme?.advertStream?.adPositions,
            programme?.tvisEntries,
            programme?.tracking
        )
    }

    fun mapRating(response: ProgramRatingResponse?): ProgramRating {
        // The null check mirrors the other mappers, so a null entry in a ratings list still yields
        // an item.
        if (response == null) return ProgramRating.emptyProgramRating()
        return ProgramRating(
            response.system ?: "",
            response.rating ?: ""
        )
    }

    fun mapTitle(response: ProgramTitleResponse?): ProgramTitle {
        // A title keeps its language code beside its text; a missing value becomes an empty
        // string.
        if (response == null) return ProgramTitle.emptyTitle()
        return ProgramTitle(
            response.lang_iso639_1 ?: "",
            response.title ?: ""
        )
    }

    /**
     * Only the two URLs get empty-string defaults. vodId and rating stay nullable, and duration is
     * stored exactly as mapProgram computed it.
     */
    fun mapVod(
        duration: Int,
        rating: String?,
        streamsApiVodUrl: String?,
        posterUrl: String?,
        vodId: String?
    ): Vod {
        return Vod(
            streamsApiVodUrl ?: "",
            posterUrl ?: "",
            vodId,
            rating,
            duration
        )
    }
}
