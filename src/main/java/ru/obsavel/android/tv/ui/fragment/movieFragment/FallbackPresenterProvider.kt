package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.Presenter

/**
 * Builds the presenter for items no other rule matches.
 */
internal class FallbackPresenterProvider(private val fallbackClass: Class<*>) : () -> Presenter {
    // Creates the presenter through its no-argument constructor.
    override fun invoke(): Presenter = fallbackClass.getConstructor().newInstance() as Presenter
}
