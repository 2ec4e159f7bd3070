/*
 * A Hilt view model for the settings screen that starts a background socio-demographic fetch and
 * exposes cold flows that load the config and update the device. loadConfig and updateDevice each
 * emit Loading, then one Success or Failure built from the KinoTvApi result. updateData and
 * updateDevice turn an ApiException whose code is UNAUTHORIZED into Success(null). updateData also
 * stores any received Config in the settings repository under "config". Each flow does nothing
 * until it is collected, and each new collection sends the request again.
 */
package ru.obsavel.android.tv.ui.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.AppVersion
import ru.obsavel.android.dao.api.DeviceId
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.model.UpdateDevice
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.socio.SocioFetchResult
import ru.obsavel.android.dao.storage.SocioDemographicsRepository
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.util.Log

@HiltViewModel
class SettingsViewModel @Inject constructor(
    val ktorKinoTvClient: KinoTvApi,
    val settingsRepository: SettingsRepository,
    private val socioDemographicsRepository: SocioDemographicsRepository,
    private val deviceId: DeviceId,
    private val appVersion: AppVersion,
) : ViewModel() {
    /**
     * Runs in viewModelScope on the IO dispatcher, so the fetch is cancelled when the view model
     * is cleared; the result is only logged and is not exposed to callers.
     */
    fun fetchSocioDemographics(applicationId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = socioDemographicsRepository.fetchIfNeeded(
                deviceId.value,
                appVersion.value.orEmpty(),
                applicationId,
            )) {
                is SocioFetchResult.Data -> {
                    Log.d("TELECID", "Loaded: puid62=${result.data.puid62}, puid63=${result.data.puid63}")
                }
                SocioFetchResult.NoInfo -> Log.d("TELECID", "No info available")
                is SocioFetchResult.Error -> Log.e("TELECID", "Fetch error", result.cause)
            }
        }
    }

    /**
     * Each collection emits Loading and then exactly one terminal status, so a collector can treat
     * the second emission as final.
     */
    fun loadConfig(): Flow<LoadStatus<Config>> = flow {
        emit(LoadStatus.Loading)
        ktorKinoTvClient.getConfig()
            .onSuccess {
                emit(LoadStatus.Success(it))
            }
            .onFailure {
                emit(LoadStatus.Failure(exception = it))
            }

    }

    /**
     * The mapping runs before onEach, so an unauthorized failure reaches onEach as a Success.
     */
    fun updateData() = loadConfig()
        // An API error with code 3 is treated as a success without data
        .map { status ->
            if (status is LoadStatus.Failure && status.exception is ApiException && status.exception.code == ApiException.UNAUTHORIZED) {
                LoadStatus.Success(null)
            } else status
        }
        .onEach { status ->
            if (status is LoadStatus.Success) {
                // For the Success(null) produced by the mapping, the Config check fails, so
                // nothing is written and any previously stored config is kept.
                status.data.let {
                    if (it is Config) settingsRepository.putObject(
                        "config",
                        it
                    )
                }
            }
        }

    /**
     * Unlike updateData, this result is not persisted anywhere.
     */
    fun updateDevice() = flow<LoadStatus<UpdateDevice>> {
        emit(LoadStatus.Loading)
        ktorKinoTvClient.updateDevice()
            .onSuccess {
                emit(LoadStatus.Success(it))
            }
            .onFailure {
                emit(LoadStatus.Failure(exception = it))
            }

    }
        // An API error with code 3 is treated as a success without data
        .map { status ->
            if (status is LoadStatus.Failure && status.exception is ApiException && status.exception.code == ApiException.UNAUTHORIZED) {
                LoadStatus.Success(null)
            } else status
        }
}
