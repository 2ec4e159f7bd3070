/*
 * Every dtos-package DeviceLockMode has a same-named constant here.
 */
package ru.evlatix.services.published.environment.info.models.enums

/**
 * How the device is locked, as the SDK hands them to the app.
 */
enum class DeviceLockMode {
    NO_LOCK,
    PIN_CODE,
}
