/*
 * Fetches a force-capping config from a URL on the IO dispatcher and returns its config part, or
 * null on failure. Failures are not thrown to the caller. Instead they are written to a shared
 * state flow as an HTTP error code or a parse error, and caught exceptions are also logged. The
 * flow keeps only the latest failure, and no code here resets it to null, so observers still see
 * the last error after a later successful fetch.
 */
package ru.welsavia.channelone.tv1player.util

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.api.entries.ForceCappingResult
import java.io.IOException

internal object CappingUtils {

    private val _state: MutableStateFlow<CappingState?> = MutableStateFlow(null)
    val state: StateFlow<CappingState?> = _state.asStateFlow()

    sealed interface CappingState {
        data class RequestHttpErrorCode(val code: Int, val url: String, val ex: Exception) : CappingState
        data class ParseResponseError(val url: String, val ex: Exception) : CappingState
    }

    suspend fun fetchForceCapping(
        url: String,
    ): ForceCappingResult.Config? {
        return withContext(Dispatchers.IO) {
            try {
                val request: Request = Request.Builder().url(url).build()
                val response: Response = RetrofitSimpleClient.getOkHttpClient()
                    .newCall(request)
                    .execute()
                // A non-2xx response records its real status code. A 2xx response with an absent
                // body returns null and leaves the state unchanged.
                if (response.isSuccessful) {
                    val bodyResponse = response.body?.string() ?: return@withContext null
                    Gson().fromJson(bodyResponse, ForceCappingResult::class.java).config
                } else {
                    _state.value = CappingState.RequestHttpErrorCode(
                        response.code,
                        url,
                        Exception("Bad response")
                    )
                    null
                }
            } catch (ex: JsonSyntaxException) {
                _state.value = CappingState.ParseResponseError(url, ex)
                Loggi.log(Log.ERROR, "GET_FORCE_CAPPING_CONFIG", "Cannot parse json response", ex)
                null
            } catch (ex: IOException) {
                // Transport failures have no HTTP status, so they are reported with a fixed code
                // of 400.
                _state.value = CappingState.RequestHttpErrorCode(400, url, ex)
                Loggi.log(Log.ERROR, "GET_FORCE_CAPPING_CONFIG", "Response error", ex)
                null
            } catch (ex: IllegalArgumentException) {
                // OkHttp's builder rejects a malformed URL with this exception, and it is also
                // reported as 400.
                _state.value = CappingState.RequestHttpErrorCode(400, url, ex)
                Loggi.log(Log.ERROR, "GET_FORCE_CAPPING_CONFIG", "Incorrect url", ex)
                null
            } catch (ex: Exception) {
               // Any other failure is published as a parse error, regardless of where it happened.
               _state.value = CappingState.ParseResponseError(url, ex)
                Loggi.log(Log.ERROR, "GET_FORCE_CAPPING_CONFIG", "Response error", ex)
                null
            }
        }
    }
}
