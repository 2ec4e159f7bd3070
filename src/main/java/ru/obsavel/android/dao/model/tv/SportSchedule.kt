/*
 * Construction copies id into channelId of each schedule item; a null schedule skips this.
 */
package ru.obsavel.android.dao.model.tv

data class SportSchedule(
        var id: Int,
        var schedule: List<ScheduleItem>?
) {
    init {
        schedule?.forEach { it.channelId = id }
    }
}
