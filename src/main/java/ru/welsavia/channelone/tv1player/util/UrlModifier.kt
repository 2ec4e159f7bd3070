package ru.welsavia.channelone.tv1player.util

import android.net.Uri
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils

/**
 Функция нужна для модификации Url: версия SDK вставляется в путь перед последним сегментом.
 */
internal object UrlModifier {

    fun addSdkVersionToUrl(oldUrl: String): String {
        val url = Uri.parse(oldUrl)
        // Copied into an ArrayList because pathSegments of a Uri is read-only.
        var pathSegments: List<String> = ArrayList(url.pathSegments)

        // A URL with no path is returned unchanged.
        if (pathSegments.isEmpty()) {
            return oldUrl
        }
        val sdkVersion = MustacheUtils.sdkVersion

        val lastIndex = pathSegments.size - 1
        // Inserting at the last index puts the version just before the final segment: /a/b/file
        // becomes /a/b/<version>/file.
        pathSegments = pathSegments.toMutableList().apply { add(lastIndex, sdkVersion) }

        return url.buildUpon().path(pathSegments.joinToString("/")).build().toString()
    }
}
