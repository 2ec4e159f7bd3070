/*
 * Turns HTTP responses into Kotlin Result values, parsing JSON bodies with the instance's single
 * Gson. Callers either read a body as text with onText and pass it to FIXAPI or FIXAuthAPI, or
 * call onWithApiErrorCheck, which fetches and checks in one step; on decodes through Ktor with no
 * error-body check. Exceptions from requests and parsing are returned as failures, not thrown.
 * Error bodies are spotted by substring matches before any typed parsing.
 */
package ru.obsavel.android.dao.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ru.obsavel.android.dao.model.KinoApiDescError
import ru.obsavel.android.dao.model.KinoApiError
import ru.obsavel.android.util.Log

open class BaseKtorClient {
    /**
     * Public because the public inline functions below read it, and Kotlin forbids them from
     * touching private members.
     */
    val _gson: Gson

    init {
        _gson = Gson()
    }

    /**
     * A failed input keeps its exception. A body containing an error object becomes a failure via
     * toApiException: KinoApiDescError if a nested description object appears, else KinoApiError.
     */
    inline fun <reified T> FIXAPI(response: Result<String>): Result<T> {
        if (response.isFailure) {
            return Result.failure(response.exceptionOrNull() ?: Exception())
        }
        // This is a plain substring test, so an error object nested anywhere in the text also
        // matches.
        if (response.getOrNull().toString().contains("{\"error\":{\"code\":")) {
            if (response.getOrNull().toString().contains("description\":{")) {
                val kinoApiError =
                    _gson.fromJson(
                        response.getOrNull().toString(),
                        KinoApiDescError::class.java,
                    )
                return Result.failure(kinoApiError.toApiException())
            } else {
                val kinoApiError =
                    _gson.fromJson(
                        response.getOrNull().toString(),
                        KinoApiError::class.java,
                    )
                return Result.failure(kinoApiError.toApiException())
            }
        } else {
            return try {
                val json = response.getOrNull().toString()
                // Reified T and the anonymous TypeToken subclass keep generic arguments such as
                // List<String> for Gson; a mismatch becomes a failure.
                val typedResponse: T = _gson.fromJson(json, object : TypeToken<T>() {}.type)
                Result.success(typedResponse)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Any body containing "errors": fails with errors.message, "Unknown auth error" if that key is
     * absent, or the raw body if errors is not an object.
     */
    inline fun <reified T> FIXAuthAPI(response: Result<String>): Result<T> {
        if (response.isFailure) {
            return Result.failure(response.exceptionOrNull() ?: Exception())
        }

        val jsonString = response.getOrNull().toString()

        // Check for error response from the auth API
        if (jsonString.contains("\"errors\":")) {
            // Auth API error - return failure with the error message
            val errorMessage = try {
                val jsonObj = org.json.JSONObject(jsonString)
                jsonObj.getJSONObject("errors").optString("message", "Unknown auth error")
            } catch (e: Exception) {
                "Auth error: $jsonString"
            }
            Log.e(TAG, "Auth API error: $errorMessage")
            return Result.failure(Exception(errorMessage))
        }

        // Success case - parse the result
        return try {
            val typedResponse: T = _gson.fromJson(jsonString, object : TypeToken<T>() {}.type)
            Result.success(typedResponse)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    companion object {
        const val TAG = "TokenRefresh"
    }

    /**
     * The request and body read run on the IO dispatcher; runCatching turns any exception,
     * cancellation included, into a failure.
     */
    suspend inline fun onText(crossinline request: suspend () -> HttpResponse): Result<String> = runCatching {
        withContext(Dispatchers.IO) {
            request().bodyAsText()
        }
    }

    /**
     * Decoding relies on the client's own body conversion rather than Gson.
     */
    suspend inline fun <reified T> on(crossinline request: suspend () -> HttpResponse): Result<T> =
        runCatching {
            withContext(Dispatchers.IO) {
                request().body<T>()
            }
        }

    /**
     * Reads the body as a String itself, then applies the same error-object and Gson steps as
     * FIXAPI.
     */
    suspend inline fun <reified T> onWithApiErrorCheck(crossinline request: suspend () -> HttpResponse): Result<T> {
        val result = runCatching {
            withContext(Dispatchers.IO) {
                request().body<String>()
            }
        }
        if (result.isFailure) {
            return Result.failure(result.exceptionOrNull() ?: Exception())
        }
        val json = result.getOrNull().toString()
        return if (json.contains("{\"error\":{\"code\":")) {
            if (json.contains("description\":{")) {
                val kinoApiError = _gson.fromJson(json, KinoApiDescError::class.java)
                Result.failure(kinoApiError.toApiException())
            } else {
                val kinoApiError = _gson.fromJson(json, KinoApiError::class.java)
                Result.failure(kinoApiError.toApiException())
            }
        } else {
            try {
                val typedResponse: T = _gson.fromJson(json, object : TypeToken<T>() {}.type)
                Result.success(typedResponse)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }
}
