/*
 * Checks how SirenAdModel turns raw Siren config and playlist data into domain rolls. It covers
 * which roll items become URLs, how playlist points set break times and fill $$$name$$$
 * placeholders, and what a roll without configuration turns into.
 */
package ru.valvoro.models

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SirenAdModelTest {

    /**
     * The limiter becomes the domain roll's limit, as the first test checks with 2.
     */
    private fun roll(limiter: Int?, vararg items: SirenAdItem) = SirenAdRoll(SirenAdRollParams("vast", limiter), items.toList())

    @Test
    fun midrollBreaksArePlacedAtThePlaylistPoints() {
        val midRoll = roll(
            2,
            SirenAdItem("http://localhost/ad?pos=\$\$\$pos\$\$\$", RollItemType.com),
            SirenAdItem("http://localhost/promo", RollItemType.promo),
            SirenAdItem("http://localhost/untyped", null),
        )
        // The second point has neither a time nor placeholders.
        val points = SirenPlaylistRoll(listOf(
            SirenPoint(30.0, Placeholder(mapOf("pos" to "1"))),
            SirenPoint(null, null),
        ))
        val data = SirenData(
            SirenConfig(SirenAd(null, null, null, midRoll, null, null)),
            SirenPlaylist(listOf(SirenPlaylistItem(midrolls = points, contentrolls = null))),
        )

        val model = SirenAdModel(data).toDomainModel()

        assertEquals(2, model.midRoll.limit)
        // The point with no time is kept as a break at 0.0 rather than dropped.
        assertEquals(listOf(30.0, 0.0), model.midRoll.rollData.map { it.point })
        val first = model.midRoll.rollData.first()
        // The untyped item is dropped; the promo item stays among the URLs and is also the promo.
        assertEquals(listOf("http://localhost/ad?pos=1", "http://localhost/promo"), first.preparedUrls.map { it.url })
        assertEquals("http://localhost/promo", first.promoUrl)
        // Rolls without a configuration have no breaks and no limit.
        assertTrue(model.contentRoll.rollData.isEmpty())
        assertTrue(model.preRoll.rollData.urls.isEmpty())
        assertEquals(Int.MAX_VALUE, model.preRoll.limit)
    }

    @Test
    fun aPlaceholderNamedTwiceIsReplacedInBothPlaces() {
        val roll = PointedRoll(
            urls = listOf(RollURLItem("http://localhost/ad?pos=\$\$\$pos\$\$\$&ref=\$\$\$pos\$\$\$", RollItemType.com)),
            placeholders = mapOf("pos" to "1"),
        )

        // Each occurrence of the placeholder is replaced, not only the first.
        assertEquals(listOf("http://localhost/ad?pos=1&ref=1"), roll.preparedUrls.map { it.url })
    }
}
