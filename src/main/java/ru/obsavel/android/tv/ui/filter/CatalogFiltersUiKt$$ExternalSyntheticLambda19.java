/*
 * Stateless no-op handler that returns Unit each time it is invoked, with no side effects.
 */
package ru.obsavel.android.tv.ui.filter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CatalogFiltersUiKt$$ExternalSyntheticLambda19 implements Function0 {
    public CatalogFiltersUiKt$$ExternalSyntheticLambda19() {
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    /**
     * Ignores its int argument.
     */
    public CatalogFiltersUiKt$$ExternalSyntheticLambda19(int ignored) {
    }
}
