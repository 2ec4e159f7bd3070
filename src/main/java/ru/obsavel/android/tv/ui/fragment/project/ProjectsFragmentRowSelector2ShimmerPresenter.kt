/*
 * Lazy initializer for the placeholder card presenter. It returns PromoShimmerCardView when
 * isPromoShimmerRow is true, otherwise ShimmerCardView, both built with 0.
 */
package ru.obsavel.android.tv.ui.fragment.project

import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

class ProjectsFragmentRowSelector2ShimmerPresenter(private val isPromoShimmerRow: Boolean) :
    () -> Presenter {
    override fun invoke(): Presenter {
        return if (isPromoShimmerRow) {
            PromoShimmerCardView(0)
        } else {
            ShimmerCardView(0)
        }
    }

}
