/*
 * Maps a flow of update DTOs to a flow of UpdatesInfo models, holding no state of its own.
 */
package ru.evlatix.services.published.environment.info.v2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.evlatix.services.published.environment.info.models.UpdatesInfo
import ru.evlatix.services.published.environment.info.v2.dtos.UpdatesInfoDto

/**
 * [Flow] of [UpdatesInfo] from [UpdatesInfoDto].
 */
internal class UpdatesInfoFlow(
  private val source: Flow<UpdatesInfoDto>,
) : Flow<UpdatesInfo> {

  override suspend fun collect(collector: FlowCollector<UpdatesInfo>) {
    // Each collect collects the source anew through a fresh mapping collector.
    source.collect(UpdatesInfoCollector(collector))
  }
}
