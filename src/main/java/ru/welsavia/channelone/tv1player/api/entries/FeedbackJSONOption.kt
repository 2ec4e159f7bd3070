/*
 * Gson-mapped feedback choice that pairs an "id" with its "value" text, and either may be null.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class FeedbackJSONOption(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("value")
    val value: String?
)
