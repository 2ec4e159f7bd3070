/*
 * Callback that takes a movie model, ignores it, and returns Unit.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

internal class MovieCollectionFragmentLambda8 : Function1<MovieUiModel, Unit> {
  override fun invoke(p1: MovieUiModel) {
  }
}
