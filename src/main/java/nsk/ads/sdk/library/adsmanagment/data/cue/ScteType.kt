/*
 * CueStorage hands DATERANGE_CLOSURE cues to its listener at once, even in the middle of a break.
 */
package nsk.ads.sdk.library.adsmanagment.data.cue

/** Where a cue came from: the DASH event stream or one of the HLS tag formats. */
enum class ScteType {
    DASH,
    DATERANGE,
    DATERANGE_CLOSURE,
    EXT_X_SCTE35,
    OATCLS,
    EXT_X_CUE_OUT,
    UNKNOWN
}
