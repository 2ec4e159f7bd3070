/*
 * Closed set of inline chip kinds sharing an id; only Interactive and Tag carry text.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

sealed interface InlineChip {
    val id: String

    data class Watch(override val id: String) : InlineChip

    data class Interactive(override val id: String, val text: String) : InlineChip

    data class Tag(override val id: String, val text: String) : InlineChip
}
