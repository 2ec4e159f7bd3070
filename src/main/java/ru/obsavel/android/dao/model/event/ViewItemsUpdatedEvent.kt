package ru.obsavel.android.dao.model.event

/** Posted when the list of watched items has changed. */
class ViewItemsUpdatedEvent : Event
