/*
 * Holds the descriptive part of a movie detail, deserialized by Gson, which MovieDetail reads for
 * rating, year, genre, country, age and opening time. Derived getters turn the raw fields into a
 * three-state like flag, a country list and a length-limited genre text.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MovieInfo : Serializable {
    // Stored as received, returned in milliseconds
    @SerializedName("open_date")
    var openTime: Long = 0
        get() = field * 1000L
        private set
    var year: Int = 0
        private set
    @SerializedName("desc")
    var description: String? = null
        private set
    var studio: String? = null
        private set
    var country: String? = null
        private set
    var genre: String? = null
        private set
    var quality: String? = null
        private set

    @SerializedName("user_rating")
    var userRating: Double = 0.toDouble()
    @SerializedName("min_age")
    var minAge: Int = 0
        private set
    var rating: Double = 0.toDouble()
        private set
    @SerializedName("user_like")
    val userLike: String = ""


    /**
     * "like" gives true, "dislike" gives false, and any other value, including the empty default,
     * gives null.
     */
    val isLike: Boolean?
        get() {
            if (userLike == "like") return true
            return if (userLike == "dislike") false else null

        }

    /**
     * Splits only on a comma followed by a space, so "A,B" stays a single entry.
     */
    val countries: List<String>?
        get() = country?.split(", ")

    // Drops trailing comma-separated genres until the text fits the given length
    fun getGenre(length: Int): String? {
        var genre = this.genre
        if (genre == null || genre.length <= length) return this.genre

        // Each pass cuts the text after the last comma and trims characters up to space from both
        // ends. "Drama, Comedy, Horror" with length 10 becomes "Drama, Comedy", then "Drama". Once
        // no comma remains, the result may still exceed length.
        while (genre!!.length > length && genre.contains(",")) {
            genre = genre.substring(0, genre.lastIndexOf(","))
            var st = 0
            var en = genre.length - 1
            var chars_started = false
            while (st <= en) {
                val ch = genre[if (!chars_started) st else en]
                if (!chars_started) {
                    if (ch.toInt() <= ' '.toInt()) {
                        st++
                    } else {
                        chars_started = true
                    }
                } else {
                    if (ch.toInt() <= ' '.toInt()) {
                        en--
                    } else {
                        break
                    }
                }
            }

            genre = genre.subSequence(st, en + 1).toString()
        }
        return genre
    }
}
