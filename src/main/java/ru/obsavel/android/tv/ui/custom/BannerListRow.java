/*
 * A leanback ListRow subtype that adds no behavior of its own; its header item may be null, but a
 * null adapter is rejected with NullPointerException before ListRow receives it.
 */
package ru.obsavel.android.tv.ui.custom;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class BannerListRow
extends ListRow {
    public static final int $stable = 8;

    public BannerListRow(@Nullable HeaderItem headerItem, @NotNull ObjectAdapter adapter) {
        super(headerItem, Objects.requireNonNull(adapter));
    }
}
