/*
 * Lazy-delegate initializer that returns a new shimmer card presenter on each call: the
 * promo-shaped card when isPromoShimmerRow is true, otherwise the regular shimmer card.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.Presenter

import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

class AddRowEmptyCheckShimmerFactory(
    private val isPromoShimmerRow: Boolean,
) : () -> Presenter {

    override fun invoke() =
        when {
            isPromoShimmerRow -> PromoShimmerCardView(0)
            else -> ShimmerCardView(0)
        }

}
