/*
 * Top-level payload pairing the ad config with the playlist.
 */
package ru.valvoro.models

class SirenData(
    val config: SirenConfig,
    val playlist: SirenPlaylist
)
