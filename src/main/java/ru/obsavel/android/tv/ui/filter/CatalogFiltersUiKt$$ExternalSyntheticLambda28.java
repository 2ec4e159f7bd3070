/*
 * Adapts the genre option renderer to a three-argument function of a Genre item, the Compose
 * composer and the change flags, casting each before delegating.
 */
package ru.obsavel.android.tv.ui.filter;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

import ru.obsavel.android.dao.model.kino.Genre;

public final class CatalogFiltersUiKt$$ExternalSyntheticLambda28 implements Function3 {
    public CatalogFiltersUiKt$$ExternalSyntheticLambda28() {
    }

    @Override
    public final Object invoke(Object item, Object composer, Object changed) {
        // An item that is not a Genre throws ClassCastException here.
        return CatalogFiltersUiKt.genreOptionContent((Genre) item, (Composer) composer, (Integer) changed);
    }

    public CatalogFiltersUiKt$$ExternalSyntheticLambda28(int ignored) {
    }
}
