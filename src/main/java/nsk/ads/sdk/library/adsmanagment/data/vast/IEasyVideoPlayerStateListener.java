/*
 * Neither callback takes arguments, so an implementation must itself know which player and media a
 * call refers to.
 */
package nsk.ads.sdk.library.adsmanagment.data.vast;

/** Told when EasyVideoPlayer's media is prepared and when it has played to the end. */
public interface IEasyVideoPlayerStateListener {
    void onMediaPlayerPrepared();

    void onPlayerCompleted();
}
