/*
 * Returns a new PromoShimmerCardView when isPromoShimmerRow is true, otherwise a new
 * ShimmerCardView. The flag is fixed when the factory is built.
 */
package ru.obsavel.android.tv.ui.fragment.project

import androidx.leanback.widget.Presenter
import ru.obsavel.android.tv.ui.cardview.PromoShimmerCardView
import ru.obsavel.android.tv.ui.cardview.ShimmerCardView

internal class ShimmerPresenterFactory(
  private val isPromoShimmerRow: Boolean,
) : () -> Presenter {
  override fun invoke(): Presenter = if (isPromoShimmerRow) PromoShimmerCardView() else ShimmerCardView()
}
