/*
 * Adapts the sort option renderer to a three-argument function of item, Compose composer and
 * change flags, casting each argument before delegating.
 */
package ru.obsavel.android.tv.ui.filter;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class CatalogFiltersUiKt$$ExternalSyntheticLambda25 implements Function3 {
    public CatalogFiltersUiKt$$ExternalSyntheticLambda25() {
    }

    @Override
    public final Object invoke(Object item, Object composer, Object changed) {
        // Arguments of the wrong type throw ClassCastException at these casts.
        return CatalogFiltersUiKt.sortOptionContent((CatalogSortOption) item, (Composer) composer, (Integer) changed);
    }

    public CatalogFiltersUiKt$$ExternalSyntheticLambda25(int ignored) {
    }
}
