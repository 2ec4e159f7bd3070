package ru.obsavel.android.dao.api

/** The device's ANDROID_ID, injected by type. */
class DeviceId(val value: String)
