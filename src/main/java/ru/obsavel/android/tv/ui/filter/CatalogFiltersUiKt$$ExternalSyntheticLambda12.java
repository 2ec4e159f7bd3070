/*
 * A no-argument callback that does nothing and returns Unit, usable as an empty default handler.
 */
package ru.obsavel.android.tv.ui.filter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CatalogFiltersUiKt$$ExternalSyntheticLambda12 implements Function0 {
    public CatalogFiltersUiKt$$ExternalSyntheticLambda12() {
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    /**
     * The int argument is ignored.
     */
    public CatalogFiltersUiKt$$ExternalSyntheticLambda12(int ignored) {
    }
}
