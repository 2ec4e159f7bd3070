/*
 * Builds the Ktor HTTP client on the CIO engine, with Gson content negotiation, a device-specific
 * User-Agent and fixed timeouts. configureLogging sets up logging that masks the post_api_key
 * value before passing each line to Ktor's default logger. It acts only on a LoggingConfig that is
 * passed to it.
 */
package ru.obsavel.android.modules.base

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.serialization.gson.gson
import ru.obsavel.android.util.AndroidUtils

@Module
@InstallIn(SingletonComponent::class)
class Network {
    @Provides
    fun provideHttpClient(@ApplicationContext context: Context): HttpClient {
        return HttpClient(CIO) {
            install(ContentNegotiation) {
                gson()
            }
            install(UserAgent) {
                agent = AndroidUtils.createUserAgent(context)
            }
            install(HttpTimeout) {
                // The whole request and the connect phase are each capped at 30 000 ms, and the
                // socket timeout is left unset.
                requestTimeoutMillis = 30_000 // 30 seconds
                connectTimeoutMillis = 30_000 // 30 seconds
            }
        }
    }

    fun configureLogging(config: LoggingConfig) {
        config.apply {
            logger = object : Logger {
                override fun log(message: String) {
                    // The key's value runs up to the next & or whitespace, so
                    // "a=1&post_api_key=xyz&b=2" is logged as "a=1&post_api_key=***&b=2".
                    val maskedMessage = message.replace(Regex("post_api_key=[^&\\s]+"), "post_api_key=***")
                    Logger.DEFAULT.log(maskedMessage)
                }
            }
            level = LogLevel.ALL
        }
    }
}
