/*
 * Suspending function object that returns the negation of its Boolean argument.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

internal class MovieCollectionScreenFlagInverter {
  suspend fun invoke(value: Boolean): Boolean = !value
}
