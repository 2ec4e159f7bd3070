/*
 * Maps a grid index to the caller's key function applied to that index and its favorite item.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.dao.storage.ChannelOneFavorite

internal class ProjectCardItemKey(
    val key: (index: Int, item: Any) -> Any,
    val items: List<ChannelOneFavorite>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
