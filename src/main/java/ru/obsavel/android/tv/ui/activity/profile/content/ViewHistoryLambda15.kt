/*
 * Keys a channel history item by its channel id; the index is unused.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.dao.model.tv.ChannelOneView

internal fun historyChannelKey(
    index: Int,
    item: ChannelOneView,
): Any = item.channel.id
