/*
 * Holds the same three constants, in the same order, as the models-package DreamState.
 */
package ru.evlatix.services.published.environment.info.dtos.enums

/**
 * Whether the screen is awake, in night mode or showing the screensaver, as the environment-info service sends them.
 */
enum class DreamState {
    AWAKE,
    NIGHT,
    SCREENSAVER,
}
