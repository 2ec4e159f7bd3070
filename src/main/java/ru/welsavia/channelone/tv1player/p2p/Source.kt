/*
 * Segment origin values: two named sources and an UNKNOWN third.
 */
package ru.welsavia.channelone.tv1player.p2p

/**
 * Where the P2P engine took a segment from: the peer network (PDN) or the CDN.
 */
enum class Source {
    PDN,
    CDN,
    UNKNOWN,
}
