/*
 * Each call builds a new GeneralVpaidError and reports it through the shared ErrorTracker
 * instance, returning trackError's result.
 */
package ru.valvoro.tvis.views

import ru.valvoro.tvis.models.GeneralVpaidError
import ru.valvoro.tvis.tracking.ErrorTracker

internal suspend fun trackGeneralVpaidError() =
        ErrorTracker.INSTANCE.trackError(GeneralVpaidError())
