/*
 * Supplies a new ShimmerChannelCardView presenter on every invocation.
 */
package ru.obsavel.android.tv.ui.custom

internal object ShimmerChannelCardViewFactory : () -> ShimmerChannelCardView {
    override operator fun invoke(): ShimmerChannelCardView = ShimmerChannelCardView()
}
