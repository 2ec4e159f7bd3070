/*
 * Builds a new placeholder presenter on each call: a PromoShimmerCardView for promo shimmer rows,
 * otherwise a ShimmerCardView.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.Presenter

import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

internal class PromoOrShimmerPresenterProvider(private val isPromoShimmerRow: Boolean) : () -> Presenter {
    override fun invoke(): Presenter =
        if (isPromoShimmerRow) PromoShimmerCardView() else ShimmerCardView()
}
