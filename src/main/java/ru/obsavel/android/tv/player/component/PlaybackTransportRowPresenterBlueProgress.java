/*
 * Extends the Leanback transport row presenter to recolor the progress bar, draw a
 * buffered-position bar, and report the bar's position in window coordinates. Each bind looks up
 * the SeekBar in the row view, stores it in a shared field, recolors it and resets the remembered
 * buffer value. The coordinate getters and updateBufferProgress read that field, so until a bind
 * has found the bar the getters return -1 and buffer updates are skipped.
 */
package ru.obsavel.android.tv.player.component;

import android.graphics.Color;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.PlaybackTransportRowPresenter;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SeekBar;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 0)
public class PlaybackTransportRowPresenterBlueProgress extends PlaybackTransportRowPresenter {
    public static final int $stable = 8;
    /**
     * Last secondary-progress value applied, in SeekBar units; reset to 0 on each bind so a new
     * row starts without the old buffer level.
     */
    public int lastBufferProgress;
    @Nullable
    public SeekBar seekBar;

    public PlaybackTransportRowPresenterBlueProgress() {}

    /**
     * Абсолютная Y-координата верхнего края прогресс-бара во WINDOW-координатах,
     * либо -1, если прогресс-бар ещё не привязан или не размечен.
     */
    public final int getSeekBarWindowTopY() {
        SeekBar s = seekBar; if (s == null) return -1;
        if (s.getHeight() == 0) return -1;
        int[] loc = new int[2]; s.getLocationInWindow(loc);
        return loc[1];
    }

    /**
     * Абсолютная X-координата точки прогресс-бара во WINDOW-координатах,
     * либо -1, если прогресс-бар ещё не привязан или не размечен.
     * @param regionProgress позиция [0..1] на прогресс-баре; значения вне диапазона обрезаются.
     */
    public final int getSeekThumbWindowX(float regionProgress) {
        SeekBar s = seekBar; if (s == null) return -1;
        if (s.getWidth() == 0) return -1;
        int padL = s.getPaddingLeft();
        int drawW = s.getWidth() - s.getPaddingLeft() - s.getPaddingRight();
        // Example: width 1000 with padding 20 on each side gives drawW 960; progress 0.5 lands at
        // local x 500, and 1.5 is clamped to 1, giving 980.
        int localX = (int)(RangesKt.coerceIn(regionProgress, 0f, 1f) * drawW + padL);
        int[] loc = new int[2]; s.getLocationInWindow(loc);
        return loc[0] + localX;
    }

    @Override
    public void onBindRowViewHolder(@NotNull RowPresenter.ViewHolder vh, @NotNull Object item) {
        super.onBindRowViewHolder(vh, item);
        if (vh.view != null) {
            seekBar = vh.view.findViewById(R.id.playback_progress);
        } else {
            seekBar = null;
        }
        if (seekBar != null) {
            seekBar.setProgressColor(Color.parseColor("#0075C0"));
            seekBar.setSecondaryProgressColor(Color.parseColor("#d4d4d4"));
        }
        lastBufferProgress = 0;
    }

    public final void updateBufferProgress(long bufferedPosition, long duration) {
        if (seekBar != null && duration > 0 && seekBar.getMax() > 0) {
            // Scales the position to the SeekBar range in long arithmetic, multiplying before
            // dividing to keep precision; 30000 of 60000 ms with max 1000 gives 500.
            int bufferProgress = (int)(bufferedPosition * seekBar.getMax() / duration);
            // Откат буфера меньше чем на 1/50 шкалы игнорируется
            int maxTrustDifference = seekBar.getMax() / 50;
            // Forward moves always apply; a drop applies only if it exceeds max/50, so with max
            // 1000 a fall from 500 to 485 is ignored but a fall to 470 is shown.
            if (bufferProgress > lastBufferProgress || (lastBufferProgress - bufferProgress > maxTrustDifference)) {
                lastBufferProgress = bufferProgress;
                seekBar.setSecondaryProgress(bufferProgress);
            }
        }
    }
}
