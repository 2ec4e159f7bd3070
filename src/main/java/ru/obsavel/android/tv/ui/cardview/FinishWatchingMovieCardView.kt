/*
 * Keeps the cover card's title, image and size, but drops the caption with the year and genre.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources

/** Cover card of a movie to finish watching: its name alone, under its cover. */
class FinishWatchingMovieCardView : MovieCoverCardView() {

    override fun getCaption(item: Any, res: Resources): String? = null
}
