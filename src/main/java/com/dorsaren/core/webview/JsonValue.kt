/*
 * Wraps a JSON string without parsing or checking it; EMPTY holds an empty object.
 */
package com.dorsaren.core.webview

@JvmInline
value class JsonValue(private val jsonString: String) {

    val rawJson: String
        get() = jsonString

    override fun toString(): String = "JsonValue(value = $jsonString)"

    companion object {

        val EMPTY = JsonValue("{}")
    }
}
