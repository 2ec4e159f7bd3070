package ru.obsavel.android.tv.ui.cardview

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import ru.obsavel.android.tv.ui.custom.shimmerPresenter

/**
 * Presenters of a row of [T] cards: shimmer placeholders for its Int items until it loads, the
 * placeholder card for EmptyChannel, [T] for the rest.
 */
inline fun <reified T : Presenter> shimmerPresenter(): PresenterSelector =
    shimmerPresenter<T>(isPromoShimmerRow = T::class.java == PromoCardView::class.java, isShimmerRow = false)
