/*
 * A stateless function object that returns a new EmptyChannelCardView on each call, which lets it
 * serve as a lazy initializer.
 */
package ru.obsavel.android.tv.ui.fragment.project

internal object EmptyChannelPresenterFactory : () -> EmptyChannelCardView {
  override fun invoke(): EmptyChannelCardView = EmptyChannelCardView()
}
