package ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose

import ru.obsavel.android.dao.model.tv.Channel

private class IndexedScheduleContentType(
    private val items: List<Channel.ChannelSchedule>,
) : (Int) -> Any? {
    // Every item uses the default (null) content type.
    override fun invoke(index: Int): Any? {
        // Index is still checked against the list, so an out-of-range index throws here too.
        items[index]
        return null
    }
}
