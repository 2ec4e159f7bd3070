package ru.valvoro.tvis.interfaces

import ru.valvoro.tvis.models.TvisAdData

interface TvisEventsListener {

    fun interactiveStart(data: TvisAdData)

    fun interactiveExpanded(data: TvisAdData)

    fun interactiveRequest(data: TvisAdData)

    fun interactiveEnd(data: TvisAdData)

    /**
     * The default of null lets an error be reported when no ad data is available yet.
     */
    fun interactiveError(error:Throwable, data: TvisAdData? = null)

}
