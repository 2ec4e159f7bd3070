/*
 * Holds a user's gender as a string, empty by default.
 */
package ru.obsavel.android.dao.model.kino

data class InfoUser(val gender: String = "")
