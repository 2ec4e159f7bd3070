/*
 * Holds only a factory that decodes segment stat details JSON straight into StatDetails rather
 * than into an instance of this class.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.StatDetails
import okio.BufferedSource

class SegmentStatDetailsParams {

    companion object Factory : MessageParamsFactory<StatDetails> {
        override fun create(moshi: Moshi, source: BufferedSource): StatDetails? {
            return moshi.adapter<StatDetails>(StatDetails::class.java, Util.NO_ANNOTATIONS).fromJson(source)
        }
    }
}
