package ru.obsavel.android.tv.player.hbbtv

/**
 * Test/debug [HbbTvTimeProvider]: returns the internal clock value and auto-advances it by
 * [tickMs] on every read, so successive reads give strictly increasing times.
 *
 * [reset] sets the clock back to zero.
 */
class TestTimeProvider(private val tickMs: Long = 1000L) : HbbTvTimeProvider {
    private var currentTimeMs: Long = 0L

    override fun nowMs(): Long {
        // With the default tick of 1000, reads return 0, 1000, 2000. After reset, the next read
        // returns 0 again.
        val now = currentTimeMs
        // Auto-advance after each read so the next call returns a larger value.
        currentTimeMs += tickMs
        return now
    }

    fun reset() {
        currentTimeMs = 0L
    }
}
