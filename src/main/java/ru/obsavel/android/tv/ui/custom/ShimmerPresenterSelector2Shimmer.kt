/*
 * Factory for lazy choosing a promo shimmer card presenter for promo rows and a plain shimmer card
 * presenter otherwise.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

class ShimmerPresenterSelector2Shimmer(private val isPromoShimmerRow: Boolean) : () -> Presenter {
    override fun invoke() = if (isPromoShimmerRow) PromoShimmerCardView() else ShimmerCardView()
}
