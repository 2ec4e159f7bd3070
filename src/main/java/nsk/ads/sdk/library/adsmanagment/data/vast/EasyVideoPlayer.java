/*
 * A VideoView that tracks its own playback state (STOPPED, PLAYING, PAUSED) under playerStateLock
 * and reports changes to registered PlayerCallback objects and an optional state listener. init()
 * installs the completion, error and prepared handlers, and the public completion and error
 * setters then throw, so those handlers stay in place. pause() records a resume position and
 * whether playback was running, falling back to fixedBeforePausePosition, which
 * saveCurrentPosition() or saveVideoPosition() fill in beforehand. resume() seeks past that
 * position, directly or on the next prepare, and restarts playback. setVideoPath() clears both
 * positions and stopPlayback() clears savedPosition.
 */
package nsk.ads.sdk.library.adsmanagment.data.vast;

import static nsk.ads.sdk.library.adsmanagment.data.vast.VastPlayerState.PAUSED;
import static nsk.ads.sdk.library.adsmanagment.data.vast.VastPlayerState.PLAYING;
import static nsk.ads.sdk.library.adsmanagment.data.vast.VastPlayerState.STOPPED;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import nsk.ads.sdk.library.common.logs.NLog;

public class EasyVideoPlayer extends VideoView implements VideoPlayer {

    /**
     * Milliseconds added to the saved position before each seek in resume().
     */
    private final static int SEEK_TO_POSITION_OFFSET = 500;
    /**
     * Guards mVastPlayerState and the position fields; pause, play, resume and the error path call
     * their callbacks while holding it.
     */
    private final Object playerStateLock = new Object();
    private Runnable progressRunnable;
    private IEasyVideoPlayerStateListener iEasyVideoPlayerStateListener;
    /**
     * Set only by the two-argument constructor and used only in log text, so it is null for views
     * built from XML attributes.
     */
    private String containerName;
    // Безопасное получение текущей позиции для pause/resume
    private int savedPosition = 0;
    /**
     * Position recorded by saveCurrentPosition() or saveVideoPosition(); pause() copies it into
     * savedPosition when the player is not PLAYING or reports position 0.
     */
    private int fixedBeforePausePosition = 0;
    /**
     * Set by the save methods and pause(), read by resume() to decide whether the prepare wrapper
     * restarts playback; play(), stopPlayback() and resume() clear it.
     */
    private boolean wasPlayingBeforePause = false;
    private Handler progressHandler;
    /**
     * play() and resume() set PLAYING, pause() sets PAUSED, and completion, errors and
     * stopPlayback() set STOPPED.
     */
    protected VastPlayerState mVastPlayerState = VastPlayerState.STOPPED; // kind of a state machine logic
    /**
     * Callbacks are notified in the order they were added.
     */
    private final List<PlayerCallback> videoPlayerCallbacks = new ArrayList<>(1);
    private MediaController mediaController;
    /**
     * Kept in a field so resume() can run it from its one-shot wrapper and then reinstall it.
     */
    private MediaPlayer.OnPreparedListener basePreparedListener;


    /**
     * The only constructor that sets containerName.
     */
    public EasyVideoPlayer(Context context, String containerName) {
        super(context);
        this.containerName = containerName;
        init();
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * When the state is already STOPPED, for example after completion or stopPlayback(), it only
     * logs and no onError fires. Otherwise it switches to STOPPED before notifying, so a second
     * error for the same playback only logs. Returning true tells VideoView the error is handled,
     * so it shows no default error dialog.
     */
    private boolean handlePlayerError(int what, int extra) {
        NLog.printAdsLog("### EasyVideoPlayer ERROR!!! what="+what+" extra="+extra+", "+containerName);
        synchronized (playerStateLock) {
            if (this.mVastPlayerState == STOPPED) {
                NLog.printAdsLog(">>> ALARM!!! Error at the end of playing!" + containerName);
            } else {
                this.mVastPlayerState = STOPPED;
                for (PlayerCallback videoPlayerCallback : videoPlayerCallbacks) {
                    videoPlayerCallback.onError();
                }
            }
        }
        return true;
    }

    private void init() {
        mVastPlayerState = STOPPED;
        this.setBackgroundColor(Color.TRANSPARENT);
        mediaController = new MediaController(getContext());
        mediaController.setAnchorView(this);
        // The controller starts hidden; enablePlaybackControls() shows it for a timeout.
        mediaController.setVisibility(View.GONE);
        this.setMediaController(mediaController);

        // The state becomes STOPPED before any callback runs, so callbacks that query
        // isVideoPlayerStopped() see true. After this, a late error only logs.
        super.setOnCompletionListener(mediaPlayer -> {
            NLog.printAdsLog("### EasyVideoPlayer COMPLETED!!!");
            synchronized (playerStateLock) {
                this.mVastPlayerState = STOPPED;
            }
            for (PlayerCallback videoPlayerCallback : videoPlayerCallbacks) {
                videoPlayerCallback.onComplete();
            }

            if (iEasyVideoPlayerStateListener != null) {
                iEasyVideoPlayerStateListener.onPlayerCompleted();
            }

        });

        // Uses super because this class's own setOnErrorListener throws.
        super.setOnErrorListener((mediaPlayer, what, extra) -> handlePlayerError(what, extra));

        // resume() may later wrap this listener through setOnPreparedListener. The wrapper calls it
        // first and then puts it back, so the settings below are applied on every prepare.
        basePreparedListener = mediaPlayer -> {
            NLog.printAdsLog("### EasyVideoPlayer onPrepared! " + containerName + ", media duration = " + mediaPlayer.getDuration() / 1000.0);

            if (iEasyVideoPlayerStateListener != null) {
                iEasyVideoPlayerStateListener.onMediaPlayerPrepared();
            }

            // Installed directly on the MediaPlayer at each prepare. It sets the transparent
            // background again when the first video frame renders and returns true for every info
            // event.
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    this.setBackgroundColor(Color.TRANSPARENT);
                }

                return true;
            });

            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

            mediaPlayer.setVolume(15, 15);

            // The player does not keep the screen awake while the video plays.
            mediaPlayer.setScreenOnWhilePlaying(false);
            // The video is stretched to fill the rendering surface.
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);

            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> NLog.printAdsLog("### EasyVideoPlayer BufferingUpdate, "+containerName+" -> "+percent));
        };
        // Calls super so that registering the listener here skips the log line in this class's
        // override.
        super.setOnPreparedListener(basePreparedListener);

        // Installed on the view before any prepare. The prepared listener above sets its own info
        // listener directly on the MediaPlayer.
        super.setOnInfoListener((mediaPlayer, what, extra) -> {
            return true;
        });
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        // There is no duplicate check, so a callback added twice is notified twice.
        videoPlayerCallbacks.add(callback);
    }

    @Override
    public void disablePlaybackControls() {
        mediaController.hide();
    }

    @Override
    public void enablePlaybackControls(int timeoutMs) {
        // The controller hides again after timeoutMs; a timeout of 0 keeps it visible until hide()
        // is called.
        mediaController.show(timeoutMs);
    }

    /**
     * Returns 0 while STOPPED without asking the view, and 0 if the view throws. resume() treats
     * only a positive result as prepared media.
     */
    @Override
    public int getDuration() {
        synchronized (playerStateLock) {
            if (mVastPlayerState == STOPPED) {
                return 0;
            }
        }

        try {
            return super.getDuration();
        } catch (Exception e) {
            NLog.printAdsLog(">>> EasyVideoPlayer MediaPlayer state ERROR! " + e);
            Log.e("logos", e.toString());
            return 0;
        }
    }

    /**
     * Reports the device music-stream volume as a whole percentage of its maximum, not this
     * player's own volume. It returns 0 when there is no AudioManager or the maximum is not
     * positive.
     */
    @Override
    public int getVolume() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            double curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            double maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (maxVolume <= 0) {
                return 0;
            }
            // For example, 7 of 15 gives 46.67, which is truncated to 46.
            return (int) (curVolume / maxVolume * 100);
        } else {
            return 0;
        }
    }

    public boolean isVideoPlayerStopped() {
        synchronized (playerStateLock) {
            return mVastPlayerState == STOPPED;
        }
    }

    /**
     * From PLAYING it stores the live position, pauses the view, moves to PAUSED and fires
     * onPause. From PAUSED it only overwrites savedPosition with fixedBeforePausePosition and
     * clears wasPlayingBeforePause, with no second pause and no callback. From STOPPED it does
     * nothing.
     */
    @Override
    public void pause() {
        synchronized (playerStateLock) {
            NLog.printAdsLog("### EasyVideoPlayer pause() called, current state: " + mVastPlayerState);

            if (mVastPlayerState == PLAYING || mVastPlayerState == PAUSED) {
                // Сохраняем состояние для resume
                boolean wasPlaying = (mVastPlayerState == PLAYING);
                try {
                    wasPlayingBeforePause = wasPlaying;

                    // проверяем текущую позицию еще раз
                    if (wasPlaying && getCurrentPosition() > 0) {
                        savedPosition = getCurrentPosition();
                    } else {
                        // A second pause() while already PAUSED takes this branch, so the resume
                        // point becomes the last explicitly saved position.
                        savedPosition = fixedBeforePausePosition;
                    }
                    NLog.printAdsLog("### EasyVideoPlayer pause() - saved position: " + savedPosition + ", wasPlayingBeforePause: " + wasPlayingBeforePause);
                } catch (Exception e) {
                    NLog.printAdsLog(">>> EasyVideoPlayer pause() - failed to get position: " + e.getMessage());
                    // With a position of 0, resume() skips all seeking.
                    savedPosition = 0;
                    wasPlayingBeforePause = false;
                }
            }

            // Вызываем super.pause() только если действительно проигрывается
            if (this.mVastPlayerState == PLAYING) {
                super.pause();
                this.mVastPlayerState = PAUSED;

                for (PlayerCallback videoPlayerCallback : videoPlayerCallbacks) {
                    videoPlayerCallback.onPause();
                }
            } else if (this.mVastPlayerState == STOPPED) {
                NLog.printAdsLog("### EasyVideoPlayer pause() - already STOPPED, no action needed.");
                // Returning here also releases the lock.
                return;
            } else {
                NLog.printAdsLog("### EasyVideoPlayer pause() - not in PLAYING state, no actual super.pause() performed.");
            }
        }
    }

    /**
     * Starts from wherever the view currently is, whatever the state, and clears any saved resume
     * point. Callbacks run before the state becomes PLAYING, so they still see the previous state.
     */
    @Override
    public void play() {
        synchronized (playerStateLock) {
            super.requestFocus();
            super.start();

            // Сбрасываем состояние
            savedPosition = 0;
            wasPlayingBeforePause = false;

            for (PlayerCallback videoPlayerCallback : videoPlayerCallbacks) {
                videoPlayerCallback.onPlay();
            }

            this.mVastPlayerState = PLAYING;
        }
    }

    @Override
    public void removePlayerCallback(PlayerCallback callback) {
        videoPlayerCallbacks.remove(callback);
    }

    /**
     * Acts only in PAUSED or STOPPED, otherwise it just logs. If savedPosition is positive, it
     * installs a one-shot prepare wrapper that seeks and restarts. If the media already reports a
     * duration, it starts playback straight away, seeking first only when STOPPED. In PAUSED with
     * prepared media there is no seek, so playback continues where the view paused.
     */
    @Override
    public void resume() {
        synchronized (playerStateLock) {
            NLog.printAdsLog("### EasyVideoPlayer resume() called, current state: " + this.mVastPlayerState + ", savedPosition: " + savedPosition);

            if (this.mVastPlayerState == PAUSED || this.mVastPlayerState == STOPPED) {
                // Восстанавливаем позицию если нужно

                if (savedPosition > 0) {
                    NLog.printAdsLog("### EasyVideoPlayer resume() - restoring from STOPPED state");
                    // The listener runs the base listener and puts it back after running once. It seeks
                    // SEEK_TO_POSITION_OFFSET (500 ms) past the saved position, so 10000 resumes
                    // at 10500.
                    setOnPreparedListener(mediaPlayer -> {
                        basePreparedListener.onPrepared(mediaPlayer);
                        try {
                            NLog.printAdsLog(">>> EasyVideoPlayer try seekTo() " + savedPosition);
                            this.seekTo(savedPosition + SEEK_TO_POSITION_OFFSET);

                        } catch (IllegalStateException e) {
                            NLog.printAdsLog(">>> EasyVideoPlayer resume() - seekTo failed: " + e.getMessage());
                        }

                        // The flag is read when prepare fires, not when resume() ran, and resume()
                        // clears it before returning.
                        if (wasPlayingBeforePause) {
                            this.start();
                        }


                        // Goes through this class's override, so the restore is logged.
                        setOnPreparedListener(basePreparedListener);
                    });

                    // Если видео уже подготовлено, восстанавливаем позицию вручную
                    try {
                        int duration = this.getDuration();
                        if (duration > 0) {
                            if (this.mVastPlayerState == STOPPED) {
                                this.seekTo(savedPosition + SEEK_TO_POSITION_OFFSET);
                            }

                            this.start();
                        }
                    } catch (IllegalStateException e) {
                        NLog.printAdsLog(">>> EasyVideoPlayer resume() - seekTo failed: " + e.getMessage());
                    }
                }

                // Runs on every PAUSED or STOPPED resume, including when savedPosition is 0. In
                // that case playback starts from the view's current position.
                super.start();
                for (PlayerCallback videoPlayerCallback : videoPlayerCallbacks) {
                    videoPlayerCallback.onResume();
                }
                // The state becomes PLAYING only after the onResume callbacks have run.
                this.mVastPlayerState = PLAYING;

                if (wasPlayingBeforePause) {
                    wasPlayingBeforePause = false;
                    NLog.printAdsLog("### EasyVideoPlayer RESUMED from SAVED position: " + savedPosition);
                } else {
                    NLog.printAdsLog("### EasyVideoPlayer RESUMED from position: " + getCurrentPosition());
                }

            } else {
                NLog.printAdsLog("### EasyVideoPlayer resume() - wrong state: " + this.mVastPlayerState);
            }
        }
    }

    /**
     * Writes to fixedBeforePausePosition, not savedPosition; pause() copies it over only when it
     * cannot read a positive live position. It has no effect in STOPPED.
     */
    public void saveCurrentPosition() {
        // Сохраняем позицию до pause() - вызывать это ПЕРВЫМ!
        synchronized (playerStateLock) {
            if (mVastPlayerState == PLAYING || mVastPlayerState == PAUSED) {
                try {
                    fixedBeforePausePosition = getCurrentPosition();
                    wasPlayingBeforePause = (this.mVastPlayerState == PLAYING);
                    NLog.printAdsLog("### EasyVideoPlayer saveCurrentPosition() - saved position: " + savedPosition + ", wasPlaying: " + wasPlayingBeforePause);
                } catch (Exception e) {
                    NLog.printAdsLog(">>> EasyVideoPlayer saveCurrentPosition() - failed: " + e.getMessage());
                }
            }
        }
    }

    /**
     * A position of 0 is accepted. A negative position is logged and leaves all fields unchanged.
     */
    public void saveVideoPosition(int videoPosition) {
        synchronized (playerStateLock) {
            if (videoPosition >= 0) {
                fixedBeforePausePosition = videoPosition;
                wasPlayingBeforePause = (mVastPlayerState == PLAYING);
                NLog.printAdsLog("### EasyVideoPlayer saveVideoPosition() - saved position: " + savedPosition + ", wasPlaying: " + wasPlayingBeforePause + ", " + containerName);
            } else {
                NLog.printAdsLog(">>> EasyVideoPlayer saveVideoPosition() - invalid position: " + videoPosition + ", " + containerName);
            }
        }
    }

    public void setMaxVolume() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // This sets the device-wide music volume to its maximum, not just the volume of this
            // player.
            int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVol, 0);
        }
    }

    /**
     * Throws so the completion handler from init() cannot be replaced; callers register through
     * addPlayerCallback() or setPlayerStateListener().
     */
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        throw new UnsupportedOperationException();
    }

    /**
     * Only adds a log line; resume() uses it to swap its wrapper in and out.
     */
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
        NLog.printAdsLog("### EasyVideoPlayer setOnPreparedListener!!! " + (l != null ? "NEW" : "null"));
    }

    /**
     * Holds a single listener, so a new one replaces the old. Null is allowed because every use
     * checks for it.
     */
    public void setPlayerStateListener(IEasyVideoPlayerStateListener playerStateListener) {
        iEasyVideoPlayerStateListener = playerStateListener;
    }

    /**
     * Clearing both positions before loading the new URI stops a later resume() from seeking into
     * the new clip at the old clip's offset. wasPlayingBeforePause is left as it was.
     */
    @Override
    public void setVideoPath(String videoUri) {
        synchronized (playerStateLock) {
            // Сбрасываем состояние при установке нового видео
            savedPosition = 0;
            fixedBeforePausePosition = 0;
        }

        super.setVideoPath(videoUri);
    }

    /**
     * Goes through the normal error path with fixed codes, so onError fires only if the player is
     * not STOPPED.
     */
    public void simulatePlayerError() {
        NLog.printAdsLog(">>> DEBUG: simulatePlayerError() on "+containerName);
        handlePlayerError(1, -1);
    }

    /**
     * The view becomes invisible but keeps its layout space, even when already STOPPED. Only a
     * running or paused player is stopped and reset. No callback fires, and
     * fixedBeforePausePosition is kept.
     */
    @Override
    public void stopPlayback() {
        synchronized (playerStateLock) {
            NLog.printAdsLog(">>> EasyVideoPlayer stopPlayback()");
            this.setVisibility(View.INVISIBLE);

            if (this.mVastPlayerState != STOPPED) {
                super.stopPlayback();

                this.mVastPlayerState = STOPPED;

                // Сбрасываем сохраненную позицию при полной остановке
                savedPosition = 0;
                wasPlayingBeforePause = false;
            }
        }
    }
}
