/*
 * Callback with no arguments whose invoke does nothing and returns Unit.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

internal class MovieCollectionFragmentLambda1 : Function0<Unit> {
  override fun invoke() {
  }
}
