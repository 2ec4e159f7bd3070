/*
 * Three device kinds, each pairing a type name with an os name; only TV uses androidtv.
 */
package ru.welsavia.channelone.tv1player.entities

/**
 * The kind of device the player runs on; type and os are the names sent to the ad systems.
 */
enum class DeviceType(val type: String, val os: String) {
    MOBILE("mobile", "android"),
    TABLET("tablet", "android"),
    TV("tv", "androidtv"),
}
