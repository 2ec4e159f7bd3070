/*
 * Holds a catalogue entry read by Gson, with getters that fill gaps: poster and promo fall back to
 * cover, and an empty badge reads as null. Derived properties classify the entry: more than one
 * episode makes it a serial, and minAge feeds both the age reported through Parentable and the 18+
 * flag. The nested enums name the orders, types, content groups, statuses and groups used with
 * these entries. Equality covers id, name, cover, poster, status and category, and only between
 * objects of exactly the same class.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class Movie : Serializable, Parentable {
    var id: Int = 0

    var name: String? = null
    var slogan: String? = null

    @SerializedName("cover")
    open var cover: String? = null
    /**
     * A null or empty stored poster reads as cover, so poster "" with cover "a.jpg" returns
     * "a.jpg".
     */
    open var poster: String? = null
        get() = if (!field.isNullOrEmpty()) field else cover

    /**
     * Only null falls back to cover here; unlike poster, an empty string is returned as it is.
     */
    @SerializedName("promo")
    var promo: String? = null
        get() = field ?: cover

    var status: Status? = null

    var group: Group? = null

    open var category: String? = null

    @SerializedName("contentgroup")
    var contentGroup: ContentGroup? = null

    var subtitles: Boolean = false

    open var genre: String? = null
    open var country: String? = null
    open var year: Int = 0

    /**
     * An empty badge reads as null, so callers need only a null check.
     */
    var badge: String? = null
        get() = if (!field.isNullOrEmpty()) field else null

    open var rating: Double = 0.toDouble()
    var viewTime: Long = 0

    @SerializedName(value = "favorite", alternate = ["is_favorite"])
    var isFavorite: Boolean? = null

    @SerializedName("downloaded")
    var isDownloadAvailable: Boolean = false
    @SerializedName("count_series")
    var episodesCount: Int = 0
    /**
     * -1 stays when the key is absent; age then returns -1 and isAge18Restriction stays false.
     */
    @SerializedName("min_age")
    var minAge = -1
    override val age: Int?
        get() = minAge

    /** When the movie opens for watching, in ms; 0 when it is open. */
    open val openTime: Long
        get() = 0

    val isAge18Restriction: Boolean
        get() = minAge >= 18

    var addr: String? = null

    /**
     * Zero or one episode counts as a film; two or more make a serial.
     */
    val isSerial: Boolean
        get() = episodesCount > 1

    val type: Type
        get() = if (isSerial) Type.serial else Type.film

    enum class Order {
        popular,
        new_,
        rating,
        subtitle,
        items_id
    }

    enum class Type {
        serial, film
    }

    enum class ContentGroup {
        all, series, movies, amediateka, subs, documentary, kids
    }

    enum class Status {
        open, soon, archive
    }

    enum class Group {
        subs, amediateka, my
    }

    constructor(name: String?) {
        this.name = name
    }

    constructor() {}

    /**
     * Builds a marker entry: true names it "footer", false names it "header".
     */
    constructor(isFooter: Boolean) {
        this.name = if (isFooter) "footer" else "header"
    }

    override fun toString(): String {
        return "Movie{" +
                "id=" + id +
                ", name='" + name + '\''.toString() +
                ", status='" + status + '\''.toString() +
                ", group='" + group + '\''.toString() +
                ", episodesCount=" + episodesCount +
                '}'.toString()
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // An exact class match is required, so a subclass instance never equals a plain Movie,
        // even with the same fields.
        if (o == null || javaClass != o.javaClass) return false

        val movie = o as Movie

        if (id != movie.id) return false
        if (if (name != null) name != movie.name else movie.name != null) return false
        if (if (cover != null) cover != movie.cover else movie.cover != null) return false
        // This goes through the poster getter, so the cover fallback takes part in the comparison.
        if (if (poster != null) poster != movie.poster else movie.poster != null) return false
        if (status != movie.status) return false
        return if (category != null) category == movie.category else movie.category == null
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (cover?.hashCode() ?: 0)
        result = 31 * result + (poster?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (badge?.hashCode() ?: 0)
        return result
    }

    fun hasSubtitles(): Boolean = subtitles

    companion object {
        /**
         * A null list yields an empty list; order and duplicate ids are kept.
         */
        fun mapToIds(movies: List<Movie>?): List<Int> {
            return movies?.map { it.id } ?: emptyList()
        }
    }
}
