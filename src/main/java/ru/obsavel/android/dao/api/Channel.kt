/*
 * Immutable channel record; every property has a default, so Channel() builds an empty instance,
 * and the three schedule properties default to null.
 */
package ru.obsavel.android.dao.api

import ru.obsavel.android.dao.model.tv.ScheduleItem

data class Channel(
    val api: Api = Api(),
    val id: Int = 0,
    val poster_thumb_url: String="",
    val poster_url: String="",
    val schedule_item: ScheduleItem? = null,
    val schedule_next_item: ScheduleItem? = null,
    val schedule: List<ScheduleItem>? = null,
    val title: String="",
    val stream_type: String=""
)
