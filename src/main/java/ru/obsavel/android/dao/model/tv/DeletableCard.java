/*
 * Requires a card to offer a numeric id and a non-null string view id.
 */
package ru.obsavel.android.dao.model.tv;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.dao.model.Identifiable;

public interface DeletableCard extends Identifiable {

    @Override
    int getId();

    @NotNull
    String getViewId();
}
