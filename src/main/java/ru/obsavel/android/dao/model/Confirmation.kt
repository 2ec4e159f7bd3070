/*
 * Holds one code string with no default, so callers must supply it.
 */
package ru.obsavel.android.dao.model

data class Confirmation(
    val code: String
)
