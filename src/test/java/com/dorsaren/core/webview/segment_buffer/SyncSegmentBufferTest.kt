/*
 * Checks the two failure paths of a SyncSegmentBuffer. If the player closes its stream early, the
 * listener gets a non-normal close for the buffer's id and later writes throw ReadAbortException.
 * An error written into the buffer comes out of the player's read as an IOException whose cause
 * carries the original message.
 */
package com.dorsaren.core.webview.segment_buffer

import com.dorsaren.core.webview.OnPlayerStreamCloseListener
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.IOException
import java.net.SocketTimeoutException

class SyncSegmentBufferTest {

    /**
     * Each close is recorded as the id with its isNormal flag, so tests can check both.
     */
    private val closes = mutableListOf<Pair<String, Boolean>>()
    private val buffer = SyncSegmentBuffer("0a0b0c0d", OnPlayerStreamCloseListener { id, isNormal -> closes += id to isNormal })

    @Test
    fun aPlayerThatLeavesBeforeTheEndAbortsTheLoad() {
        buffer.inputStream().close()

        assertEquals(listOf("0a0b0c0d" to false), closes)
        assertThrows(ReadAbortException::class.java) { buffer.write(Buffer().writeUtf8("late bytes")) }
    }

    @Test
    fun aFailedLoadFailsThePlayersRead() {
        val stream = buffer.inputStream()
        buffer.writeError(SocketTimeoutException("cdn timeout"))

        val error = assertThrows(IOException::class.java) { stream.read() }
        assertEquals("cdn timeout", error.cause?.message)
    }
}
