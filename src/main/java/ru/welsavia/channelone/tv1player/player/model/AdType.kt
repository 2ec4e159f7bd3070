/*
 * Six slots: three live kinds, then their catch-up counterparts in the same order.
 */
package ru.welsavia.channelone.tv1player.player.model

/**
 * The ad slots of live playback and of catch-up (DVR and VOD) playback.
 */
enum class AdType {
    PREROLL,
    MIDROLL,
    PAUSEROLL,
    CATCHUP_PREROLL,
    CATCHUP_MIDROLL,
    CATCHUP_PAUSEROLL,
}
