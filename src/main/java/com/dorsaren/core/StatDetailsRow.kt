/*
 * Moshi-serializable row giving one id's download and upload traffic.
 */
package com.dorsaren.core

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatDetailsRow(
    val id: String,
    val download: Traffic,
    val upload: Traffic
)
