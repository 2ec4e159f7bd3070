package ru.obsavel.android.tv.ui.fragment.project

import androidx.leanback.widget.Presenter

import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

/**
 * Chooses which placeholder card an Int item shows while content loads.
 */
class ShimmerPresenterFactory(private val isPromoShimmerRow : Boolean ) : () -> Presenter {
    override fun invoke(): Presenter {
        // A new instance is made on each call. The lazy holder calls this once per selector.
        return if(isPromoShimmerRow) PromoShimmerCardView(0) else ShimmerCardView(0)
    }

}
