/*
 * Callbacks for interactive start, expansion, request, end and error events.
 */
package ru.valvoro.tvis.interfaces


interface TvisEventsListener {

    fun interactiveStart()

    fun interactiveExpanded()

    fun interactiveRequest()

    fun interactiveEnd()

    fun interactiveError(error: Throwable)

}
