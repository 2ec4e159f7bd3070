/*
 * Sends focus away from placeholders to whatever focusSearch finds above them; with nothing above,
 * focus stays where it is. The two shimmer listeners are the same instance.
 */
package ru.obsavel.android.tv.ui.custom

import android.view.View

/**
 * Focus listener of the placeholder cards (EmptyChannel, shimmer): a placeholder that gets focus
 * (before API 26 it stays focusable) passes it on to the view above it.
 */
val EmptyChannelFocusListener = View.OnFocusChangeListener { view, hasFocus ->
    if (hasFocus) view.focusSearch(View.FOCUS_UP)?.requestFocus()
}

val ShimmerFocusListener: View.OnFocusChangeListener = EmptyChannelFocusListener

val ShimmerPresenterFocusListener: View.OnFocusChangeListener = EmptyChannelFocusListener
