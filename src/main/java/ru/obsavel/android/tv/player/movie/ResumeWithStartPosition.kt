/*
 * Callback that stores the start position on the factory before resuming the waiting caller with
 * true, so the caller sees it.
 */
package ru.obsavel.android.tv.player.movie

import kotlin.Unit
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResumeWithStartPosition(
	private val movieFactory: MovieFactory,
	private val position: Long,
	private val coroutine: CancellableContinuation<Boolean>,
) : (() -> Unit) {

	override fun invoke() {
		movieFactory._startPosition = position
		coroutine.resume(true)
	}

}
