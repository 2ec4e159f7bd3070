package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.leanback.widget.Presenter

import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

/**
 * Фабрика [Presenter] для фона с плейсхолдером в строке похожих: обычный shimmer или promo shimmer.
 */
internal class FallbackShimmerProvider(
    private val isPromoShimmerRow: Boolean,
) : () -> Presenter {
    /**
     * Each call builds a new presenter; the lazy delegate in the selector calls this once, so one
     * instance serves the whole row.
     */
    override fun invoke(): Presenter =
        if (isPromoShimmerRow) {
            PromoShimmerCardView(0)
        } else {
            ShimmerCardView(0)
        }
}
