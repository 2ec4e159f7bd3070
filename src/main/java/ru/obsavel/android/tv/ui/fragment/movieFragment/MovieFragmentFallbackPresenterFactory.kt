/*
 * Creates a new Presenter on every invoke by reflection on fallbackClass's public no-argument
 * constructor.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.Presenter

class MovieFragmentFallbackPresenterFactory(private val fallbackClass: Class<*>) : () -> Presenter {
    override fun invoke(): Presenter {
        return fallbackClass.getConstructor().newInstance() as Presenter
    }
}
