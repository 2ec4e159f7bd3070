/*
 * Each invoke creates a new Presenter through the given class's public no-argument constructor,
 * throwing if that constructor is missing or the class is not a Presenter.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter

internal class ShimmerFallbackPresenterFactory(private val fallbackClass: Class<*>) : () -> Presenter {
    override fun invoke(): Presenter = fallbackClass.getConstructor().newInstance() as Presenter
}
