/*
 * Works out the effective peering mode from a P2P switch, a local mode and an optional global
 * mode. The result never allows a direction that either mode forbids, and a null global mode
 * leaves the local mode unchanged. localMode has a default but comes before globalMode, which has
 * none, so callers must pass globalMode by name to use that default.
 */
package ru.welsavia.channelone.tv1player.p2p

import com.dorsaren.core.PeeringMode

internal object P2pModeResolver {

    fun resolve(
        isP2pEnabled: Boolean,
        localMode: PeeringMode = PeeringMode.FULL,
        globalMode: PeeringMode?,
    ): PeeringMode {
        // When P2P is disabled, the result is OFF whatever either mode says.
        if (!isP2pEnabled) return PeeringMode.OFF
        return when (localMode) {
            PeeringMode.OFF -> PeeringMode.OFF
            PeeringMode.UPLOAD -> {
                when (globalMode) {
                    null, PeeringMode.UPLOAD -> PeeringMode.UPLOAD
                    // Global DOWNLOAD does not allow uploading, so an upload-only local mode ends
                    // as OFF.
                    PeeringMode.OFF, PeeringMode.DOWNLOAD -> PeeringMode.OFF
                    PeeringMode.FULL -> PeeringMode.UPLOAD
                }
            }
            PeeringMode.DOWNLOAD -> {
                when (globalMode) {
                    null, PeeringMode.DOWNLOAD -> PeeringMode.DOWNLOAD
                    // Local DOWNLOAD with global UPLOAD has no direction in common, so the result
                    // is OFF.
                    PeeringMode.OFF, PeeringMode.UPLOAD -> PeeringMode.OFF
                    PeeringMode.FULL -> PeeringMode.DOWNLOAD
                }
            }
            // A FULL local mode takes the global mode as it is; for example, global UPLOAD gives
            // UPLOAD.
            PeeringMode.FULL -> {
                when (globalMode) {
                    null, PeeringMode.FULL -> PeeringMode.FULL
                    PeeringMode.OFF -> PeeringMode.OFF
                    PeeringMode.UPLOAD -> PeeringMode.UPLOAD
                    PeeringMode.DOWNLOAD -> PeeringMode.DOWNLOAD
                }
            }
        }
    }
}
