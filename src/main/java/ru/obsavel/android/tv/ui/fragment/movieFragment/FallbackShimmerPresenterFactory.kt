/*
 * Creates a Presenter reflectively from fallbackClass's public no-argument constructor; a missing
 * constructor or a non-Presenter class throws when invoked.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.Presenter

internal class FallbackShimmerPresenterFactory(private val fallbackClass: Class<*>) : () -> Presenter {
    override fun invoke(): Presenter = fallbackClass.getConstructor().newInstance() as Presenter
}
