/*
 * Reports a new UndefinedVastError through the shared ErrorTracker instance; its block body
 * discards trackError's result and returns Unit.
 */
package ru.valvoro.tvis.views

import ru.valvoro.tvis.models.UndefinedVastError
import ru.valvoro.tvis.tracking.ErrorTracker

internal suspend fun trackUndefinedVastError() {
    ErrorTracker.INSTANCE.trackError(UndefinedVastError())
}
