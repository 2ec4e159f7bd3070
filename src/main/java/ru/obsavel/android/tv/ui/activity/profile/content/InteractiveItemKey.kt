/*
 * Turns a list index into a lazy-list key by applying the key function to that index and its game.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.tv.ui.activity.profile.InteractiveGameUi

class InteractiveItemKey(
    private val key: (Int, InteractiveGameUi) -> Any,
    private val items: List<InteractiveGameUi>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(index, items[index])
}
