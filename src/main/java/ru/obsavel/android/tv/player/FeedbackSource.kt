/*
 * PLAYER is the value PlayerActivity passes for both the cooldown check and the report.
 */
package ru.obsavel.android.tv.player

/**
 * The player a feedback report comes from; each has its own cooldown.
 */
enum class FeedbackSource {
    PLAYER,
    VALVORO,
}
