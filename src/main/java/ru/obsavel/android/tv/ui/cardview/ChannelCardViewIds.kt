@file:JvmName("ChannelCardViewKt")

package ru.obsavel.android.tv.ui.cardview

import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.tv.R

/** The view id of a channel card: the channel's id, or the placeholder id for anything else. */
fun benchmarkChannelCardId(item: Any?): Int =
    if (item is Channel && item.id > 0) item.id else R.id.benchmark_channel_placeholder
