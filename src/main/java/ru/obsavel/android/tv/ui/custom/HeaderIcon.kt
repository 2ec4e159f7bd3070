/*
 * Sealed, so a when over a header's icon covers both kinds without an else branch.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.annotation.DrawableRes

/** The icon of a menu header: a drawable resource, or an image at a URL (the user's avatar). */
sealed class HeaderIcon {
    data class Drawable(@DrawableRes val resId: Int) : HeaderIcon()

    data class Url(val url: String) : HeaderIcon()
}
