/*
 * Names the two paths by which a segment's bytes can reach the player.
 */
package com.dorsaren.core

/**
 * Where a segment is loaded from: straight from the CDN, or through the peer engine.
 */
enum class SegmentSource {
    CDN,
    TELEPORT,
}
