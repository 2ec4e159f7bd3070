/*
 * Function object that creates a fresh fallbackClass instance on each invoke, through its public
 * no-argument constructor, cast to Presenter.
 */
package ru.obsavel.android.tv.ui.fragment.project

import androidx.leanback.widget.Presenter

class ProjectsFragmentRowSelector3FallbackPresenter(private val fallbackClass: Class<*>) :
    () -> Presenter {

    override fun invoke(): Presenter {
        return fallbackClass.getConstructor().newInstance() as Presenter
    }

}
