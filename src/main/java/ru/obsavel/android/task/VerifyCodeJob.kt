/*
 * Signs in with a phone number and code on the IO dispatcher while a progress dialog is shown,
 * saves the returned login to the settings repository, then calls the success or error callback.
 */
package ru.obsavel.android.task

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.obsavel.android.common.R
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.KinoTvApiClient
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.util.Log

class VerifyCodeJob {

    @SuppressLint("StaticFieldLeak")
    fun execute(enteredMsisdn: String?, code: String, kinoTvApiClient: KinoTvApiClient, context: Context, callback: (() -> Unit)? = null, onError: ((Exception) -> Unit)? = null) {
        Coroutines.uiScope.launch {
            val progressDialog = ProgressDialog.show(
                    context, context.getString(R.string.connecting),
                    context.getString(R.string.connecting)
            )
            // The block returns null on success or the caught ApiException, so the outcome comes
            // back as a value instead of a throw.
            val error = withContext(Dispatchers.IO) {
                try {
                    // A null number is sent as an empty string.
                    val login = kinoTvApiClient.singIn(enteredMsisdn.orEmpty(), code)
                    val repository = SettingsRepository.getInstance()
                    repository.login(login)
                    return@withContext null
                } catch (e: ApiException) {
                    Log.e(e)
                    return@withContext e
                }
            }
            // Dismissed after the IO block returns and before either callback runs.
            progressDialog.dismiss()
            if(error == null) {
                callback?.invoke()
            } else {
                onError?.invoke(error)
            }
        }
    }
}
