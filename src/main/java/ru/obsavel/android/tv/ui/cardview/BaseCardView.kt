/*
 * Turns row items into leanback ImageCardView cards. onCreateViewHolder builds a
 * CustomImageCardView whose layout (image only or info under), info visibility, image size and
 * focus colouring come from the subclass's overrides. onBindViewHolder then fills the card from
 * the subclass's getTitle, getCaption, getDrawable and getImage. Int and ActionItem items are
 * handled here before any subclass method runs, so subclasses only see their own item types. The
 * colours and the default image are read through context, which is set on the first
 * onCreateViewHolder.
 */
package ru.obsavel.android.tv.ui.cardview

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewComponent
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.tv.R

/**
 * Base of the app's card presenters: each card is a [CustomImageCardView] showing the item's image
 * (loaded with Glide, or the item's drawable), title and caption at the size the subclass gives.
 * ActionItem cards ("see all") show the action's own title, content and icon in any row.
 */
abstract class BaseCardView : Presenter() {

    /** What the card views take from the view component. */
    @EntryPoint
    @InstallIn(ViewComponent::class)
    interface KinoApiProvider {
        fun userRepository(): UserRepository
        fun kinoApi(): KinoTvApi
        fun favoriteRepository(): FavoriteHintRepository
    }

    /** The context of the row the cards were last created in. */
    lateinit var context: Context

    /** Image only: the card has no title and caption area. */
    @JvmField
    var imageOnly: Boolean = false

    /**
     * Only cards created afterwards get the new card type, which onCreateViewHolder fixes.
     * onBindViewHolder reads the flag on every bind, so changing it between creating and binding a
     * card leaves that card's text area unfilled.
     */
    fun setImageOnly(imageOnly: Boolean) {
        this.imageOnly = imageOnly
    }

    /** Title and caption always shown; when false they show only while the card is selected. */
    open val isInfoVisible: Boolean
        get() = true

    /**
     * Resolved from context on each read, so reading this before the first onCreateViewHolder
     * throws because context is still uninitialised.
     */
    open val mSelectedBackgroundColor: Int
        get() = ContextCompat.getColor(context, R.color.selected_background)

    open val mDefaultBackgroundColor: Int
        get() = ContextCompat.getColor(context, R.color.default_card_background)

    open val mDefaultCardImage: Drawable?
        get() = ContextCompat.getDrawable(context, R.drawable.card_placeholder)

    abstract fun getTitle(item: Any, res: Resources): String

    abstract fun getCaption(item: Any, res: Resources): String?

    abstract fun getImage(item: Any): String?

    abstract fun isSelected(item: Any): Boolean

    /** A drawable shown instead of an image URL. */
    open fun getDrawable(item: Any): Drawable? = null

    open fun getCardWidth(res: Resources): Int = res.getDimensionPixelSize(R.dimen.card_width)

    open fun getCardHeight(res: Resources): Int = res.getDimensionPixelSize(R.dimen.card_height)

    /** The id the card view takes, so that it can be found by id; NO_ID leaves the view's id. */
    open fun getRootViewId(): Int = View.NO_ID

    open fun isTVIconVisible(item: Any): Boolean = false

    open fun isPlayIconVisible(item: Any): Boolean = true

    open fun isClickable(item: Any): Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Kept for the colour and placeholder getters; a presenter shared by several rows keeps
        // the context of the last row.
        context = parent.context
        val cardView = CustomImageCardView(parent.context)
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        cardView.cardType = if (imageOnly) ImageCardView.CARD_TYPE_MAIN_ONLY else ImageCardView.CARD_TYPE_INFO_UNDER
        cardView.infoVisibility =
            if (isInfoVisible) ImageCardView.CARD_REGION_VISIBLE_ALWAYS else ImageCardView.CARD_REGION_VISIBLE_SELECTED
        val res = parent.resources
        cardView.setMainImageDimensions(getCardWidth(res), getCardHeight(res))
        // Repaints on every focus change; the next call paints the unfocused colour at once, so a
        // card looks consistent before it ever gets focus.
        cardView.setOnFocusChangeListener { view, hasFocus -> view.updateCardBackgroundColor(hasFocus) }
        cardView.updateCardBackgroundColor(false)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val cardView = viewHolder.view as? ImageCardView ?: return
        if (item == null) return
        val res = cardView.resources
        // The id is set on every bind, so a recycled card always carries this presenter's id when
        // one is given.
        if (getRootViewId() != View.NO_ID) cardView.id = getRootViewId()
        // Rows put an Int in before their data comes (the promo row's placeholder): a loading card
        if (item is Int) {
            // Clearing the image view cancels a load started by an earlier bind of this recycled
            // card, which could otherwise finish later and replace the placeholder.
            Glide.with(cardView.context).clear(cardView.mainImageView!!)
            cardView.mainImage = mDefaultCardImage
            return
        }
        // Checked before isSelected and getTitle, whose subclass versions cast the item to their
        // own type and would throw on an ActionItem; this also means imageOnly never hides an
        // action's text.
        if (item is ActionItem) {
            cardView.titleText = item.title
            cardView.contentText = item.content
            Glide.with(cardView.context).clear(cardView.mainImageView!!)
            cardView.mainImage = item.icon
            return
        }
        cardView.isSelected = isSelected(item)
        if (!imageOnly) {
            cardView.titleText = getTitle(item, res)
            cardView.contentText = getCaption(item, res)
        }
        val drawable = getDrawable(item)
        val image = getImage(item)
        val imageView = cardView.mainImageView ?: return
        // A drawable wins over any URL. Otherwise a null or empty URL shows the default image. Any
        // other URL is loaded by Glide, which shows the default image while loading and on
        // failure. For example, CastCardView gives no drawable and a null URL, so its cards take
        // the second branch.
        when {
            drawable != null -> {
                Glide.with(cardView.context).clear(imageView)
                cardView.mainImage = drawable
            }
            image.isNullOrEmpty() -> {
                Glide.with(cardView.context).clear(imageView)
                cardView.mainImage = mDefaultCardImage
            }
            else -> Glide.with(cardView.context)
                .load(image)
                .placeholder(mDefaultCardImage)
                .error(mDefaultCardImage)
                .centerCrop()
                .into(imageView)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val cardView = viewHolder.view as? ImageCardView ?: return
        // Clearing Glide first stops a pending load from setting an image on the card after it has
        // been unbound.
        cardView.mainImageView?.let { Glide.with(cardView.context).clear(it) }
        cardView.badgeImage = null
        cardView.mainImage = null
    }

    /** Paints the card and its info area in the selected or the default colour. */
    fun View.updateCardBackgroundColor(selected: Boolean) {
        // The info area is found by id and painted too; if the card has no such view, only the
        // card itself is painted.
        val color = if (selected) mSelectedBackgroundColor else mDefaultBackgroundColor
        setBackgroundColor(color)
        findViewById<View>(R.id.info_field)?.setBackgroundColor(color)
    }

    /** Shows the live badge on a card whose programme is on air, or the interactive one. */
    fun setLiveInteractiveBadge(viewHolder: ViewHolder, isLive: Boolean, isInteractive: Boolean) {
        val cardView = viewHolder.view as? ImageCardView ?: return
        // Interactive takes precedence, so a programme that is both live and interactive shows
        // only the interactive badge; neither flag clears the badge.
        cardView.badgeImage = when {
            isInteractive -> ContextCompat.getDrawable(cardView.context, R.drawable.ic_badge_interactive)
            isLive -> ContextCompat.getDrawable(cardView.context, R.drawable.ic_badge_live)
            else -> null
        }
    }
}
