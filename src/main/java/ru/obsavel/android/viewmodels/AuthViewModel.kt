/*
 * Runs the app's sign-in flows: restoring a saved session, phone-and-code sign-in through
 * KinoTvApi, and a two-step Channel One sign-in that requests a code by phone and then verifies
 * it. Most methods build a flow that emits Loading and then one Success or Failure taken from an
 * API Result, and attach side effects in onEach that write tokens and user data into
 * UserRepository or UserDataStorage. The two Channel One steps share state through userRepository:
 * loginChannelOne saves channelOneUUID and verifyChannelOne reads it by default, so the first must
 * succeed before the second.
 */
package ru.obsavel.android.viewmodels

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import ru.obsavel.android.AuthState
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.UserDataStorage
import ru.obsavel.android.dao.api.ChannelOneAuthApi
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.api.onBackground
import ru.obsavel.android.dao.api.onBackgroundFlow
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.AuthChannelOneResponse
import ru.obsavel.android.dao.model.ConfimationResponse
import ru.obsavel.android.dao.model.event.SignInOutEvent
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.model.kino.User
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.util.Firebase

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val ktorKinoTvClient: KinoTvApi,
    private val channelOneAuthApi: ChannelOneAuthApi,
    private val settingsRepository: SettingsRepository,
    private val userRepository: UserRepository,
    private val userDataStorage: UserDataStorage,
) : ViewModel() {

    /**
     * A getter with no backing field, so each read returns whatever flow the repository holds at
     * that moment.
     */
    val authState: StateFlow<AuthState>
        get() = userRepository.authenticationState

    val authEvent: SharedFlow<SignInOutEvent>
        get() = userRepository.authenticationEvent

    /**
     * On a successful restore with no user, analytics is keyed by the device UID; with a user, it
     * is keyed by that user's id.
     */
    fun loginByRestore(): SharedFlow<LoadStatus<User>> = onBackgroundFlow {
        userRepository.restore().onEach { status ->
            if (status is LoadStatus.Success) {
                if (status.data == null) {
                    // getInstance may return null, in which case the call is skipped.
                    Firebase.getInstance()?.setUserId(settingsRepository.getDeviceUID())
                } else {
                    Firebase.getInstance()?.setUserId(status.data!!.userId)
                }
            }
            // Only an ApiException carrying UNAUTHORIZED logs out; other failures leave the
            // session as it is.
            if (status is LoadStatus.Failure) {
                if (status.exception is ApiException) {
                    // API error code 3 drops the stored session
                    if (status.exception.code == ApiException.UNAUTHORIZED) {
                        logout()
                    }
                }
            }
        }
    }

    /**
     * The default is evaluated on each call, reading the uuid that loginChannelOne saved on
     * success, and falls back to "" when none is stored.
     */
    fun verifyChannelOne(
        code: String,
        uuid: String = userRepository.channelOneUUID ?: ""
    ): SharedFlow<LoadStatus<ConfimationResponse>> = onBackgroundFlow {
        flow<LoadStatus<ConfimationResponse>> {
            emit(LoadStatus.Loading)
            // A Result is either success or failure, so exactly one of the two emits runs and the
            // flow ends after Loading plus one final status.
            val result = channelOneAuthApi.sendVerificationCode(uuid, code)
            result.onSuccess {
                emit(LoadStatus.Success(it))
            }
            result.onFailure {
                emit(LoadStatus.Failure(it))
            }
        }.onEach { status ->
            if (status is LoadStatus.Success) {
                // The Channel One token is saved before the obsavel exchange starts.
                status.data?.let { o ->
                    userDataStorage.setChannelOneToken(AccessToken(o.user.accessToken))
                }
                // The obsavel token exchange runs in its own background job, so the verification
                // result reaches collectors without waiting for it.
                onBackground {
                    channelOneAuthApi.obsavelToken().onSuccess {
                        // An existing obsavel session is kept; the Channel One token is only
                        // turned into a obsavel login when none exists.
                        if (!userRepository.isObsavelAuthenticated())
                            userRepository.loginObsavel(AccessToken(it.access_token))
                    }
                }
            }
        }
    }

    fun loginByNumber(phone: String, code: String): SharedFlow<LoadStatus<AccessToken>> = onBackgroundFlow {
        flow<LoadStatus<AccessToken>> {
            emit(LoadStatus.Loading)
            val result = ktorKinoTvClient.singIn(phone, code)
            result.onSuccess {
                emit(LoadStatus.Success(it))
            }
            result.onFailure {
                emit(LoadStatus.Failure(it))
            }
        }.onEach { status ->
            if (status is LoadStatus.Success) {
                // loginObsavel runs before updateDevice, so the session is in place by the time
                // the device is registered.
                status.data?.let {
                    userRepository.loginObsavel(it)
                }
                userRepository.currentNumber = phone
                ktorKinoTvClient.updateDevice(status.data)
            }
        }
    }

    fun loginChannelOne(phone: String): SharedFlow<LoadStatus<AuthChannelOneResponse>> = onBackgroundFlow {
        // The remote config is fetched before the flow starts; if the request fails, getOrNull
        // gives null and the config stored in settings supplies the time value instead.
        val config = ktorKinoTvClient.getConfig().getOrNull()
        flow<LoadStatus<AuthChannelOneResponse>> {
            emit(LoadStatus.Loading)
            val result = channelOneAuthApi.auth(phone, (config ?: settingsRepository.getConfig()).time)
            result.onSuccess {
                emit(LoadStatus.Success(it))
            }
            result.onFailure {
                emit(LoadStatus.Failure(it))
            }
        }.onEach { status ->
            if (status is LoadStatus.Success) {
                userRepository.currentNumber = phone
                // Saves the uuid that verifyChannelOne uses as its default.
                userRepository.channelOneUUID = status.data?.auth_request?.uuid
            }
        }
    }

    /**
     * Hands back the repository's own login flow without adding any side effects.
     */
    fun loginObsavelByToken(accessToken: AccessToken): SharedFlow<LoadStatus<User>> = onBackgroundFlow {
        userRepository.loginObsavel(accessToken)
    }

    /**
     * Also called from loginByRestore when a restore is rejected as unauthorized.
     */
    fun logout() {
        userRepository.logout()
    }
}
