/*
 * Gson fills the raw nullable settings into the private fields, and the public getters replace
 * each missing value with a fixed default, so only the options list can still reach callers as
 * null.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class Feedback(
    @SerializedName("is_feedback_enabled") private val _isFeedbackEnabled: Boolean?,
    @SerializedName("feedback_options") private val _feedbackOptions: List<FeedbackJSONOption>?,
    @SerializedName("feedback_timeout_sec") private val _feedbackTimeoutSec: Long?,
    @SerializedName("feedback_toast_lifetime") private val _feedbackToastLifetimeSec: Long?,
    @SerializedName("feedback_text_max_length") private val _feedbackTextMaxLength: Int?
) {

    /**
     * A missing flag counts as disabled.
     */
    val isFeedbackEnabled
        get() = _isFeedbackEnabled ?: false

    /**
     * Passed through unchanged, so it may still be null.
     */
    val feedbackOptions
        get() = _feedbackOptions

    val feedbackTimeoutSec
        get() = _feedbackTimeoutSec ?: DEFAULT_FEEDBACK_TIMEOUT_SEC


    val feedbackToastLifetimeSec
        get() = _feedbackToastLifetimeSec ?: DEFAULT_FEEDBACK_TOAST_LIFETIME_SEC


    val feedbackTextMaxLength
        get() = _feedbackTextMaxLength ?: DEFAULT_FEEDBACK_TEXT_MAX_LENGTH

    companion object {
        /**
         * These defaults apply only when a key is absent or JSON null, so an explicit 0 is kept as
         * 0.
         */
        const val DEFAULT_FEEDBACK_TIMEOUT_SEC = 180L
        const val DEFAULT_FEEDBACK_TOAST_LIFETIME_SEC = 3L
        const val DEFAULT_FEEDBACK_TEXT_MAX_LENGTH = 500
    }
}
