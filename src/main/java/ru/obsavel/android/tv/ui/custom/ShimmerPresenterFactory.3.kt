package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

/**
 * Picks the promo-sized shimmer when the row holds promo cards, else the standard one.
 */
internal class ShimmerPresenterFactory(private val isPromoShimmerRow: Boolean) : () -> Presenter {
    override operator fun invoke(): Presenter = if (isPromoShimmerRow) {
        PromoShimmerCardView()
    } else {
        ShimmerCardView()
    }
}
