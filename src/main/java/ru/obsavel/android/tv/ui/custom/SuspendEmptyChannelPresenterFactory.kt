/*
 * A function object that makes a new SuspendEmptyChannelCardView per invoke, used lazily by
 * SuspendShimmerPresenterSelector.
 */
package ru.obsavel.android.tv.ui.custom

object SuspendEmptyChannelPresenterFactory : () -> SuspendEmptyChannelCardView {
    override fun invoke(): SuspendEmptyChannelCardView = SuspendEmptyChannelCardView()
}
