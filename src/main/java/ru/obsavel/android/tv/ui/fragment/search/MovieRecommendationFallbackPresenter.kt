/*
 * Builds a new Presenter from fallbackClass through its public no-argument constructor on every
 * call. Failure throws rather than returning null.
 */
package ru.obsavel.android.tv.ui.fragment.search

import androidx.leanback.widget.Presenter

internal class MovieRecommendationFallbackPresenter(
    private val fallbackClass: Class<*>
) : Function0<Presenter> {

    override fun invoke(): Presenter {
        return fallbackClass.getConstructor().newInstance() as Presenter
    }
}
