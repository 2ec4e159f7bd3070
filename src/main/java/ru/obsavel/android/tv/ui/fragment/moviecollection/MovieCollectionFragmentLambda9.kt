/*
 * No-argument callback whose invoke has an empty body and returns Unit.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

internal class MovieCollectionFragmentLambda9 : Function0<Unit> {
  override fun invoke() {
  }
}
