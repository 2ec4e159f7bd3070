/*
 * Holds an optional VAST URL and an optional creative URL; either may be null.
 */
package ru.valvoro.tvis.models

data class TvisAdData(
    val vastUrl: String?,
    val creativeUrl: String?
)
