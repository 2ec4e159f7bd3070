/*
 * Middle level of the nesting, linking ChannelOneError to its ErrorConfirmation.
 */
package ru.obsavel.android.dao.model.channel

data class Errors(
    val confirmation: ErrorConfirmation
)
