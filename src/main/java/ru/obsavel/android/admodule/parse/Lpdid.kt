package ru.obsavel.android.admodule.parse

/** The ad server's answer with the device's lpdid. */
data class Lpdid(
    val value: String? = null,
)
