/*
 * Returns a game's id as its lazy-list item key and ignores the index.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.tv.ui.activity.profile.InteractiveGameUi

class InteractiveContentLambda10 : Function2<Int, InteractiveGameUi, Any?> {
    override fun invoke(index: Int, game: InteractiveGameUi): Any = game.id
}
