/*
 * A zero-argument function object that builds a new EmptyChannelCardView on each invoke call.
 */
package ru.obsavel.android.tv.ui.custom

object EmptyChannelPresenterFactory : () -> EmptyChannelCardView {
    override fun invoke(): EmptyChannelCardView = EmptyChannelCardView()
}
