/*
 * Holds segment buffers by id behind one lock; each buffer is handed out once, since getData
 * removes what it returns.
 */
package com.dorsaren.core.webview

import okio.BufferedSource

class SegmentsStorage {

    private val data = mutableMapOf<String, BufferedSource>()

    @Synchronized
    fun putData(
        segmentId: String,
        buffer: BufferedSource
    ) {
        data[segmentId] = buffer
    }

    @Synchronized
    fun getData(segmentId: String): BufferedSource? {
        // Removing on read means a second call for the same id returns null.
        return data.remove(segmentId)
    }

    @Synchronized
    fun remove(segmentId: String) {
        data.remove(segmentId)
    }

    @Synchronized
    fun clear() {
        data.clear()
    }
}
