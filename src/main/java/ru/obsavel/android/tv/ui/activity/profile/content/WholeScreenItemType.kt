package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.dao.model.tv.ChannelOneView

// Content type of every item is null; the lookup still checks the index.
internal class WholeScreenItemType(
    private val items: List<ChannelOneView>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The value is unused, but indexing still throws on an out-of-range index.
        val item = items[index]
        return null
    }
}
