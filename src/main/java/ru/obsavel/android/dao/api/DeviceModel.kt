package ru.obsavel.android.dao.api

/** The device model name, URL-encoded for query strings, injected by type. */
class DeviceModel(val value: String)
