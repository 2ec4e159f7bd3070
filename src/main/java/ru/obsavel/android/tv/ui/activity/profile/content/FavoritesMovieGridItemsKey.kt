/*
 * Turns an (index, item) key function into an index-only one by looking up items[index].
 */
package ru.obsavel.android.tv.ui.activity.profile.content

class FavoritesMovieGridItemsKey(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
