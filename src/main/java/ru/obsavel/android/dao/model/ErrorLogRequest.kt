package ru.obsavel.android.dao.model

import com.google.gson.annotations.SerializedName

/**
 * Параметры сообщения об ошибке при воспроизведении видео на стороне клиента,
 * такие как URL видео, модель устройства, причина ошибки.
 */
data class ErrorLogRequest(
    @SerializedName("item_id")
    val itemId: Int? = null,
    @SerializedName("model")
    val model: String? = null,
    @SerializedName("app_version")
    val appVersion: String? = null,
    @SerializedName("platform")
    val platform: String? = null,
    @SerializedName("firmware")
    val firmware: String? = null,
    @SerializedName("season")
    val season: Int? = null,
    @SerializedName("number")
    val number: Int? = null,
    @SerializedName("video_name")
    val videoName: String? = null,
    @SerializedName("video_url")
    val videoUrl: String? = null,
    @SerializedName("drm")
    val drm: Boolean? = null,
    @SerializedName("reason")
    val reason: Int? = null,
)
