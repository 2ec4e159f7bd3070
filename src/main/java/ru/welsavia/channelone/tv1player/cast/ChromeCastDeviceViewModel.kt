package ru.welsavia.channelone.tv1player.cast

/**
 * One discovered cast device as the device picker shows it.
 */
data class ChromeCastDeviceViewModel(
    val name: String,
    val title: String,
    val address: String,
)
