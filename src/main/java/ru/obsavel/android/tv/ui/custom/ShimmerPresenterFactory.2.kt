package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter

import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

/**
 * Chooses the placeholder card: the promo shimmer for promo rows, the plain shimmer otherwise.
 */
internal class ShimmerPresenterFactory(
    private val isPromoShimmerRow: Boolean,
) : () -> Presenter {
    override fun invoke(): Presenter =
        if (isPromoShimmerRow) PromoShimmerCardView() else ShimmerCardView()
}
