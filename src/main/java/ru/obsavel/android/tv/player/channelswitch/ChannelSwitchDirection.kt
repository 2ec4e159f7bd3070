/*
 * Only two directions exist, so a switch goes either forward or back.
 */
package ru.obsavel.android.tv.player.channelswitch

/**
 * Which way a live channel switch goes through the playable channel list.
 */
enum class ChannelSwitchDirection {
    NEXT,
    PREVIOUS,
}
