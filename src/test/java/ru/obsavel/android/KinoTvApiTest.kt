/*
 * Runs KinoTvApi, wired by TestApis, against a loopback HttpServer that logs each decoded request
 * URI and answers by path. Errors come back as 200 responses carrying an error object. The tests
 * check that the API turns those bodies into ApiException failures with their codes. They also
 * check that query parameters such as sort, paging, ids and msisdn are sent.
 */
package ru.obsavel.android

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.model.kino.Movie

/** Requests of the Kino API against a server on this machine. */
@RunWith(RobolectricTestRunner::class)
class KinoTvApiTest {
    private lateinit var server: HttpServer
    /**
     * This starts empty for each test, because JUnit builds a new instance for every test method.
     */
    private val requests = mutableListOf<String>()

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port, which is read back through
        // server.address.port.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            requests += URLDecoder.decode(exchange.requestURI.toString(), "UTF-8")
            // Unrouted paths, such as the rating call, get error code 14. The promo code path
            // answers according to whether the query holds code=GOOD.
            val body = when (exchange.requestURI.path) {
                "/kino/getItems" -> """[{"id":7,"name":"Movie seven"}]"""
                "/kino/getConfig" -> """{"geo":{"country":"RU","timezone":"+10"}}"""
                "/kino/usePromoCode" -> if (exchange.requestURI.query.contains("code=GOOD")) {
                    """{"message":"applied"}"""
                } else {
                    """{"error":{"code":21,"message":"no such code"}}"""
                }
                else -> """{"error":{"code":14,"message":"not here"}}"""
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length is the exact byte count. use then closes the body, which ends the
            // exchange.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun itemsRequestCarriesTheFilterAndErrorsBecomeFailures() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val api = TestApis(context, testAppConfig("http://127.0.0.1:${server.address.port}")).kinoTvApi

        // The rating order is expected to go out as sort=_rating.
        val movies = api.loadItems(Movie.Order.rating, offset = 20, limit = 10, ids = listOf(1, 2), contentGroup = "kids").getOrThrow()
        assertEquals(listOf(7), movies.map { it.id })
        // single fails unless exactly one request was made.
        val query = requests.single()
        assertTrue(query, query.startsWith("/kino/getItems?"))
        // client and app_version are not arguments of the call. The app_version matches the
        // AppVersion("1.0") wired in TestApis.
        listOf("sort=_rating", "offset=20", "limit=10", "ids=1,2", "contentgroup=kids", "client=androidtv", "app_version=1.0")
            .forEach { assertTrue("$it in $query", query.contains(it)) }

        // The path of setRating is not routed, so it gets the code 14 error.
        val failure = api.setRating(7, 5).exceptionOrNull()
        assertTrue(failure is ApiException)
        assertEquals(14, (failure as ApiException).code)
    }

    @Test
    fun promoCodeGoesWithTheNumberAndARefusalIsAFailure() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val api = TestApis(context, testAppConfig("http://127.0.0.1:${server.address.port}")).kinoTvApi

        assertEquals("applied", api.applyPromoCode("79990001122", "GOOD").getOrThrow().message)
        // The phone number goes into the query as msisdn.
        assertTrue(requests.single(), requests.single().contains("msisdn=79990001122"))

        val failure = api.applyPromoCode("79990001122", "BAD").exceptionOrNull()
        assertEquals(21, (failure as ApiException).code)
    }

    /** A region of UTC+10: the config's timezone is the whole offset, which picks the Orbit 4 stream (7 and more). */
    @Test
    fun configTimezoneIsTheWholeOffset() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val api = TestApis(context, testAppConfig("http://127.0.0.1:${server.address.port}")).kinoTvApi

        // The "+10" timezone string is read as the whole number 10.
        assertEquals(10, api.getConfig().getOrThrow().timezone)
    }
}
