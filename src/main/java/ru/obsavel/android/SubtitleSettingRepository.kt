/*
 * Each setting lives in a private preferences file and in a StateFlow seeded from that file at
 * construction. The setters write the preference first and then the flow, so observers see the
 * change at once and the next start reads it back.
 */
package ru.obsavel.android

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The subtitle settings on this device (shown or not, text size), kept across starts. */
@Singleton
class SubtitleSettingRepository @Inject constructor(@ApplicationContext context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    private val _isCaptionsEnabled = MutableStateFlow(preferences.getBoolean(KEY_ENABLED, false))
    val isCaptionsEnabled: StateFlow<Boolean> = _isCaptionsEnabled.asStateFlow()

    /**
     * The size is stored by enum name. A missing key, or a stored name that matches no Sizes
     * constant, falls back to MEDIUM.
     */
    private val _captionSize = MutableStateFlow(
        Sizes.entries.firstOrNull { it.name == preferences.getString(KEY_SIZE, null) } ?: Sizes.MEDIUM
    )
    val captionSize: StateFlow<Sizes> = _captionSize.asStateFlow()

    fun setEnableSubtitle(enabled: Boolean) {
        // apply() writes to disk in the background, so the flow update right after it does not
        // wait for the write.
        preferences.edit().putBoolean(KEY_ENABLED, enabled).apply()
        _isCaptionsEnabled.value = enabled
    }

    fun setSizeSubtitle(size: Sizes) {
        preferences.edit().putString(KEY_SIZE, size.name).apply()
        _captionSize.value = size
    }

    companion object {
        private const val PREFERENCES = "subtitle_settings"
        private const val KEY_ENABLED = "captions_enabled"
        private const val KEY_SIZE = "caption_size"

        /** Subtitle text sizes: [scale] multiplies the player's default text size. */
        enum class Sizes(val description: String, val scale: Float) {
            SMALL("Маленький", 0.75f),
            MEDIUM("Средний", 1f),
            LARGE("Большой", 1.25f),
        }
    }
}
