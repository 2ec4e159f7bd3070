/*
 * Keeps the app's signed-in state. Tokens and the user are stored in UserDataStorage, while a
 * StateFlow, a SharedFlow and the EventBus announce sign-in and sign-out. restore() and
 * loginObsavel(token) store the token and fetch the user over KinoTvApi. When no channel one token
 * is held, they first try authTv(), then call the private loginObsavel(token, user), which
 * publishes LOGIN. logout() clears storage and publishes LOGOUT. The is…Authenticated checks read
 * storage directly rather than the state flow.
 */
package ru.obsavel.android

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.EventBus
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.UserDataStorage
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.api.onBackground
import ru.obsavel.android.dao.api.onBackgroundFlow
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.event.SignInOutEvent
import ru.obsavel.android.dao.model.kino.User
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.util.Log
import ru.obsavel.android.util.PhoneUtils

@Singleton
class UserRepository @Inject constructor(
    private val kinoTvClient: KinoTvApi,
    val userDataStorage: UserDataStorage,
    private val settingsRepository: SettingsRepository,
    private val subtitleSettingsRepository: SubtitleSettingRepository
) {

    // Unknown init state use init instead of false login logout
    private val _authenticationState = MutableStateFlow<AuthState>(AuthState.INIT)
    val authenticationState: StateFlow<AuthState> = _authenticationState.asStateFlow()
    /**
     * Created with no replay or buffer, so collectors that subscribe later miss earlier events;
     * emit suspends, which is why each emit runs inside onBackground.
     */
    private val _authenticationEvent: MutableSharedFlow<SignInOutEvent> = MutableSharedFlow()
    val authenticationEvent: SharedFlow<SignInOutEvent> = _authenticationEvent.asSharedFlow()

    var currentNumber: String?
        get() = userDataStorage.currentNumber
        set(value) {
            userDataStorage.currentNumber = value
        }

    private fun loginObsavel(token: AccessToken, user: User) {
        userDataStorage.obsavelToken = token
        userDataStorage.user = user
        // Turns subtitles on for the account when the user has them off but captions are enabled
        // locally; the request's result is not checked.
        if (!user.subtitles && subtitleSettingsRepository.isCaptionsEnabled.value) {
            onBackground {
                kinoTvClient.setSubtitles(true)
            }
        }

        // Sign-in is announced three ways: the EventBus post and the state change happen at once,
        // while the shared-flow emit runs in a background coroutine and may reach its collectors
        // later.
        EventBus.getDefault().post(SignInOutEvent(true))
        _authenticationState.value = AuthState.LOGIN(accessToken = token, user = user)
        onBackground {
            _authenticationEvent.emit(SignInOutEvent(true))
        }
    }

    /**
     * Clears the settings, the current number, both tokens and the user, then sets LOGOUT so state
     * collectors see the cleared storage.
     */
    fun logout() {
        settingsRepository.logout()
        currentNumber = null
        onBackground {
            _authenticationEvent.emit(SignInOutEvent(false))
        }
        userDataStorage.obsavelToken = null
        userDataStorage.channelOneToken = null
        userDataStorage.user = null
        EventBus.getDefault().post(SignInOutEvent(false))
        _authenticationState.value = AuthState.LOGOUT
        Log.d("logout")
    }

    fun updateUser(user: User?) {
        userDataStorage.user = user
    }

    fun updateChannelOneToken(token: AccessToken) {
        userDataStorage.channelOneToken = token
    }

    /**
     * Stores the token before the user request, so isObsavelAuthenticated() is already true while
     * the result is loading, and the token stays stored even if the request fails.
     */
    fun loginObsavel(token: AccessToken): SharedFlow<LoadStatus<User>> = onBackgroundFlow {
        userDataStorage.obsavelToken = token
        flow {
            emit(LoadStatus.Loading)
            kinoTvClient.user(token)
                .onSuccess { user -> emit(LoadStatus.Success(user)) }
                .onFailure { ex -> emit(LoadStatus.Failure(ex)) }
        }
            .onEach {
                // Loading and Failure pass through untouched; a Success with null data is also
                // passed on without logging in.
                if (it !is LoadStatus.Success) return@onEach
                val user = it.data ?: return@onEach
                // A valid channel one token requires both its access and refresh tokens, as
                // checked in isChannelOneAuthenticated().
                if (isChannelOneAuthenticated()) {
                    loginObsavel(token, user)
                } else {
                    // A failed authTv() still logs in to obsavel, leaving the channel one token
                    // unset.
                    kinoTvClient.authTv().onSuccess { token ->
                        userDataStorage.channelOneToken = token
                    }
                    loginObsavel(token, user)
                }
            }
    }

    /**
     * With no stored obsavel token the state leaves INIT for LOGOUT at once, and a single
     * Success(null) is returned.
     */
    fun restore(): Flow<LoadStatus<User>> = userDataStorage.obsavelToken
        ?.let { loginObsavel(it) }
        ?: run {
            _authenticationState.value = AuthState.LOGOUT
            flowOf(LoadStatus.Success(null))
        }

    /**
     * When PhoneUtils cannot parse the number, the raw value gets a plus sign prefixed instead.
     */
    val currentNumberFormatted: String
        get() = PhoneUtils.getPhone(currentNumber)?.formatted ?: "+$currentNumber"

    val user: User?
        get() = userDataStorage.user

    val channelOneToken: AccessToken?
        get() = userDataStorage.channelOneToken

    /**
     * Held only in memory, unlike the other values here, which are read from and written to
     * userDataStorage.
     */
    var channelOneUUID: String? = null

    fun isAnyAuthenticated(): Boolean = isChannelOneAuthenticated() || isObsavelAuthenticated()

    /**
     * A stored channel one token whose access or refresh token is null or empty counts as not
     * authenticated.
     */
    fun isChannelOneAuthenticated(): Boolean = !userDataStorage.channelOneToken?.accessToken.isNullOrEmpty()
            && !userDataStorage.channelOneToken?.refreshToken.isNullOrEmpty()

    /**
     * Only the presence of the obsavel token is checked, so it is true while the user request is
     * loading and after it fails.
     */
    fun isObsavelAuthenticated(): Boolean = userDataStorage.obsavelToken != null

    /**
     * A failed VAST request yields an empty string instead of throwing.
     */
    suspend fun loadVastFile(vastUrl: String): String =
        kinoTvClient.loadVastAd(vastUrl).getOrNull().orEmpty()
}
