/*
 * The stand-in server's Channel One auth API under /auth (README: stand-ins), as ChannelOneAuthApi calls it: sign-in by
 * phone (the /auth/jwt request names the phone; a code is sent to it as Users.sendCode prints it, and the confirmation
 * with that code gives an access and a refresh token), token refresh, and for the user that the bearer token names
 * (a token of this API or the one Kino's authTv gives): the profile, favourite videos, the view history and the Kino
 * partner token. The JWT's signature is not checked: its key is the maker's and not in the sources. State lasts for
 * the run.
 */
package server

import com.google.gson.JsonParser
import java.util.Base64
import java.util.UUID
import server.StandInServer.json
import server.StandInServer.route

object ChannelOneAuth {
    /** One user's favourites and view history, by video identifier ("v12"); history holds added-at and position (s). */
    private class State {
        val favourites = LinkedHashMap<String, Long>()
        val history = LinkedHashMap<String, Pair<Long, Long>>()
    }

    private val states = HashMap<Users.User, State>()
    private val pending = HashMap<String, String>()
    private val refreshTokens = HashMap<String, Users.User>()

    fun register() {
        route("/auth/jwt") {
            val phone = json?.asJsonObject?.get("jwt")?.asString?.let(::phoneClaim)?.trim()?.takeIf { it.isNotEmpty() }
                ?: return@route errors(422, "phone_number is missing")
            val uuid = UUID.randomUUID().toString()
            synchronized(this@ChannelOneAuth) { pending[uuid] = phone }
            Users.sendCode(phone)
            json(mapOf("auth_request" to mapOf("uuid" to uuid)))
        }
        route("/auth/authorizations/([^/]+)/confirmation") {
            val phone = synchronized(this@ChannelOneAuth) { pending[group(1)] } ?: return@route errors(404, "authorization not found")
            val code = json?.asJsonObject?.getAsJsonObject("confirmation")?.get("code")?.asString.orEmpty()
            val token = Users.signIn(phone, code)
                ?: return@route json(mapOf("errors" to mapOf("confirmation" to mapOf("message" to "Неверный код"))), 422)
            synchronized(this@ChannelOneAuth) { pending.remove(group(1)) }
            json(mapOf("user" to session(Users.byToken(token)!!, token)))
        }
        route("/auth/sessions") {
            val refresh = json?.asJsonObject?.getAsJsonObject("session")?.get("refresh_token")?.asString
            val user = synchronized(this@ChannelOneAuth) { refreshTokens.remove(refresh) } ?: Users.byToken(refresh)
                ?: return@route errors(401, "refresh token is not valid")
            json(mapOf("user" to session(user, Users.token(user))))
        }
        route("/auth/profiles") { signedIn { user -> json(mapOf("profile" to profile(user))) } }
        route("/auth/favorite_videos/?") {
            signedIn { user ->
                val state = state(user)
                if (method == "DELETE") {
                    synchronized(this@ChannelOneAuth) { state.favourites.clear() }
                    ok()
                } else json(mapOf("favorite_videos" to synchronized(this@ChannelOneAuth) {
                    state.favourites.entries.sortedByDescending { it.value }.map { mapOf("video_identifier" to it.key) }
                }))
            }
        }
        route("/auth/favorite_videos/([^/]+)") {
            signedIn { user ->
                if (method != "DELETE") return@signedIn errors(405, "method not allowed")
                val removed = synchronized(this@ChannelOneAuth) { state(user).favourites.remove(group(1)) }
                if (removed == null) errors(404, "favorite video ${group(1)} not found") else ok()
            }
        }
        route("/auth/history_views_videos/?") {
            signedIn { user ->
                val state = state(user)
                if (method == "DELETE") {
                    synchronized(this@ChannelOneAuth) { state.history.clear() }
                    ok()
                } else json(mapOf("history_views_videos" to synchronized(this@ChannelOneAuth) {
                    state.history.entries.sortedByDescending { it.value.first }.map {
                        mapOf("added_at" to it.value.first, "last_view_timestamp" to it.value.second, "video_identifier" to it.key)
                    }
                }))
            }
        }
        route("/auth/history_views_videos/([nv]\\d+)") {
            signedIn { user ->
                val state = state(user)
                when (method) {
                    "POST", "PUT" -> {
                        val position = json?.asJsonObject?.getAsJsonObject("history_views_video")?.get("last_view_timestamp")?.asLong
                            ?: return@signedIn errors(422, "last_view_timestamp is missing")
                        synchronized(this@ChannelOneAuth) { state.history[group(1)] = System.currentTimeMillis() / 1000 to position }
                        ok()
                    }
                    "DELETE" -> synchronized(this@ChannelOneAuth) { state.history.remove(group(1)) }
                        ?.let { ok() } ?: errors(404, "history video ${group(1)} not found")
                    else -> errors(405, "method not allowed")
                }
            }
        }
        route("/auth/authorizations/partners/obsavel") {
            signedIn { user -> json(mapOf("access_token" to Users.token(user), "user_id" to user.id.toString())) }
        }
        // The stand-in runs no interactive games, so no user has points in any.
        route("/auth/specials/teletarget/pointsinfo/([^/]+)") { signedIn { json(emptyMap<String, Any>()) } }
    }

    /** [answer] for the user that the bearer token names, else the API's refusal of the token (which asks for a refresh). */
    private fun Call.signedIn(answer: Call.(Users.User) -> Reply): Reply =
        Users.byToken(bearer)?.let { answer(it) } ?: errors(403, "access token is not valid")

    private fun state(user: Users.User): State = synchronized(this) { states.getOrPut(user) { State() } }

    private fun session(user: Users.User, token: String): Map<String, Any> {
        val refresh = UUID.randomUUID().toString()
        val favourites = synchronized(this) {
            refreshTokens[refresh] = user
            state(user).favourites.size
        }
        return mapOf(
            "access_token" to token,
            "refresh_token" to refresh,
            "payload" to mapOf("favorite_videos_count" to favourites, "profile" to profile(user), "watch_later_videos_count" to 0),
        )
    }

    private fun profile(user: Users.User): Map<String, Any?> =
        mapOf("avatar" to null, "mobile_phone" to user.phone, "user_name" to user.phone, "uuid" to "user-${user.id}")

    private fun ok(): Reply = json(mapOf("status" to "ok"))

    /** The auth API's error form ({"errors":{"code":...,"message":...}}), which parseErrorFromBody reads. */
    private fun errors(status: Int, message: String): Reply =
        json(mapOf("errors" to mapOf("code" to status, "message" to message)), status)

    /** The phone_number claim of a JWT (its payload is base64url JSON). */
    private fun phoneClaim(jwt: String): String? = runCatching {
        val payload = Base64.getUrlDecoder().decode(jwt.split('.')[1].trimEnd('=')).decodeToString()
        JsonParser.parseString(payload).asJsonObject["phone_number"].asString
    }.getOrNull()
}
