/*
 * Fills a card from any Video and uses the video's own caption by default. getCaption with a type
 * is the alternative caption used by subclasses such as NewsCardView; it chooses between the
 * project's name and the formatted air date.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources
import java.text.SimpleDateFormat
import java.util.Locale
import ru.obsavel.android.dao.model.Video
import ru.obsavel.android.dao.model.tv.NewsVideo
import ru.obsavel.android.dao.model.tv.ProjectVideo

/** Card of a video (a project's video, a news issue): its image, title and caption. */
open class VideoCardView : BaseCardView() {

    override fun getTitle(item: Any, res: Resources): String = (item as Video).title ?: ""

    override fun getCaption(item: Any, res: Resources): String? = (item as Video).caption

    /**
     * The caption prefix of a [type] of card: the project's name for type 1 (rows of videos from
     * several projects), else the day the video aired; empty when it has none.
     */
    fun getCaption(item: Any, res: Resources, type: Int?): String {
        // Type 1 with a project video gives the show name, even when that name is empty; every
        // other case falls through to the date.
        if (type == TYPE_PROJECT_NAME && item is ProjectVideo) return item.showName ?: ""
        val aired = when (item) {
            is ProjectVideo -> item.airDate
            is NewsVideo -> item.aired
            else -> null
        } ?: return ""
        return DATE_FORMAT.format(aired)
    }

    override fun getImage(item: Any): String? = (item as Video).image

    override fun isSelected(item: Any): Boolean = (item as Video).isCurrent

    companion object {
        const val TYPE_PROJECT_NAME = 1

        /**
         * Uses the full month name in Russian and the day without a leading zero; one formatter is
         * shared by all cards.
         */
        private val DATE_FORMAT = SimpleDateFormat("d MMMM yyyy", Locale("ru"))
    }
}
