/*
 * Creates a new placeholder card presenter on each call, the promo variant when the provider was
 * built for a promo row.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

class ShimmerPresenterProvider(
    private val isPromoShimmerRow: Boolean
) : () -> Presenter {
    override operator fun invoke(): Presenter =
        if (isPromoShimmerRow) PromoShimmerCardView() else ShimmerCardView()
}
