/*
 * Adapts a per-row content-type function to an index-based lookup over the given list.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

private class TvProgramItemContentType(
    private val contentType: (TvProgramRow) -> Any?,
    private val items: List<TvProgramRow>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
