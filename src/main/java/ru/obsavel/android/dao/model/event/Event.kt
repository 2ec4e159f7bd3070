package ru.obsavel.android.dao.model.event

/** An app event posted on the EventBus. */
interface Event
