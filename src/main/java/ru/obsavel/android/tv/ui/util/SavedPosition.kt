/*
 * Holds a row index, a position, an item count that defaults to -1, and a signature.
 */
package ru.obsavel.android.tv.ui.util

data class SavedPosition(
    val row: Int = 0,
    val position: Int = 0,
    val itemCount: Int = -1,
    val signature: Int = 0
)
