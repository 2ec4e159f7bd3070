/*
 * Lists the VideoView-style operations the player needs, using the platform MediaPlayer listener
 * and MediaController types, so callers can drive different video widgets through one type.
 */
package ru.obsavel.android.ui.player;

import android.net.Uri;
import android.view.View;

public interface AbstractVideoView {

    /**
     * In ComposeVideoView this is true when the wrapped widget is the platform
     * android.widget.VideoView.
     */
    boolean isBase();

    void setVisibility(int visibility);

    void setFocusable(boolean focusable);

    void setKeepScreenOn(boolean keepScreenOn);

    void setVideoURI(Uri uri);

    void requestFocus();

    void setOnErrorListener(android.media.MediaPlayer.OnErrorListener onErrorListener);

    void stopPlayback();

    void pause();

    void seekTo(int msec);

    int getCurrentPosition();

    boolean isPlaying();

    void setOnPreparedListener(android.media.MediaPlayer.OnPreparedListener onPreparedListener);

    int getDuration();

    void setOnCompletionListener(android.media.MediaPlayer.OnCompletionListener onScreenCompletionListener);

    void setMediaController(android.widget.MediaController mediaController);

    void suspend();

    void setOnTouchListener(View.OnTouchListener listener);

    void setFocusableInTouchMode(boolean focusableInTouchMode);

    void start();

    void showControls();
}
