/*
 * Mirrors, constant for constant, the models-package DeviceLockMode.
 */
package ru.evlatix.services.published.environment.info.dtos.enums

/**
 * How the device is locked, as the environment-info service sends them.
 */
enum class DeviceLockMode {
    NO_LOCK,
    PIN_CODE,
}
