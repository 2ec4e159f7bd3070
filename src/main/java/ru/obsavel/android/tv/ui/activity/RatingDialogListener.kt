/*
 * Handles rating dialog results: a chosen rating goes onto the movie and the activity, then either
 * outcome sets finish and calls rateDismiss with backstackLost.
 */
package ru.obsavel.android.tv.ui.activity

import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.ui.dialog.RateMovieDialog

class RatingDialogListener(private val movie: MovieDetail?,
                           private val activity: PlaybackOverlayActivity,
                           private val backstackLost: Boolean
): RateMovieDialog.IRate {

    override fun onGetRating(rating: Int) {
        movie!!.info?.userRating = rating.toDouble()
        activity.setRating(rating)
        onDismiss()
    }

    override fun onDismiss() {
        activity.finish = true
        activity.rateDismiss(backstackLost)
    }

}
