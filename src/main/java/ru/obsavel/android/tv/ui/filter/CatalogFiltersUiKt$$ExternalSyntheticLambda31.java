/*
 * Adapts the year option renderer to a three-argument function of item, Compose composer and
 * change flags, casting each argument before delegating.
 */
package ru.obsavel.android.tv.ui.filter;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class CatalogFiltersUiKt$$ExternalSyntheticLambda31 implements Function3 {
    public CatalogFiltersUiKt$$ExternalSyntheticLambda31() {
    }

    @Override
    public final Object invoke(Object item, Object composer, Object changed) {
        // Arguments of the wrong type throw ClassCastException at these casts.
        return CatalogFiltersUiKt.yearOptionContent((CatalogYearOption) item, (Composer) composer, (Integer) changed);
    }

    public CatalogFiltersUiKt$$ExternalSyntheticLambda31(int ignored) {
    }
}
