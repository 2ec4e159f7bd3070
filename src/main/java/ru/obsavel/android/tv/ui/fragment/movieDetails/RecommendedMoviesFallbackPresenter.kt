/*
 * Creates a fresh fallbackClass instance on each call. This requires a public no-argument
 * constructor, or getConstructor throws.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails

import androidx.leanback.widget.Presenter

class RecommendedMoviesFallbackPresenter(private val fallbackClass: Class<out Presenter>) :
    () -> Presenter {
    override fun invoke(): Presenter {
        return fallbackClass.getConstructor().newInstance()
    }
}
