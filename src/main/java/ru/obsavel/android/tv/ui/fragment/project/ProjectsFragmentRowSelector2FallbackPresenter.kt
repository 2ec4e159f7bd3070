/*
 * Lazy initializer that creates fallbackClass through its public no-argument constructor and casts
 * the result to Presenter.
 */
package ru.obsavel.android.tv.ui.fragment.project

import androidx.leanback.widget.Presenter

class ProjectsFragmentRowSelector2FallbackPresenter(private val fallbackClass: Class<*>) :
    () -> Presenter {

    override fun invoke(): Presenter {
        return fallbackClass.getConstructor().newInstance() as Presenter
    }

}
