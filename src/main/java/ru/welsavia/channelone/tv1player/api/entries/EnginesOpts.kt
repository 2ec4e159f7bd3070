/*
 * Gson maps the "html5shaka" JSON object here, and the field is null when the key is absent.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class EnginesOpts(
    @SerializedName("html5shaka")
    val html5shaka: Html5shaka?
)
