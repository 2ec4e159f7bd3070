/*
 * AIDL listener stub that logs each update callback and hands its DTO to a BinderCallbackScope
 * typed to IPublicEnvironmentInfoService.
 */
package ru.evlatix.services.published.environment.info.v2

import ru.evlatix.common.binderhelper.BinderCallbackScope
import ru.evlatix.services.published.environment.info.v2.dtos.UpdatesInfoDto
import ru.evlatix.services.published.environment.info.v2.listeners.IUpdatesInfoListener

internal class UpdatesInfoListener(
  private val repository: EnvironmentInfoRepositoryImpl,
  private val callbackScope: BinderCallbackScope<IPublicEnvironmentInfoService, UpdatesInfoDto>,
) : IUpdatesInfoListener.Stub() {

  override fun onUpdatesInfoChange(dto: UpdatesInfoDto) {
    repository.logger.debug { "onUpdatesInfoChange()" }
    // trySend is used because the Binder callback is not a suspending function.
    callbackScope.trySend(dto)
  }
}
