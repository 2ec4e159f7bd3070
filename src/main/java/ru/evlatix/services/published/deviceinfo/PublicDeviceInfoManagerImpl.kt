/*
 * Keeps the latest device info and salute id pushed by a bound remote service, fans them out to
 * local listeners, and fetches MAC addresses on demand. The init block ties binder stub
 * registration to the CONNECTED state and calls connect on DISCONNECTED. Incoming binder callbacks
 * hop onto the scope, then update the cached value and notify listeners under one mutex. Local
 * registration takes the same mutex and replays the cached error or value, so a late listener
 * catches up. release clears the listeners, unregisters the stubs and cancels the scope's
 * children.
 */
package ru.evlatix.services.published.deviceinfo

import android.os.DeadObjectException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.evlatix.common.binderhelper.BinderHelper
import ru.evlatix.common.binderhelper.SinceVersion
import ru.evlatix.common.binderhelper.entities.BinderState
import ru.evlatix.common.binderhelper.repeatOnState
import ru.evlatix.common.binderhelper.sdk.getVersionForSdk
import ru.evlatix.common.coroutines.CoroutineDispatchers
import ru.evlatix.common.logger.Logger
import ru.evlatix.services.published.deviceinfo.callbacks.IMacAddressCallback
import ru.evlatix.services.published.deviceinfo.entities.PublicDeviceInfo
import ru.evlatix.services.published.deviceinfo.entities.PublicDeviceInfoListener
import ru.evlatix.services.published.deviceinfo.entities.SaluteIdListener

public class PublicDeviceInfoManagerImpl(
  private val coroutineDispatchers: CoroutineDispatchers,
  private val helper: BinderHelper<IPublicDeviceInfoService>,
  private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatchers.io),
) : PublicDeviceInfoManager {

  private val logger = Logger.get("PublicDeviceInfoManagerImpl")

  /**
   * Additions, removals and clearing happen only inside listenerMutex.
   */
  private val deviceInfoListeners = ArrayList<PublicDeviceInfoListener>()
  private val saluteIdListeners = ArrayList<SaluteIdListener>()

  /**
   * One mutex serializes cache updates, deliveries and registrations. A listener added before a
   * delivery gets it live, and one added after gets the replay.
   */
  private val listenerMutex = Mutex()

  @Volatile
  private var lastDeviceInfo: PublicDeviceInfo? = null

  // A non-null error drops the last device info and is passed on to every listener
  @Volatile
  private var lastDeviceInfoError: Throwable? = null
    set(value) {
      field = value
      if (value != null) {
        lastDeviceInfo = null
        deviceInfoListeners.forEach {
          it.onPublicDeviceInfoError(value)
        }
      }
    }

  @Volatile
  private var lastSaluteId: String? = null

  // A non-null error drops the last salute id and is passed on to every listener
  @Volatile
  private var lastSaluteIdError: Throwable? = null
    set(value) {
      field = value
      if (value != null) {
        lastSaluteId = null
        saluteIdListeners.forEach {
          it.onSaluteIdError(value)
        }
      }
    }

  private val deviceInfoListener = object : IPublicDeviceInfoListener.Stub() {
    // Runs on a binder thread. Work moves onto the scope so listener code leaves that thread and
    // can suspend on the mutex.
    override fun onPublicDeviceInfo(publicDeviceInfoDto: PublicDeviceInfoDto) {
      logger.debug { "on device info, id ${publicDeviceInfoDto.deviceId}" }
      scope.launch {
        // The conversion runs before the lock is taken.
        val publicDeviceInfo = publicDeviceInfoDto.toPublicDeviceInfo()
        listenerMutex.withLock {
          lastDeviceInfo = publicDeviceInfo
          // Assigning null only clears the field, because the setter notifies nothing for null.
          // Later replays then send the value instead of a stale error.
          lastDeviceInfoError = null

          deviceInfoListeners.forEach {
            it.onPublicDeviceInfo(publicDeviceInfo)
          }
        }
      }
    }
  }

  private val saluteIdListener = object : ISaluteIdListener.Stub() {
    override fun onSaluteId(saluteId: String) {
      logger.debug { "on salute id" }
      scope.launch {
        listenerMutex.withLock {
          lastSaluteId = saluteId
          lastSaluteIdError = null

          saluteIdListeners.forEach {
            it.onSaluteId(saluteId)
          }
        }
      }
    }
  }

  init {
    scope.repeatOnState(helper, BinderState.CONNECTED) {
      logger.debug { "registerDeviceInfoListener()" }
      helper.execute { service ->
        runCatching {
          service.registerDeviceInfoListener(deviceInfoListener)
          logger.debug { "registerDeviceInfo is OK" }
        }.onFailure { e ->
          logger.debug { "registerDeviceInfo exception (${e.message})" }
          // Stores the failure as the current error. The setter drops the cached info and tells
          // current listeners, and later registrants get it by replay until new info arrives.
          lastDeviceInfoError = e
        }
      }
    }

    scope.repeatOnState(helper, BinderState.CONNECTED) {
      logger.debug { "registerSaluteIdListener()" }
      helper.execute { service ->
        runCatching {
          service.registerSaluteIdListener(saluteIdListener)
          logger.debug { "registerSaluteIdListener is OK" }
        }.onFailure { e ->
          logger.debug { "registerSaluteIdListener exception (${e.message})" }
          lastSaluteIdError = e
        }
      }
    }

    scope.repeatOnState(helper, BinderState.DISCONNECTED) {
      // initiate binder connecting
      logger.debug { "connecting" }
      // Starts the binder connection whenever the helper reports DISCONNECTED.
      helper.connect()
    }
  }

  /**
   * Turns the service's callback-based call into a suspend call. A CompletableDeferred is
   * completed by whichever of onMacAddress, onError or a thrown exception comes first. The helper
   * returns a Result wrapping that inner Result.
   */
  private suspend fun fetchMacAddress(
    tag: String,
    method: IPublicDeviceInfoService.(IMacAddressCallback) -> Unit,
  ): Result<String?> {
    logger.debug { "fetchMacAddress($tag)" }
    val macAddressResult = helper.suspendExecuteWithResult { service ->
      val call = CompletableDeferred<Result<String?>>()
      val callback = object : IMacAddressCallback.Stub() {
        override fun onMacAddress(macAddress: String?) {
          call.complete(Result.success(macAddress))
        }

        override fun onError(errorMessage: String?) {
          call.complete(
            Result.failure(errorMessage?.let(::IllegalStateException) ?: IllegalStateException())
          )
        }
      }
      try {
        service.method(callback)
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        call.complete(Result.failure(e))
      }
      call.await()
    }
    macAddressResult.onFailure { logger.error(it) { "fetchMacAddress($tag), failure during mac address getting" } }
      .onSuccess { logger.debug { "fetchMacAddress($tag), macAddress = $it" } }
    // The outer failure from the helper is returned as is. An inner failure becomes a null MAC
    // through getOrNull: onError("x") gives success(null).
    return macAddressResult.map { it.getOrNull() }
  }

  @SinceVersion(version = 2)
  override suspend fun getEthernetMacAddress(): Result<String?> {
    logger.debug { "getEthernetMacAddress" }
    // The lambda is an extension on the service, so it calls fetchEthernetMacAddress on the bound
    // instance with the callback.
    return fetchMacAddress("getEthernetMacAddress") { fetchEthernetMacAddress(it) }
  }

  override fun getVersion(): Int? {
    logger.debug { "getVersionForSdk" }
    return helper.getVersionForSdk(logger)
  }

  @SinceVersion(version = 2)
  override suspend fun getWifiMacAddress(): Result<String?> {
    logger.debug { "getWifiMacAddress" }
    return fetchMacAddress("getWifiMacAddress") { fetchWifiMacAddress(it) }
  }

  @SinceVersion(version = 1)
  override fun registerDeviceInfoListener(listener: PublicDeviceInfoListener) {
    logger.debug { "registerDeviceInfoListener $listener" }
    scope.launch {
      listenerMutex.withLock {
        deviceInfoListeners.add(listener)

        // The local copy gives one consistent read of the volatile field and allows a smart cast.
        // An error takes precedence, and with no error and no value nothing is replayed.
        val lastDeviceInfoError = lastDeviceInfoError
        if (lastDeviceInfoError != null) {
          listener.onPublicDeviceInfoError(lastDeviceInfoError)
        } else {
          lastDeviceInfo?.let { listener.onPublicDeviceInfo(it) }
        }
      }
    }
  }

  @SinceVersion(version = 3)
  override fun registerSaluteIdListener(listener: SaluteIdListener) {
    logger.debug { "registerSaluteIdListener $listener" }
    scope.launch {
      listenerMutex.withLock {
        saluteIdListeners.add(listener)

        val lastSaluteIdError = lastSaluteIdError
        if (lastSaluteIdError != null) {
          listener.onSaluteIdError(lastSaluteIdError)
        } else {
          lastSaluteId?.let { listener.onSaluteId(it) }
        }
      }
    }
  }

  /**
   * Everything runs inside the lock, in order. The lists are cleared first, so a later delivery
   * reaches nobody. The stubs are then unregistered, with DeadObjectException only logged.
   * Cancelling children comes last because it also cancels this coroutine.
   */
  override fun release() {
    logger.debug { "release" }
    scope.launch {
      listenerMutex.withLock {
        deviceInfoListeners.clear()
        saluteIdListeners.clear()
        helper.tryExecute {
          try {
            it.unRegisterDeviceInfoListener(deviceInfoListener)
            it.unregisterSaluteIdListener(saluteIdListener)
          } catch (e: DeadObjectException) {
            logger.error(e) { "service is dead" }
          }
        }
        scope.coroutineContext.cancelChildren()
      }
    }
  }

  @SinceVersion(version = 1)
  override fun unregisterDeviceInfoListener(listener: PublicDeviceInfoListener) {
    logger.debug { "unregisterDeviceInfoListener $listener" }
    scope.launch {
      listenerMutex.withLock {
        // Removal is asynchronous. A delivery that already holds the lock can still reach this
        // listener once.
        deviceInfoListeners.remove(listener)
      }
    }
  }

  @SinceVersion(version = 3)
  override fun unregisterSaluteIdListener(listener: SaluteIdListener) {
    logger.debug { "unregisterSaluteIdListener $listener" }
    scope.launch {
      listenerMutex.withLock {
        saluteIdListeners.remove(listener)
      }
    }
  }

  private fun PublicDeviceInfoDto.toPublicDeviceInfo(): PublicDeviceInfo {
    // Requires a non-null deviceId. A null throws NullPointerException inside the launched
    // coroutine before the lock is taken, so no listener is notified.
    return PublicDeviceInfo(deviceId!!)
  }
}
