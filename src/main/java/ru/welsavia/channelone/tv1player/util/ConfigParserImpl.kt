/*
 * Loads a remote config over an injected HTTP client on the IO dispatcher. It checks the URL,
 * downloads the body and passes a SHA-256 of the raw text to the mustache resolver. It then
 * deserializes the text into a JSON-RPC result.
 */
package ru.welsavia.channelone.tv1player.util

import android.webkit.URLUtil
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import ru.welsavia.channelone.tv1player.api.entries.JsonRpcResult
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import java.util.Objects

internal class ConfigParserImpl(
    private val httpClient: OkHttpClient
) : ConfigParser {

    override suspend fun parse(
        remoteConfigUrl: String,
        apiMustacheResolver: ApiMustacheResolver
    ): ConfigParser.ParserResult = withContext(Dispatchers.IO) {

        if (!URLUtil.isValidUrl(remoteConfigUrl)) {
            return@withContext ConfigParser.ParserResult.IncorrectUrlError
        }

        val responseString: String = try {
            val request: Request = Request.Builder()
                .url(remoteConfigUrl)
                .build()

            val response: Response = httpClient.newCall(request).execute()
            if (!response.isSuccessful) {
                return@withContext ConfigParser.ParserResult.NetworkError
            }

            // A successful response with no body is treated as a parse failure, not a network
            // failure.
            response.body?.string() ?: return@withContext ConfigParser.ParserResult.ParserError

        } catch (exception: Exception) {
            exception.printStackTrace()
            return@withContext ConfigParser.ParserResult.NetworkError
        }

        // The checksum is stored before parsing, so it is recorded even when the JSON later proves
        // invalid.
        apiMustacheResolver.setConfigCheckSum(StringUtils.sha256(responseString))

        return@withContext try {
            val config = Gson().fromJson(responseString, JsonRpcResult::class.java)
            // Gson returns null for empty input. requireNonNull turns that into an exception, so
            // it ends as ParserError.
            ConfigParser.ParserResult.Finish(Objects.requireNonNull(config))
        } catch (exception: Exception) {
            ConfigParser.ParserResult.ParserError
        }
    }
}
