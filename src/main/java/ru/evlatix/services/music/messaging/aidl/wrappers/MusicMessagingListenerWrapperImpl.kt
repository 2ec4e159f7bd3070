/*
 * Turns assistant and local message and error callbacks into MusicMessage values and publishes
 * them on a shared flow for collectors. Each callback builds a message and, under the monitor
 * lock, launches its emission in a scope that exists only between start and stop. Callbacks that
 * arrive outside that window are logged and dropped.
 */
package ru.evlatix.services.music.messaging.aidl.wrappers

import androidx.annotation.GuardedBy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import ru.evlatix.common.coroutines.CoroutineDispatchers
import ru.evlatix.common.logger.Logger
import ru.evlatix.services.music.messaging.domain.entities.MusicMessage

class MusicMessagingListenerWrapperImpl(
    private val coroutineDispatchers: CoroutineDispatchers
) : MusicMessagingListenerWrapper() {

    private val logger = Logger.get("MusicMessagingListenerWrapperImpl")

    /**
     * With replay 0, late collectors see only later messages. Up to 128 messages are buffered for
     * slow collectors before emit suspends. While nobody collects, emitted values are discarded.
     */
    private val mutableFlow =
        MutableSharedFlow<MusicMessage>(
            replay = 0,
            extraBufferCapacity = 128,
            onBufferOverflow = BufferOverflow.SUSPEND
        )
    override val messages: SharedFlow<MusicMessage>
        get() = mutableFlow

    /**
     * Guards isStarted and scope together, so start, stop and emission always see a consistent
     * pair.
     */
    private val monitor = Any()

    @GuardedBy("monitor")
    private var isStarted: Boolean = false

    @GuardedBy("monitor")
    private var scope: CoroutineScope? = null

    /**
     * Null arguments become empty strings, e.g. onAssistantMessage(null, "x") emits
     * AssistantMessage("", "x").
     */
    override fun onAssistantMessage(messageId: String?, payload: String?) =
        tryToEmitMessage(
            MusicMessage.AssistantMessage(
                messageId = messageId.orEmpty(),
                payload = payload.orEmpty()
            )
        )

    override fun onLocalMessage(messageId: String?, payload: String?) =
        tryToEmitMessage(
            MusicMessage.LocalMessage(
                messageId = messageId.orEmpty(),
                payload = payload.orEmpty()
            )
        )

    override fun onAssistantError(messageId: String?, error: String?) = tryToEmitMessage(
        MusicMessage.AssistantError(
            messageId = messageId.orEmpty(),
            error = error.orEmpty()
        )
    )

    override fun onLocalError(messageId: String?, error: String?) = tryToEmitMessage(
        MusicMessage.LocalError(
            messageId = messageId.orEmpty(),
            error = error.orEmpty()
        )
    )


    override fun start() {
        logger.debug { "start" }

        synchronized(monitor) {
            if (!isStarted) {
                // The SupervisorJob keeps one failed emission from cancelling the others. A fresh
                // scope is made on each start because a cancelled scope cannot run new launches.
                scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.sequentialWork)
                isStarted = true
            }
        }
    }

    override fun stop() {
        logger.debug { "stop" }

        synchronized(monitor) {
            if (isStarted) {
                // Cancelling drops emissions that are still suspended or not yet run, so messages
                // accepted before stop can be lost.
                scope?.cancel()
                scope = null
                isStarted = false
            }
        }
    }

    private fun tryToEmitMessage(message: MusicMessage) {
        synchronized(monitor) {
            // Launching under the lock stops stop() from cancelling the scope between the null
            // check and the launch. The emit itself runs in the coroutine, so a full buffer
            // suspends that coroutine, not the caller.
            val localScope = scope
            if (localScope != null) {
                localScope.launch {
                    logger.debug { "try to emit ${message.javaClass} with id: ${message.messageId}" }
                    mutableFlow.emit(message)
                }
            } else {
                logger.warn { "try to emit message in STOP state" }
            }
        }
    }
}
