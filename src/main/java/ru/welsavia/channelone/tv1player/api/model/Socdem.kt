/*
 * Carries an optional API URL and token plus a string parameter map.
 */
package ru.welsavia.channelone.tv1player.api.model

data class Socdem(
    val apiUrl: String?,
    val token: String?,
    val socdemParamsMap: Map<String, String>
)
