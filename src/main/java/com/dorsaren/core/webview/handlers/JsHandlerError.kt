/*
 * Error payload sent back to JS; status defaults to "fail", so code 2 with reason "x" serializes
 * as {"status":"fail","code":2,"reason":"x"}.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.JsonRepresented

@JsonClass(generateAdapter = true)
data class JsHandlerError(
    val status: String = "fail",
    val code: Int,
    val reason: String
) : JsonRepresented {
    override fun toJson(moshi: Moshi): String {
        return moshi.adapter(JsHandlerError::class.java).toJson(this)
    }
}
