/*
 * Calls startCastDiscovery with the fragment's cafSender from a suspending context.
 */
package ru.welsavia.channelone.tv1player.player

internal suspend fun ValvoroTVPlayerFragment.restartCastDiscovery() {
        startCastDiscovery(cafSender)
    }
