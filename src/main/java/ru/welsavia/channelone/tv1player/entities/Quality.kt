/*
 * Models video quality levels and an automatic option as singletons.
 */
package ru.welsavia.channelone.tv1player.entities

sealed class Quality {

    companion object {

        /**
         * Builds a new list on each access, highest first and Auto last.
         */
        val list get() = listOf(q1080p, q720p, q480p, q360p, q240p, Auto)
    }

    object q1080p : Quality()
    object q720p : Quality()
    object q480p : Quality()
    object q360p : Quality()
    object q240p : Quality()
    object Auto : Quality()
}
