/*
 * Keeps an Android service bound through the given Intent and runs calls on the AIDL interface it
 * returns. connect and suspendConnect first check that the service is ready, which means the lock
 * setting is off and the package manager resolves the intent; if it is not ready they wait with
 * backoff, then bindService registers a BinderConnection built from this helper. binderState holds
 * the current interface, and within this class it is only ever cleared. The suspending execute
 * methods wait until a binder or NO_SERVICE appears, while the tryExecute methods fail at once
 * when there is no binder. connectionMutex and connectionDeferred let concurrent suspendConnect
 * calls share one attempt, and disconnect cancels that attempt.
 */
package ru.evlatix.common.binderhelper

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.DeadObjectException
import android.os.IBinder
import android.os.IInterface
import android.provider.Settings
import androidx.annotation.WorkerThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.first
import ru.evlatix.common.binderhelper.entities.BinderException
import ru.evlatix.common.binderhelper.entities.BinderState
import ru.evlatix.common.coroutines.CoroutineDispatchers
import ru.evlatix.common.logger.Logger

/**
 * getBinding turns the raw IBinder into the typed interface, and serviceCreationFlags is passed
 * unchanged to Context.bindService.
 */
public class BinderHelperImpl<BinderInterface : IInterface>(
    private val context: Context,
    private val intent: Intent,
    internal val logger: Logger,
    @ServiceCreateFlags private val serviceCreationFlags: Int = Context.BIND_AUTO_CREATE,
    // конвертирует IBinder в необходимый AIDL интерфейс
    internal val getBinding: (IBinder) -> BinderInterface,
    private val dispatchers: CoroutineDispatchers = CoroutineDispatchers.Default,
    private val executeExceptionHandler: BinderExecuteExceptionHandler = BinderExecuteExceptionHandler.EMPTY,
) : BinderHelper<BinderInterface> {

    /**
     * SupervisorJob keeps one failed connect job from cancelling the scope and its other jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.default)

    /**
     * Null means no usable interface. The value is cleared with compare-and-set, so a binder that
     * replaced a dead one is not wiped.
     */
    internal val binderState = MutableStateFlow<BinderInterface?>(null)
    /**
     * Holds the ServiceConnection last passed to bindService so that it can be unbound later.
     */
    private val connectionState = MutableStateFlow<ServiceConnection?>(null)
    /**
     * Held only while suspendConnect runs; connect reads isLocked to stay out of an attempt
     * already in progress.
     */
    private val connectionMutex: Mutex = Mutex()
    /**
     * Volatile because suspendConnect writes it, while disconnect and waiting callers read it from
     * other threads.
     */
    @Volatile
    private var connectionDeferred: Deferred<Boolean>? = null

    /**
     * In this class it is set only to DISCONNECTED and NO_SERVICE.
     */
    internal val mutableBinderStateFlow: MutableStateFlow<BinderState> =
        MutableStateFlow(BinderState.DISCONNECTED)

    /**
     * When the intent has no explicit component, the safe call gives null and toString turns it
     * into the text "null".
     */
    private fun getServiceName(): String = intent.component?.className.toString()

    internal val serviceName: String get() = getServiceName()

    /**
     * True when at least one service resolves the intent.
     */
    override fun hasService(): Boolean {
        // запрашиваем на наличие сервиса, которые способны обработать указанный
        // в intent action
        val services = context.packageManager
            .queryIntentServices(
                intent,
                PackageManager.MATCH_ALL
            )
        return services.isNotEmpty()
    }

    /**
     * The lock applies only when the caller is neither services package and the target component
     * lives in the common services package. For example, an app bound to ru.evlatix.services with
     * the setting at 1 gets false, while an absent setting reads as 0 and falls through to
     * hasService.
     */
    private fun isServiceReady(): Boolean {
        // проверяем настройку в системе, не заблокирован ли sps бинд, прежде чем пытаться
        // прилинковаться к сервису
        if (context.packageName != SERVICES_CORE_PACKAGE_NAME &&
            context.packageName != SERVICES_COMMON_PACKAGE_NAME &&
            intent.component?.packageName == SERVICES_COMMON_PACKAGE_NAME &&
            Settings.Secure.getInt(
                context.contentResolver,
                SERVICES_COMMON_LOCK_KEY,
                0, // По умолчанию считаем, что сервис разблокирован
            ) == 1
        ) {
            logger.warn("isServiceReady(): sps binding locked, false")
            return false
        }
        return hasService()
    }

    /**
     * Non-suspending entry point that returns true on every path, whatever the bind outcome. A
     * ready service is bound on the calling thread; otherwise suspendConnect runs in the
     * background to wait for it.
     */
    override fun connect(): Boolean {
        logger.debug("connect(): try connect to service [${getServiceName()}]")
        if (!connectionMutex.isLocked) {
            if (isServiceReady()) {
                logger.debug("connect(): try bind service [${getServiceName()}]")
                bindService()
            } else {
                scope.launch { suspendConnect() }
            }
        } else {
            logger.warn("connect(): connect to service [${getServiceName()}] is already processing")
        }
        return true
    }

    /**
     * The pending attempt is cancelled first so that an attempt still waiting cannot bind after
     * the unbind. Unbind errors are logged and swallowed.
     */
    override fun disconnect() {
        logger.info("disconnect()")

        connectionDeferred?.cancel()
        clearBinder(binderState.value)

        val connection = connectionState.value
        if (connection != null) {
            try {
                logger.debug("disconnect(): unbinding from service ...")
                context.applicationContext.unbindService(connection)
            } catch (ex: Throwable) {
                logger.warn("disconnect(): error during unbinding from service", ex)
            }
        }

        connectionState.value = null
        mutableBinderStateFlow.value = BinderState.DISCONNECTED
    }

    /**
     * Only one caller holds the mutex. The others await the same deferred and get false if it is
     * still null or fails.
     */
    override suspend fun suspendConnect(): Boolean {
        logger.debug("suspendConnect(): try suspend connect to service [${getServiceName()}]")
        if (!connectionMutex.tryLock()) {
            logger.warn("suspendConnect(): connect to service [${getServiceName()}] is already processing, waiting connection")
            return try {
                connectionDeferred?.await() ?: false
            } catch (ex: Throwable) {
                false
            }
        }

        try {
            // The attempt runs in the helper's own scope. If the caller is cancelled, its await
            // fails and returns false, while the attempt itself continues.
            connectionDeferred = scope.async {
                // NO_SERVICE is sticky: once awaitService has timed out, later calls return false
                // without checking again, until disconnect resets the state to DISCONNECTED.
                if (mutableBinderStateFlow.value == BinderState.NO_SERVICE) {
                    logger.debug("suspendConnect(): failed, service [${getServiceName()}] is not present in the system")
                    false
                } else if (isServiceReady()) {
                    logger.debug("suspendConnect(): try bind service [${getServiceName()}]")
                    bindService()
                } else {
                    val serviceReady = awaitService()
                    // isActive stops a bind when the attempt was cancelled after the last check.
                    if (serviceReady && isActive) {
                        logger.debug("suspendConnect(): try bind service [${getServiceName()}] after awaiting")
                        bindService()
                    } else {
                        false
                    }
                }
            }
        } catch (ex: Throwable) {
            // The mutex is released before the exception is rethrown, so a failure here does not
            // block later calls.
            connectionMutex.unlock()
            throw ex
        }

        // Cancellation by disconnect and any bind error both become false here.
        val result = try {
            connectionDeferred?.await() == true
        } catch (ex: Throwable) {
            false
        }

        // The mutex is released only after the result is known, so callers that arrive during the
        // attempt share it.
        connectionMutex.unlock()
        return result
    }

    /**
     * Delays double from 3 s up to a 60 s cap: 3, 6, 12, 24, 48, 60, 60, 60, 60. The timeout is
     * checked before each delay, so readiness is checked nine times, the last at 333 s, before the
     * state becomes NO_SERVICE.
     */
    private suspend fun awaitService(): Boolean {
        var serviceReady = false
        var retryPeriod = CONNECTION_START_RETRY_DELAY
        var time = 0L
        while (!serviceReady && time < AWAITING_SERVICE_TIMEOUT) {
            logger.warn("awaitService(): waiting service [${getServiceName()}], retry connect over ${retryPeriod / 1000} sec")
            delay(retryPeriod)
            time += retryPeriod
            serviceReady = isServiceReady()
            retryPeriod = minOf(CONNECTION_MAX_RETRY_DELAY, retryPeriod * 2)
        }
        if (!serviceReady) {
            logger.error("awaitService(): failed, service [${getServiceName()}] is not present in the system")
            mutableBinderStateFlow.value = BinderState.NO_SERVICE
        } else {
            logger.debug("awaitService(): success, service [${getServiceName()}] found")
        }
        return serviceReady
    }

    /**
     * A died binding reconnects, and a service that returns no binder shows as NULL_BINDING.
     */
    private fun getConnection(): ServiceConnection = BinderConnection(this)

    /**
     * The previous connection is unbound so that only one stays registered. The new one is stored
     * before binding, so disconnect will still try to unbind it if bindService returns false.
     */
    private fun bindService(): Boolean {
        val connection = getConnection()
        connectionState.value?.let { previous ->
            try {
                context.applicationContext.unbindService(previous)
            } catch (ex: Throwable) {
                logger.warn("bindService(): error during unbinding previous connection", ex)
            }
        }
        connectionState.value = connection
        val isBindingSuccess = context.applicationContext
            .bindService(intent, connection, serviceCreationFlags)
        if (isBindingSuccess) {
            logger.debug("connection success, service [${getServiceName()}] bound")
        } else {
            logger.error("connection failed, service [${getServiceName()}] not bound")
        }
        return isBindingSuccess
    }

    /**
     * The first result is cached, failures included. Nothing here clears the cache, so a failure
     * is returned on every later call.
     */
    override fun getVersion(): Result<Int> {
        lastReturnedServiceVersionResult?.let { return it }
        val result: Result<Int> = intent.component
            ?.let {
                if (!hasService()) {
                    Result.failure(VersionNotFoundException("component does not exits"))
                } else {
                    // Получаем доступ к метаданным хранимого в метаданных сервиса поля с версией сервиса
                    context.packageManager
                        .getServiceInfo(it, PackageManager.GET_META_DATA)
                        .metaData
                        ?.let { metaData ->
                            // После успешного получения метаданных запрашиваем их версию
                            metaData.getInt("ru.evlatix.services.version.key", -1)
                                .takeIf { version -> version != -1 }
                                ?.let { version -> Result.success(version) }
                                ?: Result.failure(
                                    VersionNotFoundException("$it metadata has no ru.evlatix.services.version.key property")
                                )
                        } ?: Result.failure(VersionNotFoundException("$it has no metadata"))
                }
            }
            ?: Result.failure(VersionNotFoundException("component not found for intent"))
        lastReturnedServiceVersionResult = result
        return result
    }

    /**
     * Чтобы не дергать [PackageManager] при каждом вызове [getVersion], кэшируем результат
     */
    @Volatile
    private var lastReturnedServiceVersionResult: Result<Int>? = null

    override fun getBinderStateFlow(): StateFlow<BinderState> = mutableBinderStateFlow

    /**
     * Delegates to the suspending path, so it waits for a binder rather than failing at once.
     */
    override suspend fun <T> execute(function: BinderInterface.() -> T): T? =
        suspendExecute { function() }

    override suspend fun <T> executeWithResult(function: BinderInterface.() -> T): Result<T> =
        suspendExecuteWithResult { function() }

    @WorkerThread
    override fun <T : Any> tryExecute(function: BinderInterface.() -> T): T? {
        return tryExecuteWithResult(function).getOrNull()
    }

    @Suppress("UNCHECKED_CAST")
    @WorkerThread
    override fun <T : Any> tryExecuteWithResult(function: BinderInterface.() -> T): Result<T> {
        val binder = binderState.value
        return runCatching {
            if (binder != null) {
                val result = function.invoke(binder)
                if (result == null) {
                    throw BinderException.ReceivedNullValue()
                } else {
                    result
                }
            } else {
                throw BinderException.ConnectionNotEstablished()
            }
        }.onFailure { error ->
            when (error) {
                is DeadObjectException -> {
                    logger.warn("The object we are calling has died, because its hosting process no longer exists. Retrying...")
                    clearBinder(binderWas = binder)
                }
                else -> {
                    logger.warn("Remote method execution failed.", error)
                    executeExceptionHandler.handle(error, logger.tag)
                }
            }
        }
    }

    override suspend fun <T> suspendExecute(function: suspend BinderInterface.() -> T): T? {
        return suspendExecuteWithResult(function).getOrNull()
    }

    override suspend fun <T> suspendExecuteWithResult(function: suspend BinderInterface.() -> T): Result<T> {
        val binderResult =
            combineTransform(binderState, mutableBinderStateFlow) { binder, binderState ->
                when {
                    binder != null -> emit(Result.success(binder))
                    // если мы детектировали, что сервиса нет, возвращаем соответствующий exception
                    binderState == BinderState.NO_SERVICE ->
                        emit(
                            Result.failure(
                                BinderException.NoService(
                                    binderHelperTag = getServiceName(),
                                )
                            )
                        )
                }

            }.first()
        return runCatching {
            // The call runs on the io dispatcher. A NoService failure is thrown by getOrThrow
            // inside runCatching, so it reaches executeExceptionHandler like any other error.
            withContext(dispatchers.io) {
                function.invoke(binderResult.getOrThrow())
            }
        }.onFailure { error ->
            when (error) {
                is DeadObjectException -> {
                    logger.warn("The object we are calling has died, because its hosting process no longer exists.")
                    // Only the binder this call actually used is cleared.
                    binderResult.onSuccess { clearBinder(binderWas = it) }
                }
                else -> {
                    logger.warn("Remote method execution failed.", error)
                    executeExceptionHandler.handle(error, logger.tag)
                }
            }
        }
    }

    /**
     * The default clears whatever binder is current. Passing binderWas clears the state only if it
     * still holds that binder.
     */
    internal fun clearBinder(binderWas: BinderInterface? = binderState.value) {
        binderState.compareAndSet(expect = binderWas, update = null)
    }

    private companion object {
        /**
         * All durations are in milliseconds.
         */
        const val CONNECTION_START_RETRY_DELAY = 3 * 1000L
        const val CONNECTION_MAX_RETRY_DELAY = 60 * 1000L
        const val AWAITING_SERVICE_TIMEOUT = 1000 * 60 * 5L

        const val SERVICES_CORE_PACKAGE_NAME = "ru.evlatix.services.core"
        const val SERVICES_COMMON_PACKAGE_NAME = "ru.evlatix.services"

        const val SERVICES_COMMON_LOCK_KEY = "ru.evlatix.services.common.locked"
    }
}
