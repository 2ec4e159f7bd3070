/*
 * Captions a watched movie with its progress, and adds the season and episode only for series.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources
import ru.obsavel.android.dao.model.tv.MovieView
import ru.obsavel.android.tv.R

/** Card of a movie being watched (a MovieView): its image, name, the episode and how much is watched. */
class ViewsCardView : BaseCardView() {

    override fun getTitle(item: Any, res: Resources): String = (item as MovieView).name ?: ""

    override fun getCaption(item: Any, res: Resources): String {
        val view = item as MovieView
        val watched = res.getString(R.string.card_viewed_percent, view.viewedPercentage)
        // count_series above zero marks a series. For example, season 2, episode 5 at 40% gives
        // the season-episode string, then ", ", then the percent string; a film gets the percent
        // string alone.
        return if (view.count_series > 0) {
            res.getString(R.string.card_season_episode, view.season, view.number) + ", " + watched
        } else {
            watched
        }
    }

    override fun getImage(item: Any): String? = (item as MovieView).image

    override fun isSelected(item: Any): Boolean = false
}
