/*
 * Bundles the settings for ad display, with the container view and context supplied as functions
 * so each call reads the current ones rather than values fixed at construction.
 */
package ru.valvoro.tvis.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.valvoro.tvis.interfaces.VastProcessingListener
import ru.valvoro.tvis.models.FileType
import ru.valvoro.tvis.views.TvisContainerView

class ComplexSettings(
    var inlineView: () -> TvisContainerView,
    var activityContext: () -> Context,
    val fileTypes: Array<FileType> = arrayOf(FileType.JS, FileType.VIDEO, FileType.HTML),
    val showUrlHandler: (String) -> Unit = { url: String ->
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activityContext()?.startActivity(intent)
    },
    val vastProcessingListener: VastProcessingListener? = null,
    val vastTrackingListener: VastViewOverlayTrackingListener? = null,
    val adLoadingOverlayProducer: (() -> AdLoadingOverlay)? = null,
    val forceHttps: Boolean = false,
    var adShowConfirmation: (((Boolean) -> Unit) -> Unit)? = null,
    val vastViewOverlayProducer: (() -> VastViewOverlay)? = null,
    val valuesForMustaches: Map<String, String>? = null,
    val userAgent: String = System.getProperty("http.agent") ?: ""
) {
}
