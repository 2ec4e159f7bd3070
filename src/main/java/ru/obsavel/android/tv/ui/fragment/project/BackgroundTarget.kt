/*
 * A Glide target that receives a Bitmap loaded at the given size. When the image is ready, it
 * passes the bitmap to the fragment's mController as the cover, then sets mController's solid
 * color to the fragment's palleteColor.
 */
package ru.obsavel.android.tv.ui.fragment.project

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

internal class BackgroundTarget(
  width: Int,
  private val fragment: ProjectDetailsFragment,
  height: Int,
) : CustomTarget<Bitmap>(width, height) {

  override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
    fragment.mController.setCoverBitmap(bitmap)
    fragment.mController.setSolidColor(fragment.palleteColor)
  }

  override fun onLoadCleared(placeholder: Drawable?) {}
}
