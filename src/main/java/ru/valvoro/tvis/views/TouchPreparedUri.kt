/*
 * Passes the URI to NetworkManager.touch, taking forceHttps and userAgent from the view's
 * settings, with false and an empty user agent as fallbacks when either is null.
 */
package ru.valvoro.tvis.views

import android.net.Uri
import ru.valvoro.tvis.network.NetworkManager

internal suspend fun VPaidView.touchPreparedUri(preparedUri: Uri) = NetworkManager.touch(
        preparedUri, settings?.forceHttps ?: false, settings?.userAgent ?: "")
