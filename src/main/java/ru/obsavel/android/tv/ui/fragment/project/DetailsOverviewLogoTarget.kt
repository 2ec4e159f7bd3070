/*
 * Glide target of a fixed size that puts the loaded drawable into the details overview row's image
 * and sets the fragment's logoImageReady flag.
 */
package ru.obsavel.android.tv.ui.fragment.project

import android.graphics.drawable.Drawable
import androidx.leanback.widget.DetailsOverviewRow
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DetailsOverviewLogoTarget(
    width: Int,
    height: Int,
    private val fragment: ProjectDetailsFragment,
    private val detailsOverviewRow: DetailsOverviewRow,
) : CustomTarget<Drawable>(width, height) {
    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?,
    ) {
        fragment.logoImageReady = true
        detailsOverviewRow.imageDrawable = resource
    }

    /**
     * Clearing the load leaves the drawable already set on the row in place.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
