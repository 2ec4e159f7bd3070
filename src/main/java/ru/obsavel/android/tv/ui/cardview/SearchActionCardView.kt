/*
 * Its size comes from the dimension resources given at construction, so it can match the row's
 * other cards. BaseCardView fills ActionItem cards itself, so only the size overrides take part in
 * binding.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources
import androidx.annotation.DimenRes

/** The "see all" card of a search row ([ActionItem]), at the size of the row's other cards. */
class SearchActionCardView(@DimenRes private val widthRes: Int, @DimenRes private val heightRes: Int) : BaseCardView() {

    override fun getTitle(item: Any, res: Resources): String = (item as ActionItem).title

    override fun getCaption(item: Any, res: Resources): String? = (item as ActionItem).content

    override fun getImage(item: Any): String? = null

    override fun getDrawable(item: Any) = (item as ActionItem).icon

    override fun isSelected(item: Any): Boolean = false

    /**
     * Sizes are read when each card is created, not on every bind.
     */
    override fun getCardWidth(res: Resources): Int = res.getDimensionPixelSize(widthRes)

    override fun getCardHeight(res: Resources): Int = res.getDimensionPixelSize(heightRes)
}
