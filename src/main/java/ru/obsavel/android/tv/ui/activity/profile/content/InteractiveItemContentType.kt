/*
 * Gives every item a null content type, while indexing items still throws for out-of-range
 * indices.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.tv.ui.activity.profile.InteractiveGameUi

class InteractiveItemContentType(
    private val items: List<InteractiveGameUi>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let { null }
}
