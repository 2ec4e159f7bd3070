/*
 * Wraps channelScheduleKey in a class so it can be passed as a key function over an index and a
 * schedule entry.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose

import ru.obsavel.android.dao.model.tv.Channel

private class ChannelScheduleKey : (Int, Channel.ChannelSchedule) -> Any {
    override fun invoke(index: Int, item: Channel.ChannelSchedule): Any =
        channelScheduleKey(index, item)
}
