/*
 * Instantiates fallbackClass through its public no-argument constructor and casts the result to
 * Presenter. It fails with an exception otherwise.
 */
package ru.obsavel.android.tv.ui.custom

import androidx.leanback.widget.Presenter

class SuspendReflectivePresenterFactory(private val fallbackClass: Class<*>) : () -> Presenter {
    override fun invoke(): Presenter =
        fallbackClass.getConstructor().newInstance() as Presenter
}
