/*
 * Function object that returns a new placeholder presenter on each invoke: PromoShimmerCardView(0)
 * if isPromoShimmerRow is true, otherwise ShimmerCardView(0).
 */
package ru.obsavel.android.tv.ui.fragment.project

import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

class ProjectsFragmentRowSelector3ShimmerPresenter(private val isPromoShimmerRow: Boolean) :
    () -> Presenter {
    override fun invoke(): Presenter {
        return if (isPromoShimmerRow) {
            PromoShimmerCardView(0)
        } else {
            ShimmerCardView(0)
        }
    }

}
