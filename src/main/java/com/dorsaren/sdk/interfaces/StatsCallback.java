/*
 * Statistics arrive through this callback instead of a return value.
 */
package com.dorsaren.sdk.interfaces;

import com.dorsaren.sdk.model.Stats;

/**
 * Receives the statistics asked for with TeleportSDK.getStats.
 */
public interface StatsCallback {
    void onStatsReady(Stats stats);
}
