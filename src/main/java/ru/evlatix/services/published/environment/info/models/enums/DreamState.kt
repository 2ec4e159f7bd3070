/*
 * Has a same-named constant for each of the three dtos-package DreamState values.
 */
package ru.evlatix.services.published.environment.info.models.enums

/**
 * Whether the screen is awake, in night mode or showing the screensaver, as the SDK hands them to the app.
 */
enum class DreamState {
    AWAKE,
    NIGHT,
    SCREENSAVER,
}
