/*
 * Creates a fresh Presenter on each call through fallbackClass's public no-argument constructor.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter

internal class FallbackPresenterFactory(private val fallbackClass: Class<*>) : () -> Presenter {
    override operator fun invoke(): Presenter = fallbackClass.getConstructor().newInstance() as Presenter
}
