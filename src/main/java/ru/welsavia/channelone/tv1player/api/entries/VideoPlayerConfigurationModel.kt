/*
 * Parses the player connect and read timeouts from JSON and exposes them through getters that
 * replace unusable values with a default.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class VideoPlayerConfigurationModel(
    @SerializedName("player_connect_timeout_ms")
    private val _playerConnectTimeoutMs: Int?,
    @SerializedName("player_read_timeout_ms")
    private val _playerReadTimeoutMs: Int?
) {
    // Missing values or values of 1000 ms and less fall back to 8000 ms
    val playerConnectTimeoutMs: Int
        get() = _playerConnectTimeoutMs.takeIf { it != null && it > 1_000 }
            ?: 8_000
    /**
     * Same rule as the connect timeout: 1500 stays 1500, while 1000 or null becomes 8000.
     */
    val playerReadTimeoutMs: Int
        get() = _playerReadTimeoutMs.takeIf { it != null && it > 1_000 }
            ?: 8_000
}
