/*
 * Stores a new salute ID under listenerMutex, clears any stored error, and then passes the stored
 * value to every listener.
 */
package ru.evlatix.services.published.deviceinfo

import kotlinx.coroutines.sync.withLock

internal suspend fun PublicDeviceInfoManagerImpl.onSaluteId(saluteId: String) {
    listenerMutex.withLock {
        lastSaluteId = saluteId
        lastSaluteIdError = null
        saluteIdListeners.forEach { infoListener ->
            infoListener.onSaluteId(lastSaluteId)
        }
    }
}
