/*
 * Header builder callback that builds the tilde-delimited string from the item id, the current
 * token and the client, then appends its hash as the "sign" header.
 */
package ru.obsavel.android.dao.api

import io.ktor.http.HeadersBuilder
import ru.obsavel.android.util.StringUtils

// Signs the request with an md5 of "~itemId~token~client~"
internal class SignHeaders(private val itemId: Int, private val api: KinoTvApi) : (HeadersBuilder) -> Unit {
    override fun invoke(headers: HeadersBuilder) {
        val sign = StringBuilder().let { builder ->
            builder.append("~")
            builder.append(itemId)
            builder.append("~")
            // A null token is appended as the text "null", so the string still has four tildes.
            builder.append(api.requestSettings.obsavelToken?.accessToken)
            builder.append("~")
            builder.append(api.client)
            builder.append("~")
            builder.toString()
        }
        headers.append("sign", StringUtils.md5(sign))
    }
}
