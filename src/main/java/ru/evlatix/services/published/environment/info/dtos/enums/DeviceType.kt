/*
 * Holds the same constants in the same order as the models-package DeviceType, with UNKNOWN last.
 */
package ru.evlatix.services.published.environment.info.dtos.enums

/**
 * Kinds of the platform's devices, as the environment-info service sends them.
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
