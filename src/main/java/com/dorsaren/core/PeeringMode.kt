/*
 * Reordering these constants changes the numbers exchanged with JS, because the ordinals carry the
 * meaning.
 */
package com.dorsaren.core

/**
 * Peering direction of the engine; sent to JS and read back as its ordinal.
 */
enum class PeeringMode {
    OFF,
    DOWNLOAD,
    UPLOAD,
    FULL,
}
