/*
 * Adapts one of two video widgets to AbstractVideoView. The constructor keeps the view in exoView
 * if it is an exomedia VideoView and otherwise casts it into baseView, and every method then
 * branches on isBase to forward the call. Exomedia's parameterless prepared and completion
 * callbacks and its exception-based error callback are wrapped, so callers can keep registering
 * platform MediaPlayer listeners. Setting a URI that ends in mpd on the exomedia view first
 * installs a WidevineMediaDrmCallback. The media controller applies only to the platform view, and
 * showControls only to the exomedia one.
 */
package ru.obsavel.android.ui.player;

import android.net.Uri;
import android.view.View;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

public class ComposeVideoView implements AbstractVideoView {

    /**
     * The constructor sets at most one of these two fields, and isBase looks only at baseView.
     */
    VideoView exoView;
    android.widget.VideoView baseView;

    public ComposeVideoView(View view) {
        if (view instanceof VideoView) {
            this.exoView = (VideoView) view;
            exoView.setClickable(true);
        } else {
            // A view that is neither widget type fails this cast with a ClassCastException.
            this.baseView = (android.widget.VideoView) view;
        }
    }

    public boolean isExo() {
        return !isBase();
    }

    @Override
    public boolean isBase() {
        return baseView != null;
    }

    @Override
    public int getCurrentPosition() {
        // Exomedia reports position as a long; the int cast keeps values up to Integer.MAX_VALUE
        // ms, about 24.8 days.
        return isBase() ? baseView.getCurrentPosition() : (int) exoView.getCurrentPosition();
    }

    @Override
    public void pause() {
        if (isBase()) {
            baseView.pause();
        } else {
            exoView.pause();
        }
    }

    @Override
    public boolean isPlaying() {
       return isBase() ? baseView.isPlaying() : exoView.isPlaying();
    }

    @Override
    public void seekTo(int msec) {
        if (isBase()) {
            baseView.seekTo(msec);
        } else {
            exoView.seekTo(msec);
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        if(isBase()) {
            baseView.setOnTouchListener(listener);
        } else {
            exoView.setOnTouchListener(listener);
        }
    }

    @Override
    public int getDuration() {
        return isBase() ? baseView.getDuration() : (int) exoView.getDuration();
    }

    @Override
    public void stopPlayback() {
        if(isBase()) {
            baseView.stopPlayback();
        } else {
            exoView.stopPlayback();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if(isBase()) {
            baseView.setVisibility(visibility);
        } else {
            exoView.setVisibility(visibility);
        }
    }

    @Override
    public void suspend() {
        if(isBase()) {
            baseView.suspend();
        } else {
            exoView.suspend();
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        if(isBase()) {
            baseView.setFocusable(focusable);
        } else {
            exoView.setFocusable(focusable);
        }
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        if(isBase()) {
            baseView.setFocusableInTouchMode(focusableInTouchMode);
        } else {
            exoView.setFocusableInTouchMode(focusableInTouchMode);
        }
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        if(isBase()) {
            baseView.setKeepScreenOn(keepScreenOn);
        } else {
            exoView.setKeepScreenOn(keepScreenOn);
        }
    }

    @Override
    public void setVideoURI(Uri uri) {
        if(isBase()) {
            baseView.setVideoURI(uri);
        } else {
            // The check is on the whole URI string, so a manifest URL with a query, such as
            // x.mpd?t=1, gets no DRM callback. The callback is installed before setVideoURI so
            // that it is in place when the source is set.
            if(uri.toString().endsWith("mpd")) {
                exoView.setDrmCallback(new WidevineMediaDrmCallback());
            }
            exoView.setVideoURI(uri);
        }
    }
    @Override
    public void start() {
        if(isBase()) {
            baseView.start();
        } else {
            exoView.start();
        }
    }

    @Override
    public void requestFocus() {
        if(isBase()) {
            baseView.requestFocus();
        } else {
            exoView.requestFocus();
        }
    }

    @Override
    public void setOnPreparedListener(final android.media.MediaPlayer.OnPreparedListener onPreparedListener) {
        if(isBase()) {
            baseView.setOnPreparedListener(onPreparedListener);
        } else {
            exoView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // Exomedia passes no player object, so the wrapped listener receives null and
                    // must not use its MediaPlayer argument.
                    onPreparedListener.onPrepared(null);
                }
            });
        }
    }

    @Override
    public void setOnErrorListener(final android.media.MediaPlayer.OnErrorListener onErrorListener) {
        if(isBase()) {
            baseView.setOnErrorListener(onErrorListener);
        } else {
            exoView.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(Exception e) {
                    // The exception is dropped and the listener sees a null player with what and
                    // extra both 0. False is returned whatever the listener returns.
                    onErrorListener.onError(null, 0, 0);
                    return false;
                }
            });
        }
    }

    @Override
    public void setOnCompletionListener(final android.media.MediaPlayer.OnCompletionListener onCompletionListener) {
        if(isBase()) {
            baseView.setOnCompletionListener(onCompletionListener);
        } else {
            exoView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // As with the prepared callback, the completion listener gets a null
                    // MediaPlayer.
                    onCompletionListener.onCompletion(null);
                }
            });
        }
    }

    @Override
    public void setMediaController(android.widget.MediaController mediaController) {
        // On the exomedia view the controller is ignored; that view shows its own controls through
        // showControls.
        if(isBase()) {
            baseView.setMediaController(mediaController);
        }
    }

    @Override
    public void showControls() {
        if(!isBase()) {
            exoView.showControls();;
        }
    }
}
