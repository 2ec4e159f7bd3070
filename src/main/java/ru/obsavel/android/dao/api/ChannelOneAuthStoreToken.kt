/*
 * Saves a confirmation response's user value as the Channel One access token in user data storage.
 */
package ru.obsavel.android.dao.api

import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.ConfimationResponse

suspend fun ChannelOneAuthApi.storeChannelOneToken(confirmation: ConfimationResponse) {
    userRepository.userDataStorage.setChannelOneToken(AccessToken(confirmation.user))
}
