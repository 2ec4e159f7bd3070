/*
 * Factory object handed to lazy to build the non-focusable empty-channel presenter.
 */
package ru.obsavel.android.tv.ui.custom

object ShimmerPresenterSelector1ChannelFactory : () -> ShimmerPresenterSelector1Channel {
    override fun invoke(): ShimmerPresenterSelector1Channel {
        return ShimmerPresenterSelector1Channel()
    }
}
