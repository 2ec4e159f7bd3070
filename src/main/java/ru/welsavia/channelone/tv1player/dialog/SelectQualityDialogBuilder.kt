/*
 * Builds a single-choice dialog for picking a video quality. The options come from getQualities,
 * which maps the given properties, or falls back to Quality.list when there are none. The checked
 * position is kept in the list view's tag: build seeds it, each tap updates it, and the OK button
 * reads it to look up the matching Quality for the OK listener. The setters return the builder, so
 * calls can be chained before build.
 */
package ru.welsavia.channelone.tv1player.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.VideoProperties
import ru.welsavia.channelone.tv1player.util.QualityUtils

class SelectQualityDialogBuilder(
    var context: Context,
    val properties: List<VideoProperties> = emptyList()
) {
    private var selectedQuality: Quality = Quality.Auto

    private var onClickOkButton: ((Quality) -> Unit)? = null
    private var onClickCancelButton: (() -> Unit)? = null

    fun setOnClickOkButton(listener: ((Quality) -> Unit)?) = apply {
        onClickOkButton = listener
    }

    fun setOnClickCancelButton(listener: (() -> Unit)?) = apply {
        onClickCancelButton = listener
    }

    fun setSelectedQuality(quality: Quality) = apply {
        selectedQuality = quality
    }

    /**
     * These strings are resolved once, when the builder is constructed.
     */
    private val title = context.getString(R.string.quality_title)
    private val cancel = context.getString(R.string.quality_cancel)
    private val ok = context.getString(R.string.quality_ok)

    fun build(): Dialog {
        val builder = AlertDialog.Builder(context)

        // Any value that is not one of the five fixed resolutions, including Auto, gets the auto
        // label.
        val qualities = getQualities().map { quality ->
            when (quality) {
                Quality.q1080p -> context.getString(R.string.quality_1080p)
                Quality.q720p -> context.getString(R.string.quality_720p)
                Quality.q480p -> context.getString(R.string.quality_480p)
                Quality.q360p -> context.getString(R.string.quality_360p)
                Quality.q240p -> context.getString(R.string.quality_240p)
                else -> context.getString(R.string.quality_auto)
            }
        }
        val selectedItemPosition = getQualities().indexOf(selectedQuality)
        val options = qualities.toTypedArray()
        // If selectedQuality is not among the options, the last option is checked; for example,
        // with three options it is index 2.
        val beforeSelected = if (selectedItemPosition == -1) {
            options.size - 1
        } else {
            selectedItemPosition
        }

        val dialog = builder
            .setTitle(title)
            .setSingleChoiceItems(options, beforeSelected) { dialog, which ->
                // The list view tag keeps the currently checked position
                (dialog as AlertDialog).listView.tag = which
            }
            .setPositiveButton(ok) { dialog, _ ->
                dialog as AlertDialog

                // Falls back to position 0 if the tag is missing or is not an Int.
                val selected = dialog.listView.tag as? Int ?: 0
                // getQualities is computed again here, and its index is used to turn the position
                // back into a Quality.
                onClickOkButton?.invoke(getQualities()[selected])
                dialog.cancel()
            }
            .setNegativeButton(cancel) { dialog, _ ->
                onClickCancelButton?.invoke()
                dialog.cancel()
            }
            .setCancelable(true)
            .create()

        // Seeding the tag makes OK return the preselected quality even if the user never taps an
        // item.
        dialog.listView.tag = beforeSelected

        return dialog
    }

    private fun getQualities() = if (properties.isNotEmpty()) {
        QualityUtils.INSTANCE.qualityMapper(properties)
    } else {
        Quality.list
    }
}
