/*
 * Wraps a DataSource so that opening a mirrored URI tries the primary and the fallback mirrors in
 * order until one of them opens. open takes its candidate list from the VodMirrorSet, makes a
 * fresh DataSource for each candidate and gives it every transfer listener recorded so far. On
 * success, that source becomes the active one, and the chosen URI and its label are stored in the
 * PlaybackResolvedUriStore under mediaId. read, getUri, getResponseHeaders and close all delegate
 * to the active source, so they reach the chosen mirror only after open has succeeded.
 */
package ru.obsavel.android.tv.player.vod

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.io.IOException
import ru.obsavel.android.tv.player.PlaybackResolvedUriStore
import ru.obsavel.android.util.Log

@OptIn(UnstableApi::class)
internal class FallbackDataSource(
    private val dataSourceFactory: DataSource.Factory,
    private val mirrors: VodMirrorSet,
    private val mediaId: String,
    private val playbackResolvedUriStore: PlaybackResolvedUriStore,
) : DataSource {

    /**
     * Starts as an unopened source from the factory that serves URIs that are not mirrors, and is
     * replaced once a mirror candidate opens.
     */
    private var active: DataSource = dataSourceFactory.createDataSource()
    /**
     * Keeps every listener so that each candidate created later in open gets them too, not only
     * the source that was active when they were added.
     */
    private val pendingTransferListeners = mutableListOf<TransferListener>()

    override fun addTransferListener(transferListener: TransferListener) {
        pendingTransferListeners += transferListener
        active.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        val requested = dataSpec.uri
        val candidates = candidateUrisFor(requested) ?: return active.open(dataSpec)

        var lastError: IOException? = null
        for (uri in candidates) {
            val candidate = dataSourceFactory.createDataSource()
            pendingTransferListeners.forEach(candidate::addTransferListener)
            try {
                val openedLength = candidate.open(dataSpec.withUri(uri))
                active = candidate
                playbackResolvedUriStore.update(mediaId, uri, sourceLabel(uri))
                return openedLength
            } catch (e: IOException) {
                // Closing the failed candidate is best effort, so an error from close cannot stop
                // the loop from moving on to the next mirror.
                runCatching { candidate.close() }
                lastError = e
                Log.w("", "FallbackDataSource: $uri failed (${e.message}), trying next mirror")
            }
        }

        // Reached only when every candidate failed; candidates always holds at least the requested
        // URI, so lastError is set here.
        throw lastError!!
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int = active.read(buffer, offset, readLength)

    override fun getUri(): Uri? = active.uri

    override fun getResponseHeaders(): Map<String, List<String>> = active.responseHeaders

    override fun close() = active.close()

    /**
     * Returns null for a URI that is neither the primary nor a fallback, so open hands it straight
     * to the active source. Example: with fallbacks [A, B, C], a request for B gives [B, C], and
     * the primary gives [primary, A, B, C].
     */
    private fun candidateUrisFor(requested: Uri): List<Uri>? {
        if (requested == mirrors.primary) {
            return buildList {
                add(mirrors.primary)
                addAll(mirrors.fallbacks)
            }
        }

        val fallbackIndex = mirrors.fallbacks.indexOf(requested)
        if (fallbackIndex < 0) {
            return null
        }

        return mirrors.fallbacks.subList(fallbackIndex, mirrors.fallbacks.size)
    }

    /**
     * Fallbacks are numbered from 1, so fallbacks[0] is labelled "fallback #1".
     */
    private fun sourceLabel(uri: Uri): String = when (uri) {
        mirrors.primary -> "primary"
        else -> {
            val fallbackIndex = mirrors.fallbacks.indexOf(uri)
            if (fallbackIndex >= 0) {
                "fallback #${fallbackIndex + 1}"
            } else {
                "resolved"
            }
        }
    }
}
