/*
 * A card that shows only an image, with no info area, a transparent default image, zero background
 * colours and the channel card size. Its text and image getters return constants, so every bound
 * item looks the same whatever its content.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.R

class ValvoroTVCardView : BaseCardView() {

    override val isInfoVisible = false

    init {
        setImageOnly(true)
    }

    override fun getTitle(item: Any, resource: Resources): String {
        return "wqdw"
    }

    override fun getCaption(item: Any, resources: Resources): String? {
        return null
    }

    override fun getImage(item: Any): String? {
        return null
    }

    override fun isSelected(item: Any): Boolean {
        return false
    }

    /**
     * Width and height come from the channel card dimensions, so these cards line up with channel
     * cards.
     */
    override fun getCardWidth(res: Resources): Int {
        return res.getDimensionPixelSize(R.dimen.channel_card_width)
    }

    override fun getCardHeight(res: Resources): Int {
        return res.getDimensionPixelSize(R.dimen.channel_card_height)
    }

    override val mDefaultBackgroundColor = 0
    override val mSelectedBackgroundColor = 0

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {

        // Outline shadow colours exist only from API 28. Setting them to 0, which is fully
        // transparent, hides the card shadow. This happens before the base binding runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            (viewHolder.view as ImageCardView).setOutlineAmbientShadowColor(0)
            (viewHolder.view as ImageCardView).setOutlineSpotShadowColor(0)
        }
        super.onBindViewHolder(viewHolder, item)
    }

    /**
     * Lazy delays reading context until the image is first needed, rather than at construction.
     */
    override val mDefaultCardImage: Drawable by lazy {
        context.resources.getDrawable(
            R.color.transparent
        )
    }
}
