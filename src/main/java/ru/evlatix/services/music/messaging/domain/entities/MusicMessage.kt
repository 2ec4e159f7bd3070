/*
 * Sealed set of four messaging events, each keyed by messageId. Successes carry a payload and
 * errors carry an error text, so a when over them can be exhaustive.
 */
package ru.evlatix.services.music.messaging.domain.entities

sealed class MusicMessage {
    abstract val messageId: String

    data class AssistantMessage(
        override val messageId: String,
        val payload: String
    ) : MusicMessage()

    data class LocalMessage(
        override val messageId: String,
        val payload: String
    ) : MusicMessage()

    data class AssistantError(
        override val messageId: String,
        val error: String
    ) : MusicMessage()

    data class LocalError(
        override val messageId: String,
        val error: String
    ) : MusicMessage()
}
