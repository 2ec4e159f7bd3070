/*
 * Suspends while it turns an input string into a content provider, or null.
 */
package ru.valvoro.tvis.interfaces

interface AdViewerPreProcessor {
    suspend fun preprocess(input: String): AdContentProvider<*>?
}
