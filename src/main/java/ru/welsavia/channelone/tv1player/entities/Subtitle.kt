/*
 * Holds a mutable subtitle track and label; validity depends only on the label.
 */
package ru.welsavia.channelone.tv1player.entities

data class Subtitle(
    var track: String?,
    var label: String?
) {
    fun isValid(): Boolean = label != null
}
