/*
 * Requests a code for the given msisdn while a progress dialog is shown, then reports the outcome.
 * The coroutine starts on the main dispatcher, moves the network call to the IO dispatcher, and
 * comes back to the main thread. There it dismisses the dialog and calls either callback or
 * onError, never both.
 */
package ru.obsavel.android.task

import android.app.ProgressDialog
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.obsavel.android.common.R
import ru.obsavel.android.dao.api.KinoTvApiClient
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.util.Log

class GetCodeJob {
    fun execute(msisdn: String?, context: Context, client: KinoTvApiClient, registration: Boolean = false, callback: (() -> Unit)? = null, onError: ((e: Exception) -> Unit)? = null) {
        Coroutines.uiScope.launch {
            // Shown on the main thread before the IO work starts, so it stays up for the whole
            // request.
            val progressDialog = ProgressDialog.show(context, context.getString(R.string.connecting), context.getString(R.string.connecting))

            val result = withContext(Dispatchers.IO) {
                var result: Exception? = null

                try {
                    // A null msisdn throws NullPointerException here, which is turned into an
                    // error result below.
                    client.getCode(msisdn!!, registration)
                } catch(e: ApiException) {
                    // Only API errors are logged; any other exception is passed on silently.
                    Log.e(e)

                    result = e
                } catch(e: Exception) {
                    result = e
                }

                // Null means success; any exception is turned into an error result.
                return@withContext result
            }

            // Dismissed on both paths, because every Exception is caught inside withContext.
            progressDialog.dismiss()

            if (result == null) {
                callback?.invoke()
            } else {
                onError?.invoke(result)
            }
        }
    }
}
