package ru.welsavia.channelone.tv1player.entities

/**
 * The kind of device the player runs on; type is the name sent to the ad systems.
 */
enum class DeviceType(val type: String) {
    MOBILE("mobile"),
    TABLET("tablet"),
    TV("tv"),
}
