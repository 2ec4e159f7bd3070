/*
 * One planned fetch: the collection to ask for and the repository page number to request.
 */
package ru.obsavel.android.tv.loader

data class PackToLoad(
    val collectionId:Int,
    val pageToLoad:Int
)
