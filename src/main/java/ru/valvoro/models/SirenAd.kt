/*
 * Gson model of the ad config: each snake_case JSON key, such as pre_roll, maps to a nullable roll
 * for one ad slot.
 */
package ru.valvoro.models

import com.google.gson.annotations.SerializedName

class SirenAd(
    @SerializedName("pre_roll")
    val preRoll: SirenAdRoll?,
    @SerializedName("pause_roll")
    val pauseRoll: SirenAdRoll?,
    @SerializedName("post_roll")
    val postRoll: SirenAdRoll?,
    @SerializedName("mid_roll")
    val midRoll: SirenAdRoll?,
    @SerializedName("pre_pause_roll")
    val prePauseRoll: SirenAdRoll?,
    @SerializedName("content_roll")
    val contentRoll: SirenAdRoll?
)
