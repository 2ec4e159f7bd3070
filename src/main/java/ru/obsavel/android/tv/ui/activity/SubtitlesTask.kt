/*
 * Downloads the episode's captions text, converts it with the episode's subtitles shift into a
 * Uri, then starts playback with that Uri. The encrypted flag picks playEncryptedVideo over
 * loadViews followed by setupCallbacks.
 */
package ru.obsavel.android.tv.ui.activity

import android.net.Uri
import java.net.URL
import ru.obsavel.android.dao.model.kino.Episode
import ru.obsavel.android.task.Interactor
import ru.obsavel.android.util.WebvttParser

class SubtitlesTask(private val episode: Episode,
                    private val activity: PlaybackOverlayActivity,
                    private val encrypted: Boolean,
                    private val url: String
) : Interactor<Uri?>() {
    var position: Long = 0

    override fun onTask(): Uri {
        // Read while the task runs; onSuccess passes this value as the start position.
        position = episode.position
        return WebvttParser.convertUri(
            activity.applicationContext,
            URL(episode.getCaptions().toString()).readText(),
            episode.subtitles_shift)
    }

    override fun onSuccess(response: Uri?) {
        // With a null Uri nothing is played.
        if(response == null) return

        if (encrypted){
            // Both branches get the converted Uri together with the saved position.
            activity.playEncryptedVideo(url, response, position)
        } else {
            activity.loadViews(url, response, position)
            activity.setupCallbacks()
        }
    }

    /** Without the shifted subtitles the video plays with its own captions file. */
    override fun onFailure(e: Exception?) {
        if (encrypted) {
            activity.playEncryptedVideo(url, episode.getCaptions())
        } else {
            activity.loadViews(url, episode.getCaptions())
            activity.setupCallbacks()
        }
    }
}
