/*
 * Carries one playback event's identifying and signature fields; type defaults to "file" unless
 * given.
 */
package ru.obsavel.android.dao.model.playback

data class PlayerPlaybackReport(
    val ticket: String,
    val event_id: Long,
    val id: String,
    val sign: String,
    val exp: String,
    val m: Long,
    val uid: String,
    val type: String = "file"
)
