/*
 * Checks for captions by downloading the text at the episode's URL and looking for a text/vtt
 * mimeType attribute; any error is logged and gives false.
 */
package ru.obsavel.android.tv.player.movie

import java.net.URL

import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.util.Log

class CaptionDetector(
	private val episode: Episode,
) {

	suspend fun detect(): Boolean {
		return try {
			val text = URL(episode.getUrl()).readText()
			text.contains("mimeType=\"text/vtt\"")
		} catch (e: Exception) {
			Log.e("", "Subtitle detect error: ${e.message}")
			false
		}
	}

}
