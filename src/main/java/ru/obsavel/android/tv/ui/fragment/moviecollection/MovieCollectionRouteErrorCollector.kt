/*
 * Flow collector that runs onError once for each emitted error and ignores the error's content.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import kotlinx.coroutines.flow.FlowCollector

internal class MovieCollectionRouteErrorCollector(
  private val onError: () -> Unit,
) : FlowCollector<Throwable> {
  override suspend fun emit(value: Throwable) {
    onError()
  }
}
