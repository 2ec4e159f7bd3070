/*
 * Single-property contract; implementations expose an integer id for comparison.
 */
package ru.obsavel.android.dao.model

/** A model with a stable numeric id (used for list diffing and focus restoration). */
interface Identifiable {
    val id: Int
}
