/*
 * Creates the placeholder card presenter for a row: PromoShimmerCardView when isPromoShimmerRow is
 * true, otherwise ShimmerCardView.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

internal class ShimmerPresenterFactory(private val isPromoShimmerRow: Boolean) : () -> Presenter {
    override fun invoke(): Presenter = if (isPromoShimmerRow) PromoShimmerCardView() else ShimmerCardView()
}
