/*
 * Abstract base holding one mutable field that subclasses inherit.
 */
package ru.obsavel.android.dao.model.kino

/** Base of a downloaded item: the season it belongs to (0 for a movie). */
abstract class DownloadItem {
    var season: Int = 0
}
