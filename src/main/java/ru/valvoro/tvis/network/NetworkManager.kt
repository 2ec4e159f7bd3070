package ru.valvoro.tvis.network

import android.net.Uri
import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import java.io.FileNotFoundException
import java.net.InetAddress
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import ru.valvoro.tvis.extensions.prepareErrorUrl

object NetworkManager {

    const val USER_AGENT_HEADER = "User-Agent"

    /**
     * Runs the blocking system lookup on a new single-thread executor so that it can wait at most
     * 10000 ms. An unknown host, a timeout or any other error gives an empty list instead of an
     * exception.
     */
    private val DNS = object : Dns {
        override fun lookup(hostname: String): List<InetAddress> {
            val executor = Executors.newSingleThreadExecutor()

            val ip: List<InetAddress> = emptyList()
            val future = executor.submit<List<InetAddress>> {
                InetAddress.getAllByName(hostname).toList()
            }
            // Любая ошибка разрешения имени даёт пустой список адресов
            try {
                return future.get(10000, TimeUnit.MILLISECONDS)
            } catch (unknownHostException: UnknownHostException) {
            } catch (timeoutException: TimeoutException) {
                // On timeout, the pending lookup is cancelled with interruption, so the worker
                // thread is asked to stop before shutdown in finally lets the executor end.
                if (!(future.isCancelled && future.isDone)) {
                    future.cancel(true)
                }
            } catch (e: Exception) {
            } finally {
                executor.shutdown()
            }
            return ip
        }
    }

    data class ResponseResult(
        val body: String,
        val code: Int
    )

    /**
     * Shared by getData and touch. The file interceptor is added as an application interceptor, so
     * it answers marker-host requests before any connection or DNS lookup is made.
     */
    internal val client: OkHttpClient = OkHttpClient.Builder()
        .dns(DNS)
        .connectTimeout(5000, TimeUnit.MILLISECONDS)
        .addInterceptor(OkHttpFileUrlHandler)
        .build()

    fun getData(urlStr: String, forceHttps: Boolean, userAgent: String) = GlobalScope.async(
        Dispatchers.IO) {
        val fixedIfFileProtocol = OkHttpFileUrlHandler.rewrittenIfFileSchemeUrl(urlStr)

        val url = if (forceHttps) fixedIfFileProtocol.toHttpsScheme() else fixedIfFileProtocol

        val request = Request.Builder()
            .url(url)
            .header(USER_AGENT_HEADER, userAgent)
            .build()

        val response = client.newCall(request).execute()
        val responseCode = response.code

        /**
         * A null body becomes an empty string, and the whole body is read into memory.
         */
        val body = response.body?.string() ?: ""
        ResponseResult(body, responseCode)
    }

    suspend fun touch(uri: Uri, forceHttps: Boolean, userAgent: String) {
        // An empty Uri is skipped without sending a request.
        if (Uri.EMPTY == uri) return
        val url = if (forceHttps) uri.toString().toHttpsScheme() else uri.toString()
        try {
            val request = Request.Builder()
                .url(url)
                .header(USER_AGENT_HEADER, userAgent)
                .build()
            // The response is closed at once, since only the side effect of the request is wanted.
            // Any exception is logged through Sentry's logcat adapter and not rethrown.
            client.newCall(request).execute().close()
            Log.d("REQUEST", url)
        } catch (e: Exception) {
            SentryLogcatAdapter.e("REQUEST_EXCEPTION", "Request error for uri: $uri\n${e.message}")
        }
    }

    suspend fun error(
        code: Int,
        urls: List<String>,
        forceHttps: Boolean,
        userAgent: String
    ) = withContext(Dispatchers.IO) {
        // Each URL is built through prepareErrorUrl with the code and touched one after another.
        // Because touch swallows its errors, one failing URL does not stop the rest.
        urls
            .map { url: String -> Uri.parse(url.prepareErrorUrl(code)) }
            .forEach { uri: Uri ->
                touch(uri, forceHttps = forceHttps, userAgent = userAgent)
            }
    }

    private fun String.toHttpsScheme(): String = replaceFirst("http://", "https://")

    /**
     * Объект, замещающий работу с запросами "file:/" посредством
     * замены схемы на "https://$fileSystemMarkerHost/", чтобы
     * их можно было выполнять посредством OkHttp.
     */
    object OkHttpFileUrlHandler: Interceptor {
        private const val fileSystemMarkerHost = "filesystem.local"
        private const val fileSystemMarkerPrefix = "https://${fileSystemMarkerHost}"

        /**
         * Возвращает [url] с заменённой схемой, если он начинается с "file:",
         * иначе — возвращает без изменений.
         */
        fun rewrittenIfFileSchemeUrl(url: String): String =
            if (url.startsWith("file:")) url.replaceFirst("file:", fileSystemMarkerPrefix)
            else url

        /** Здесь вместо [url] в формате "https://$fileSystemMarkerHost/a/b" возвращает оригинальную ссылку в формате "file:///a/b" */
        private fun restoreFileUrl(url: String): String =
            url.replaceFirst(fileSystemMarkerPrefix, "file:")

        /** Перехватчик, чтобы обработать файловые запросы вручную */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val url = request.url
            // Если это не файловая ссылка, то отправим запрос обычным способом
            if (url.host != fileSystemMarkerHost) {
                return chain.proceed(request)
            }
            // Сформируем пустой ответ, в который запишем всё, что нужно
            // (или это сделает блок catch)
            val responseBuilder = Response.Builder()
            // Оригинальная ссылка с file scheme (была)
            val fileUrlString = restoreFileUrl(url.toString())
            // Читаем данные по файловой ссылке и записываем их в возвращаемое значение
            return try {
                // Only FileNotFoundException becomes a 404. Other read errors leave intercept and
                // fail the call. Both branches then share the protocol, request and build steps
                // chained after the try expression.
                val fileUrl = URL(fileUrlString)
                val byteArray = fileUrl.readBytes()

                responseBuilder
                    .body(byteArray.toResponseBody())
                    .code(200)
                    .message("Some file")
            } catch (e: FileNotFoundException) {
                responseBuilder
                    .body("".toResponseBody())
                    .code(404)
                    .message(e.message ?: "File not found (${fileUrlString})")
            }
                .protocol(Protocol.HTTP_1_0)
                .request(request)
                .build()
        }
    }
}
