/*
 * Refreshes startup data: it fetches the config from the API and stores it in settings, reports
 * the device to the API, and restores the user session, logging out when restore fails with an
 * unauthorized API error. loadData starts these three flows together and folds their latest
 * statuses into one value published on updateDataStateFlow. Each fetch flow emits Loading first,
 * then one Success or Failure built from the API call's Result.
 */
package ru.obsavel.android.viewmodels

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.api.onBackgroundFlow
import ru.obsavel.android.dao.model.UpdateDevice
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.User
import ru.obsavel.android.dao.util.LoadStatus

@Singleton
class DataUpdateInteractor @Inject constructor(
    private val userRepository: UserRepository,
    private val settingsRepository: SettingsRepository,
    private val ktorKinoTvClient: KinoTvApi
) {
    /**
     * Starts at INIT and is only changed by loadData, so observers see INIT until loadData has run
     * and each of the three flows has emitted at least once.
     */
    private val _updateDataStateFlow = MutableStateFlow<LoadStatus<*>>(LoadStatus.INIT)
    val updateDataStateFlow: StateFlow<LoadStatus<*>> = _updateDataStateFlow

    fun loadConfig(): Flow<LoadStatus<Config>> {
        return flow {
            emit(LoadStatus.Loading)
            // onSuccess returns the same Result, so the chain emits Success for a value and,
            // through exceptionOrNull, Failure for an error, never both.
            ktorKinoTvClient.getConfig()
                .onSuccess {
                    emit(LoadStatus.Success(it))
                }
                .exceptionOrNull()?.let {
                    emit(LoadStatus.Failure(it))
                }
        }
    }

    fun loadData() {
        val updateDataFlow = updateData()
        val updateDeviceFlow = updateDevice()
        val loginByRestore = loginByRestore()
        onBackgroundFlow {
            combine(arrayOf(updateDataFlow, updateDeviceFlow, loginByRestore).filterNotNull()) {
                val firstFailure = it.firstOrNull { status -> status is LoadStatus.Failure }

                // Success when every flow succeeded, otherwise the first failure, otherwise still loading
                val status = when {
                    // For example, statuses Success, Loading, Failure give that Failure; Success,
                    // Loading, Success give Loading; only three Successes give Success with null
                    // data.
                    it.all { status -> status is LoadStatus.Success } -> LoadStatus.Success(null)
                    firstFailure != null -> firstFailure
                    else -> LoadStatus.Loading
                }

                _updateDataStateFlow.value = status
            }
        }
    }

    fun loginByRestore(): SharedFlow<LoadStatus<User>> {
        return onBackgroundFlow {
            userRepository.restore()
                .onEach {
                    if (it is LoadStatus.Failure) {
                        val exception = it.exception
                        // Only an unauthorized ApiException clears the session; other failures
                        // pass through unchanged to loadData.
                        if (exception is ApiException && exception.code == ApiException.UNAUTHORIZED) {
                            logout()
                        }
                    }
                }
        }
    }

    fun logout() {
        userRepository.logout()
    }

    fun updateData(): Flow<LoadStatus<Config>> {
        return loadConfig()
            .onEach { config ->
                if (config is LoadStatus.Success) {
                    // Only successful loads are stored under the config key; Loading and Failure
                    // emissions pass on without touching settings.
                    settingsRepository.putObject("config", config.data)
                }
            }
    }

    fun updateDevice(): Flow<LoadStatus<UpdateDevice>> {
        return flow {
            emit(LoadStatus.Loading)
            ktorKinoTvClient.updateDevice()
                .onSuccess {
                    emit(LoadStatus.Success(it))
                }
                .exceptionOrNull()?.let {
                    emit(LoadStatus.Failure(it))
                }
        }
    }
}
