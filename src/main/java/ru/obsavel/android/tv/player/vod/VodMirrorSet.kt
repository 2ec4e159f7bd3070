/*
 * Holds one primary mirror and the ordered fallbacks tried after it.
 */
package ru.obsavel.android.tv.player.vod

import android.net.Uri

data class VodMirrorSet(
    val primary: Uri,
    val fallbacks: List<Uri>,
)
