/*
 * Glide target that writes the loaded poster into a DetailsOverviewRow, puts a transparent
 * drawable there when loading fails, and puts the placeholder there when the request is cleared.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable

import androidx.leanback.widget.DetailsOverviewRow

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import ru.obsavel.android.tv.R

class MoviePosterTarget(
    width: Int,
    height: Int,
    private val row: DetailsOverviewRow,
    private val fragment: MovieDetailsFragment,
) : CustomTarget<Drawable>(width, height) {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onLoadFailed(errorDrawable: Drawable?) {
        // The fragment must be attached here, because Fragment.resources goes through its context;
        // the drawable is loaded with no theme.
        row.imageDrawable = fragment.resources.getDrawable(R.drawable.ic_transparent, null)
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The transition argument is ignored, so the drawable is set directly.
        row.imageDrawable = resource
    }

    /**
     * When the request is cleared the row switches to the placeholder and stops holding the
     * loaded drawable.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        row.imageDrawable = placeholder
    }
}
