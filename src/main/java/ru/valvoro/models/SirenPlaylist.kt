/*
 * Playlist items; only the first one feeds the mid and content rolls.
 */
package ru.valvoro.models

class SirenPlaylist(val items: List<SirenPlaylistItem>)
