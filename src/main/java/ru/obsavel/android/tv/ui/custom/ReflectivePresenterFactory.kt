/*
 * Builds a Presenter through fallbackClass's public no-argument constructor. It throws if that
 * constructor is missing or the instance is not a Presenter.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter

class ReflectivePresenterFactory(private val fallbackClass: Class<*>) : () -> Presenter {
    override fun invoke(): Presenter =
        fallbackClass.getConstructor().newInstance() as Presenter
}
