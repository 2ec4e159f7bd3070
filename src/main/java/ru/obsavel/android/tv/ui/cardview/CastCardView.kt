/*
 * Fills the cast and screenwriter cards: the title is the person's name (empty when null), and the
 * caption is a fixed role label chosen by the item's type.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources
import ru.obsavel.android.dao.model.kino.Cast
import ru.obsavel.android.dao.model.kino.Screenwriter
import ru.obsavel.android.tv.R

/** Card of a person of a movie's cast row (actors and screenwriters): the name and the role. */
class CastCardView : BaseCardView() {

    override fun getTitle(item: Any, res: Resources): String = when (item) {
        is Cast -> item.name ?: ""
        is Screenwriter -> item.name ?: ""
        else -> ""
    }

    /**
     * Any other item type gets a null caption instead of a cast error.
     */
    override fun getCaption(item: Any, res: Resources): String? = when (item) {
        is Cast -> res.getString(R.string.card_cast_actor)
        is Screenwriter -> res.getString(R.string.card_cast_screenwriter)
        else -> null
    }

    /** The people have no picture: the card shows its default image. */
    override fun getImage(item: Any): String? = null

    /**
     * No cast card is ever marked selected.
     */
    override fun isSelected(item: Any): Boolean = false
}
