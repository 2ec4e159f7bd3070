package ru.obsavel.android.tv.util.adverts

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.obsavel.android.player.core.statistics.AdPosition

@RunWith(RobolectricTestRunner::class)
class VastResolverTest {

    private fun inline(id: String, duration: String) =
        """<VAST version="3.0"><Ad id="$id"><InLine><Creatives><Creative><Linear>""" +
            """<Duration>$duration</Duration></Linear></Creative></Creatives></InLine></Ad></VAST>"""

    private fun wrapper(next: String) =
        """<VAST version="3.0"><Ad><Wrapper><VASTAdTagURI><![CDATA[$next]]></VASTAdTagURI></Wrapper></Ad></VAST>"""

    private val server = mapOf(
        "http://localhost/a" to wrapper("http://localhost/a-inline"),
        "http://localhost/a-inline" to inline("a", "00:00:15"),
        "http://localhost/b" to inline("b", "00:00:20.500"),
        "http://localhost/loop" to wrapper("http://localhost/loop"),
    )

    private val loader: suspend (String) -> String? = { server[it] }

    @Test
    fun `a block of tags becomes one pod of inline ads in tag order`() = runBlocking {
        val pod = VastResolver.downloadAndMergeVast(
            listOf("http://localhost/a", "http://localhost/missing", "http://localhost/b"),
            loader,
            AdPosition.Preroll,
        )!!
        assertTrue(pod.indexOf("id=\"a\"") in 0 until pod.indexOf("id=\"b\""))
        assertTrue(pod.contains("sequence=\"2\""))
        assertEquals(35_500L, VastResolver.parseDuration(pod))
    }

    @Test
    fun `wrapper chains end at the inline ad, and loops or empty blocks give nothing`() = runBlocking {
        assertEquals("http://localhost/a-inline", VastResolver.resolveVastChain("http://localhost/a", loader)!!.second)
        assertNull(VastResolver.resolveVastChain("http://localhost/loop", loader))
        assertNull(VastResolver.downloadAndMergeVast(listOf("http://localhost/missing"), loader))
    }

    @Test
    fun `trimming keeps the leading ads that fit in the window`() = runBlocking {
        val pod = VastResolver.downloadAndMergeVast(listOf("http://localhost/a", "http://localhost/b"), loader)!!
        assertEquals(15_000L, VastResolver.parseDuration(VastResolver.trimVastToFit(pod, 30_000L)!!))
        assertNull(VastResolver.trimVastToFit(pod, 10_000L))
    }
}
