/*
 * Refreshes the user, the device and the config on the IO dispatcher, then stores the config and
 * calls back on the main thread. asyncLoader makes its network calls in order. execute saves the
 * result and routes any exception to onError.
 */
package ru.obsavel.android.task

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.KinoTvApiClient
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.util.AndroidUtils

class UpdateUserJob {
    private suspend fun asyncLoader(context: Context, client: KinoTvApiClient) : Config {
        return withContext(Dispatchers.IO) {
            if (SettingsRepository.getInstance()!!.isAuthenticated()) {
                client.getUser().also {
                    SettingsRepository.getInstance()!!.setUser(it)
                }
            } else {
                AndroidUtils.getDeviceUID(context)
            }
            // Runs for both signed-in and anonymous users, after any user has been stored.
            client.updateDevice()
            // Null is the fallback when no device token has been saved.
            client.getConfig(SettingsRepository.getInstance()!!.getString("gcm.DEVICE_TOKEN", null))
        }
    }

    fun execute(context: Context, client: KinoTvApiClient, callback: (() -> Unit)? = null, onError: ((e: Exception) -> Unit)? = null) {

        Coroutines.uiScope.launch {

            // Any exception from the IO work is rethrown here and goes to onError. So callback
            // runs only after the config has been stored.
            try {
                asyncLoader(context, client).also {
                    SettingsRepository.getInstance()!!.putConfig(it)
                }

                callback?.invoke()
            } catch(error: Exception) {
                onError?.invoke(error)
            }
        }
    }
}
