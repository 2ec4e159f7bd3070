/*
 * Alert toggle and message; built with no arguments it is disabled and empty.
 */
package ru.obsavel.android.dao.model.kino

data class AppAlert(
    val enable: Boolean = false,
    val text: String = ""
)
