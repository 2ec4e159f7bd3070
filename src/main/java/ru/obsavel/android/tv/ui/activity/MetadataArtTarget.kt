/*
 * Glide target that takes a bitmap requested at 500 by 500, stores it as art in the metadata
 * builder and sets the built metadata on the activity's media session.
 */
package ru.obsavel.android.tv.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaMetadata
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class MetadataArtTarget(private val metadataBuilder: MediaMetadata.Builder,
                        private val activity: PlaybackOverlayActivity
): CustomTarget<Bitmap>(500, 500) {

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART, bitmap);
        // A fresh build is set so the session sees metadata that includes the art.
        activity.mSession!!.setMetadata(metadataBuilder.build());
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

}
