/*
 * Callback that resumes a suspended Boolean caller with false; a second invocation throws.
 */
package ru.obsavel.android.tv.player.movie

import kotlin.Unit
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResumeWithFalse(
	private val coroutine: CancellableContinuation<Boolean>,
) : (() -> Unit) {

	override fun invoke() {
		coroutine.resume(false)
	}

}
