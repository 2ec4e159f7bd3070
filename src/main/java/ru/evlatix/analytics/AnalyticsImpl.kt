/*
 * Queues analytics messages from send and sendFatal in a buffered channel and forwards them one by
 * one, on the given scope, to IAnalyticsService through binderHelper. Each message is routed by
 * the service version read when it is dispatched. Another job on the same scope calls connect when
 * binderHelper reports the DISCONNECTED state. release shuts down the queue, the binder link and
 * the scope.
 */
package ru.evlatix.analytics

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.evlatix.common.binderhelper.BinderHelper
import ru.evlatix.common.binderhelper.SinceVersion
import ru.evlatix.common.binderhelper.entities.BinderState
import ru.evlatix.common.binderhelper.repeatOnState
import ru.evlatix.common.binderhelper.sdk.getVersionForSdk
import ru.evlatix.common.logger.Logger
import ru.evlatix.services.analytics.IAnalyticsService

internal class AnalyticsImpl(
    private val context: Context,
    private val scope: CoroutineScope,
    private val binderHelper: BinderHelper<IAnalyticsService>
) : Analytics {

    private val logger = Logger.get("AnalyticsImpl")

    private val messagesQueue = Channel<Pair<String, String>>(Channel.BUFFERED)

    init {
        // Сообщения внутри проекта записывает только сюда, в messagesQueue
        // и происходит их отправка по мере возможности
        messagesQueue.consumeAsFlow().onEach { (name, message) ->
            if ((version ?: 0) >= 2) {
                logger.debug { "sendNewMetrics() ..." }
                binderHelper.execute {
                    sendNewMetrics(
                        name, message, mapOf(
                            APPLICATION_ID_KEY to context.packageName
                        )
                    )
                }
            } else {
                logger.debug { "sendMetrics() ..." }
                binderHelper.execute { sendMetrics(name, message) }
            }
        }.launchIn(scope)

        repeatOnState(scope, binderHelper, BinderState.DISCONNECTED) {
            logger.debug { "connecting ..." }
            binderHelper.connect()
        }
    }

    override val version: Int?
        get() {
            logger.debug { "getVersionForSdk" }
            return binderHelper.getVersionForSdk(logger)
        }

    override fun release() {
        logger.debug { "release()" }
        // Closing the queue first stops new messages from entering, and cancelling the scope
        // afterwards stops both the consumer and the reconnect job.
        messagesQueue.close()
        binderHelper.disconnect()
        scope.cancel()
    }

    @SinceVersion(1)
    override fun send(name: String, value: String) {
        logger.debug { "send: name = $name, value = ${value.trimLogMessage()}" }

        // trySend never suspends, so if the queue is full or already closed, the failed result is
        // ignored and the message is lost.
        messagesQueue.trySend(name to value)
    }

    /**
     * Проставляет в ключ префикс "FATAL_SPS_" перед отправкой
     */
    @SinceVersion(2)
    override fun sendFatal(name: String, value: String) {
        logger.debug { "sendFatal: name = $name, value = ${value.trimLogMessage()}" }

        // For example, the name "crash" is queued as "FATAL_SPS_crash".
        messagesQueue.trySend("$FATAL_PREFIX$name" to value)

    }

    companion object {
        private const val APPLICATION_ID_KEY = "application_id"
        private const val FATAL_PREFIX = "FATAL_SPS_"
    }
}
