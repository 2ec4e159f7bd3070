/*
 * Creates a Presenter by reflection. fallbackClass needs a public no-argument constructor and must
 * extend Presenter, or the call throws.
 */
package ru.obsavel.android.tv.ui.fragment.project

import androidx.leanback.widget.Presenter

internal class FallbackPresenterFactory(
  private val fallbackClass: Class<*>,
) : () -> Presenter {
  override fun invoke(): Presenter = fallbackClass.getConstructor().newInstance() as Presenter
}
