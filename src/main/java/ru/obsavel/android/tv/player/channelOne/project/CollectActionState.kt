/*
 * Keeps the glue's previous and next actions matched to the factory's availability flows.
 */
package ru.obsavel.android.tv.player.channelOne.project

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.obsavel.android.tv.player.PlayerActivity

/**
 * Returns at once, because launchIn only starts the collection in the lifecycle scope, and combine
 * first calls updateActions once both flows have a value.
 */
suspend fun collectActionState(
  factory: VideoFactory,
  activity: PlayerActivity,
  actions: VideoPlaybackGlue
) {
  // Refresh the prev/next actions whenever either availability changes
  combine(factory.isHasNextFlow, factory.isHasPrevFlow) { hasNext, hasPrev ->
    actions.updateActions(hasPrev, hasNext)
  }.onEach { }
    .launchIn(activity.lifecycleScope)
}
