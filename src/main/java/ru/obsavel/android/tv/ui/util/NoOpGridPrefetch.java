/*
 * Lazy-grid prefetch strategy whose callbacks all do nothing, so a grid using it never asks for
 * items beyond the visible ones. It holds no state, so the shared INSTANCE can serve every grid.
 */
package ru.obsavel.android.tv.ui.util;

import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo;
import androidx.compose.foundation.lazy.grid.LazyGridPrefetchScope;
import androidx.compose.foundation.lazy.grid.LazyGridPrefetchStrategy;
import androidx.compose.foundation.lazy.layout.NestedPrefetchScope;
import androidx.compose.foundation.lazy.layout.PrefetchScheduler;
import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class NoOpGridPrefetch implements LazyGridPrefetchStrategy {
    public static final int $stable = 0;
    @NotNull
    public static final NoOpGridPrefetch INSTANCE = new NoOpGridPrefetch();

    public NoOpGridPrefetch() {
    }

    @Override
    public PrefetchScheduler getPrefetchScheduler() {
        // Supplies no scheduler of its own, since this strategy never makes a request for one to
        // run.
        return null;
    }

    @Override
    public void onScroll(@NotNull LazyGridPrefetchScope scope, float delta, @NotNull LazyGridLayoutInfo layoutInfo) {
    }

    @Override
    public void onVisibleItemsUpdated(@NotNull LazyGridPrefetchScope prefetchRequestScope, @NotNull LazyGridLayoutInfo layoutInfo) {
    }

    /**
     * Nested prefetch is ignored too, so child lazy layouts are given no items to prefetch.
     */
    @Override
    public void onNestedPrefetch(@NotNull NestedPrefetchScope prefetchScope, int visibleElementCount) {
    }
}
