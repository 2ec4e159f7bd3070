/*
 * Binds a click handler to one movie fixed at construction, so the handler can later run with no
 * arguments.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

internal class MovieCollectionFragmentLambda13(
  private val `$onModelClick`: Function1<MovieUiModel, Unit>,
  private val firstVisibleGridMovie: MovieUiModel,
) : Function0<Unit> {
  override fun invoke() {
    `$onModelClick`.invoke(firstVisibleGridMovie)
  }
}
