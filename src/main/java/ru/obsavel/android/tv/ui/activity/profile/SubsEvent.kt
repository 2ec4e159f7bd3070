/*
 * An Event subtype with no members of its own, built with the argument 0.
 */
package ru.obsavel.android.tv.ui.activity.profile

import ru.obsavel.android.dao.model.event.Event

class SubsEvent : Event(0)
