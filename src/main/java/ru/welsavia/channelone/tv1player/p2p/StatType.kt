/*
 * Two scopes for a statistics request, chosen by constant.
 */
package ru.welsavia.channelone.tv1player.p2p

/**
 * Which P2P statistics to ask for: the whole session, or since the last checkpoint.
 */
enum class StatType {
    FULL,
    FROM_LAST_CHECKPOINT,
}
