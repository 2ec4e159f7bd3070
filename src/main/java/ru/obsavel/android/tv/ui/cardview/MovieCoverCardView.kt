/*
 * Reuses the poster card's text, but with the general card size and a landscape image.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources
import ru.obsavel.android.tv.R

/** Landscape card of a movie: its cover instead of the poster. */
open class MovieCoverCardView : MovieCardView() {

    /**
     * A movie with no cover falls back to its poster.
     */
    override fun getImage(item: Any): String? = movieOf(item).cover ?: movieOf(item).poster

    override fun getCardWidth(res: Resources): Int = res.getDimensionPixelSize(R.dimen.card_width)

    override fun getCardHeight(res: Resources): Int = res.getDimensionPixelSize(R.dimen.card_height)
}
