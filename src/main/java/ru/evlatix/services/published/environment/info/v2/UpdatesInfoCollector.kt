/*
 * Wraps a collector of UpdatesInfo models so it can receive update DTOs, mapping each DTO to a
 * model and passing it straight on.
 */
package ru.evlatix.services.published.environment.info.v2

import kotlinx.coroutines.flow.FlowCollector

import ru.evlatix.services.published.environment.info.models.UpdatesInfo
import ru.evlatix.services.published.environment.info.v2.dtos.UpdatesInfoDto

internal class UpdatesInfoCollector(
  private val collector: FlowCollector<UpdatesInfo>,
) : FlowCollector<UpdatesInfoDto> {

  override suspend fun emit(value: UpdatesInfoDto) {
    // A null currentVersion throws here and ends the collection before anything is emitted.
    val data = UpdatesInfo(
      currentVersion = value.currentVersion!!,
      isBetaAvailable = value.isBetaAvailable,
      isBetaEnabled = value.isBetaEnabled
    )
    collector.emit(data)
  }
}
