package ru.obsavel.android.tv.ui.cardview

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import ru.obsavel.android.tv.ui.custom.ShimmerPresenterSelector

/** Presenters of a row of [T] cards that shows shimmer placeholders (Int items) until it loads. */
inline fun <reified T : Presenter> shimmerPresenter(): PresenterSelector =
    ShimmerPresenterSelector(
        T::class.java,
        T::class.java == PromoCardView::class.java,
        T::class.java == ShimmerCardView::class.java,
    )
