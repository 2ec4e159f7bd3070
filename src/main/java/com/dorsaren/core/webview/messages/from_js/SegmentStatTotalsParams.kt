/*
 * Decodes the params of a stat-totals message from JS directly into StatTotalResult with Moshi,
 * exposed through the companion as a MessageParamsFactory.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.StatTotalResult

import okio.BufferedSource

class SegmentStatTotalsParams {
    companion object Factory :
        MessageParamsFactory<StatTotalResult> {
        override fun create(
            moshi: Moshi,
            source: BufferedSource,
        ): StatTotalResult? {
            // Returns null for a literal JSON null, while malformed input makes Moshi throw.
            return moshi.adapter<StatTotalResult>(StatTotalResult::class.java, Util.NO_ANNOTATIONS).fromJson(source)
        }
    }
}
