/*
 * Resolves caption info for the factory's current episode and publishes its hasCaption value to
 * hasCaptionFlow.
 */
package ru.obsavel.android.tv.player.movie

class CaptionInfoLoader(
	private val movieFactory: MovieFactory,
) {

	suspend fun load() {
		val episode = movieFactory._episode
		val captionInfo = movieFactory.resolveCaptionInfo(episode)
		movieFactory.hasCaptionFlow.value = captionInfo.hasCaption
	}

}
