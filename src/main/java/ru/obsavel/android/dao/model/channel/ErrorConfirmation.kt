/*
 * Innermost level of the error nesting; it carries only the confirmation code, as text.
 */
package ru.obsavel.android.dao.model.channel

data class ErrorConfirmation(
    val code: String
)
