/*
 * Builds an index-only key by reading items[index] and passing both to key; an index outside items
 * throws.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose

import ru.obsavel.android.dao.model.tv.Channel

private class IndexedScheduleKey(
    private val key: (Int, Channel.ChannelSchedule) -> Any,
    private val items: List<Channel.ChannelSchedule>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
