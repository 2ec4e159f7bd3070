/*
 * Shows movie cards for both Movie and TopTenItem items; every getter goes through movieOf, so a
 * subclass can change the source in one place.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.R

/** Poster card of a movie: its poster, name and the year and genre. */
open class MovieCardView : BaseCardView() {

    open fun movieOf(item: Any): Movie = if (item is TopTenItem) item.movie else item as Movie

    override fun getTitle(item: Any, res: Resources): String = movieOf(item).name ?: ""

    override fun getCaption(item: Any, res: Resources): String? {
        val movie = movieOf(item)
        // Missing parts are dropped before joining: year 2019 with genre "Drama" gives "2019,
        // Drama", a zero year gives "Drama", and neither gives an empty caption.
        return listOfNotNull(movie.year.takeIf { it > 0 }?.toString(), movie.genre?.takeIf { it.isNotBlank() })
            .joinToString(", ")
    }

    override fun getImage(item: Any): String? = movieOf(item).poster

    override fun isSelected(item: Any): Boolean = false

    override fun getCardWidth(res: Resources): Int = res.getDimensionPixelSize(R.dimen.movie_card_width)

    override fun getCardHeight(res: Resources): Int = res.getDimensionPixelSize(R.dimen.movie_card_height)
}
