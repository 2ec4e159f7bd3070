/*
 * Fetches every tag through the caller's loader, follows Wrapper responses by their first
 * VASTAdTagURI for at most five loads, and copies the Ad elements of the inline responses into a
 * fresh VAST 3.0 root numbered by sequence. parseDuration and trimVastToFit read the same Ad
 * elements to total a pod's length or cut it to a time budget. Apart from the id counter the
 * object keeps no state, so calls do not affect each other.
 */
package ru.obsavel.android.tv.util.adverts

import android.util.Log
import java.io.StringReader
import java.io.StringWriter
import java.util.concurrent.atomic.AtomicInteger
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource
import ru.obsavel.android.player.core.statistics.AdPosition

/**
 * Loads VAST ad tags, follows wrapper chains to the inline ad, and merges the ads of a block into
 * one VAST document (an ad pod) that the player inserts as a data URI.
 */
object VastResolver {
    private const val TAG = "VastResolver"
    private const val MAX_WRAPPER_DEPTH = 5

    /**
     * Atomic so concurrent callers never get the same id; the first three calls give ad-1, ad-2
     * and ad-3.
     */
    private val adCounter = AtomicInteger()

    /** A fresh id per ad tag, to tie its log lines together. */
    fun nextAdId(): String = "ad-${adCounter.incrementAndGet()}"

    /**
     * Loads every tag and merges the inline ads into one pod in tag order. Null when no tag gave
     * an ad.
     */
    suspend fun downloadAndMergeVast(
        vastUrls: List<String>,
        rawLoader: suspend (String) -> String?,
        position: AdPosition? = null,
        adIds: List<String>? = null,
    ): String? {
        // Caller ids are used by index where present, else fresh ones: three urls with one id give
        // that id plus two new ones.
        val requests = vastUrls.mapIndexed { index, url ->
            VastRequestData(url, adIds?.getOrNull(index) ?: nextAdId(), position)
        }
        // Tags are resolved one after another; a failed tag adds no ads but does not stop the
        // rest, and the inline VAST is parsed again here for its Ad elements.
        val ads = requests.flatMap { request ->
            val resolved = resolveVastChain(request.url, rawLoader, request.position, request.adId)
            resolved?.let { (content, _) -> parse(content)?.let { adsOf(it) } }.orEmpty()
        }
        if (ads.isEmpty()) return null
        return serialize(buildPod(ads))
    }

    /**
     * Follows Wrapper ads to the VAST with an inline ad; the result is that VAST and its URL.
     * Null when a load fails, the chain is too deep, or no ad is found.
     */
    suspend fun resolveVastChain(
        initialUrl: String,
        rawLoader: suspend (String) -> String?,
        position: AdPosition? = null,
        adId: String = nextAdId(),
    ): Pair<String, String>? {
        var url = initialUrl
        // At most five documents are loaded: the tag plus four Wrapper hops, and a fifth Wrapper
        // ends the loop as too deep.
        repeat(MAX_WRAPPER_DEPTH) {
            val content = try {
                rawLoader(url)
            } catch (e: Exception) {
                Log.d(TAG, "[$position $adId] load failed: $url ${e.message}")
                null
            }
            if (content.isNullOrBlank()) return null
            val document = parse(content) ?: return null
            if (document.getElementsByTagName("InLine").length > 0) {
                Log.d(TAG, "[$position $adId] inline ad at $url")
                return content to url
            }
            url = document.getElementsByTagName("VASTAdTagURI").item(0)?.textContent?.trim()
                ?.takeIf { it.isNotEmpty() } ?: return null
            Log.d(TAG, "[$position $adId] wrapper -> $url")
        }
        Log.d(TAG, "[$position $adId] wrapper chain deeper than $MAX_WRAPPER_DEPTH")
        return null
    }

    /** Sum of the linear creatives' durations in milliseconds; 0 when none can be read. */
    fun parseDuration(vast: String): Long {
        val document = parse(vast) ?: return 0L
        // Durations of all ads add up; 00:00:15 and 00:00:30.5 give 15000 + 30500 = 45500.
        return adsOf(document).sumOf { adDurationMs(it) }
    }

    /** Keeps the ads, in order, whose total duration fits in [maxDurationMs]; null when none fits. */
    fun trimVastToFit(vast: String, maxDurationMs: Long): String? {
        val document = parse(vast) ?: return null
        var total = 0L
        // takeWhile stops at the first ad that overflows, so shorter ads after it are dropped too;
        // 15 s, 30 s, 10 s with 40000 ms keeps only the first.
        val kept = adsOf(document).takeWhile { ad ->
            total += adDurationMs(ad)
            total <= maxDurationMs
        }
        if (kept.isEmpty()) return null
        return serialize(buildPod(kept))
    }

    private fun adDurationMs(ad: Element): Long {
        val durations = ad.getElementsByTagName("Duration")
        return (0 until durations.length).sumOf { parseTime(durations.item(it).textContent.trim()) }
    }

    /** "HH:MM:SS" or "HH:MM:SS.mmm" to milliseconds; anything else counts as 0. */
    private fun parseTime(value: String): Long {
        val parts = value.split(":")
        if (parts.size != 3) return 0L
        val hours = parts[0].toLongOrNull() ?: return 0L
        val minutes = parts[1].toLongOrNull() ?: return 0L
        val seconds = parts[2].toDoubleOrNull() ?: return 0L
        // Seconds may have a fraction: 01:02:03.5 gives (3600 + 120) * 1000 + 3500 = 3723500.
        return (hours * 3600 + minutes * 60) * 1000 + (seconds * 1000).toLong()
    }

    private fun adsOf(document: Document): List<Element> {
        val ads = document.documentElement.childNodes
        // Only direct children of the root named Ad count, in document order; text and comment
        // nodes fall away.
        return (0 until ads.length).mapNotNull { ads.item(it) as? Element }.filter { it.tagName == "Ad" }
    }

    // The ads get sequence numbers in order, so the player plays them one after another.
    private fun buildPod(ads: List<Element>): Document {
        val pod = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
        val root = pod.createElement("VAST").apply { setAttribute("version", "3.0") }
        pod.appendChild(root)
        // Each Ad is deep-imported, copying its whole subtree into the pod, and then numbered,
        // replacing any sequence it carried.
        ads.forEachIndexed { index, ad ->
            val copy = pod.importNode(ad, true) as Element
            copy.setAttribute("sequence", (index + 1).toString())
            root.appendChild(copy)
        }
        return pod
    }

    private fun parse(content: String): Document? = try {
        // Trimmed first because the parser rejects anything, even whitespace, before an XML
        // declaration.
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(InputSource(StringReader(content.trim())))
    } catch (e: Exception) {
        Log.d(TAG, "VAST parse failed: ${e.message}")
        null
    }

    private fun serialize(document: Document): String {
        val writer = StringWriter()
        TransformerFactory.newInstance().newTransformer().apply {
            setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no")
        }.transform(DOMSource(document), StreamResult(writer))
        return writer.toString()
    }
}
