/*
 * Manages the app's sign-in state. Tokens, the user and the current phone number are kept in
 * UserDataStorage, and the login flags here are read from it. restore and loginObsavel(token)
 * fetch the user through KinoTvApi as a flow of LoadStatus. When that flow yields a non-null user,
 * the two-argument loginObsavel stores the user and announces LOGIN through authenticationState,
 * EventBus and authenticationEvent. A Channel One token is also requested if none is stored.
 * logout clears the stored data and announces LOGOUT the same three ways.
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
import ru.obsavel.android.util.Firebase
import ru.obsavel.android.util.Log
import ru.obsavel.android.util.PhoneUtils

@Singleton
class AuthRepository @Inject constructor(
    private val ktorKinoTvClient: KinoTvApi,
    private val userDataStorage: UserDataStorage,
    private val settingsRepository: SettingsRepository
) {
    var channelOneUUID: String? = null

    private val _authenticationState = MutableStateFlow<AuthState>(AuthState.INIT)
    val authenticationState: StateFlow<AuthState> = _authenticationState.asStateFlow()
    /**
     * With no replay or buffer, emit suspends until every current subscriber takes the event, and
     * an event emitted while nobody collects is dropped.
     */
    private val _authenticationEvent = MutableSharedFlow<SignInOutEvent>()
    val authenticationEvent: SharedFlow<SignInOutEvent> = _authenticationEvent.asSharedFlow()

    fun getUser(): User? {
        return userDataStorage.getUser()
    }

    val isObsavelAuthenticated: Boolean
        get() = userDataStorage.getObsavelToken() != null
    val isChannelOneAuthenticated: Boolean
        get() = userDataStorage.getChannelOneToken() != null

    val isAnyAuthenticated: Boolean
        get() = isObsavelAuthenticated || isChannelOneAuthenticated

    fun getCurrentNumberFormatted(): String {
        // If PhoneUtils cannot format the stored number, the raw digits get a plus sign, so
        // "79001234567" becomes "+79001234567".
        return PhoneUtils.getPhone(userDataStorage.getCurrentNumber())?.formatted
            ?: ("+" + userDataStorage.getCurrentNumber())
    }

    var currentNumber: String?
        get() = userDataStorage.getCurrentNumber()
        set(value) {
            userDataStorage.setCurrentNumber(value)
        }

    fun getChannelOneToken(): AccessToken? {
        return userDataStorage.getChannelOneToken()
    }

    /**
     * With a stored token this reruns the full login; without one it returns a single
     * Success(null) and sets LOGOUT at call time, not on collection.
     */
    fun restore() = userDataStorage.getObsavelToken()?.let { token ->
        loginObsavel(token)
    } ?: flowOf(LoadStatus.Success<User?>(null)).also {
        _authenticationState.value = AuthState.LOGOUT
    }

    fun loginObsavel(accessToken: AccessToken) = onBackgroundFlow {
        userDataStorage.setObsavelToken(accessToken)
        flow<LoadStatus<User?>> {
            emit(LoadStatus.Loading)
            // A Result is either success or failure, so exactly one status follows Loading; a
            // successful null user becomes Success(null).
            ktorKinoTvClient.user(accessToken).also { result ->
                if (result.isSuccess) {
                    emit(LoadStatus.Success(result.getOrNull()))
                }
                result.exceptionOrNull()?.also {
                    emit(LoadStatus.Failure(it))
                }
            }
        }.onEach {
            // Only a non-null user completes the login; a Failure or null user leaves the token
            // written above in storage.
            if (it is LoadStatus.Success && it.data != null) {
                loginObsavel(accessToken, it.data!!)
                // A new Channel One token is requested only when none is stored, and a failed
                // authTv call stores nothing.
                if (!isChannelOneAuthenticated) {
                    val authTvResult = ktorKinoTvClient.authTv()
                    if (authTvResult.isSuccess) {
                        val token = authTvResult.getOrNull()
                        userDataStorage.setChannelOneToken(token)
                    }
                }
            }
        }
    }

    fun loginObsavel(accessToken: AccessToken, user: User) {
        Firebase.getInstance()?.onLogin()
        userDataStorage.setObsavelToken(accessToken)
        userDataStorage.setUser(user)
        // Subtitles are turned on remotely when the account does not have them set to true (false
        // or null) and captions are enabled locally.
        if (user.subtitles != true && settingsRepository.isCaptionsEnabled) {
            onBackground {
                ktorKinoTvClient.setSubtitles(true)
            }
        }
        EventBus.getDefault().post(SignInOutEvent(true))
        _authenticationState.value = AuthState.LOGIN(accessToken, user)
        // The emit runs through onBackground because it can suspend, while this method is not a
        // suspend function.
        onBackground {
            _authenticationEvent.emit(SignInOutEvent(true))
        }
    }

    fun logout() {
        settingsRepository.logout()
        userDataStorage.setCurrentNumber(null)
        // The logout event is handed to onBackground before the stored tokens and user below are
        // cleared.
        onBackground {
            _authenticationEvent.emit(
                SignInOutEvent(
                    false
                )
            )
        }
        Firebase.getInstance()?.onSignup()
        userDataStorage.setObsavelToken(null)
        userDataStorage.setChannelOneToken(null)
        userDataStorage.setUser(null)
        EventBus.getDefault().post(SignInOutEvent(false))
        _authenticationState.value = AuthState.LOGOUT
        Log.d("logout")
        Firebase.getInstance()?.onSignup()
    }
}
