/*
 * The companion Default is itself an implementation, so the interface name alone can be passed
 * wherever an instance is expected.
 */
package ru.evlatix.common.coroutines

import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * The dispatchers that the SDK's helpers run their work on; a host app may hand in its own.
 */
interface CoroutineDispatchers {
    val default: CoroutineDispatcher
    val io: CoroutineDispatcher
    val sequentialWork: ExecutorCoroutineDispatcher
    val ui: MainCoroutineDispatcher
    val uiImmediate: MainCoroutineDispatcher

    /**
     * The dispatchers of kotlinx.coroutines, used where the caller hands in none.
     */
    companion object Default : CoroutineDispatchers {
        override val default: CoroutineDispatcher get() = Dispatchers.Default
        override val io: CoroutineDispatcher get() = Dispatchers.IO
        /**
         * One single-thread executor, created on first use and shared by all users of Default, so
         * work sent here runs one task at a time in submission order.
         */
        override val sequentialWork: ExecutorCoroutineDispatcher by lazy {
            Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        }
        override val ui: MainCoroutineDispatcher get() = Dispatchers.Main
        /**
         * immediate runs the block at once when the caller is already on the main thread, instead
         * of posting it.
         */
        override val uiImmediate: MainCoroutineDispatcher get() = Dispatchers.Main.immediate
    }
}
