/*
 * Converts the lock mode enum from the dtos package into the model enum of the same name for
 * callers of DeviceLockModeMapper, one case per constant with matching names.
 */
package ru.evlatix.services.published.environment.info.v1.mappers.impl;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.services.published.environment.info.models.enums.DeviceLockMode;
import ru.evlatix.services.published.environment.info.v1.mappers.DeviceLockModeMapper;

import yads.av$$ExternalSyntheticBUOutline0;

public final class DeviceLockModeMapperImpl implements DeviceLockModeMapper {
    public DeviceLockModeMapperImpl() {}

    @NotNull
    @Override
    public DeviceLockMode map(@NotNull ru.evlatix.services.published.environment.info.dtos.enums.DeviceLockMode param) {
        // A null param throws NullPointerException at the switch itself, and any constant without
        // a case here, rather than being mapped, reaches default.
        switch (param) {
            case NO_LOCK:
                return DeviceLockMode.NO_LOCK;
            case PIN_CODE:
                return DeviceLockMode.PIN_CODE;
            default:
                // Unmatched branch: the outlined helper signals the failure
                av$$ExternalSyntheticBUOutline0.m();
                return null;
        }
    }

    /**
     * Does the same as the no-argument constructor; the int is never read.
     */
    public DeviceLockModeMapperImpl(int ignored) {}
}
