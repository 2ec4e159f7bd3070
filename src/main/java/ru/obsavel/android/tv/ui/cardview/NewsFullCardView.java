/*
 * News card variant that only changes size: it returns the stream card dimensions instead of its
 * parent's, and all content and binding come from NewsCardView.
 */
package ru.obsavel.android.tv.ui.cardview;

import android.content.res.Resources;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.tv.R;

@StabilityInferred(parameters = 0)
public final class NewsFullCardView extends NewsCardView {
    public static final int $stable = 8;

    @Override
    public int getCardHeight(@NotNull Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.stream_card_height);
    }

    @Override
    public int getCardWidth(@NotNull Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.stream_card_width);
    }
}
