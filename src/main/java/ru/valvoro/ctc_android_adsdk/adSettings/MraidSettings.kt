/*
 * Extends the shared settings for MRAID ads. adState, placementType and forceFullScreen are
 * mutable, the context supplier may yield null, and the creative's video and URL requests go to
 * the two handlers.
 */
package ru.valvoro.ctc_android_adsdk.adSettings

import android.content.Context
import android.view.ViewGroup
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.MraidState
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.PlacementType
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.SupportedNativeFeature

interface MraidSettings : AdSettings {
    var adState: MraidState
    var placementType: PlacementType
    override val inlineView: () -> ViewGroup
    val activityContext: () -> Context?
    val playVideoHandler: (String) -> Unit
    val showUrlHandler: (String) -> Unit
    val supportedFeature: Array<SupportedNativeFeature>
    var forceFullScreen: Boolean
}
