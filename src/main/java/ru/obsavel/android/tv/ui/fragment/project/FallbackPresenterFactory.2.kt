package ru.obsavel.android.tv.ui.fragment.project

import androidx.leanback.widget.Presenter

/**
 * Builds the fallback presenter by reflection from the given class.
 */
class FallbackPresenterFactory(private val fallbackClass : Class<*>) : () -> Presenter {
    override fun invoke(): Presenter {
        // Needs a public no-argument constructor, or getConstructor throws. The cast throws if the
        // class is not a Presenter.
        fallbackClass.getConstructor().newInstance().let {
            return it as Presenter
        }
    }
}
