/*
 * Adapts a per-row key function to an index-based lookup over items.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

private class TvProgramItemKey(
    private val key: (TvProgramRow) -> Any,
    private val items: List<TvProgramRow>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
