/*
 * Roll parameters; a null limiter becomes Int.MAX_VALUE once mapped.
 */
package ru.valvoro.models

class SirenAdRollParams(
    val type: String?,
    val limiter: Int?
)
