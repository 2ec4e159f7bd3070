/*
 * A Robolectric shadow whose getAvailableDrmEngines always returns an empty array, so callers see
 * no DRM engines.
 */
package ru.obsavel.android.tv.tools

import android.drm.DrmManagerClient
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The Robolectric host has no DRM framework service: no DRM engine is installed (robolectric.properties). */
@Implements(DrmManagerClient::class)
class ShadowDrmManagerClient {
    @Implementation
    fun getAvailableDrmEngines(): Array<String> = emptyArray()
}
