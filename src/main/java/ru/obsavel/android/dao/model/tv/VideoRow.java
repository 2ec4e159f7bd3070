/*
 * Enumerates four video row kinds, with ordinals 0 to 3 in declared order.
 */
package ru.obsavel.android.dao.model.tv;

public enum VideoRow {
    LAST, POPULAR, ONLY_FULL, FULL
}
