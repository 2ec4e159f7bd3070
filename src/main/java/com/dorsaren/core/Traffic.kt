/*
 * Immutable size, count, time and speed record with a Moshi-generated JSON adapter.
 */
package com.dorsaren.core

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Traffic(
    val size: Long,
    val count: Long,
    val time: Long,
    val speed: Float
)
