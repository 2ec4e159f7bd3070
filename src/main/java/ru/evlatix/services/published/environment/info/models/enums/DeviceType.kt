/*
 * Has a same-named constant for every dtos-package DeviceType, UNKNOWN included.
 */
package ru.evlatix.services.published.environment.info.models.enums

/**
 * Kinds of the platform's devices, as the SDK hands them to the app.
 */
enum class DeviceType {
    STARGATE,
    SBERBOX,
    SMARTBOX,
    SBERBOX_TOP,
    TV,
    HEAD_UNIT,
    BOOM,
    BOOM_MINI,
    SBER_TIME,
    UNKNOWN,
}
