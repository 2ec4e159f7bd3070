/*
 * Parses a Glide input stream into an androidsvg SVG and returns null instead of throwing when the
 * document can't be used. decode parses first, then checks the result with isRenderable, and wraps
 * it in a SimpleResource only if both steps succeed.
 */
package ru.obsavel.android.tv.util.glide

import android.util.Log
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.InputStream

class SvgDecoder : ResourceDecoder<InputStream, SVG> {
    /**
     * Accepts every stream without looking at it, so unusable input is filtered only when decode
     * returns null.
     */
    override fun handles(source: InputStream, options: Options): Boolean = true

    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG>? {
        return try {
            val svg = SVG.getFromInputStream(source)
            if (!isRenderable(svg)) return null
            SimpleResource(svg)
        } catch (error: SVGParseException) {
            return null
        } catch (error: IllegalArgumentException) {
            return null
        } catch (error: RuntimeException) {
            // Only runtime failures not caught above are logged; parse and argument errors are
            // dropped silently.
            Log.w(TAG, "Skipping invalid SVG during decode", error)
            return null
        }
    }

    // Reading the aspect ratio throws when the document has no root <svg> element.
    fun isRenderable(svg: SVG): Boolean {
        return try {
            // The value is discarded, since the read is made only to see whether it throws.
            svg.documentAspectRatio
            true
        } catch (error: IllegalArgumentException) {
            Log.w(TAG, "Skipping SVG document without root <svg>", error)
            false
        }
    }

    private companion object {
        const val TAG = "SvgDecoder"
    }
}
