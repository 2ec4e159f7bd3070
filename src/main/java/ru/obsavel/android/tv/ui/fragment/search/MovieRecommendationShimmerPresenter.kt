/*
 * Returns a new loading-card presenter on each call: PromoShimmerCardView when the constructor
 * flag isPromoShimmerRow is true, ShimmerCardView otherwise.
 */
package ru.obsavel.android.tv.ui.fragment.search

import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

internal class MovieRecommendationShimmerPresenter(
    private val isPromoShimmerRow: Boolean
) : Function0<Presenter> {

    override fun invoke(): Presenter {
        return if (isPromoShimmerRow) PromoShimmerCardView() else ShimmerCardView()
    }
}
