/*
 * A ListRow subtype with no behavior of its own. The two-argument constructor rejects a null
 * header or adapter with NullPointerException, while the three-argument one passes header and
 * adapter straight to ListRow without checking them.
 */
package ru.obsavel.android.tv.ui.custom;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class CollectionsListRow
extends ListRow {
    public static final int $stable = 8;

    public CollectionsListRow(@NotNull HeaderItem headerItem, @NotNull ObjectAdapter adapter) {
        super(Objects.requireNonNull(headerItem), Objects.requireNonNull(adapter));
    }

    public CollectionsListRow(HeaderItem headerItem, ObjectAdapter adapter, int flags) {
        super(headerItem, adapter);
    }
}
