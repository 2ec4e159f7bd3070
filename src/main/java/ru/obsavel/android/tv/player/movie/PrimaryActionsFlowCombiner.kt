/*
 * Packs the previous and next visibility flags into one pair, with previous first.
 */
package ru.obsavel.android.tv.player.movie

class PrimaryActionsFlowCombiner {
    operator fun invoke(
        previousVisible: Boolean,
        nextVisible: Boolean,
    ): Pair<Boolean, Boolean> {
        return previousVisible to nextVisible
    }
}
