/*
 * Builds a Presenter on each call by reflectively invoking the given class's public no-argument
 * constructor.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.leanback.widget.Presenter

internal class FallbackPresenterFactory(private val fallbackClass: Class<*>) : (() -> Presenter) {
    override fun invoke(): Presenter {
        return fallbackClass.getConstructor().newInstance() as Presenter
    }
}
