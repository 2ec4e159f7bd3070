/*
 * Base model for a playable item read by Gson, whose getters turn JSON seconds into milliseconds.
 * The position setter clamps against that converted duration, and viewedPercentage and
 * isFullViewed are derived from both. getUrl prefers an HLS source over url, and equality,
 * hashing, toString and isDRM all go through it.
 */
package ru.obsavel.android.dao.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import kotlin.math.max

import ru.obsavel.android.dao.model.kino.Parentable
import ru.obsavel.android.dao.model.tv.Commercials
import ru.obsavel.android.dao.model.tv.VideoRow
import ru.obsavel.android.dao.model.tv.VideoSource

abstract class Video : Serializable, Parentable, Identifiable {

    constructor()

    constructor(id: Int) {
        this.id = id
    }

    @SerializedName("com")
    var commercials: Commercials? = null

    open var position: Long = 0L
        set(value) {
            // Clamps to 0..duration in ms, and max keeps the range valid for a negative duration;
            // e.g. a stored duration of 120 allows at most 120000.
            field = value.coerceIn(0, max(0, duration))
        }

    @JvmField
    @SerializedName(value = "isCurrent", alternate = ["view_last"])
    var isCurrent: Boolean = false

    open var title: String? = null

    @SerializedName("video_type")
    var type: String? = null

    open var image: String? = null

    @JvmField
    var url: String? = null

    @SerializedName("age_restriction")
    var ageRestriction: Int = 0

    open var caption: String? = null

    /**
     * The setter stores the raw seconds, so assigning milliseconds would be multiplied again.
     */
    var duration: Long = 0L
        get() = field * 1000L

    @SerializedName("event_id")
    var eventId: Long? = null

    @SerializedName("dvr_start_from")
    var dvrStartFrom: Long? = null
        get() = field?.times(1000L)

    @SerializedName("dvr_end_at")
    var dvrEndAt: Long? = null
        get() = field?.times(1000L)

    override var id: Int = 0

    var rowType: VideoRow? = null

    open var sources: List<VideoSource>? = null

    override val age: Int?
        get() = ageRestriction

    // Prefers the HLS source when one is available
    open fun getUrl(): String? = VideoSource.getHlsUrl(sources) ?: url

    open fun isCurrent(): Boolean = isCurrent

    open fun setCurrent(isCurrent: Boolean) {
        this.isCurrent = isCurrent
    }

    val viewedPercentage: Int
        get() {
            val viewedPercentage: Int =
                if (duration > 0) (((position.toDouble() / duration.toDouble()) * 100).toInt()) else 0
            // E.g. 58500 of 60000 ms gives 97, which is reported as 100.
            return if (viewedPercentage >= 97) 100 else viewedPercentage
        }

    /**
     * Position counts, so equality and hash change as playback advances.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other?.javaClass == this.javaClass &&
                (other as? Video)?.let { this.id == it.id && this.getUrl() == it.getUrl() && this.position == it.position } == true)

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (getUrl()?.hashCode() ?: 0)
        result = 31 * result + position.hashCode()
        return result
    }

    override fun toString(): String = "title=$title age=$age, id=$id +, url=${getUrl()}"

    val isDRM: Boolean
        get() = Companion.isDRM(getUrl())

    /**
     * Since 97 and above reads as 100, this becomes true from 96.
     */
    val isFullViewed: Boolean
        get() = viewedPercentage > 95

    companion object {
        const val M3U8 = "m3u8"
        const val MPD = "mpd"
        const val WVM = "wvm"

        /**
         * This is a suffix match only, so null, m3u8, or a URL with a trailing query gives false.
         */
        fun isDRM(url: String?): Boolean =
            url?.endsWith(WVM) == true || url?.endsWith(MPD) == true
    }
}
