package ru.valvoro.models

/**
 * How the SDK requests ad servers: over https only ([isSecure]), with which User-Agent, and to
 * which advertiser domains (an empty list allows every domain).
 */
data class HttpClientSettings(
    val isSecure: Boolean = false,
    val userAgent: String = System.getProperty("http.agent") ?: "",
    val allowedAdvertDomains: List<String> = emptyList(),
    val overrideGlobalUserAgent: Boolean = false,
)
