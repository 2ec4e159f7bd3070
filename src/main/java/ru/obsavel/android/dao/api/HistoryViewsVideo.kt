/*
 * Maps one history entry's snake_case JSON keys onto camelCase properties; both timestamps stay
 * raw Long values.
 */
package ru.obsavel.android.dao.api

import com.google.gson.annotations.SerializedName

data class HistoryViewsVideo(
	@SerializedName("added_at")
	val addedAt: Long,
	@SerializedName("last_view_timestamp")
	val lastViewTimestamp: Long,
	@SerializedName("video_identifier")
	val videoIdentifier: String
)
