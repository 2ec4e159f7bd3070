/*
 * Moshi-serializable totals with separate traffic figures for cdn, pdn, ndr and upload, sendable
 * as message parameters.
 */
package com.dorsaren.core

import com.squareup.moshi.JsonClass
import com.dorsaren.core.webview.messages.from_js.MessageParams

@JsonClass(generateAdapter = true)
data class StatTotalResult(
    val cdn: Traffic,
    val pdn: Traffic,
    val ndr: Traffic,
    val upload: Traffic
) : MessageParams
