/*
 * Maps DRM scheme names to system UUIDs by handing the name to Media3's Util.getDrmUuid; the enum
 * keeps the three names in the form that call matches.
 */
package ru.welsavia.channelone.tv1player.util

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import java.util.UUID

/**
 * DRM scheme names as the config gives them, and their system UUIDs.
 */
object DrmUtils {

    /**
     * schemeName holds the lowercase string that is passed to getDrmUuid.
     */
    enum class DrmScheme(val schemeName: String) {
        WIDEVINE("widevine"),
        PLAYREADY("playready"),
        CLEARKEY("clearkey"),
    }

    /**
     * A name that is neither a known scheme nor a UUID gives null.
     */
    @OptIn(UnstableApi::class)
    fun getDrmUuid(drmScheme: String): UUID? = Util.getDrmUuid(drmScheme)
}
