/*
 * Confirms an in-app purchase with the server on the UI coroutine scope and reports the outcome
 * through a Callback. On success, the returned user token also logs the user in through the
 * SettingsRepository singleton before the callback runs.
 */
package ru.obsavel.android.modules.billing

import kotlinx.coroutines.launch
import ru.obsavel.android.dao.Callback
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.KinoTvApiClient
import ru.obsavel.android.task.Coroutines

class InAppVerifierJob(val api: KinoTvApiClient) {

    fun execute(transactionId: String?, sign: String?, signedData: String?, callback: Callback<String>) {
        Coroutines.uiScope.launch {
            val result = verifyAsync(transactionId, sign, signedData)
            result.onSuccess { userToken ->
                // A confirmed purchase returns a token that logs the user in
                result.getOrNull()?.let { SettingsRepository.instance?.login(it) }
                callback.onSuccess(userToken)
            }
            result.onFailure { callback.onFailure(it) }
        }
    }

    /**
     * All three inputs must be non-null. A null one throws NullPointerException from !! inside the
     * launched coroutine, and callback.onFailure is not called.
     */
    private suspend fun verifyAsync(transactionId: String?, sign: String?, signedData: String?): Result<String> {
        return api.confirmInappPurchase(transactionId!!, sign!!, signedData!!)
    }
}
