/*
 * Pairs an integer id with a name for one feedback choice.
 */
package ru.welsavia.channelone.tv1player.entities

data class FeedbackOption(
    val id: Int,
    val name: String
)
