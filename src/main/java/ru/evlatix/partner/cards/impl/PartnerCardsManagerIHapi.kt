/*
 * Sends partner content cards and partner tokens as JSON POST requests to a remote hub and turns
 * each reply into a PartnerResponse. Both public entry points go through postMethod. It awaits one
 * lazily built SystemInfo holding package name, app version, surface name and device id, and gets
 * an access token from the cache or the auth manager. It then opens an HttpURLConnection, sets the
 * headers, lets a caller-supplied lambda write the body, and hands the connection to
 * processResponse. Failures at each stage are returned as InternalLibraryError values instead of
 * being thrown, and SystemInfo is gathered at most once per instance and shared by all later
 * requests.
 */
package ru.evlatix.partner.cards.impl

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresPermission
import androidx.annotation.VisibleForTesting

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import org.json.JSONException

import ru.evlatix.common.coroutines.CoroutineDispatchers
import ru.evlatix.partner.cards.api.PartnerCardsManager
import ru.evlatix.partner.cards.api.models.Card
import ru.evlatix.partner.cards.api.models.Gallery
import ru.evlatix.partner.cards.api.models.PartnerResponse
import ru.evlatix.partner.cards.impl.mappers.toPartnerCardsPostModel
import ru.evlatix.partner.cards.impl.mappers.toPartnerTokenPostModel
import ru.evlatix.partner.cards.impl.mappers.toJson
import ru.evlatix.partner.cards.impl.mappers.toResponseModel
import ru.evlatix.partner.cards.impl.storages.ihapitokenstorage.IHapiTokenCache
import ru.evlatix.partner.cards.impl.storages.ihapitokenstorage.IHapiTokenStorage
import ru.evlatix.services.published.auth.ihapi.PublicAuthIhapiManager
import ru.evlatix.services.published.deviceinfo.PublicDeviceInfoManager
import ru.evlatix.services.published.deviceinfo.entities.PublicDeviceInfo
import ru.evlatix.services.published.deviceinfo.entities.PublicDeviceInfoListener
import ru.evlatix.services.published.environment.info.EnvironmentInfoRepository

/**
 * The default scope pairs a SupervisorJob with the io dispatcher, so a failure of the lazy
 * system-info job does not cancel the scope's other children.
 */
class PartnerCardsManagerIHapi(
    context: Context,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatchers.io),
    private val iHapiManager: PublicAuthIhapiManager,
    private val deviceInfoManager: PublicDeviceInfoManager,
    private val environmentInfoRepository: EnvironmentInfoRepository,
) : PartnerCardsManager {

    private val tokenCache: IHapiTokenStorage = IHapiTokenCache(context)
    /**
     * Sent in the SDK version header of every request.
     */
    private val currentSdkVersion = "0.0.9-milestone4"
    /**
     * Because it starts lazily, nothing is gathered until the first postMethod awaits it. Once
     * complete, every later await gets the same SystemInfo, or rethrows the same exception, so a
     * failed lookup is not retried within this instance.
     */
    private val systemInfoDeferred: Deferred<SystemInfo> = scope.async(start = CoroutineStart.LAZY) {
        obtainSystemInfo(context)
    }

    /**
     * Returns a non-blank access token, taking the cached one if present and otherwise asking the
     * auth manager. A fresh token is stored with its type and expiry before use. A null reply, or
     * a blank token from either source, ends in IllegalArgumentException, which postMethod maps to
     * InternalLibraryError.
     */
    @RequiresPermission("ru.evlatix.permission.BIND_PUBLIC_AUTH_IHAPI")
    private suspend fun obtainIHapiToken(): String {
        var ihapiToken = tokenCache.getAccessToken()
        if (ihapiToken == null) {
            val resp = iHapiManager.getAuthToken()
            resp?.let {
                tokenCache.putToken(
                    accessToken = it.accessToken,
                    tokenType = it.tokenType,
                    expiresIn = it.expiresIn
                )
            }
            // Null when the auth manager returned nothing, which then fails the blank check below.
            ihapiToken = resp?.accessToken
        }
        if (ihapiToken.isNullOrBlank()) {
            throw IllegalArgumentException("IHapiToken is empty")
        }
        return ihapiToken
    }

    /**
     * Turns the listener-based device info API into a suspend call that registers a listener and
     * suspends until one of its two callbacks fires.
     */
    private suspend fun obtainDeviceId(): String = suspendCancellableCoroutine { continuation ->
        val listener = object : PublicDeviceInfoListener {
            override fun onPublicDeviceInfo(publicDeviceInfo: PublicDeviceInfo) {
                // Both callbacks unregister and release first, so the listener serves exactly one
                // result.
                deviceInfoManager.unregisterDeviceInfoListener(this)
                deviceInfoManager.release()

                val deviceId = publicDeviceInfo.deviceId

                // A blank id resumes with an exception, so SystemInfo never holds an empty device
                // id.
                if (deviceId.isBlank()) {
                    continuation.resumeWithException(IllegalArgumentException("Device ID is empty"))
                } else {
                    continuation.resume(deviceId)
                }
            }

            override fun onPublicDeviceInfoError(throwable: Throwable) {
                deviceInfoManager.unregisterDeviceInfoListener(this)
                deviceInfoManager.release()
                continuation.resumeWithException(throwable)
            }
        }

        deviceInfoManager.registerDeviceInfoListener(listener)

        // On cancellation before any callback, the listener is unregistered so it is not left
        // attached to the manager.
        continuation.invokeOnCancellation {
            deviceInfoManager.unregisterDeviceInfoListener(listener)
        }
    }

    /**
     * A blank package name throws, and like the other helpers this makes the whole system-info
     * lookup fail.
     */
    private fun obtainPackageName(context: Context): String {
        val packageName = context.packageName

        if (packageName.isBlank()) {
            throw IllegalArgumentException("App's Package Name is empty")
        }

        return packageName
    }

    /**
     * The environment's product name becomes the surface header value, and a blank name is
     * rejected.
     */
    private suspend fun obtainSurfaceName(): String {
        val deviceSurfaceName = environmentInfoRepository.getProductName()

        if (deviceSurfaceName.isBlank()) {
            throw IllegalArgumentException("Device surface name is empty")
        }

        return deviceSurfaceName
    }

    /**
     * API 33 and later use the PackageInfoFlags overload, and older releases use the int-flags
     * one. A null versionName becomes an empty string rather than an error, unlike the other
     * fields.
     */
    private fun obtainAppVersion(context: Context): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val flags = PackageManager.PackageInfoFlags.of(0)
        context.packageManager.getPackageInfo(context.packageName, flags)
    } else {
        context.packageManager.getPackageInfo(context.packageName, 0)
    }.versionName.orEmpty()

    /**
     * Helpers run in argument order (package name, app version, surface name, device id), and the
     * first one that throws stops the rest.
     */
    private suspend fun obtainSystemInfo(context: Context) = SystemInfo(
        packageName = obtainPackageName(context),
        appVersion = obtainAppVersion(context),
        surfaceName = obtainSurfaceName(),
        deviceId = obtainDeviceId()
    )

    private fun addHeaders(connection: HttpURLConnection, headers: Map<String, String?>) {
        // setRequestProperty replaces any earlier value under the same header name.
        headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
    }

    private fun configureHeaders(
        connection: HttpURLConnection,
        hostName: String? = null,
        packageVersion: String? = null,
        deviceId: String? = null,
        surfaceName: String? = null,
        sdkVersion: String? = null,
        accessToken: String,
        methodPath: String? = null
    ) {
        // A fresh random 64-bit id per request, so it may be negative, for example "-7301".
        val requestId = Random.nextLong()

        // linkedMapOf keeps insertion order, so headers are set in the order listed, and optional
        // arguments left unset are passed through as null values.
        val requestHeaders = linkedMapOf(
            CONTENT_TYPE_HEADER to CONTENT_TYPE_JSON_VALUE,
            METHOD_PATH_HEADER to methodPath,
            REQUEST_ID_HEADER to requestId.toString(),
            APP_ID_HEADER to hostName,
            APP_VERSION_HEADER to packageVersion,
            DEVICE_ID_HEADER to deviceId,
            SURFACE_HEADER to surfaceName,
            SDK_VERSION_HEADER to sdkVersion,
            AUTHORIZATION_HEADER to "Bearer $accessToken"
        )

        addHeaders(connection, requestHeaders)
    }

    /**
     * Shared POST pipeline for every endpoint. The result comes from processResponse, or from an
     * InternalLibraryError prefixed with the method path when system info, token, connection setup
     * or body writing fails. writeBody receives the package name and device id from SystemInfo.
     */
    private suspend fun postMethod(
        context: Context,
        method: String,
        writeBody: HttpURLConnection.(String, String) -> Unit
    ): PartnerResponse = withContext(coroutineDispatchers.default) {

        val info = try {
            // Awaited on the default dispatcher, and any exception from the lookup is reported
            // with its message.
            systemInfoDeferred.await()
        } catch (e: Exception) {
            return@withContext PartnerResponse.InternalLibraryError("Obtain system information error. ${e.message}")
        }

        // Token lookup and all network work run on the io dispatcher.
        withContext(coroutineDispatchers.io) {
            // Any Throwable from the token step is reported as an error for this method.
            val token = try {
                obtainIHapiToken()
            } catch (e: Throwable) {
                return@withContext PartnerResponse.InternalLibraryError("$method. ${e.message}")
            }
            val connection: HttpURLConnection = try {
                // Partner cards go to the old host, every other method to the new one
                val url = when (method) {
                    POST_PARTNER_CARDS_URL -> IHAPI_URL + method
                    else -> NEW_IHAPI_URL + method
                }
                // When the opened connection is not an HttpURLConnection, the safe cast returns an
                // error result instead of throwing.
                val connection = ConnectionProvider.openConnection(url) as? HttpURLConnection
                    ?: return@withContext PartnerResponse.InternalLibraryError("$method. Request init error")
                connection.apply {
                    requestMethod = POST_METHOD
                    // doOutput must be set before writeBody asks for the output stream.
                    doOutput = true
                    useCaches = false
                    configureHeaders(
                        connection = this,
                        hostName = info.packageName,
                        packageVersion = info.appVersion,
                        deviceId = info.deviceId,
                        surfaceName = info.surfaceName,
                        sdkVersion = currentSdkVersion,
                        accessToken = token.orEmpty(),
                        methodPath = method
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext PartnerResponse.InternalLibraryError("$method. Connection create exception")
            }
            try {
                // Only an IOException is caught here, and the connection is disconnected before
                // the error is returned.
                connection.writeBody(info.packageName, info.deviceId)
            } catch (e: IOException) {
                connection.disconnect()
                e.printStackTrace()
                return@withContext PartnerResponse.InternalLibraryError("$method. Connection write exception")
            }
            // processResponse disconnects in its finally block, so this path needs no separate
            // cleanup.
            connection.processResponse(context, method)
        }
    }

    /**
     * Cards are grouped by galleryId first and then sent through the gallery path.
     */
    override suspend fun postPartnerCards(context: Context, cards: List<Card>): PartnerResponse {
        return postPartnerGalleries(context, groupByGallery(cards))
    }

    override suspend fun postPartnerGalleries(context: Context, galleries: List<Gallery>): PartnerResponse {
        // Posts to the cards path, which the URL choice in postMethod sends to IHAPI_URL.
        return postMethod(context, POST_PARTNER_CARDS_URL) { packageName, deviceId ->
            processWriteBody(packageName, deviceId, galleries)
        }
    }

    override suspend fun postPartnerToken(context: Context, partnerToken: String): PartnerResponse {
        // Posts to the token path, which is routed to NEW_IHAPI_URL.
        return postMethod(context, POST_PARTNER_TOKEN_URL) { packageName, deviceId ->
            processWritePartnerTokenBody(packageName, deviceId, partnerToken)
        }
    }

    @VisibleForTesting
    object ConnectionProvider {
        fun openConnection(url: String): URLConnection? {
            return URL(url).openConnection()
        }
    }

    /**
     * Grouping into a LinkedHashMap keeps galleries in first-appearance order and cards in input
     * order within each gallery. For example, cards tagged A, B, A give gallery A with cards 1 and
     * 3, then gallery B with card 2. An empty list gives no galleries.
     */
    private fun groupByGallery(cards: List<Card>): List<Gallery> {
        return cards.groupByTo(LinkedHashMap()) { it.galleryId }
            .map { (id, cards) ->
                Gallery(
                    galleryId = id,
                    cards = cards.toGalleryCards()
                )
            }
    }

    /**
     * HttpURLConnection's inputStream throws an IOException for HTTP error statuses, so those end
     * up as the reading-error result. A parsed status of OK maps to Success and ERROR maps to
     * Error with the server's error. Any other status becomes InternalLibraryError quoting the
     * parsed model.
     */
    private fun HttpURLConnection.processResponse(context: Context, methodPath: String?): PartnerResponse {
        val partnerResponse: PartnerResponse? = try {
            val responseBody = BufferedReader(inputStream.reader(), DEFAULT_BUFFER_SIZE)
                .use { it.readText() }
            val response = responseBody.toResponseModel()

            // The launcher is notified before the status is checked, so the notification also goes
            // out for ERROR replies.
            if (response.launcherNotificationEnabled)
                sendNotifyForUpdateToLauncher(context)

            when (response.status) {
                OK_RESPONSE_CODE -> PartnerResponse.Success
                ERROR_RESPONSE_CODE -> PartnerResponse.Error(response.error)
                else -> PartnerResponse.InternalLibraryError("$methodPath. Unknown response: $response")
            }

        } catch (jsonE: JSONException) {
            jsonE.printStackTrace()
            PartnerResponse.InternalLibraryError("$methodPath. Response parsing error.")
        } catch (e: IOException) {
            e.printStackTrace()
            PartnerResponse.InternalLibraryError("$methodPath. Response reading error or connection's URL not found.")
        } finally {
            // Runs on every path, including exceptions not caught above.
            disconnect()
        }
        return partnerResponse ?: PartnerResponse.InternalLibraryError("$methodPath. Obtain response error")
    }

    /**
     * Serializes the galleries to JSON and writes them as UTF-8 bytes, since Kotlin's toByteArray
     * defaults to UTF-8. use closes the stream once writing ends.
     */
    private fun HttpURLConnection.processWriteBody(
        packageName: String,
        deviceId: String,
        galleries: List<Gallery>
    ) {
        DataOutputStream(outputStream).use {
            val requestBody = galleries
                .toPartnerCardsPostModel(
                    domain = REQUEST_CHANNEL,
                    contentType = REQUEST_CONTENT_TYPE,
                    hostName = packageName,
                    deviceId = deviceId
                )
                .toJson()
            it.write(requestBody.toString().toByteArray())
        }
    }

    /**
     * Same as processWriteBody, but the body is built from the single token string with the
     * partner_token content type.
     */
    private fun HttpURLConnection.processWritePartnerTokenBody(
        packageName: String,
        deviceId: String,
        partnerToken: String,
    ) {
        DataOutputStream(outputStream).use {
            val requestBody = partnerToken
                .toPartnerTokenPostModel(
                    domain = REQUEST_CHANNEL,
                    contentType = REQUEST_TOKEN_CONTENT_TYPE,
                    hostName = packageName,
                    deviceId = deviceId
                )
                .toJson()
            it.write(requestBody.toString().toByteArray())
        }
    }

    /**
     * Copies each field one by one, and galleryId is omitted because it sits on the enclosing
     * Gallery.
     */
    private fun List<Card>.toGalleryCards(): List<Gallery.Card> {
        return map { card ->
            Gallery.Card(
                contentId = card.contentId,
                contentType = card.contentType,
                title = card.title,
                deepLink = card.deepLink,
                imageUrl = card.imageUrl,
                backdropImageUrl = card.backdropImageUrl,
                labels = card.labels,
                timeMark = card.timeMark,
                duration = card.duration,
                ageLimit = card.ageLimit,
                dataChange = card.dataChange,
            )
        }
    }

    /**
     * Broadcasts only to the launcher package, with this app's package name as an extra. A
     * SecurityException is only logged, so response handling continues normally.
     */
    @RequiresPermission("ru.evlatix.permission.FORCE_LAUNCHER_UPDATE_WIDGETS_BACKEND_BROADCAST")
    private fun sendNotifyForUpdateToLauncher(
        context: Context,
    ) {
        try {
            val updateIntent = Intent(LAUNCHER_ACTION)
                .setPackage(LAUNCHER_PACKAGE)
                .putExtra(SENDER_PACKAGE_NAME, context.packageName)

            context.sendBroadcast(updateIntent)
        } catch (exception: SecurityException) {
            Log.e("cardsManager", "can't notify update to launcher $exception")
        }

    }

    companion object {
        const val IHAPI_URL = "https://cards-hub.example:2443/"
        const val NEW_IHAPI_URL = "https://token-hub.example:2443/"
        const val POST_PARTNER_CARDS_URL = "ihapi/v1/contentservice/front/content/devices/app"
        const val POST_PARTNER_TOKEN_URL = "ihapi/v1/content/devices/token"
        const val POST_METHOD = "POST"
        const val REQUEST_CHANNEL = "evlatix"
        const val REQUEST_CONTENT_TYPE = "personalized_gallery"
        const val REQUEST_TOKEN_CONTENT_TYPE = "partner_token"
        const val CONTENT_TYPE_JSON_VALUE = "application/json"
        const val CONTENT_TYPE_HEADER = "Content-Type"
        const val METHOD_PATH_HEADER = "X-method-path"
        const val REQUEST_ID_HEADER = "X-Request-Id"
        const val APP_ID_HEADER = "X-app-id"
        const val APP_VERSION_HEADER = "X-App-Version"
        const val DEVICE_ID_HEADER = "X-device-id"
        const val SURFACE_HEADER = "X-Surface"
        const val SDK_VERSION_HEADER = "X-Partnersdk-Version"
        const val AUTHORIZATION_HEADER = "Authorization"
        /**
         * Compared against the status field of the parsed response, together with
         * ERROR_RESPONSE_CODE.
         */
        const val OK_RESPONSE_CODE = "OK"
        const val ERROR_RESPONSE_CODE = "ERROR"

        const val LAUNCHER_PACKAGE = "ru.evlatix.starlauncher"
        const val LAUNCHER_ACTION = "$LAUNCHER_PACKAGE.ACTION_UPDATE_BACKEND_WIDGETS"
        const val SENDER_PACKAGE_NAME = "sender_package_name"
    }
}
