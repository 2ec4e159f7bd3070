/*
 * Shows a dialog that lets the user rate a movie or series with an emoji rating bar. show inflates
 * the dialog layout, picks the title text by the detail's isSerial flag, and starts the bar from
 * the stored rating or 4. The positive button saves a rating above 0 through the injected
 * interactor and shows a toast.
 */
package ru.obsavel.android.tv.ui.custom

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import javax.inject.Inject

import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.rating.MovieRatingInteractor
import ru.obsavel.android.tv.R
import ru.obsavel.android.ui.custom.EmojiRatingBar

class RatingView @Inject constructor(
    private val movieRatingInteractor: MovieRatingInteractor,
) {
    private val defaultRating = 4

    fun show(context: Context, detail: MovieDetail, onDismiss: () -> Unit = {}) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_rate_movie, null)
        // The !! makes a layout without these ids fail here with a NullPointerException.
        val rating = view.findViewById<EmojiRatingBar>(R.id.ratingBar)!!
        val description = view.findViewById<TextView>(R.id.ratingDescription)!!
        val hint = view.findViewById<TextView>(R.id.ratingHint)!!

        if (detail.isSerial) {
            description.text = String.format(context.getString(R.string.rate_movie_title_episode), detail.name)
        } else {
            description.text = String.format(context.getString(R.string.rate_movie_title_movie), detail.name)
        }
        // A stored rating is converted with toInt; with none stored, defaultRating 4 is used.
        rating.rating = (movieRatingInteractor.getRating(detail.id)?.toInt() ?: defaultRating).toFloat()
        rating.setHintTextView(hint)

        AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert)
            .setView(view)
            .setPositiveButton(context.getString(R.string.rate_movie_ok_button)) { dialog, which ->
                if (rating.rating > 0) {
                    movieRatingInteractor.setRating(detail.id, rating.rating.toInt())
                    Toast.makeText(
                        context,
                        context.getString(R.string.rate_movie_success),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            .setOnDismissListener {
                // This runs on every dismissal, whether from the button or from cancelling.
                onDismiss()
            }
            .setCancelable(true)
            .show()
    }
}
