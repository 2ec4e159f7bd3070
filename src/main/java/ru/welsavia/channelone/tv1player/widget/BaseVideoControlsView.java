/*
 * Base panel for player controls that turns key and touch input into interaction callbacks on the
 * actions listener and tracks a logical visibility flag. On a TV player, every key event reports
 * continued interaction, and a key down the view handles itself reports a start followed at once
 * by a stop. On other devices, a touch is tracked from down to up or cancel, and a move beyond the
 * system touch slop marks it as a drag. Most VideoPanel methods here do nothing or only flip
 * isVisible. isTvPlayer needs to be set before inflation finishes, because initialize reads it
 * once.
 */
package ru.welsavia.channelone.tv1player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.entities.Subtitle;
import ru.welsavia.channelone.tv1player.player.VideoPanel;
import ru.welsavia.channelone.tv1player.util.Loggi;

public class BaseVideoControlsView extends RelativeLayout implements VideoPanel {
    /**
     * Raw screen coordinates of the last ACTION_DOWN, which calculateMaxDistance uses to measure
     * how far the finger has moved.
     */
    public float downX;
    public float downY;
    /**
     * True from a down until a move reaches touchSlop; the value is passed to
     * onStopInteractionWithPanel on up or cancel.
     */
    public boolean isClick;
    public boolean isEnabledRequestFocus;
    public boolean isTvPlayer;
    /**
     * Logical visibility returned by isVisible(). The show*State methods set it and hide() clears
     * it, while show(), gone() and release() change only the View visibility and leave this flag
     * untouched.
     */
    public boolean isVisible;
    @NotNull
    public VideoPanel.Actions actionsListener;
    @NotNull
    public ValvoroPlayerToolbarListener valvoroPlayerToolbarListener;
    /**
     * Zero until initialize runs. While it is zero, any move, even one of 0 pixels, satisfies the
     * >= check and cancels the click.
     */
    public float touchSlop;

    public BaseVideoControlsView(@NotNull Context context) {
        super(context);
        // Listeners start as the shared empty implementations, so callbacks can fire before a real
        // listener is set without any null checks.
        this.actionsListener = VideoPanel.Companion.emptyActionsListener;
        this.valvoroPlayerToolbarListener = VideoPanel.Companion.emptyValvoroToolbarListener;
    }

    public BaseVideoControlsView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.actionsListener = VideoPanel.Companion.emptyActionsListener;
        this.valvoroPlayerToolbarListener = VideoPanel.Companion.emptyValvoroToolbarListener;
    }

    public BaseVideoControlsView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.actionsListener = VideoPanel.Companion.emptyActionsListener;
        this.valvoroPlayerToolbarListener = VideoPanel.Companion.emptyValvoroToolbarListener;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseVideoControlsView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.actionsListener = VideoPanel.Companion.emptyActionsListener;
        this.valvoroPlayerToolbarListener = VideoPanel.Companion.emptyValvoroToolbarListener;
    }

    @NotNull
    public final VideoPanel.Actions getActionsListener() {
        return this.actionsListener;
    }

    public final boolean isTvPlayer() {
        return this.isTvPlayer;
    }

    public final void setTvPlayer(boolean isTvPlayer) {
        this.isTvPlayer = isTvPlayer;
    }

    public final boolean isEnabledRequestFocus() {
        return this.isEnabledRequestFocus;
    }

    public final void setEnabledRequestFocus(boolean isEnabledRequestFocus) {
        this.isEnabledRequestFocus = isEnabledRequestFocus;
    }

    public final void setActionsListener(@NotNull VideoPanel.Actions actionsListener) {
        this.actionsListener = actionsListener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initialize();
    }

    /**
     * Reads isTvPlayer once, so changing it later neither applies nor undoes the focus and click
     * flags. The touch slop comes from the system configuration, in pixels scaled for the display.
     */
    public void initialize() {
        if (!this.isTvPlayer) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            setClickable(true);
        }
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setToolbarListener(@NotNull ValvoroPlayerToolbarListener valvoroPlayerToolbarListener) {
        this.valvoroPlayerToolbarListener = valvoroPlayerToolbarListener;
    }

    @Override
    public void showPlayState() {
        Loggi.INSTANCE.d("showPlayState " + getClass().getSimpleName());
        this.isVisible = true;
    }

    @Override
    public void showPauseState() {
        this.isVisible = true;
    }

    @Override
    public void showStopState() {
        this.isVisible = true;
    }

    @Override
    public void showEmptyState() {
        this.isVisible = true;
    }

    @Override
    public void showSeekState() {
        this.isVisible = true;
    }

    /**
     * Empty here, as are the other no-op overrides below; because these methods are not final,
     * subclasses can supply behaviour.
     */
    @Override
    public void showMuteState(boolean isMuted) {
    }

    @Override
    public boolean isVisible() {
        return this.isVisible;
    }

    @Override
    public void hide() {
        this.isVisible = false;
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void gone() {
        setVisibility(View.GONE);
    }

    @Override
    public void disable() {
        setEnabled(false);
    }

    @Override
    public void enable() {
        setEnabled(true);
    }

    @Override
    public void release() {
        setVisibility(View.GONE);
    }

    @Override
    public void setSeekbarMax(int max) {
    }

    @Override
    public void setSeekbarProgress(int progress) {
    }

    @Override
    public void updateCurrentProgress(long progress) {
    }

    @Override
    public void setSubtitle(@Nullable Subtitle subtitle) {
    }

    @Override
    public void hasSubtitles(boolean hasSubtitles) {
    }

    @Override
    public void setQualityButtonVisibility(boolean isVisible) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public boolean dispatchKeyEvent(@NotNull KeyEvent event) {
        // Fires for every key event that passes through this view, both down and up, before normal
        // dispatch.
        if (this.isTvPlayer) {
            this.actionsListener.onContinueInteractionWithPanel();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(@NotNull MotionEvent ev) {
        // Touches are observed on dispatch, before the children handle them, so the gesture is
        // tracked even when a child consumes it; super is still called so the children still get
        // the event.
        if (!this.isTvPlayer) {
            processTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        // Reached only when key dispatch delivers the event to this view itself, not to a focused
        // child.
        if (this.isTvPlayer) {
            // Stop is reported right after with isClick false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                this.actionsListener.onStartInteractionWithPanel();
            }
            this.actionsListener.onStopInteractionWithPanel(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void processTouchEvent(MotionEvent ev) {
        // On a down, record the start point and assume a click until movement proves otherwise.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.isClick = true;
            // Raw coordinates are relative to the screen, so the distance stays correct even if
            // the view moves during the gesture.
            this.downX = ev.getRawX();
            this.downY = ev.getRawY();
            this.actionsListener.onStartInteractionWithPanel();
            return;
        }
        // Once isClick is false it stays false until the next down.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving beyond the touch slop turns the gesture into a drag, not a click
            if (calculateMaxDistance(ev) >= this.touchSlop) {
                this.isClick = false;
                return;
            }
            return;
        }
        // Up and cancel both end the interaction, and a cancel after a still press still reports a
        // click.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            this.actionsListener.onStopInteractionWithPanel(this.isClick);
        }
    }

    /**
     * Uses the larger of the horizontal and vertical offsets, not the straight-line distance. For
     * example, a down at (100, 200) and a move to (105, 230) give max(5, 30) = 30, which with a
     * slop of 24 makes the gesture a drag.
     */
    public final float calculateMaxDistance(MotionEvent ev) {
        return Math.max(Math.abs(this.downX - ev.getRawX()), Math.abs(this.downY - ev.getRawY()));
    }

    /**
     * VideoPanel entry point that writes the same field as setEnabledRequestFocus.
     */
    @Override
    public void setIsEnabledRequestFocus(boolean isEnabledRequestFocus) {
        this.isEnabledRequestFocus = isEnabledRequestFocus;
    }

    /**
     * Replaces the listener just as setActionsListener does.
     */
    @Override
    public void onActionsListenerChanged(@NotNull VideoPanel.Actions actionsListener) {
        this.actionsListener = actionsListener;
    }

    /**
     * Writes the same flag as setTvPlayer. Set after inflation, it switches key and touch handling
     * but not the focus flags set by initialize.
     */
    @Override
    public void setIsTvPlayer(boolean isTvPlayer) {
        this.isTvPlayer = isTvPlayer;
    }
}
