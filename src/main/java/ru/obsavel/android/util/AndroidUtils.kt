/*
 * Reads app, network and display facts from system services. Each function returns a fallback
 * (null, 0, false or empty text) when a service or value is missing.
 */
package ru.obsavel.android.util

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.display.DisplayManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.Display

object AndroidUtils {

    @JvmStatic
    fun getAppVersionName(context: Context): String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getAppVersionCode(context: Context): Int = try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: Exception) {
        0
    }

    @JvmStatic
    fun isWifiConnection(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        // Ethernet counts as well as Wi-Fi, and no active network gives false.
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    /**
     * Returns empty text, never null, when the telephony service or the operator name is missing.
     */
    @JvmStatic
    fun getCarrierName(context: Context): String? =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName ?: ""

    private fun display(context: Context): Display? =
        (context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager)?.getDisplay(Display.DEFAULT_DISPLAY)

    /**
     * True when the default display reports at least one HDR type.
     */
    @JvmStatic
    fun isHdr(context: Context): Boolean =
        display(context)?.hdrCapabilities?.supportedHdrTypes?.isNotEmpty() == true

    /**
     * True when any display mode is at least 3840 physical pixels wide, such as 3840 by 2160, even
     * if another mode is active.
     */
    @JvmStatic
    fun isUHD(context: Context): Boolean =
        display(context)?.supportedModes?.any { it.physicalWidth >= 3840 } == true

    /**
     * ANDROID_ID can be null, so callers get a nullable string.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceUID(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * Shaped like package/versionName (Linux; Android release; manufacturer model); a missing
     * version name appears as the text null.
     */
    @JvmStatic
    fun createUserAgent(context: Context): String =
        "${context.packageName}/${getAppVersionName(context)} (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
}
