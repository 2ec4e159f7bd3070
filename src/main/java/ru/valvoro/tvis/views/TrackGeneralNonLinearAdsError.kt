/*
 * Each call builds a new GeneralNonLinearAdsError and reports it through the shared ErrorTracker
 * instance, returning trackError's result.
 */
package ru.valvoro.tvis.views

import ru.valvoro.tvis.models.GeneralNonLinearAdsError
import ru.valvoro.tvis.tracking.ErrorTracker

internal suspend fun trackGeneralNonLinearAdsError() =
        ErrorTracker.INSTANCE.trackError(GeneralNonLinearAdsError())
