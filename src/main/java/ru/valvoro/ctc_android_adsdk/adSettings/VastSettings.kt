/*
 * Adds VAST playback choices to the shared settings. VPaidView sends click-throughs to
 * showUrlHandler and falls back to an ACTION_VIEW intent when the handler is null.
 */
package ru.valvoro.ctc_android_adsdk.adSettings

import android.view.ViewGroup
import ru.valvoro.models.FileType

interface VastSettings : AdSettings {
    val isSoftwareRender: Boolean
    val showUrlHandler: ((String) -> Unit)?
    val mimetypeOrder: List<String>
    val vastViewOverlayProducer: (() -> VastViewOverlay)?
    override val inlineView: () -> ViewGroup
    val adLoadingOverlayProducer: (() -> AdLoadingOverlay)?
    val fileTypes: Array<FileType>
    val vastWrapperNestingLimit: Int?
}
