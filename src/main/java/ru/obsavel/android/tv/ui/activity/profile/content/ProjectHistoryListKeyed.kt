/*
 * Generic key adapter: fetches the item at the index and hands both to key.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

internal class ProjectHistoryListKeyed<T>(
    private val key: (Int, T) -> Any,
    private val itemRefs: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, itemRefs[index])
}
