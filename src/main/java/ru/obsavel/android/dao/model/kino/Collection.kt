/*
 * Holds one movie collection parsed by Gson, with the JSON keys items and contentgroup mapped to
 * movieIds and contentGroup. Movies and gradient are transient, so Gson and Java serialization
 * skip them and they must be set after loading.
 */
package ru.obsavel.android.dao.model.kino

import com.google.gson.annotations.SerializedName
import ru.obsavel.android.dao.model.Identifiable

data class Collection(
    override val id: Int = 0,
    var name: String? = null,
    val main: Boolean = false,
    val target: String? = null,
    @Transient
    var movies: List<Movie>? = null,
    val location: String? = null,
    val layout: String? = null,
    @SerializedName("contentgroup")
    val contentGroup: Movie.ContentGroup? = null,
    @SerializedName("items")
    var movieIds: List<Int>? = null,

    val image: String = "",
    val desc: String = "",
) : java.io.Serializable, Identifiable {

    @Transient
    var gradient : Gradient? = null


    companion object {

        const val NEWEST_CAT_ID = 3
        const val LAYOUT_COVER = "cover"
        const val LAYOUT_POSTER = "poster"
        const val LAYOUT_PROMO = "promo"

        /**
         * Scans the list in order and returns the first collection with a matching id, or null
         * when none matches or the list is empty.
         */
        fun filter(id: Int, list: List<Collection>): Collection? {
            for (collection in list) {
                if (collection.id == id) return collection
            }
            return null
        }
    }
}
