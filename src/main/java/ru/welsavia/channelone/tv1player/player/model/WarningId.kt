/*
 * A one-constant enum, so every warning value is WARNTO.
 */
package ru.welsavia.channelone.tv1player.player.model

/**
 * Player warnings; WARNTO is shown when neither playback nor an ad has started in time.
 */
enum class WarningId {
    WARNTO,
}
