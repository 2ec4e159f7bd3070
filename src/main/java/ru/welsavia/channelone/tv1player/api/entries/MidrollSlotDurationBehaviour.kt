/*
 * Two choices for when a midroll slot's duration expires, picked by constant.
 */
package ru.welsavia.channelone.tv1player.api.entries

/**
 * What happens when a midroll slot's time runs out: end the slot, or still load the next ad.
 */
enum class MidrollSlotDurationBehaviour {
    NEXT_LOAD,
    END_SLOT,
}
