/*
 * The stand-in of the app's own servers (README: stand-ins). The app's API servers can't be had here; this small
 * loopback server answers the requests that the app's clients send to the bases SharedAppConfigDefaults hangs off
 * "obsavel.server" (/kino, /channelone, /auth, /stream and their /stage variants), from the data in
 * stubs/server/data. It keeps each signed-in user's state for the run. The start command starts it.
 */
package server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** One request: its path, its query and form parameters, and its bearer token. */
class Call(val exchange: HttpExchange, val path: String, val match: MatchResult) {
    val method: String = exchange.requestMethod
    val body: String = exchange.requestBody.readBytes().decodeToString()
    val params: Map<String, List<String>> = decode(exchange.requestURI.rawQuery) +
        (if (exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded")) decode(body) else emptyMap())

    fun param(name: String): String? = params[name]?.firstOrNull()
    fun group(index: Int): String = match.groupValues[index]
    val bearer: String? get() = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
    /** The body as JSON, for the clients that post JSON. */
    val json: JsonElement? get() = runCatching { JsonParser.parseString(body) }.getOrNull()

    private fun decode(query: String?): Map<String, List<String>> =
        query.orEmpty().split('&').filter { it.isNotEmpty() }.map {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }.groupBy({ it.first }, { it.second })
}

class Reply(val status: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8")

object StandInServer {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    private val routes = ArrayList<Pair<Regex, Call.() -> Reply>>()
    lateinit var data: File
        private set

    /** Answers a path matching [pattern] (a regex over the whole path, /stage prefix taken off) with [handler]. */
    fun route(pattern: String, handler: Call.() -> Reply) {
        routes += Regex(pattern) to handler
    }

    fun json(value: Any?, status: Int = 200): Reply = Reply(status, (if (value is String) value else gson.toJson(value)).toByteArray())

    /** The app's servers' error form, {"error":{"code":...,"message":...}}, which BaseKtorClient reads. */
    fun error(code: Int, message: String): Reply = json(mapOf("error" to mapOf("code" to code, "message" to message)))

    /** This server's base URL, which data files write as "{base}" (stream and image URLs). */
    lateinit var base: String
        private set

    /** A data file of stubs/server/data, parsed, with "{base}" standing for [base]. */
    fun load(name: String): JsonElement = JsonParser.parseString(File(data, name).readText().replace("{base}", base))

    /** Starts on a free loopback port and returns the base URL for "obsavel.server". */
    fun start(dataDir: File): String {
        data = dataDir
        Routes.all.forEach { it() }
        // every image that the data names is one plain placeholder
        route("/images/.*") { Reply(200, File(data, "placeholder.png").readBytes(), "image/png") }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange -> answer(exchange) }
        server.executor = java.util.concurrent.Executors.newCachedThreadPool { r -> Thread(r, "stand-in server").apply { isDaemon = true } }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        return base
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.removePrefix("/stage")
        val reply = try {
            routes.firstNotNullOfOrNull { (pattern, handler) -> pattern.matchEntire(path)?.let { Call(exchange, path, it).handler() } }
                ?: Reply(404, ByteArray(0))
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, ByteArray(0))
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { if (reply.body.isNotEmpty()) it.write(reply.body) }
    }
}

/** The API families, each registering its routes. */
object Routes {
    val all: List<() -> Unit> = listOf(Kino::routes, KinoPayments::routes, ChannelOne::register, ChannelOneAuth::register, ChannelOnePlayer::register, Streams::register, AdServer::register)
}

/**
 * The run's users. Sending a code makes one for the number and prints it (as an SMS would reach the user); the code
 * signs the number in and gives a token; each token (a Kino token, or a Channel One token that authTv gives) names
 * its user.
 */
object Users {
    class User(val id: Int, val phone: String)

    private val codes = HashMap<String, String>()
    private val byPhone = LinkedHashMap<String, User>()
    private val tokens = HashMap<String, User>()

    @Synchronized
    fun sendCode(phone: String): String = (1000 + java.util.Random().nextInt(9000)).toString().also {
        codes[phone] = it
        println("stand-in server: the code for $phone is $it")
    }

    /** A new token for [phone] when [code] is the one sent to it, else null. */
    @Synchronized
    fun signIn(phone: String, code: String): String? =
        if (codes[phone] != null && codes[phone] == code) token(byPhone.getOrPut(phone) { User(byPhone.size + 1, phone) }) else null

    @Synchronized
    fun token(user: User): String = java.util.UUID.randomUUID().toString().also { tokens[it] = user }

    @Synchronized
    fun byToken(token: String?): User? = token?.let { tokens[it] }

    @Synchronized
    fun signOut(token: String?) {
        tokens.remove(token)
    }
}
