/*
 * Provides one shared DeletableCard whose getId is always -1 and whose view ID is empty; the
 * private constructor keeps INSTANCE the only one.
 */
package ru.obsavel.android.dao.model.tv;

import org.jetbrains.annotations.NotNull;

public final class DeletedViewItem implements DeletableCard {

    @NotNull
    public static final DeletedViewItem INSTANCE = new DeletedViewItem();

    private DeletedViewItem() {
    }

    @NotNull
    @Override
    public String getViewId() {
        return "";
    }

    @Override
    public int getId() {
        return -1;
    }
}
