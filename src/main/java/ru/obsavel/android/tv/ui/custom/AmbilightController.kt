/*
 * Drives the glow from two sources. update draws the focused card's current image at once, and
 * updateFromUrl loads a small bitmap through Glide and shows it when it is ready. Both end in
 * show, which sets the view's bitmap and fades the view and dimmer in; fadeOut only fades and
 * keeps the bitmap. Only one URL load is pending at a time, because each new load clears the
 * previous target. release must be called when the screen goes away, to stop a pending load.
 */
package ru.obsavel.android.tv.ui.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows the picture of the focused promo card (or of an image URL) in the screen's [AmbilightView],
 * under the [backgroundDimmer], and fades both out again.
 */
class AmbilightController(
    private val ambilightView: AmbilightView,
    private val backgroundDimmer: View?,
) {
    private var target: CustomTarget<Bitmap>? = null

    /** The glow of the card of [itemViewHolder]; [rootView] is the screen, which must be shown. */
    fun update(itemViewHolder: Presenter.ViewHolder?, rootView: View?) {
        // A null rootView skips this check; a detached screen is left as it is.
        if (rootView != null && !rootView.isAttachedToWindow) return
        val image = (itemViewHolder?.view as? ImageCardView)?.mainImage
        if (image == null) {
            fadeOut()
            return
        }
        // The image is shrunk to 32 by 18 pixels, and AmbilightView then stretches it over the
        // whole view, which blurs it into a glow.
        show(image.toBitmap(GLOW_WIDTH, GLOW_HEIGHT))
    }

    /** The glow of the image at [imageUrl], once it is loaded. */
    fun updateFromUrl(imageUrl: String, context: Context) {
        clearTarget()
        target = Glide.with(context).asBitmap().load(imageUrl).override(GLOW_WIDTH, GLOW_HEIGHT)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    show(resource)
                }

                // Called when Glide clears the target, for example from clearTarget, so the view
                // drops a bitmap that Glide may reuse.
                override fun onLoadCleared(placeholder: Drawable?) {
                    ambilightView.image = null
                }
            })
    }

    fun fadeOut() {
        ambilightView.animate().alpha(0f).setDuration(FADE_MS).start()
        backgroundDimmer?.animate()?.alpha(0f)?.setDuration(FADE_MS)?.start()
    }

    /** Stops a pending load and drops the picture. */
    fun release() {
        clearTarget()
        ambilightView.animate().cancel()
        ambilightView.image = null
    }

    private fun show(bitmap: Bitmap) {
        ambilightView.image = bitmap
        ambilightView.animate().alpha(1f).setDuration(FADE_MS).start()
        backgroundDimmer?.animate()?.alpha(1f)?.setDuration(FADE_MS)?.start()
    }

    private fun clearTarget() {
        target?.let { Glide.with(ambilightView.context.applicationContext).clear(it) }
        target = null
    }

    private companion object {
        const val GLOW_WIDTH = 32
        const val GLOW_HEIGHT = 18
        const val FADE_MS = 300L
    }
}
