/*
 * Runs sign-in and sign-out for a TV guide step and exposes auth state, profile and avatar as
 * flows. Phone-code and restore logins go through the kino client and the user repository. Channel
 * one login takes two steps: loginChannelOne sends the number, then verifyChannelOne exchanges the
 * code for tokens. Each login method returns a flow, wrapped by onBackgroundFlow, that emits
 * Loading and then Success or Failure. Its side effects run in onEach, so they happen only while
 * the caller collects. loadProfile fills profileUserStateFlow, and the avatar flow reads it.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import ru.obsavel.android.dao.api.onBackground
import ru.obsavel.android.dao.api.onBackgroundFlow
import ru.obsavel.android.dao.model.exception.ApiException

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val ktorKinoTvClient: ru.obsavel.android.dao.api.KinoTvApi,
    private val channelOneAuthApi: ru.obsavel.android.dao.api.ChannelOneAuthApi,
    private val settingsRepository: ru.obsavel.android.dao.SettingsRepository,
    val userRepository: ru.obsavel.android.UserRepository,
    private val userDataStorage: ru.obsavel.android.dao.UserDataStorage,
) : ViewModel() {

    /**
     * Null means no profile fetch has finished yet; a failed fetch is kept as a failed Result, not
     * as null.
     */
    val profileUserStateFlow = kotlinx.coroutines.flow.MutableStateFlow<Result<ru.obsavel.android.dao.model.kino.ProfileUser>?>(null)

    /**
     * The one-slot buffer lets the non-suspending tryEmit in loginByRestore go through while a
     * collector is still handling an earlier alert; with no replay, an alert sent while nobody
     * collects is lost.
     */
    private val _logoutAlertEvent = kotlinx.coroutines.flow.MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val logoutAlertEvent: kotlinx.coroutines.flow.SharedFlow<Unit> = _logoutAlertEvent

    val authEvent: kotlinx.coroutines.flow.SharedFlow<ru.obsavel.android.dao.model.event.SignInOutEvent>
        get() = userRepository.authenticationEvent
    val authState: kotlinx.coroutines.flow.StateFlow<ru.obsavel.android.AuthState>
        get() = userRepository.authenticationState

    /**
     * The profile avatar wins; otherwise a LOGIN state uses the vk image, then the ok image. For
     * example, a failed profile result with a vk image of null and an ok image set yields the ok
     * image. Any other state gives null.
     */
    val userAvatarStateFlow = kotlinx.coroutines.flow.combine(
        userRepository.authenticationState,
        profileUserStateFlow,
    ) { state, result ->
        val url = result?.getOrNull()?.profile?.avatar ?: when (state) {
            is ru.obsavel.android.AuthState.LOGIN -> {
                state.user.social?.let { s ->
                    s.vk?.image ?: s.ok?.image
                }
            }
            else -> null
        }
        url to state
    }

    suspend fun loadProfile() {
        // The old value is ignored, and the network call runs inside update, so it can run again
        // if another writer changes the flow between read and write.
        profileUserStateFlow.update {
            channelOneAuthApi.profile()
        }
    }

    fun loginByNumber(phoneNumber: String, code: String) =
        onBackgroundFlow {
            flow {
                emit(ru.obsavel.android.dao.util.LoadStatus.Loading)
                // On success, exceptionOrNull is null, so exactly one result status follows
                // Loading.
                ktorKinoTvClient.singIn(phoneNumber, code)
                    .onSuccess { user -> emit(ru.obsavel.android.dao.util.LoadStatus.Success(user)) }
                    .exceptionOrNull()?.let { e -> emit(ru.obsavel.android.dao.util.LoadStatus.Failure(e)) }
            }.onEach { status ->
                if (status is ru.obsavel.android.dao.util.LoadStatus.Success) {
                    // The number is recorded and the device is updated even when the success
                    // carries no user.
                    status.data?.let { userRepository.loginObsavel(it) }
                    userRepository.currentNumber = phoneNumber
                    ktorKinoTvClient.updateDevice(status.data)
                }
            }
        }

    fun loginByRestore() = onBackgroundFlow {
        userRepository.restore()
            .map { status ->
                if (status is ru.obsavel.android.dao.util.LoadStatus.Failure) {
                    val e = status.exception
                    // API error code 3 logs the user out and is reported as a success without a user
                    if (e is ApiException && e.code == 3) {
                        // The logout happens before the alert, and the substituted Success(null)
                        // still reaches onEach, so loadProfile runs after this logout too.
                        logout()
                        _logoutAlertEvent.tryEmit(Unit)
                        return@map ru.obsavel.android.dao.util.LoadStatus.Success(null)
                    }
                }
                status
            }
            .onEach { status ->
                if (status is ru.obsavel.android.dao.util.LoadStatus.Success) {
                    loadProfile()
                }
            }
    }

    fun loginChannelOne(phoneNumber: String) = onBackgroundFlow {
        // The config is fetched when the block runs, before Loading is emitted; if it fails, the
        // time from the stored settings is used.
        val config = ktorKinoTvClient.getConfig().getOrNull()
        flow {
            emit(ru.obsavel.android.dao.util.LoadStatus.Loading)
            channelOneAuthApi.auth(phoneNumber, config?.time ?: settingsRepository.getConfig().time)
                .onSuccess { r -> emit(ru.obsavel.android.dao.util.LoadStatus.Success(r)) }
                .exceptionOrNull()?.let { e -> emit(ru.obsavel.android.dao.util.LoadStatus.Failure(e)) }
        }.onEach { status ->
            if (status is ru.obsavel.android.dao.util.LoadStatus.Success) {
                // The profile loads only after the number is saved, and only on success.
                userRepository.currentNumber = phoneNumber
                loadProfile()
            }
        }
    }

    fun loginObsavelByToken(token: ru.obsavel.android.dao.model.AccessToken) = onBackgroundFlow {
        userRepository.loginObsavel(token)
    }

    fun logout() {
        userRepository.logout()
    }

    /**
     * The default uuid is read when the call is made and falls back to an empty string when none
     * is stored.
     */
    fun verifyChannelOne(code: String, uuid: String = userRepository.channelOneUUID.orEmpty()) =
        onBackgroundFlow {
            flow {
                emit(ru.obsavel.android.dao.util.LoadStatus.Loading)
                channelOneAuthApi.sendVerificationCode(uuid, code)
                    .onSuccess { r -> emit(ru.obsavel.android.dao.util.LoadStatus.Success(r)) }
                    .exceptionOrNull()?.let { e -> emit(ru.obsavel.android.dao.util.LoadStatus.Failure(e)) }
            }.onEach { status ->
                if (status is ru.obsavel.android.dao.util.LoadStatus.Success) {
                    status.data?.let {
                        // The user field of the verification response is stored as the channel one
                        // token.
                        userDataStorage.setChannelOneToken(ru.obsavel.android.dao.model.AccessToken(it.user))
                    }
                    // The obsavel token is fetched only after the channel one token is stored, and
                    // it is applied only while obsavel is not authenticated, so an existing
                    // session is kept.
                    onBackground {
                        channelOneAuthApi.obsavelToken().getOrNull()
                            ?.takeIf { !userRepository.isObsavelAuthenticated() }
                            ?.let { userRepository.loginObsavel(ru.obsavel.android.dao.model.AccessToken(it.access_token)) }
                    }
                }
            }
        }
}
