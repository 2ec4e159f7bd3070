/*
 * Returns the same constant string for every integer passed in, whatever its value.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

internal class MovieCollectionFragmentLambda19 : Function1<Int, Any> {
  override fun invoke(p1: Int): Any {
    return "movie_card"
  }
}
