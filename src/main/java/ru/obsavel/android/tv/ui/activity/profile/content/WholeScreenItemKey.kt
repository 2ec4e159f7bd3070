package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.dao.model.tv.ChannelOneView

// Maps a grid index to the item key.
internal class WholeScreenItemKey(
    private val key: (Int, ChannelOneView) -> Any,
    private val items: List<ChannelOneView>,
) : (Int) -> Any {
    /**
     * Keys must be unique and stable across recompositions; an index past the list end throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
