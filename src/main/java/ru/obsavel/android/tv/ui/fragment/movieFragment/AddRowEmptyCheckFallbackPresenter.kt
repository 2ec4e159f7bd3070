/*
 * Lazy-delegate initializer that creates the fallback Presenter reflectively through the class's
 * public no-argument constructor, cast to Presenter.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import androidx.leanback.widget.Presenter

class AddRowEmptyCheckFallbackPresenter(
    private val fallbackPresenterClass: Class<*>,
) : () -> Presenter {

    override fun invoke() =
        (fallbackPresenterClass.getConstructor().newInstance() as Presenter)

}
