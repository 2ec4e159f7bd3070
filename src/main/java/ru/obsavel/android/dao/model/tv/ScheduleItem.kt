/*
 * Models one broadcast slot that Gson builds from JSON, using the key names in the SerializedName
 * annotations. Its derived properties give the poster, the timing flags and the ids carried in the
 * external link. checkLiveRestrictions decides whether playback is allowed, using the country code
 * from the SettingsRepository config. channelId, posterChannel, isCurrent, api and
 * noCommentaryItem are not constructor parameters, so code assigns them after parsing.
 */
package ru.obsavel.android.dao.model.tv

import android.net.Uri
import com.google.gson.annotations.SerializedName
import ru.obsavel.android.common.R
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.Identifiable
import ru.obsavel.android.dao.model.kino.Parentable
import java.util.Date

data class ScheduleItem(override val id: Int,
                        @SerializedName("begin_at")
                        val begin: Date,
                        @SerializedName("begin_acc_at")
                        val beginAcc: Date? = null,
                        @SerializedName("end_at")
                        val end: Date,
                        val title: String?,
                        @SerializedName("poster_url")
                        val poster: String?,
                        @SerializedName("project_id")
                        val projectId: Int?,
                        val external: External?,
                        val rewind_allowed: Boolean,
                        val available: String?,
                        val attachment: Attachment?,
                        @SerializedName("redirect_embed_link_obsavel")
                        val redirectLink: Boolean,
                        @SerializedName("external_embed_link_obsavel")
                        val externalLink: String?,
                        @SerializedName("short_title")
                        val short: String?,
                        @SerializedName("age_restriction")
                        override val age: Int?,
                        @SerializedName("geo_block")
                        val geo: GeoBlock?,
                        val sport: Sport?,
                        @SerializedName("ad_category_code")
                        var adCategoryCode: String? = null,
                        val type: String?,
                        @SerializedName("interactive")
                        val interactive: Boolean = false,
                        @SerializedName("hide_interactivity_in_schedule")
                        val hide_interactivity_in_schedule: Boolean = false,
                        @SerializedName("sub_titres")
                        val subTitles: Boolean = false
) : Parentable, Identifiable {

    // Gson skips transient fields by default, so this link never comes from JSON and has to be
    // assigned in code.
    @Transient
    var noCommentaryItem: ScheduleItem? = null

    // Both flags must agree: interactive=true with hide_interactivity_in_schedule=true gives
    // false.
    val isInteractiveActive: Boolean get() = interactive && !hide_interactivity_in_schedule

    // Returns the same string as posterOrCoverImage for any date passed in.
    fun getPosterImage(date: Date = Date()): String {

        val poster: String = posterOrCoverImage

        if (sport != null && date < begin) {
        }
        return poster
    }


    val posterOrCoverImage: String
        get() {

            var poster: String

            // A null or empty poster falls back to NO_COVER, so callers always get a non-null
            // string.
            if (this.poster != null && this.poster.isNotEmpty()
            ) {
                poster = this.poster
            } else {
                poster = NO_COVER
            }
            return poster
        }

    var api: Api? = null

    // begin is inclusive and end is exclusive, so a slot ending exactly now is no longer current.
    val isNow: Boolean get() = begin <= Date() && end > Date()

    // Reads the raw item_id query value, so a link ending in "?item_id=42" gives "42".
    val movieId: String?
        get() = Uri.parse(externalLink.orEmpty()).getQueryParameter("item_id")

    // Yields an id only for news attachments, and only if it is positive, so 0 or a negative id
    // gives null.
    val newsId: Int?
        get() = attachment?.takeIf { isNews }?.id?.takeIf { it > 0 }

    val isNews: Boolean get() = attachment?.type == "news_issue"

    // Reads the same item_id as movieId but as an Int, so a non-numeric value gives null.
    val redirectMovieId: Int?
        get() = externalLink?.let {
            Uri.parse(it).getQueryParameter("item_id")?.toIntOrNull()
        }

    var isCurrent: Boolean = false

    // Any non-null link counts, even an empty one.
    val isMovie: Boolean
        get() = externalLink != null

    var posterChannel: String? = null

    // Stays -1 until code assigns a channel.
    var channelId: Int = -1

    companion object {
        const val NO_COVER: String = "https://static.kino.1tv.ru/images/tv/no_cover.png"
    }

    // Runs the checks in order and returns the string resource of the first one that fails; null
    // means playback is allowed. For example, available="RU,KZ" with country "BY" returns
    // dvr_live_denied_region.
    val checkLiveRestrictions: Int?
        get() {
            if (begin > Date() && sport != null)
                return R.string.stream_not_started
            if (!isNow && !rewind_allowed)
                return R.string.dvr_rewind_not_allowed

            val config = SettingsRepository.instance?.config
            // With no country code in the config, playback is treated as denied for the region.
            val country = config?.countryCode ?: return R.string.dvr_live_denied_region

            var allowed = geo?.allowed

            // An empty allowed list is handled as if there were no geo list at all.
            if (allowed != null) {
                if (allowed.isEmpty()) allowed = null
            }
            if (allowed != null) {
                if (allowed.contains("DENIED"))
                    return R.string.dvr_live_denied
                // "ALL" admits every country; otherwise the country code must be in the list.
                if (!allowed.contains("ALL") && !allowed.contains(country))
                    return R.string.dvr_live_denied_region
            }
            // available holds comma-separated country codes, and a missing value or "ALL" skips
            // this check.
            if (available != null && available != "ALL") {
                if (available == "DENIED")
                    return R.string.dvr_live_denied
                if (!available.split(',').contains(country))
                    return R.string.dvr_live_denied_region
            }
            return null
        }


    // Compares only id, title, poster, posterChannel, begin, end, channelId and isCurrent; every
    // other field is ignored.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ScheduleItem) return false
        return other.id == id
                && other.title == title
                && other.poster == poster
                && other.posterChannel == posterChannel
                && other.begin == begin
                && other.end == end
                && other.channelId == channelId
                && other.isCurrent == isCurrent
    }


    class External {
        var url: String? = null
    }

    data class Sport(
        val id: Int? = null,
        val title: String? = null
    )

    data class Api(
        @SerializedName(value = "source_url", alternate = ["sourceUrl"]) val sourceUrl: String? = null,
    )

    data class GeoBlock(
        val allowed: List<String>? = null
    )

    class Attachment {
        @SerializedName("id")
        var id: Int? = null
        var type: String? = null

        // Stored in seconds, returned in milliseconds
        @SerializedName("dvr_start_from")
        var dvrStartFrom: Long? = null
            get() = field?.let { it * 1000 }

        /**
         * The private setter leaves Gson, which writes fields by reflection, as the only way to
         * fill this value.
         */
        @SerializedName("com")
        var commercials: Commercials? = null
            private set
    }
}
