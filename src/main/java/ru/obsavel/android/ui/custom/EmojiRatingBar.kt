/*
 * Ties the bar's rating to a hint TextView: both the bar's own change listener and setHintTextView
 * write the rating as a whole number.
 */
package ru.obsavel.android.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar

/**
 * A rating bar that shows the chosen rating in a hint view beside it, in the platform's rating bar style (the app's
 * Leanback theme has no AppCompat one).
 */
class EmojiRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatRatingBar(context, attrs, android.R.attr.ratingBarStyle) {

    private var hintTextView: TextView? = null

    init {
        // Ten stars in whole steps, so the rating is an integer from 0 to 10.
        numStars = 10
        stepSize = 1f
        // The bar holds only one such listener, so setting another one elsewhere stops the hint
        // from updating.
        setOnRatingBarChangeListener { _, rating, _ -> updateHint(rating) }
    }

    fun setHintTextView(view: TextView?) {
        hintTextView = view
        updateHint(rating)
    }

    private fun updateHint(rating: Float) {
        hintTextView?.text = rating.toInt().toString()
    }
}
