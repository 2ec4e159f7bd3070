/*
 * Holds one channel video; duration, position and addedAt default to zero, and only addedAt can
 * change after construction.
 */
package ru.obsavel.android.tv.channels.models

import android.net.Uri
import java.io.Serializable

data class ChannelVideoModel (
    val id: String,
    val name: String?,
    val description: String?,
    val poster: String?,
    val uri: Uri,
    val duration: Long = 0,
    val position: Long = 0,
    var addedAt: Long = 0
): Serializable
