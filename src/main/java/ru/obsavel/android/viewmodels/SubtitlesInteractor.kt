/*
 * Holds the app-wide subtitle on/off state and changes it. changeSubtitleStatus returns a cold
 * flow that does nothing until collected, then emits Loading, updates the user and server when
 * logged in, then the local setting and subtitleState, and emits Success.
 */
package ru.obsavel.android.viewmodels

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import ru.obsavel.android.AuthState
import ru.obsavel.android.SubtitleSettingRepository
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.api.onBackground
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.util.Log

@Singleton
class SubtitlesInteractor @Inject constructor(
    val subtitleSettingRepository: SubtitleSettingRepository,
    private val userRepository: UserRepository,
    private val ktorKinoTvClient: KinoTvApi,
) {
    /**
     * Starts true if either the stored user's subtitles flag or the local captions setting is
     * true; a null user counts as false.
     */
    private val _subtitleState = MutableStateFlow(
        userRepository.userDataStorage.getUser()?.subtitles == true
                ||
                subtitleSettingRepository.isCaptionsEnabled.value
    )
    val subtitleState: StateFlow<Boolean> = _subtitleState.asStateFlow()

    fun disableSubtitle(): Flow<LoadStatus<Boolean>> = changeSubtitleStatus(false)
    fun enableSubtitle(): Flow<LoadStatus<Boolean>> = changeSubtitleStatus(true)

    fun changeSubtitleStatus(changeTo: Boolean): Flow<LoadStatus<Boolean>> = flow {
        Log.d("SubtitlesInteractor", "changeSubtitleStatus: $changeTo, authState=${userRepository.authenticationState.value}")
        emit(LoadStatus.Loading)
        // Only the LOGIN auth state touches the user object and the server; otherwise only the
        // local setting and state below change.
        if (userRepository.authenticationState.value is AuthState.LOGIN) {
            userRepository.userDataStorage.getUser()?.apply {
                subtitles = changeTo
            }

            Log.d("SubtitlesInteractor", "sending subtitles=$changeTo to server")
            onBackground {
                ktorKinoTvClient.setSubtitles(changeTo)
            }
        }
        subtitleSettingRepository.setEnableSubtitle(changeTo)
        // Runs only after the server step returns, so observers of subtitleState see the new value
        // after the request, not before it.
        _subtitleState.value = changeTo
        Log.d("SubtitlesInteractor", "subtitleState updated to $changeTo")
        emit(LoadStatus.Success(changeTo))

    }

}
