/*
 * Declares one deprecated hook that shows or hides the video, optionally animated, with source
 * info.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.player.model.SourceInfo

interface ValvoroTVPlayerInternalInterface {

    @Deprecated("Internal method. Will be removed from API")
    fun showVideo(visible: Boolean, animated: Boolean, hideNormalControls: Boolean = false, info: SourceInfo? = null)
}
