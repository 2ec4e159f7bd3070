/*
 * Each call builds a new UnableFetchNonLinearAds and reports it through the shared ErrorTracker
 * instance, returning trackError's result.
 */
package ru.valvoro.tvis.views

import ru.valvoro.tvis.models.UnableFetchNonLinearAds
import ru.valvoro.tvis.tracking.ErrorTracker

internal suspend fun trackUnableFetchNonLinearAds() =
        ErrorTracker.INSTANCE.trackError(UnableFetchNonLinearAds())
