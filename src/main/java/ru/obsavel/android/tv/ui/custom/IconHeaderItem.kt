/*
 * Leanback header item that holds an optional header icon and an end-button drawable resource,
 * each paired with a StateFlow so the row header can follow later changes through one combined
 * flow.
 */
package ru.obsavel.android.tv.ui.custom

import android.view.View
import androidx.annotation.DrawableRes
import androidx.leanback.widget.HeaderItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

class IconHeaderItem
/**
 * Each StateFlow defaults to a flow seeded with the matching plain value, but a caller-supplied
 * flow can start from a different value than icon or endButtonResId. The Int id is widened to Long
 * for HeaderItem.
 */
@JvmOverloads
constructor(
    name: String,
    val icon: HeaderIcon? = null,
    id: Int = View.NO_ID,
    iconFlow: StateFlow<HeaderIcon?> = MutableStateFlow(icon),
    @DrawableRes val endButtonResId: Int = 0,
    val updateEndIcon: StateFlow<Int> = MutableStateFlow(endButtonResId),
) : HeaderItem(id.toLong(), name) {

    // Wraps iconRes in HeaderIcon.Drawable both for icon and for the default iconFlow, and passes
    // customIconRes through as endButtonResId.
    @JvmOverloads
    constructor(
        title: String,
        @DrawableRes iconRes: Int,
        id: Int = View.NO_ID,
        iconFlow: StateFlow<HeaderIcon?> = MutableStateFlow(HeaderIcon.Drawable(iconRes)),
        @DrawableRes customIconRes: Int = 0,
        customIconStateFlow: StateFlow<Int> = MutableStateFlow(customIconRes),
    ) : this(title, HeaderIcon.Drawable(iconRes), id, iconFlow, customIconRes, customIconStateFlow)

    // Emits the current header icon together with the current end button icon
    val updateIcons: Flow<Pair<HeaderIcon?, Int>> =
        combine(iconFlow, updateEndIcon) { iconValue, endIcon ->
            Pair(iconValue, endIcon)
        }
}
