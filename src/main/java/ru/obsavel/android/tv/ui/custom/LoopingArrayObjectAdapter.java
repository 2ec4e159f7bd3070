/*
 * Makes an ArrayObjectAdapter appear endless: with looping on and at least two items, size()
 * reports Integer.MAX_VALUE and get() folds any position back onto the real items by modulo.
 * getBaseItemCount gives the real count, and getMiddlePosition gives a start index far from both
 * ends.
 */
package ru.obsavel.android.tv.ui.custom;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PresenterSelector;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class LoopingArrayObjectAdapter
extends ArrayObjectAdapter {
    public static final int $stable = 8;
    public boolean loopingEnabled = true;

    public LoopingArrayObjectAdapter(@NotNull PresenterSelector presenterSelector) {
        super(Objects.requireNonNull(presenterSelector));
    }

    public final boolean getLoopingEnabled() {
        return this.loopingEnabled;
    }

    public final void setLoopingEnabled(boolean loopingEnabled) {
        this.loopingEnabled = loopingEnabled;
    }

    public int size() {
        int baseSize = this.getBaseItemCount();
        // With zero or one item the real size is reported, so a single item is not repeated.
        return this.loopingEnabled && baseSize > 1 ? Integer.MAX_VALUE : baseSize;
    }

    @Nullable
    public Object get(int position) {
        int baseSize = this.getBaseItemCount();
        if (baseSize == 0) {
            return null;
        }
        int resolvedPosition = position;
        if (this.loopingEnabled && baseSize > 1) {
            resolvedPosition = position % baseSize;
            // Java's % keeps the sign of the dividend, so -1 % 3 is -1; adding 3 maps it to item
            // 2.
            if (resolvedPosition < 0) {
                resolvedPosition += baseSize;
            }
        }
        return super.get(resolvedPosition);
    }

    public final int getBaseItemCount() {
        return super.size();
    }

    public final int getMiddlePosition() {
        int baseSize = this.getBaseItemCount();
        if (baseSize <= 1) {
            return 0;
        }
        // Start near the middle of the virtual range, aligned to the first item
        return 1073741823 - (1073741823 % baseSize);
    }
}
