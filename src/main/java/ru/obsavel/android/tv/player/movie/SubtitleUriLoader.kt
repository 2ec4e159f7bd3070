package ru.obsavel.android.tv.player.movie

import android.net.Uri

import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Util

import java.net.URL

import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.util.Log
import ru.obsavel.android.util.WebvttParser

class SubtitleUriLoader(
	private val episode: Episode,
) {

	suspend fun load(): Uri? {
		return try {
			// The caption URL is the captions value with its .vtt extension (getCaptions()). The
			// parser applies the episode's subtitle shift before the text is wrapped as a data URI,
			// so no file is needed. Any failure logs and returns null.
			val subtitles = URL(episode.getCaptions().toString()).readText()
			val parsed = WebvttParser.parse(subtitles, episode.subtitles_shift)
			Util.getDataUriForString(MimeTypes.TEXT_VTT, parsed)
		} catch (e: Exception) {
			Log.e("", "Subtitle load error: ${e.message}")
			null
		}
	}

}
