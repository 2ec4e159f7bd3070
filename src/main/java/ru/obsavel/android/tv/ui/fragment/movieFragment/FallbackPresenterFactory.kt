/*
 * Builds a Presenter by calling fallbackClass's public no-argument constructor through reflection
 * and casting the result.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.Presenter

internal class FallbackPresenterFactory(private val fallbackClass: Class<*>) : () -> Presenter {
    override fun invoke(): Presenter = fallbackClass.getConstructor().newInstance() as Presenter
}
