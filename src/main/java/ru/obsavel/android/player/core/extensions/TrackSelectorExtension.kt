/*
 * Extensions over Media3's track selector that list video tracks and pin playback to a chosen
 * height. Both selector functions read currentMappedTrackInfo, find the first video renderer that
 * has track groups, and then work on that renderer's TrackGroupArray. Without mapped info or such
 * a renderer, listing returns an empty list and setting does nothing. Setting looks up a group and
 * a track by height and writes a selection override into the selector parameters. Height is the
 * only key, so the first format with a matching height wins.
 */
package ru.obsavel.android.player.core.extensions

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector.SelectionOverride
import androidx.media3.exoplayer.trackselection.MappingTrackSelector

import ru.obsavel.android.player.core.models.PlaybackVideoTrackModel

/**
 * Returns the first renderer of the given type that has at least one track group, else -1; a
 * matching renderer with no groups is skipped.
 */
fun MappingTrackSelector.MappedTrackInfo.getRendererIndex(trackType: Int): Int {
    for (i in 0 until rendererCount) {
        val tracksGroup = getTrackGroups(i)
        if (getRendererType(i) == trackType && !tracksGroup.isEmpty()) return i
    }
    return -1
}

fun DefaultTrackSelector.getVideoTracks(): List<PlaybackVideoTrackModel> {
    val mappedTrackInfo = currentMappedTrackInfo
    mappedTrackInfo?.apply {
        val videoRendererIndex = getRendererIndex(C.TRACK_TYPE_VIDEO)
        if (videoRendererIndex != -1) {
            with(getTrackGroups(videoRendererIndex)) {
                return getVideoTracks()
            }
        }
    }
    // Also reached before tracks are mapped, while currentMappedTrackInfo is null.
    return mutableListOf()
}

fun DefaultTrackSelector.setVideoTrack(videoTrack: PlaybackVideoTrackModel) {
    val mappedTrackInfo = currentMappedTrackInfo
    mappedTrackInfo?.apply {
        val videoRendererIndex = getRendererIndex(C.TRACK_TYPE_VIDEO)
        if (videoRendererIndex != -1) {
            val tracks = getTrackGroups(videoRendererIndex)
            with(tracks) {
                // The group and the track come from two scans with the same height, so both point
                // to the same first match; for example, height 720 found at group 1, track 2 gives
                // the override (1, 2).
                val groupIndex = getGroupIndexByVideoInfo(videoTrack.height)
                // When no format has that height, the parameters are left unchanged.
                if (groupIndex != -1) {
                    // Building on the current parameters keeps the other settings and sets only
                    // the override for this renderer and these groups.
                    setParameters(
                            buildUponParameters()
                                    .setSelectionOverride(
                                            videoRendererIndex,
                                            tracks,
                                            SelectionOverride(
                                                    groupIndex,
                                                    *getTracksByVideoInfo(videoTrack.height).toIntArray()
                                            )
                                    )
                    )
                }
            }
        }
    }
}

/**
 * Calls block once per renderer in index order, including renderers with no groups; the results of
 * block are discarded.
 */
inline fun <T> MappingTrackSelector.MappedTrackInfo.traverseTrackGroupArrays(block: (rendererIndex: Int, tracksGroup: TrackGroupArray) -> T) {
    for (rendererIndex in 0 until rendererCount) {
        val trackGroupArray = getTrackGroups(rendererIndex)
        block(rendererIndex, trackGroupArray)
    }
}

/**
 * Visits every format of every group, with groups in the outer loop and formats in the inner loop.
 */
private inline fun <T> TrackGroupArray.traverseFormats(function: (groupIndex: Int, format: Format, formatIndex: Int) -> T) {
    for (groupIndex in 0 until length) {
        val group = get(groupIndex)
        for (formatIndex in 0 until group.length) {
            val format = group.getFormat(formatIndex)
            function(groupIndex, format, formatIndex)
        }
    }
}

// Invokes success for the first track with the given height, otherwise returns defaultValue.
private inline fun <T> TrackGroupArray.findVideo(selectedHeight: Int, defaultValue: T, success: (groupIndex: Int, trackIndex: Int) -> T): T {
    for (groupIndex in 0 until length) {
        val group = get(groupIndex)
        for (trackIndex in 0 until group.length) {
            val format = group.getFormat(trackIndex)
            if (format.height == selectedHeight) return success(groupIndex, trackIndex)
        }
    }
    return defaultValue
}

/**
 * Yields one model per format across all groups, in traversal order; formats are neither filtered
 * nor deduplicated.
 */
fun TrackGroupArray.getVideoTracks(): List<PlaybackVideoTrackModel> {
    val videoTracks = mutableListOf<PlaybackVideoTrackModel>()
    traverseFormats { _, format, _ ->
        videoTracks.add(PlaybackVideoTrackModel(format.id, format.width, format.height))
    }
    return videoTracks
}

fun TrackGroupArray.getGroupIndexByVideoInfo(selectedHeight: Int): Int {
    return findVideo(selectedHeight, -1, success = { groupIndex, _ ->
        return@findVideo groupIndex
    })
}

/**
 * Returns a list holding only the first matching track index, or an empty list when no track
 * matches.
 */
fun TrackGroupArray.getTracksByVideoInfo(selectedHeight: Int): List<Int> {
    return findVideo(selectedHeight, listOf<Int>(), success = { _, trackIndex ->
        return@findVideo listOf(trackIndex)
    })
}
