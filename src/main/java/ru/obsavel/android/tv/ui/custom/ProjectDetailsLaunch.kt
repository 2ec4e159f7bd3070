package ru.obsavel.android.tv.ui.custom

import android.app.Activity
import android.content.Intent
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.children
import androidx.leanback.widget.ImageCardView
import ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity

/** Opens project details with no transition. */
fun Activity.launchProjectDetailsPlain(intent: Intent) {
    startActivity(intent)
}

@JvmName("launchProjectDetailsPlainFrom")
fun launchProjectDetailsPlain(activity: Activity, intent: Intent) = activity.launchProjectDetailsPlain(intent)

/**
 * Opens project details from a card: the card is clipped to a rectangle with cornerRadius and
 * moves into the details screen as its shared element; with no card view the details open plainly.
 */
fun Activity.launchProjectDetailsWithCornerMorph(cardView: View?, intent: Intent, cornerRadius: Float) {
    if (cardView == null) {
        launchProjectDetailsPlain(intent)
        return
    }
    cardView.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }
    }
    cardView.clipToOutline = true
    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
        this, cardView, ProjectDetailsActivity.SHARED_ELEMENT_NAME
    )
    startActivity(intent, options.toBundle())
}

@JvmName("launchProjectDetailsWithCornerMorphFrom")
fun launchProjectDetailsWithCornerMorph(activity: Activity, cardView: View?, intent: Intent, cornerRadius: Float) =
    activity.launchProjectDetailsWithCornerMorph(cardView, intent, cornerRadius)

/**
 * Undoes the clipping of launchProjectDetailsWithCornerMorph on every image card under this
 * view, so cards are flat again when their screen returns. The radius is that of the morph.
 */
fun View.deRoundAllImageCards(@Suppress("UNUSED_PARAMETER") cornerRadius: Float) {
    if (this is ImageCardView) {
        clipToOutline = false
        outlineProvider = ViewOutlineProvider.BACKGROUND
    }
    (this as? ViewGroup)?.children?.forEach { it.deRoundAllImageCards(cornerRadius) }
}

@JvmName("deRoundAllImageCardsIn")
fun deRoundAllImageCards(root: View, cornerRadius: Float) = root.deRoundAllImageCards(cornerRadius)
