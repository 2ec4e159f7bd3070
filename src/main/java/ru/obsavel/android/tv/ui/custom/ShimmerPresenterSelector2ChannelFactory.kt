/*
 * Factory object passed to lazy so the empty-channel presenter is created on first use.
 */
package ru.obsavel.android.tv.ui.custom

object ShimmerPresenterSelector2ChannelFactory : () -> ShimmerPresenterSelector2Channel {
    override fun invoke(): ShimmerPresenterSelector2Channel {
        return ShimmerPresenterSelector2Channel()
    }
}
