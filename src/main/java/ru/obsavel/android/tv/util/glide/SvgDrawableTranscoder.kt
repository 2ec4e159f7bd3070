/*
 * Turns a decoded SVG into a tintable PictureDrawable for Glide. It first ensures a viewBox exists
 * and renders at the document's own size. On any throwable it retries at 24x24 pixels, and returns
 * null if that also fails. ensureRenderableViewBox changes the SVG object in place, so a viewBox
 * set during the first attempt is still there on the retry.
 */
package ru.obsavel.android.tv.util.glide

import android.graphics.drawable.PictureDrawable
import android.util.Log
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG
import java.util.Objects

class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {
    override fun transcode(resource: Resource<SVG>, options: Options): Resource<PictureDrawable>? {
        val svg = resource.get()
        val picture = try {
            ensureRenderableViewBox(svg)
            svg.renderToPicture()
        } catch (error: Throwable) {
            Log.w(TAG, "Primary SVG render failed, trying fallback size", error)
            try {
                // Repeated because the first call may itself be what threw.
                ensureRenderableViewBox(svg)
                svg.renderToPicture(FALLBACK_SIZE_PX, FALLBACK_SIZE_PX)
            } catch (fallbackError: Throwable) {
                Log.w(TAG, "Skipping invalid SVG during transcode", fallbackError)
                return null
            }
        }
        // requireNonNull makes a null picture throw here rather than be passed to the drawable.
        return SimpleResource(TintablePictureDrawable(Objects.requireNonNull(picture)))
    }

    // Without a viewBox the SVG can't be scaled, so build one from the document size or the fallback size.
    fun ensureRenderableViewBox(svg: SVG) {
        if (svg.documentViewBox != null) return
        // A NaN, infinite, zero or negative size falls back to 24, so a 0x48 document gets the
        // viewBox 0 0 24 48.
        val width = svg.documentWidth
            .takeIf { it.isFinite() && it > 0f }
            ?: FALLBACK_SIZE_PX.toFloat()
        val height = svg.documentHeight
            .takeIf { it.isFinite() && it > 0f }
            ?: FALLBACK_SIZE_PX.toFloat()
        svg.setDocumentViewBox(0f, 0f, width, height)
    }

    private companion object {
        const val TAG = "SvgDrawableTranscoder"
        /**
         * Used both for the retry render size and for any unusable document dimension.
         */
        const val FALLBACK_SIZE_PX = 24
    }
}
