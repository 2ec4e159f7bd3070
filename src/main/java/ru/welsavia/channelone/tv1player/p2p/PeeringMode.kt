/*
 * Five modes: OFF, three peering directions and an UNKNOWN fallback.
 */
package ru.welsavia.channelone.tv1player.p2p

/**
 * Peering direction of the P2P engine as the player reports it; UNKNOWN when the engine gave none.
 */
enum class PeeringMode {
    OFF,
    DOWNLOAD,
    UPLOAD,
    FULL,
    UNKNOWN,
}
