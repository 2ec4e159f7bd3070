/*
 * Wraps an ErrorDesc read from the "error" key and converts it to ApiException.
 */
package ru.obsavel.android.dao.model

import com.google.gson.annotations.SerializedName

import ru.obsavel.android.dao.model.exception.ApiException

data class KinoApiDescError(
    @SerializedName("error")
    val error: ErrorDesc? = ErrorDesc()
) {
    /**
     * Throws NullPointerException if error or its code is null.
     */
    fun toApiException() = ApiException(error!!.code!!, error.message)
}
