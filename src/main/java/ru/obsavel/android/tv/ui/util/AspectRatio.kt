/*
 * Each option carries its Russian title and subtitle; subtitle may be null by type, though all
 * three values set one.
 */
package ru.obsavel.android.tv.ui.util

/** The player's aspect-ratio setting, in the order its settings step lists them. */
enum class AspectRatio(val title: String, val subtitle: String?) {
    DEFAULT("По умолчанию", "Исходные пропорции видео"),
    FILL("Растянуть", "На весь экран, пропорции меняются"),
    ZOOM("Увеличить", "На весь экран, края обрезаются"),
}
