/*
 * One-property contract that ParentalControlUI.checkParentable reads before playback.
 */
package ru.obsavel.android.dao.model.kino

/** Content with an age rating that parental control checks; null when unrated. */
interface Parentable {
    val age: Int?
}
