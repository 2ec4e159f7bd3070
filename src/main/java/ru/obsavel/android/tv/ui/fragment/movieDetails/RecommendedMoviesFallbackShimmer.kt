/*
 * Builds the presenter the recommended-movies selector uses for Int items outside shimmer rows: a
 * PromoShimmerCardView for promo rows, otherwise a ShimmerCardView.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

class RecommendedMoviesFallbackShimmer(private val isPromoShimmerRow: Boolean) :
    () -> Presenter {
    override fun invoke(): Presenter {
        return when {
            isPromoShimmerRow -> PromoShimmerCardView(0)
            else -> ShimmerCardView(0)
        }
    }
}
