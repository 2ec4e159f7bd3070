/*
 * Binds a card index to onCardFocused as a no-argument focus action.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose

internal class FocusCardAction(
    private val onCardFocused: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = onCardFocused(index)
}
