/*
 * Makes the same promo-or-regular shimmer choice as AddRowEmptyCheckShimmerFactory, and supplies
 * the Int-item presenter for AddRowShimmerPresenterSelector rows that are not shimmer rows.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.Presenter

import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

class AddRowShimmerFactory(
    private val isPromoShimmerRow: Boolean,
) : () -> Presenter {

    override fun invoke() =
        when {
            isPromoShimmerRow -> PromoShimmerCardView(0)
            else -> ShimmerCardView(0)
        }

}
