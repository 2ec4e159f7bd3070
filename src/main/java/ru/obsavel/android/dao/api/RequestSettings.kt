/*
 * Holds the DRM support flags and a stream option, together with the user storage that supplies
 * per-user values.
 */
package ru.obsavel.android.dao.api

import javax.inject.Inject
import javax.inject.Named
import ru.obsavel.android.dao.UserDataStorage
import ru.obsavel.android.dao.model.AccessToken

data class RequestSettings @Inject constructor(
    @Named("widevine") val isModularSupported: Boolean = false,
    @Named("wiseplay") val isWiseplaySupported: Boolean = false,
    val orbit4Stream: Boolean = false,
    val userDataStorage: UserDataStorage,
) {
    /**
     * This getter reads from storage on every access, so the token and number are not kept in this
     * object.
     */
    val obsavelToken: AccessToken?
        get() = userDataStorage.getObsavelToken()

    val msisdn: String?
        get() = userDataStorage.currentNumber

}
