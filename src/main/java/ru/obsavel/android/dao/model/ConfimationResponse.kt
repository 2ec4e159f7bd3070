/*
 * Response wrapper that carries a single User under the user property.
 */
package ru.obsavel.android.dao.model

data class ConfimationResponse(
       val user : User
)
