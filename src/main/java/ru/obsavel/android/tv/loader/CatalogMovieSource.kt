/*
 * Three kinds of movie source for a catalog: content group, id list, or everything.
 */
package ru.obsavel.android.tv.loader

sealed class CatalogMovieSource {
    data class ContentGroup(val value: String) : CatalogMovieSource()
    data class CollectionIds(val ids: List<Int>) : CatalogMovieSource()
    object Global : CatalogMovieSource()
}
