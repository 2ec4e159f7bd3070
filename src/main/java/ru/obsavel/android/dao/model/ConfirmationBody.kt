/*
 * Nests a Confirmation one level deep, so its code sits under confirmation.
 */
package ru.obsavel.android.dao.model

data class ConfirmationBody(
    val confirmation: Confirmation
)
