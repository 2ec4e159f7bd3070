/*
 * Writes the given text into the activity's playerInfo view; nothing happens when findViewById
 * finds no such view.
 */
package ru.obsavel.android.tv.ui.activity

import android.widget.TextView
import ru.obsavel.android.tv.R

class PlayerInfoUpdater(
    private val activity: PlaybackOverlayActivity
): suspend (String) -> Unit {

    override suspend fun invoke(info: String) {
        activity.findViewById<TextView>(R.id.playerInfo)?.text = info
    }

}
