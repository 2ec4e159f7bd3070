package ru.obsavel.android.util

import android.content.Context
import android.drm.DrmInfoRequest
import android.drm.DrmManagerClient
import android.media.MediaDrm

import androidx.media3.common.C

import java.util.UUID

object WidevineDrm {

    private const val WV_URL = "https://widevine.webcaster.pro/widevine/cypherpc/cgi-bin/GetEMMs.cgi"
    private const val WV_MODULAR_URL = "https://widevine.webcaster.pro/cenc/getlicense/inventoswebcaster"
    private const val PORTAL = "inventoswebcaster"
    private const val WVUUID = "wv_uuid"
    private const val HUAWEI = "huawei"
    private const val SETTINGS = "wv_settings"
    private const val WIDEVINE_MIME_TYPE = "video/wvm"

    var deviceId: String? = null

    fun getDrmInfoRequest(context: Context, videoUrl: String): DrmInfoRequest {
        // The device ID is loaded once per process and then kept in memory.
        if (deviceId == null) getUUID(context)

        val drmInfoRequest = DrmInfoRequest(DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO, WIDEVINE_MIME_TYPE)
        // The modular licence server is chosen only for DASH (.mpd) assets on devices that report
        // Widevine support; everything else goes to the classic server.
        val wvUrl = if (videoUrl.endsWith("mpd") && hasWidevineModularSupport()) WV_MODULAR_URL else WV_URL
        drmInfoRequest.put("WVDRMServerKey", wvUrl)
        drmInfoRequest.put("WVAssetURIKey", videoUrl)
        drmInfoRequest.put("WVDeviceIDKey", deviceId)
        drmInfoRequest.put("WVPortalKey", PORTAL)
        Log.d("Asset URI: $videoUrl")
        return drmInfoRequest
    }

    /**
     * Gets the device UUID.  If the UUID doesn't exist, it is generated and
     * stored in the shared preferences.
     * @param context
     */
    private fun getUUID(context: Context) {
        val settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
        val editor = settings.edit()
        // Reading with a random default and writing it back stores a new ID on first use and keeps
        // it stable after that.
        deviceId = settings.getString(WVUUID, UUID.randomUUID().toString())
        editor.putString(WVUUID, deviceId)
        editor.apply()
    }

    /**
     * Checks that the device supports the Widevine crypto scheme.
     * @return true if Widevine module-supported device
     */
    fun hasWidevineModularSupport(): Boolean {
        return MediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID)
    }

    /**
     * Determines if the device uses an HUAWEI plugin.
     * @param context the application context
     * @return true if Huawei plugin found, otherwise false
     */
    fun isHuaweiPlugin(context: Context): Boolean {
        var isHuawei = false
        val mgr = DrmManagerClient(context)
        val drmEngines = mgr.availableDrmEngines
        for (engine in drmEngines) {
            // Matching is case-sensitive substring search, and every engine is checked, not just
            // the first.
            isHuawei = isHuawei or engine.contains(HUAWEI)
        }
        return isHuawei
    }
}
