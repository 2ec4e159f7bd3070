/*
 * Holds an action card's data: the id is kept as the action, and the subtitle seeds the content,
 * which can be changed later.
 */
package ru.obsavel.android.tv.ui.cardview

import android.graphics.drawable.Drawable
import android.os.Bundle

/**
 * An action card in a row ("see all", a settings entry): [action] names what a click does, [bundle]
 * carries its arguments.
 */
class ActionItem(
    id: String,
    @JvmField val title: String,
    subtitle: String,
    @JvmField val icon: Drawable?,
) {
    /**
     * Icon-only card, with an empty title and empty content.
     */
    constructor(id: String, icon: Drawable) : this(id, "", "", icon)

    val action: String = id

    @JvmField
    var content: String = subtitle

    val bundle = Bundle()
}
