/*
 * Four ad slots; statistics requests carry the lowercase type string, not the enum name.
 */
package ru.obsavel.android.player.core.statistics

/** Where an ad block plays relative to the content; [type] is its value in statistics requests. */
enum class AdPosition(val type: String) {
    Preroll("preroll"),
    Midroll("midroll"),
    Pauseroll("pauseroll"),
    Postroll("postroll"),
}
