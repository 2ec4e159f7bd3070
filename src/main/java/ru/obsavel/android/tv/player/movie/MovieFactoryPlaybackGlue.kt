/*
 * Movie-specific Leanback transport-control glue built on the shared base glue. It fills the
 * primary and secondary action rows, handing further setup to launcher objects in coroutines on
 * the activity's lifecycle scope. It keeps the like and dislike buttons in step with the vote held
 * by likeDislikeButtonsManager. It also judges the end of playback with a five-second margin and
 * moves the sprite seek preview as seeking and progress change.
 */
package ru.obsavel.android.tv.player.movie

import androidx.core.view.isVisible
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.PlaybackControlsRow
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.leanback.LeanbackPlayerAdapter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.component.BasePlaybackTransportControlGlue
import ru.obsavel.android.tv.player.component.isPipCompatible
import ru.obsavel.android.ui.showViewOnTime

class MovieFactoryPlaybackGlue(
	private val movieFactory: MovieFactory,
	private val activity: PlayerActivity,
	isSeekable: Boolean,
	adapter: LeanbackPlayerAdapter,
	isControlsAutoHide: Boolean,
	listener: OnActionClickedListener,
) : BasePlaybackTransportControlGlue(activity, adapter, isControlsAutoHide, listener, isSeekable) {

	init {
		// Unknown age rating is treated as adult content
		val min_age = movieFactory._movie.info?.minAge ?: 18
		// With minAge 12 the label stays hidden, while 16 or an unknown rating (18) shows it.
		if (min_age > 12) {
			activity.viewBinding.smokeLabel.showViewOnTime(10000, 10000)
		}
	}

	override fun onActionClicked(action: Action) {
		when (action) {
			is PlaybackControlsRow.ThumbsUpAction -> {
				likeDislikeButtonsManager.like {
					activity.lifecycleScope.launch {
						likeMovie(movieFactory)
					}
				}
				// Returning here keeps the base glue from also handling the thumbs action.
				return
			}
			is PlaybackControlsRow.ThumbsDownAction -> {
				likeDislikeButtonsManager.dislike {
					activity.lifecycleScope.launch {
						DislikeSetter(movieFactory).run()
					}
				}
				return
			}
		}
		super.onActionClicked(action)
	}

	override fun onCreatePrimaryActions(primaryActionsAdapter: ArrayObjectAdapter) {
		super.onCreatePrimaryActions(primaryActionsAdapter)
		// Rewind and fast-forward come after whatever the base glue added.
		primaryActionsAdapter.add(rewindAction)
		primaryActionsAdapter.add(fastForwardAction)
		activity.lifecycleScope.launch {
			PrimaryActionsLauncher(movieFactory, this@MovieFactoryPlaybackGlue, primaryActionsAdapter).launch()
		}
	}

	override fun onCreateSecondaryActions(secondaryActionsAdapter: ArrayObjectAdapter) {
		secondaryActionsAdapter.add(settingsAction)
		activity.lifecycleScope.launch {
			SecondaryActionsLauncher(movieFactory, secondaryActionsAdapter, this@MovieFactoryPlaybackGlue).launch()
		}
		secondaryActionsAdapter.add(likeAction)
		secondaryActionsAdapter.add(dislikeAction)
		// Like and dislike are the last two items here, because pip and debug are added only after
		// this collector starts. When a vote is set, both are removed and just the later-placed
		// button is re-added in their place.
		likeDislikeButtonsManager.isLike.onEach { isLike ->
			val size = secondaryActionsAdapter.size()
			val likeIndex = secondaryActionsAdapter.indexOf(likeAction)
			val dislikeIndex = secondaryActionsAdapter.indexOf(dislikeAction)

			when (isLike) {
				true -> {
					// For example, like at 1 and dislike at 2 give voteIndex 1, and dislike goes
					// back at 1. With only like at 1 (dislike -1), max gives 1 and like goes back
					// at 1.
					val voteIndex = if (likeIndex < 0 || dislikeIndex < 0)
						maxOf(likeIndex, dislikeIndex)
					else
						minOf(likeIndex, dislikeIndex)
					secondaryActionsAdapter.remove(likeAction)
					secondaryActionsAdapter.remove(dislikeAction)
					secondaryActionsAdapter.add(
						voteIndex,
						if (dislikeIndex > likeIndex)
							dislikeAction
						else
							likeAction
					)
				}
				false -> {
					// On false, dislike is re-added: appended when like is the last item,
					// otherwise inserted just before the last item.
					if (likeIndex == size - 1)
						secondaryActionsAdapter.add(dislikeAction)
					else
						secondaryActionsAdapter.add(size - 1, dislikeAction)
				}
				else -> Unit
			}
			secondaryActionsAdapter.notifyItemRangeChanged(
				secondaryActionsAdapter.indexOf(likeAction),
				2
			)
		}.launchIn(activity.lifecycleScope)
		// Seeds the manager with the movie's stored vote, which is null when the movie has no
		// info.
		likeDislikeButtonsManager.setupLike(movieFactory._movie.info?.isLike)
		if (context.isPipCompatible())
			secondaryActionsAdapter.add(pipAction)

		// The !! throws if the settings repository has no instance yet.
		if (SettingsRepository.getInstance()!!.isDevMode)
			secondaryActionsAdapter.add(debugAction)
		super.onCreateSecondaryActions(secondaryActionsAdapter)
	}

	override fun onPlayCompleted() {
		val duration = activity.player.duration
		val currentPosition = activity.player.currentPosition
		// Playback counts as finished within the last 5 seconds
		val playCompleted = duration > 0 && currentPosition >= duration - 5000
		if (playCompleted && movieFactory.isHasNextFlow.value) {
			movieFactory.playNextVideo(activity)
		}
		// The base glue is told true only when playback finished and there is no next item.
		super.onPlayCompleted(playCompleted && !movieFactory.isHasNextFlow.value)
	}

	override fun onSeekUpdated(newPosition: Long, duration: Long) {
		// Without a sprite sheet for the episode, no seek preview is shown.
		val sprite = movieFactory._episode.sprite ?: return
		activity.viewBinding.spritePreview.apply {
			show(sprite, newPosition, duration)
			updateAnchors(
				getSeekThumbWindowX(newPosition, duration),
				getSeekBarWindowTopY(),
			)
		}
	}

	override fun onUpdateProgress() {
		super.onUpdateProgress()
		// While the preview is visible, it tracks the current playback position on each progress
		// update.
		if (activity.viewBinding.spritePreview.isVisible)
			activity.viewBinding.spritePreview.updateAnchors(
				getSeekThumbWindowX(playerAdapter.getCurrentPosition(), playerAdapter.getDuration()),
				getSeekBarWindowTopY(),
			)
	}

	/**
	 * Keeps skip-previous ahead of skip-next: when next is present, previous goes before the last
	 * item, so [a, b, c, next] becomes [a, b, c, prev, next]. The indexOf checks stop repeated
	 * calls from adding duplicates.
	 */
	fun updateActions(adapter: ArrayObjectAdapter, hasPrev: Boolean, hasNext: Boolean) {
		if (hasPrev) {
			if (adapter.indexOf(skipPreviousAction) == -1)
				if (adapter.indexOf(skipNextAction) != -1)
					adapter.add(adapter.size() - 1, skipPreviousAction)
				else
					adapter.add(skipPreviousAction)
		} else
			adapter.remove(skipPreviousAction)
		if (hasNext) {
			if (adapter.indexOf(skipNextAction) == -1)
				adapter.add(skipNextAction)
		} else
			adapter.remove(skipNextAction)

		var size = 0
		when {
			hasPrev && hasNext -> {
				size = 2
			}
			hasPrev || hasNext -> {
				size = 1
			}
		}
		if (size > 0)
			// Redraws from index 3, where the skip buttons are expected to begin, over as many
			// items as are now shown.
			adapter.notifyItemRangeChanged(3, size)
	}

}
