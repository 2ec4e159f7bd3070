/*
 * Builds caption strings for a movie's detail screen from its MovieDetail info and episodes.
 * generateCaption joins the age limit, quality, year, first country, genre text and the duration
 * from generateDuration. getVideoCaption chooses between an episode name, the series name and that
 * full caption.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import android.content.res.Resources
import java.util.Locale
import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.tv.R
import ru.obsavel.android.util.StringUtils

fun generateCaption(detail: MovieDetail, resources: Resources): String {
    val ageLimit = detail.info?.minAge
    val quality = detail.info?.quality
    val year = detail.info?.year
    val country = detail.info?.countries?.firstOrNull()
    val text_genre = detail.info?.getGenre(15)
    val duration = generateDuration(detail, resources)

    return "$ageLimit+   ${quality}   $year   $country. ${text_genre}. $duration"
}

fun generateDuration(detail: MovieDetail, resources: Resources): String {
    val episodes = detail.episodes
    if (episodes.isNullOrEmpty()) {
        return ""
    } else {
        val episode = episodes.first()
        val duration = episode.duration
        // Only the first episode's duration is shown. With more than one episode the count comes
        // first: 12 episodes gives "12 " plus the episodes_count entry at index
        // StringUtils.getPlural(12).
        return if (detail.episodesCount > 1) {
            val numberOfEpisodes = detail.episodesCount
            val plural = StringUtils.getPlural(numberOfEpisodes)
            resources.getString(R.string.movie_detail_duration_series, "$numberOfEpisodes ${resources.getStringArray(R.array.episodes_count)[plural]}", StringUtils.getFormattedDuration(duration))
        } else {
            resources.getString(R.string.movie_detail_duration, StringUtils.getFormattedDuration(duration))
        }
    }
}

fun getVideoCaption(detail: MovieDetail, episode: Episode, resources: Resources): String {
    return if (detail.isSerial) {
        val name = episode.name
        // The episode name is used only when it is present and does not contain the localized
        // "episode" word, compared in lower case; a name that contains that word falls back to the
        // series name.
        val useEpisodeName = name != null && !name.lowercase(Locale.getDefault())
            .contains(resources.getString(R.string.episode).lowercase(Locale.getDefault()))
        if (useEpisodeName) name!!;
        else detail.name.toString()
    } else {
        generateCaption(detail, resources)
    }
}
