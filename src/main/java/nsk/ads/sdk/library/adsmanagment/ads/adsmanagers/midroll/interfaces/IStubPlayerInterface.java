/*
 * Callbacks from the stub player: three lifecycle steps for the whole stub run, then per-stub
 * notices for start, end, playback error and timeout, each carrying the stub's id and URL.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

/** What StubPlayer reports about the stub videos it plays in a midroll gap. */
public interface IStubPlayerInterface {
    void onStubPrepared();

    void onStubPlayingStarted();

    void onStubPlayingComplete();

    void notifyAboutSingleStubStart(String stubId, String stubUrl);

    void notifyAboutSingleStubEnd(String stubId, String stubUrl);

    void notifyAboutStubPlayingError(String stubId, String stubUrl);

    void notifyAboutStubTimeoutError(String stubId, String stubUrl);
}
