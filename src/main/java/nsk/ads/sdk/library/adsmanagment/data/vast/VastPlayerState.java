/*
 * STOPPED, PLAYING and PAUSED are the only states; there is no loading or error state.
 */
package nsk.ads.sdk.library.adsmanagment.data.vast;

/** The states of the VAST video player. */
public enum VastPlayerState {
    STOPPED,
    PLAYING,
    PAUSED
}
