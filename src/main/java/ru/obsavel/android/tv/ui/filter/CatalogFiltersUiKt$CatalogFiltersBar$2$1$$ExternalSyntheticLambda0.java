/*
 * Takes a Long, discards it and returns Unit, serving as a callback whose numeric argument is not
 * needed.
 */
package ru.obsavel.android.tv.ui.filter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CatalogFiltersUiKt$CatalogFiltersBar$2$1$$ExternalSyntheticLambda0 implements Function1 {
    public CatalogFiltersUiKt$CatalogFiltersBar$2$1$$ExternalSyntheticLambda0() {
    }

    @Override
    public final Object invoke(Object value) {
        // Значение игнорируется
        ((Long) value).longValue();
        return Unit.INSTANCE;
    }

    public CatalogFiltersUiKt$CatalogFiltersBar$2$1$$ExternalSyntheticLambda0(int ignored) {
    }
}
