package ru.evlatix.messaging

/**
 * Unique identifier of a message.
 */
public data class MessageId(public val value: String)
