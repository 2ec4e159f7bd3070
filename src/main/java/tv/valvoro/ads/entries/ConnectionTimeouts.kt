/*
 * Bundles connect, write and read timeouts in milliseconds, each defaulting to 10000, which is ten
 * seconds.
 */
package tv.valvoro.ads.entries

data class ConnectionTimeouts(
    val connectTimeoutMs: Int = 10000,
    val writeTimeoutMs: Int = 10000,
    val readTimeoutMs: Int = 10000
)
