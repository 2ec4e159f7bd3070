/*
 * Describes one episode of a movie or series, read from JSON by Gson, and serves it through the
 * Video contract by mapping id, title, image, position and url onto its own fields. Times arrive
 * in seconds (view_time, open_date, skip credits), and the getters return them in milliseconds. An
 * episode is playable only with a non-empty video_url and once the device clock has passed its
 * open date.
 */
package ru.obsavel.android.dao.model.kino

import android.net.Uri
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import ru.obsavel.android.dao.model.Video

class Episode : Video() {

    var movieId: Int = 0
    var index: Int = 0
    var number: Int = 0
    var season: Int = 0
    @SerializedName("video_url")
    private var video_url: String? = null
    @SerializedName("subtitles")
    var captions: String? = null
    @SerializedName("cover")
    private var cover: String? = null
    var name: String? = null
    var desc: String? = null
    /**
     * Alternative playback addresses, indexed by retry attempt in getUrl(attempt).
     */
    var urls: List<String>? = arrayListOf()
    @SerializedName("view_time")
    private var viewTime: Long = 0
    @SerializedName("open_free")
    var isFree: Boolean = false
    var drm: Drm? = null
    @Transient
    var downloadFile: DownloadFile? = null
    var movieName: String? = null

    @SerializedName("soon_format")
    lateinit var soonFormat:String

    @SerializedName("skip_credits_end_time")
    private var skipEndTime: Long? = null
    @SerializedName("skip_credits_start_time")
    private var skipStartTime: Long? = null
    var subtitles_shift:Int = 0
    @SerializedName("sprite")
    var sprite:String? = null
        private set
    @SerializedName("open_date")
    private var openTimeSeconds: Long = 0

    /**
     * SerialSource flag
     */
    var isSerialSource: Boolean = false
    @SerializedName("downloaded")
    var isDownloadAvailable: Boolean = false

    var hasManySeasons: Boolean = false
    var isAmediateka: Boolean = false

    var badge: String = ""

    var openTime: Long
        get() = openTimeSeconds * 1000
        set(openTime) {
            this.openTimeSeconds = openTime
        }

    /**
     * A future open_date keeps the episode inaccessible even when a url is present.
     */
    val isAccess: Boolean
        get() = video_url != null && video_url!!.isNotEmpty() && !isSoon

    /**
     * Without open_date, openTime is 0, so the episode is never soon.
     */
    val isSoon: Boolean
        get() = System.currentTimeMillis() < openTime

    fun getCaptions(): Uri {
        return when {
            // Absent or empty captions give Uri.EMPTY. Otherwise the .vtt extension is appended,
            // so "subs/12" becomes "subs/12.vtt".
            captions.isNullOrEmpty() -> Uri.EMPTY
            else -> Uri.parse("$captions.vtt")
        }
    }

    override var id: Int
        get() = index
        set(value) {
            this.index = value
        }

    override var title: String?
        get() = super.title ?: name
        set(title) {
            super.title = title
        }

    override var image: String?
        get() = when {
            // An empty cover string is reported as null, so callers need only a null check.
            TextUtils.isEmpty(cover) -> null
            else -> cover
        }
        set(image) {
            this.cover = image
        }

    override var position: Long
        get() = viewTime * 1000

    /**
     * Values outside 0 until duration are silently ignored; like getPosition, the value is in
     * milliseconds and is stored back in seconds.
     */
        set(position) {
            if (position in 0..(this.duration - 1)) {
                // Integer division drops the sub-second part: 90999 ms is stored as 90 s and read
                // back as 90000 ms.
                this.viewTime = position / 1000
            }
        }

    override fun getUrl(): String? = video_url ?: url

    /**
     * An attempt past the end of the list, or an empty list, returns video_url. A null entry at
     * that slot falls back to the first non-null entry, and then to video_url. For urls [a, b],
     * attempt 1 gives b and attempt 2 gives video_url.
     */
    fun getUrl(attempt: Int): String? {
        if (urls == null || urls!!.isEmpty() || attempt >= urls!!.size) {
            return video_url
        }
        return if (urls!![attempt] != null) {
            urls!![attempt]
        } else {
            for (u in urls!!) {
                if (u != null) {
                    return u
                }
            }
            video_url
        }
    }

    override fun isCurrent(): Boolean {
        return isCurrent
    }

    override fun setCurrent(current: Boolean) {
        isCurrent = current
    }

    fun getSkipStartTime(): Long? {
        return if (skipStartTime != null) {
            skipStartTime!! * 1000
        } else null
    }

    fun getSkipEndTime(): Long? {
        // A stored 0 counts as no end mark, unlike the start time, where 0 is returned as 0 ms.
        val endTime = if (skipEndTime == 0L) null else skipEndTime
        return if (endTime != null) {
            endTime * 1000
        } else null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || Episode::class.java != other.javaClass) {
            return false
        }
        val episode = other as Episode?
        if (movieId != episode!!.movieId) {
            return false
        }
        // Equality includes viewing progress and the free flag, so the same episode at different
        // positions compares unequal; hashCode uses the same four fields.
        return if (index != episode.index) {
            false
        } else position == episode.position && isFree == episode.isFree
    }

    override fun hashCode(): Int {
        var result = movieId
        result = 31 * result + index
        // Folds the 64-bit position into 32 bits by xoring its two halves.
        result = 31 * result + (position xor position.ushr(32)).toInt()
        result = 31 * result + if (isFree) 1 else 0
        return result
    }

    override fun toString(): String {
        return "Episode{" +
                "id=" + index +
                ", season=" + season +
                ", number=" + number +
                ", position=" + position +
                (if (downloadFile != null) ", file=$downloadFile" else "") +
                ", url='" + video_url + '\''.toString() +
                '}'.toString()
    }
}
