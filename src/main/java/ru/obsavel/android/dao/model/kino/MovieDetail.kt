/*
 * Detailed movie or series model, parsed from JSON through Gson annotations, that puts data from
 * nested MovieInfo and Images objects over the inherited Movie values. When those nested objects
 * are present, the overriding getters read from them; otherwise they fall back to the parent
 * value. onParsed numbers the episodes from 1 and copies movie-level fields and purchase state
 * into each one. Later lookups such as getEpisode, getPrevEpisode, getNextEpisode and
 * updatePosition match on that index. Several episode helpers dereference episodes with !!, so
 * they throw when the series list is absent.
 */
package ru.obsavel.android.dao.model.kino

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Collections
import ru.obsavel.android.dao.model.Deserializable
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.tv.CustomVideo

open class MovieDetail : Movie(), Serializable, Deserializable {

    // Falls back to the first genre when no category is set
    @Transient
    override var category: String? = null
        get() {
            // For an info genre of "Drama, Comedy" this yields "Drama". The genre comes from info,
            // so with no info and no inherited category the result is null.
            var category = super.category
            if (TextUtils.isEmpty(category)) {
                val genre = info?.genre
                if (genre != null && genre.contains(",")) {
                    category = genre.substring(0, genre.indexOf(","))
                } else {
                    category = genre
                }
            }
            return category
        }
        set(category) {
            field = category
        }
    @SerializedName("original_name") var original: String? = null
        private set
    @SerializedName("subs_only") var subsOnly: Boolean = false
        private set
    @SerializedName("device_exceeded") var deviceExceeded: Boolean = false
        private set

    @SerializedName("series") var episodes: List<Episode>? = null
    var people: MovieCast? = null
        private set
    @SerializedName("recommended") var recommendedIds: ArrayList<Int>? = null
    @SerializedName("similar") var similarIds: ArrayList<Int>? = null

    var info: MovieInfo? = null
        private set

    @SerializedName("drm") var drm: Boolean = false
    var message: Message? = null
        private set
    var images: Images? = null
    /**
     * A poster in images takes precedence over the inherited one. The setter writes only the
     * inherited value, so that value shows only while images has no poster; cover below works the
     * same way.
     */
    override var poster: String?
        get() {
            val images = images ?: return super.poster
            return images.poster ?: super.poster
        }
        set(poster) {
            super.poster = poster
        }

    override var cover: String?
        get() {
            val images = images ?: return super.cover
            return images.cover ?: super.cover
        }
        set(cover) {
            super.cover = cover
        }

    val background: String?
        get() = if (images == null) null else images!!.background
    val trailer_2: Trailer?
        get() = trailer

    /**
     * When info is present, its rating is returned even if it is 0, because MovieInfo.rating is
     * never null. The parent value is used only when info is absent, and year behaves the same
     * way.
     */
    override var rating: Double
        get() = info?.rating ?: super.rating
        set(rating) {
            super.rating = rating
        }

    override var year: Int
        get() = info?.year ?: super.year
        set(year) {
            super.year = year
        }
    /**
     * Unlike rating, a present info with a null genre yields null rather than the inherited genre;
     * country follows the same rule.
     */
    override var genre: String?
        get() = if (info != null) info!!.genre else super.genre
        set(genre) {
            super.genre = genre
        }
    override var country: String?
        get() = if (info != null) info!!.country else super.country
        set(country) {
            super.country = country
        }
    /**
     * Null when there is no info, rather than an inherited value.
     */
    override val age: Int?
        get() = info?.minAge
    @JvmField
    var trailer: Trailer? = null

    /**
     * Counts only episodes whose download has completed, while downloadedSize below sums the size
     * of every episode that has a downloadFile, finished or not.
     */
    val downloadedEpisodes: Int
        get() {
            var count = 0

            for (episode in episodes!!) {
                if (episode.downloadFile != null) {
                    if (episode.downloadFile!!.isCompleted) count++
                }
            }

            return count
        }
    val downloadedSize: Long
        get() {
            var totalSize: Long = 0
            for (episode in episodes!!) {
                if (episode.downloadFile != null) {
                    totalSize += episode.downloadFile!!.size
                }
            }

            return totalSize
        }

    /**
     * A missing or empty hd link gives null, which getTrailer treats as no trailer.
     */
    val trailerUrl: String?
        get() = if (TextUtils.isEmpty(trailer?.hd)) null else trailer?.hd
    // Milliseconds, because MovieInfo scales the stored value by 1000.
    override val openTime: Long
        get() = if (info != null) info!!.openTime else 0

    val linkPath: String
        get() = addr ?: ""

    val purchase = Purchase()

    inner class Trailer {
        var hd: String? = null
    }

    inner class Images {
        var cover: String? = null
        var poster: String? = null
        var background: String? = null
    }

    val isAccess: Boolean
        get() = purchase.access

    fun isDrm(): Boolean = drm

    /**
     * Indices start at 1, so three episodes get 1, 2 and 3. With access, every episode loses
     * isFree; without it, every episode loses isCurrent, which makes currentEpisode fall back to
     * the first episode.
     */
    override fun onParsed() {
        var index = 0
        for (episode in episodes!!) {
            episode.index = ++index
            episode.movieId = id
            episode.movieName = name
            episode.isSerialSource = isSerial

            episode.hasManySeasons = hasManySeasons()
            episode.isAmediateka = purchase.isAmediateka

            if (purchase.access) {
                episode.isFree = false
            }
            if (!purchase.access) {
                episode.isCurrent = false
            }
        }
    }

    /**
     * True when either the first episode or the movie itself reports isDownloadAvailable; later
     * episodes are not checked.
     */
    fun isDownloaded(): Boolean {
        val episodePrev = episodes?.firstOrNull()

        return (episodePrev != null && episodePrev.isDownloadAvailable
                ||
                isDownloadAvailable)
    }

    /**
     * An episode counts as downloading while its file is neither completed nor being deleted, and
     * the loop returns on the first such episode.
     */
    fun isDownloading(): Boolean {
        for (episode in episodes!!) {
            if (episode.downloadFile != null) {
                if (!episode.downloadFile!!.isCompleted && !episode.downloadFile!!.isDeleting)
                    return true
            }
        }

        return false
    }

    fun isDeleting(): Boolean {
        for (episode in episodes!!) {
            if (episode.downloadFile != null) {
                if (episode.downloadFile!!.isDeleting)
                    return true
            }
        }

        return false
    }

    fun isLegacy(): Boolean {
        for (episode in episodes!!) {
            if (episode.downloadFile != null) {
                if (episode.downloadFile!!.isLegacy)
                    return true
            }
        }

        return false
    }


    /**
     * Matches the argument against the episode.index assigned in onParsed, not against season, and
     * falls back to the first episode. Returns null only when episodes is null or empty.
     */
    fun getEpisode(seasonNumber: Int): Episode? {
        var episode = episodes?.firstOrNull { it.index == seasonNumber }
        if (episode != null) return episode
        episode = episodes?.firstOrNull()
        return episode

    }

    /**
     * Filters by season after ordering, so the result keeps the order chosen by orderedDesc; it is
     * empty when there are no episodes.
     */
    fun getEpisodes(seasonNumber: Int, orderedDesc: Boolean = true): List<Episode> {
        val orderedSeries = getOrderedSeries(orderedDesc) ?: return listOf()
        return orderedSeries.filter { it.season == seasonNumber }
    }

    /**
     * True returns the list in stored order; false returns a reversed view backed by the same
     * list.
     */
    fun getOrderedSeries(orderedDesc: Boolean = true): List<Episode>? {
        return if (orderedDesc) episodes else episodes?.asReversed()
    }

    /**
     * Returns the list neighbour before the episode whose index matches. It is null when that
     * episode is first, when no index matches, or when episodes is null.
     */
    fun getPrevEpisode(seasonNumber: Int): Episode? {
        val list = episodes ?: return null
        val sizeList = list.size
        for (i in 0 until sizeList) {
            val episode = list[i]
            if (episode.index == seasonNumber) {
                if (i > 0) {
                    return list[i - 1]
                }
            }
        }
        return null
    }

    /**
     * Mirror of getPrevEpisode, giving null for the last episode.
     */
    fun getNextEpisode(seasonNumber: Int): Episode? {
        val list = episodes ?: return null
        val sizeList = list.size
        for (i in 0 until sizeList) {
            val episode = list[i]
            if (episode.index == seasonNumber) {
                if (i < list.size - 1) {
                    return list[i + 1]
                }
            }
        }
        return null
    }


    /**
     * Returns the first episode flagged isCurrent by updatePosition, otherwise the first episode
     * in the list.
     */
    val currentEpisode: Episode?
        get() {
            if (episodes.isNullOrEmpty()) return null

            for (episode in episodes!!) {
                if (episode.isCurrent) {
                    return episode
                }
            }

            return episodes!![0]
        }

    /**
     * Seasons [1, 2] or [2] give true and [1] gives false, so a single season numbered above 1
     * still counts as many.
     */
    fun hasManySeasons(): Boolean {
        return seasons.size > 1 || !seasons.isEmpty() && seasons[0] > 1
    }

    /**
     * Distinct season numbers sorted ascending and rebuilt on every access; seasons 2, 1, 2 give
     * [1, 2].
     */
    val seasons: List<Int>
        get() {
            val seasons = ArrayList<Int>()
            for (episode in episodes!!) {
                if (!seasons.contains(episode.season)) {
                    seasons.add(episode.season)
                }
            }
            Collections.sort(seasons)
            return seasons
        }

    fun getOrderedSeasons(orderedDesc: Boolean = true): List<Int> {
        return if (orderedDesc) seasons else seasons.asReversed()
    }

    /**
     * Does nothing without access. Otherwise it clears isCurrent everywhere, then marks the
     * episode with the given index and stores its position, so no episode stays current if none
     * matches.
     */
    fun updatePosition(index: Int, position: Long) {
        if (!isAccess) return
        for (episode in episodes!!) {
            episode.isCurrent = false
            if (episode.index == index) {
                episode.isCurrent = true
                episode.position = position
            }
        }
    }

    fun setTrailer(trailer: Trailer?) {
        this.trailer = trailer
    }

    /**
     * Wraps trailerUrl in a CustomVideo titled with the movie name. It uses the cover, taken from
     * images first, as the image, and the info minimum age as the age restriction, or 0 without
     * info.
     */
    fun getTrailer(): Video? {
        val url = trailerUrl
        if (TextUtils.isEmpty(url)) return null

        val video = CustomVideo(url!!)
        video.title = name
        video.image = cover
        video.ageRestriction = if (info != null) info!!.minAge else 0

        return video
    }

    override fun toString(): String {
        return "MovieDetail{id=$id, name='$name', status='$status', group='$group', episodesCount=$episodesCount, purchase=$purchase}"
    }
}
