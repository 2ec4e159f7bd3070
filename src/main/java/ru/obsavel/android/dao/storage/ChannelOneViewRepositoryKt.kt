/*
 * Returns the timestamp of the first history entry matching "v" plus the id, times 1000, or null.
 */
@file:JvmName("ChannelOneViewRepositoryKt")

package ru.obsavel.android.dao.storage

import ru.obsavel.android.dao.api.HistoryViewsVideo

fun findHistoryViewTime(list: List<HistoryViewsVideo>, vid: Int): Long? =
    list.firstOrNull { it.videoIdentifier == "v$vid" }?.lastViewTimestamp?.times(1000)
