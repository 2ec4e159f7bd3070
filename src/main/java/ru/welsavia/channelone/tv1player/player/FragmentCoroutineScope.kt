/*
 * Coroutine scope that runs its coroutines on the main dispatcher under one SupervisorJob, so a
 * failing child does not cancel its siblings.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class FragmentCoroutineScope : CoroutineScope {
    @JvmField
    val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + this.job
}
