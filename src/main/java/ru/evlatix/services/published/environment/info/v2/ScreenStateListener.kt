/*
 * Binder stub that receives screen state changes from the service, logs them, and forwards each
 * ScreenStateDto into the callback scope.
 */
package ru.evlatix.services.published.environment.info.v2

import ru.evlatix.common.binderhelper.BinderCallbackScope
import ru.evlatix.services.published.environment.info.v2.dtos.ScreenStateDto
import ru.evlatix.services.published.environment.info.v2.listeners.IScreenStateListener

internal class ScreenStateListener(
    private val repository: EnvironmentInfoRepositoryImpl,
    private val callbackScope: BinderCallbackScope<IPublicEnvironmentInfoService, ScreenStateDto>,
) : IScreenStateListener.Stub() {

    override fun onScreenStateChange(screenStateDto: ScreenStateDto) {
        repository.logger.debug("onScreenStateChange()")
        // Uses the non-suspending trySend because this callback is not a suspend function; its
        // return value is not checked.
        callbackScope.trySend(screenStateDto)
    }
}
