/*
 * Reads the entry at index, so an out-of-range index still throws, and otherwise returns null.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

class FavoritesProjectGridItemNull(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
