/*
 * Picks a shimmer card presenter for a row, making a new PromoShimmerCardView when
 * isPromoShimmerRow is true and a ShimmerCardView otherwise, each time invoke runs.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter

import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

class ShimmerPresenterFactory(private val isPromoShimmerRow: Boolean) : () -> Presenter {
    override fun invoke(): Presenter =
        if (isPromoShimmerRow) PromoShimmerCardView() else ShimmerCardView()
}
