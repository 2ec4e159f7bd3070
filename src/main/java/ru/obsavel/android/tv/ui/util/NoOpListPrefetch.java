/*
 * Lazy-list prefetch strategy whose callbacks all do nothing, so a list using it never asks for
 * items beyond the visible ones. It holds no state, so the shared INSTANCE can serve every list.
 */
package ru.obsavel.android.tv.ui.util;

import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.foundation.lazy.LazyListPrefetchScope;
import androidx.compose.foundation.lazy.LazyListPrefetchStrategy;
import androidx.compose.foundation.lazy.layout.NestedPrefetchScope;
import androidx.compose.foundation.lazy.layout.PrefetchScheduler;
import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class NoOpListPrefetch implements LazyListPrefetchStrategy {
    public static final int $stable = 0;
    @NotNull
    public static final NoOpListPrefetch INSTANCE = new NoOpListPrefetch();

    public NoOpListPrefetch() {
    }

    @Override
    public PrefetchScheduler getPrefetchScheduler() {
        // Supplies no scheduler of its own, since this strategy never makes a request for one to
        // run.
        return null;
    }

    @Override
    public void onScroll(@NotNull LazyListPrefetchScope scope, float delta, @NotNull LazyListLayoutInfo layoutInfo) {
    }

    @Override
    public void onVisibleItemsUpdated(@NotNull LazyListPrefetchScope prefetchRequestScope, @NotNull LazyListLayoutInfo layoutInfo) {
    }

    /**
     * Nested prefetch is ignored too, so child lazy layouts are given no items to prefetch.
     */
    @Override
    public void onNestedPrefetch(@NotNull NestedPrefetchScope prefetchScope, int visibleElementCount) {
    }
}
