/*
 * Maps a flow of user settings DTOs to a flow of UserSettingsInfo models, also giving the
 * repository to the mapping collector.
 */
package ru.evlatix.services.published.environment.info.v2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.evlatix.services.published.environment.info.models.UserSettingsInfo
import ru.evlatix.services.published.environment.info.v2.dtos.UserSettingsInfoDto

/**
 * [Flow] of [UserSettingsInfo] from [UserSettingsInfoDto].
 */
internal class UserSettingsInfoFlow(
  private val source: Flow<UserSettingsInfoDto>,
  private val repository: EnvironmentInfoRepositoryImpl,
) : Flow<UserSettingsInfo> {

  override suspend fun collect(collector: FlowCollector<UserSettingsInfo>) {
    // Each collect builds a new UserSettingsInfoCollector around the caller's collector and
    // collects the source through it.
    source.collect(UserSettingsInfoCollector(collector, repository))
  }
}
