/*
 * Movie callback that does nothing with the model it receives and returns Unit.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

internal class MovieCollectionFragmentLambda0 : Function1<MovieUiModel, Unit> {
  override fun invoke(p1: MovieUiModel) {
  }
}
