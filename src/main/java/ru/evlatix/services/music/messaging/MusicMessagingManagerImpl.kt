package ru.evlatix.services.music.messaging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import java.util.concurrent.atomic.AtomicInteger

import ru.evlatix.common.binderhelper.BinderHelperFactory
import ru.evlatix.common.coroutines.CoroutineDispatchers
import ru.evlatix.common.logger.Logger
import ru.evlatix.common.binderhelper.entities.BinderState
import ru.evlatix.services.music.messaging.aidl.wrappers.MusicMessagingListenerWrapperImpl
import ru.evlatix.services.music.messaging.domain.entities.MusicMessage

/**
 * Default implementation of [MusicMessagingManager]
 * that consumes a flow of messages from the remote service
 * and provides methods for sending commands and data.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class MusicMessagingManagerImpl(
    binderHelperFactory: BinderHelperFactory<IMusicMessagingService>,
    dispatchers: CoroutineDispatchers,
) : MusicMessagingManager {
    private val logger = Logger.get("MusicMessagingManagerImpl")

    /**
     * Wrapper registered at the remote service as its message listener.
     */
    private var musicMessagingListenerWrapper =
        MusicMessagingListenerWrapperImpl(dispatchers = dispatchers)

    /**
     * Connection to the service via AIDL for communication between processes.
     */
    private val binderHelper = binderHelperFactory.createCached()

    /**
     * Scope for work with the connected service, on the default dispatcher;
     * a [SupervisorJob] keeps one failed child from cancelling the others.
     */
    private val binderScope = CoroutineScope(dispatchers.default + SupervisorJob())

    /**
     * Sequential dispatcher the messages flow runs on.
     */
    private val messagingDispatcher = dispatchers.sequentialWork

    /**
     * Number of active collectors of the messages flow.
     */
    private val subscriberCount = AtomicInteger(0)

    init {
        logger.d { "init" }
    }

    /**
     * [Flow] of [MusicMessage] messages from the remote service, received via AIDL,
     * backed by the shared flow of the [musicMessagingListenerWrapper].
     */
    override val messagesFlow = musicMessagingListenerWrapper.mutableFlow
        .onSubscription {
            logger.d { "onSubscription()" }
            if (subscriberCount.getAndIncrement() > 0) return@onSubscription

            // Wait for the connected service and add an AIDL listener for receiving messages
            binderHelper.binderStateFlow
                .filter { it == BinderState.CONNECTED }
                .onEach {
                    logger.d { "Connected to IMusicMessagingService" }
                    // This runs on every CONNECTED emission, so the listener is added again after
                    // each reconnect while the subscription lasts.
                    binderHelper.execute { service -> service.addListener(musicMessagingListenerWrapper) }
                }
                .launchIn(binderScope)

            // Start the listener wrapper and connect to the remote service
            musicMessagingListenerWrapper.start()
            // The wrapper is started and the state collector launched before connecting, so both
            // are in place when the service reports CONNECTED.
            binderHelper.connect()
        }
        .onCompletion { reason ->
            logger.d { "onCompletion(), reason (if any): $reason" }
            if (subscriberCount.decrementAndGet() > 0) return@onCompletion

            // cancelChildren() stops only the connection collectors and leaves the scope's job
            // active, so a later subscription can launch into binderScope again; cancel() would
            // end the scope for good.
            binderScope.coroutineContext.cancelChildren() // Cancel the jobs launched on connection
            musicMessagingListenerWrapper.stop()
            // The listener is removed before disconnect() while the binding may still exist; this
            // hook runs on the sequential dispatcher given to flowOn.
            binderHelper.tryExecute {
                service ->
                service.removeListener(musicMessagingListenerWrapper)
            }

            // Disconnect to release resources
            binderHelper.disconnect()
        }
        .flowOn(messagingDispatcher)

    /**
     * Commands go through the same cached binder connection the messages flow opens and closes.
     */
    override suspend fun sendPlayerCommand(key: String, command: String) {
        binderHelper.execute { it.sendPlayerCommand(key, command) }
    }

    override suspend fun sendSmartAppData(data: String, intent: String) {
        binderHelper.execute { it.sendSmartAppData(data, intent) }
    }
}
