/*
 * Serializable pair of a collection id and an optional gradient.
 */
package ru.obsavel.android.dao.model.kino

data class CollectionRef(
    val id: Int = 0,
    val gradient: Gradient? = null
) : java.io.Serializable
