/*
 * A ListRow subtype with no behavior of its own. The two-argument constructor accepts a null
 * header but rejects a null adapter with NullPointerException; the three-argument one passes
 * header and adapter straight to ListRow without checking either.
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
public final class DynamicProjectListRow
extends ListRow {
    public static final int $stable = 8;

    public DynamicProjectListRow(@Nullable HeaderItem headerItem, @NotNull ObjectAdapter adapter) {
        super(headerItem, Objects.requireNonNull(adapter));
    }

    public DynamicProjectListRow(HeaderItem headerItem, ObjectAdapter adapter, int flags) {
        super(headerItem, adapter);
    }
}
