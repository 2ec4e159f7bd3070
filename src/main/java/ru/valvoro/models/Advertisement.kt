/*
 * Groups six optional roll settings parsed by Gson. SerializedName maps the snake_case JSON keys
 * to camelCase properties, and any roll left out of the JSON stays null.
 */
package ru.valvoro.models

import com.google.gson.annotations.SerializedName

class Advertisement(
    @SerializedName("pre_roll")
    var preRoll: Roll? = null,
    @SerializedName("pause_roll")
    var pauseRoll: Roll? = null,
    @SerializedName("post_roll")
    var postRoll: Roll? = null,
    @SerializedName("mid_roll")
    var midRoll: Roll? = null,
    @SerializedName("pre_pause_roll")
    var prePauseRoll: Roll? = null,
    @SerializedName("content_roll")
    var contentRoll: Roll? = null
)
