/*
 * Sealed set of API failures; every subtype passes its text to the base message, so callers can
 * read message without matching the subtype.
 */
package ru.obsavel.android.util.errors

sealed class ApiError(open val message: String) {
    data class TooManyRequests(
        val code: Int,
        override val message: String
    ) : ApiError(message)

    data class AccessTokenInvalid(override val message: String) : ApiError(message)

    data class ConfirmationError(val code: String) : ApiError(code)
    data class UnknownError(val details: String) : ApiError(details)
}
