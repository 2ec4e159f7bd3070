/*
 * Pairs a video track's format, selection flag and support level for the debug list.
 */
package ru.obsavel.android.tv.player

import androidx.media3.common.Format

internal data class TrackEntry(
  val fmt: Format,
  val selected: Boolean,
  val support: Int,
)
