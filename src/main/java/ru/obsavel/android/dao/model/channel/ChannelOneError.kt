/*
 * Top level of the error nesting, wrapping an Errors value that holds the confirmation code.
 */
package ru.obsavel.android.dao.model.channel

data class ChannelOneError(
    val errors: Errors
)
