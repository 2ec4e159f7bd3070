/*
 * A Glide target that passes a decoded bitmap to the fragment's controller as the cover, together
 * with the fragment's palette colour, and then runs the supplied callback. On failure it runs the
 * callback without setting either, so the continuation runs after either outcome.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class MovieDetailsFragmentBackgroundTarget(
    width: Int,
    height: Int,
    private val fragment: MovieDetailsFragment,
    private val load: () -> Unit,
) :
    CustomTarget<Bitmap?>(width, height) {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap?>?) {
        fragment.mController.coverBitmap = bitmap
        fragment.mController.solidColor = fragment.palleteColor
        load()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        load()
    }

    /**
     * Nothing on the controller or fragment is reset when the request is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

}
