/*
 * Holds the session string from JSON key "s", null by default.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

class LiveStreamSession(
    @SerializedName("s") val session: String? = null
)
