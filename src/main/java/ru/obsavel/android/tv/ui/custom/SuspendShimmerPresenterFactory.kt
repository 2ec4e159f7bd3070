/*
 * Returns a new PromoShimmerCardView when isPromoShimmerRow is true and a ShimmerCardView when it
 * is false. SuspendShimmerPresenterSelector uses it for Int items in non-shimmer rows.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter

import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

class SuspendShimmerPresenterFactory(private val isPromoShimmerRow: Boolean) : () -> Presenter {
    override fun invoke(): Presenter =
        if (isPromoShimmerRow) PromoShimmerCardView() else ShimmerCardView()
}
