/*
 * Player abstraction under VastView. It offers MediaPlayer-style listeners for prepare, completion
 * and error, plus PlayerCallback objects that can be added and removed, so several observers can
 * follow play, pause, resume, completion and error. getDuration and getVolume return ints, and
 * enablePlaybackControls takes its timeout in milliseconds.
 */
package nsk.ads.sdk.library.adsmanagment.data.vast;

import android.media.MediaPlayer;

/** The video player that VastView plays the VAST creatives on. */
public interface VideoPlayer {
    void play();

    void pause();

    void resume();

    void stopPlayback();

    int getDuration();

    int getVolume();

    void setVideoPath(String videoUri);

    void disablePlaybackControls();

    void enablePlaybackControls(int timeoutMs);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    void addPlayerCallback(PlayerCallback callback);

    void removePlayerCallback(PlayerCallback callback);

    /** The playback events that the player reports. */
    interface PlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onComplete();

        void onError();
    }
}
