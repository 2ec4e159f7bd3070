/*
 * Keeps the subtitles on/off choice and applies changes to it. The state starts from the logged-in
 * user's record or the stored captions setting. Each change emits Loading, updates the user and
 * the server only when logged in, then writes the setting and the state before emitting Success.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import ru.obsavel.android.AuthRepository
import ru.obsavel.android.AuthState
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.api.onBackground
import ru.obsavel.android.dao.util.LoadStatus

@HiltViewModel
class SubtitlesViewModel @Inject constructor(
  private val settingsRepository: SettingsRepository,
  private val authRepository: AuthRepository,
  private val ktorKinoTvClient: KinoTvApi
) : ViewModel() {
  /**
   * Starts true if either source is true; with no user, only the stored setting decides.
   */
  private val _subtitleState = MutableStateFlow(
    authRepository.getUser()?.subtitles == true || settingsRepository.isCaptionsEnabled
  )

  val subtitleState: StateFlow<Boolean> = _subtitleState.asStateFlow()

  fun enableSubtitle() = changeSubtitleStatus(true)

  fun disableSubtitle() = changeSubtitleStatus(false)

  /**
   * Nothing runs until the returned flow is collected, and each collection repeats the whole
   * change.
   */
  fun changeSubtitleStatus(changeTo: Boolean): Flow<LoadStatus<Boolean>> = flow {
    emit(LoadStatus.Loading)

    when (authRepository.authenticationState.value) {
      is AuthState.LOGIN -> {
        authRepository.getUser()?.subtitles = changeTo
        // Sync the choice to the server without blocking the flow
        onBackground { ktorKinoTvClient.setSubtitles(changeTo) }
      }

      else -> {}
    }
    settingsRepository.isCaptionsEnabled = changeTo
    _subtitleState.value = changeTo
    return@flow emit(LoadStatus.Success(changeTo))
  }
}
