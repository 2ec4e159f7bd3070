/*
 * Declares a suspending loader for a remote config URL. It reports either the parsed JSON-RPC
 * result or one of three failure kinds: network, parse or invalid URL.
 */
package ru.welsavia.channelone.tv1player.util

import ru.welsavia.channelone.tv1player.api.entries.JsonRpcResult
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

interface ConfigParser {

    suspend fun parse(remoteConfigUrl: String, apiMustacheResolver: ApiMustacheResolver): ParserResult

    sealed class ParserResult {
        data class Finish(
            val config: JsonRpcResult
        ) : ParserResult()

        object NetworkError : ParserResult()
        object ParserError : ParserResult()

        object IncorrectUrlError : ParserResult()
    }
}
