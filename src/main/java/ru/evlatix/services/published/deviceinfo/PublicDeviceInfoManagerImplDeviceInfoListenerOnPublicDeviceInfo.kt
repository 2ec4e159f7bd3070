/*
 * Handles a device-info update under listenerMutex. It stores the converted info, clears any
 * stored error, and notifies every listener while still holding the lock.
 */
package ru.evlatix.services.published.deviceinfo

import kotlinx.coroutines.sync.withLock

internal suspend fun PublicDeviceInfoManagerImpl.onPublicDeviceInfo(dto: PublicDeviceInfoDto) {
    listenerMutex.withLock {
        val publicDeviceInfo = dto.toPublicDeviceInfo()
        lastDeviceInfo = publicDeviceInfo
        lastDeviceInfoError = null
        deviceInfoListeners.forEach { infoListener ->
            infoListener.onPublicDeviceInfo(publicDeviceInfo)
        }
    }
}
