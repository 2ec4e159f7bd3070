/*
 * Decodes segment download parameters into an instance of one of the SegmentDownloadParams sealed
 * subtypes.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import okio.BufferedSource

sealed class SegmentDownloadParams(val type: String) : SegmentParams {

    companion object Factory : MessageParamsFactory<SegmentDownloadParams> {
        /**
         * The Moshi passed in must already hold an adapter for this unannotated sealed type.
         */
        override fun create(moshi: Moshi, source: BufferedSource): SegmentDownloadParams? {
            return moshi.adapter<SegmentDownloadParams>(SegmentDownloadParams::class.java, Util.NO_ANNOTATIONS).fromJson(source)
        }
    }
}
