/*
 * AIDL listener stub for user settings changes that logs each callback and hands its DTO to a
 * BinderCallbackScope typed to IPublicEnvironmentInfoService.
 */
package ru.evlatix.services.published.environment.info.v2

import ru.evlatix.common.binderhelper.BinderCallbackScope
import ru.evlatix.services.published.environment.info.v2.dtos.UserSettingsInfoDto
import ru.evlatix.services.published.environment.info.v2.listeners.IUserSettingsListener

internal class UserSettingsInfoListener(
  private val repository: EnvironmentInfoRepositoryImpl,
  private val callbackScope: BinderCallbackScope<IPublicEnvironmentInfoService, UserSettingsInfoDto>
) : IUserSettingsListener.Stub() {

  override fun onUserSettingsChange(dto: UserSettingsInfoDto) {
    repository.logger.debug { "onUserSettingsChange()" }
    // trySend is used because this Binder callback cannot suspend.
    callbackScope.trySend(dto)
  }
}
