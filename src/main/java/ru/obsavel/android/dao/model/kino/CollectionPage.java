/*
 * Enumerates three collection page kinds, with ordinals 0 to 2 in declared order.
 */
package ru.obsavel.android.dao.model.kino;

public enum CollectionPage {
    main, all, collections
}
