/*
 * Turns an HTTP error body into an ApiError: parseError reads the response text and hands it to
 * parseErrorFromBody, which inspects the JSON "errors" object and picks a subtype.
 */
package ru.obsavel.android.util.errors

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import org.json.JSONObject

suspend fun parseError(response: HttpResponse): ApiError {
    val errorBodyStr = response.bodyAsText()
    return parseErrorFromBody(errorBodyStr)
}

fun parseErrorFromBody(errorBodyStr: String): ApiError {
    try {
        val json = JSONObject(errorBodyStr)

        if (json.has("errors")) {
            val errorsObj = json.getJSONObject("errors")
            if (errorsObj.has("code") && errorsObj.has("message")) {
                val code = errorsObj.getInt("code")
                val message = errorsObj.getString("message")

                // Only codes 403 and 4032 map to AccessTokenInvalid; any other numeric code, for
                // example 500, becomes TooManyRequests carrying that code.
                return when (code) {
                    403, 4032 -> ApiError.AccessTokenInvalid(message)
                    else -> ApiError.TooManyRequests(code, message)

                }
            } else if (errorsObj.has("confirmation")) {
                val message =
                    errorsObj.getJSONObject("confirmation").getString("message")
                return ApiError.ConfirmationError(message)
            } else {
                return ApiError.UnknownError("[Авторизация] Неизвестная ошибка")
            }
        } else {
            return ApiError.UnknownError("[Авторизация] Неизвестная ошибка (нет поля 'errors')")
        }
    } catch (e: Exception) {
        // Malformed JSON, a non-object "errors" or a wrongly typed field throws above and ends
        // here as UnknownError with the exception message, so parsing failures are returned rather
        // than thrown.
        return ApiError.UnknownError("[Авторизация] Неизвестная ошибка: ${e.message}")
    }
}
