/*
 * Wraps an Error read from the "error" key; converting it to ApiException throws
 * NullPointerException when error or its code is null.
 */
package ru.obsavel.android.dao.model

import com.google.gson.annotations.SerializedName

import ru.obsavel.android.dao.model.exception.ApiException

data class KinoApiError(
    @SerializedName("error")
    val error: Error? = Error()
) {
    /** @return [ApiException] основан на свойствах [error] */
    fun toApiException() = ApiException(error!!.code!!, error.message)
}
