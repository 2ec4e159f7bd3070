package ru.obsavel.android.tv.ui.activity.profile.content

/**
 * Always returns null, so every item shares one content type.
 */
internal class ProjectHistoryListItemAt<T>(
    private val itemRefs: List<T>,
) : (Int) -> Any? {
    // No content type; the lookup still fails on an index outside the list.
    override fun invoke(index: Int): Any? {
        itemRefs[index]
        return null
    }
}
