/*
 * Content-type lambda for project cards that returns null for every in-range index.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.dao.storage.ChannelOneFavorite

internal class ProjectCardItemContentType(
    val items: List<ChannelOneFavorite>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Out-of-range indices throw here before null is returned.
        items[index]
        return null
    }
}
