/*
 * Reports device details to the deviceData endpoint by POST and returns the raw response text,
 * drawing values from the caller's UpdateDeviceData and model, the api's settings, timezone and
 * DRM check, and the platform's Build and default Locale.
 */
package ru.obsavel.android.dao.api

import io.ktor.client.statement.bodyAsText

import android.os.Build

import io.ktor.client.request.parameter
import io.ktor.client.request.post

import java.util.Locale

import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.UpdateDevice

class UpdateDeviceRequest(
    private val api: KinoTvApi,
    private val accessToken: AccessToken?,
    private val deviceData: UpdateDeviceData,
    private val model: String,
) {
    suspend operator fun invoke(): String {
        // Every value is added with Ktor's parameter, so it travels in the URL query, not the POST
        // body.
        return api.httpClient.post("${api.BASE_URL}/deviceData") {
            accessToken?.apply {
                parameter("access_token", accessToken)
            }
            parameter("app_version", deviceData.appVersion.value)
            parameter("device_id", api.settingsRepository.getDeviceUID())
            parameter("model", model)
            parameter("firmware", Build.VERSION.RELEASE)
            parameter("platform", Build.MANUFACTURER)
            parameter("timezone", api.timezoneId)
            parameter("locale", Locale.getDefault().language)
            // Sent as the string true or false from the api's Widevine check, apart from
            // drm_engines.
            parameter("drm", api.isSupportedWideVine().toString())
            parameter("network", deviceData.network)
            parameter("operator", deviceData.operator)
            parameter("drm_engines", deviceData.drm_engines)
            // hdr and uhd are sent only when comGoogleAndroidTv is exactly true; false or null
            // leaves both out.
            if (deviceData.comGoogleAndroidTv == true) {
                parameter("hdr", deviceData.hdr.toString())
                parameter("uhd", deviceData.uhd.toString())
            }
            parameter("aosp", deviceData.aosp.toString())
            deviceData.push_id?.let { push_id ->
                parameter("push_id", push_id)
            }
        }.bodyAsText()
    }
}
