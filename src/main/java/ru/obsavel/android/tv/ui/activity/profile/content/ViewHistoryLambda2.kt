/*
 * Same rule as historyChannelKey: the channel id is the key, the index unused.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.dao.model.tv.ChannelOneView

internal fun channelOneHistoryKey(
    index: Int,
    item: ChannelOneView,
): Any = item.channel.id
