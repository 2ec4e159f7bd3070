/*
 * Builds a presenter through the class's public no-arg constructor; throws if that is absent or
 * the result is no Presenter.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter

class ShimmerPresenterSelector1Fallback(private val fallbackClass: Class<*>) : () -> Presenter {
    override fun invoke() = fallbackClass.getConstructor().newInstance() as Presenter
}
