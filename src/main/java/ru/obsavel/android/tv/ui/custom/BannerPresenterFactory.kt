/*
 * Supplies a new BannerCardView as the banner row presenter.
 */
package ru.obsavel.android.tv.ui.custom

import ru.obsavel.android.tv.ui.cardview.BannerCardView

val BannerPresenterFactory: () -> BannerCardView = { BannerCardView() }
