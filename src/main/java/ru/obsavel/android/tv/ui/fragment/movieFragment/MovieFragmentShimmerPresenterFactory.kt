/*
 * Builds a placeholder card presenter on each invoke: PromoShimmerCardView when isPromoShimmerRow
 * is true, and ShimmerCardView otherwise. The row selector invokes it lazily, once per instance.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

class MovieFragmentShimmerPresenterFactory(private val isPromoShimmerRow: Boolean) : () -> Presenter {
    override fun invoke(): Presenter {
        return if (isPromoShimmerRow) {
            PromoShimmerCardView()
        } else {
            ShimmerCardView()
        }
    }
}
