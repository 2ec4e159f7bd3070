/*
 * Converts the device type enum from the dtos package into the model enum for callers of
 * DeviceTypeMapper, mapping ten constants one to one by matching name, including UNKNOWN, which
 * maps to the model's own UNKNOWN rather than being used as a fallback.
 */
package ru.evlatix.services.published.environment.info.v1.mappers.impl;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.services.published.environment.info.models.enums.DeviceType;
import ru.evlatix.services.published.environment.info.v1.mappers.DeviceTypeMapper;

import yads.av$$ExternalSyntheticBUOutline0;

public final class DeviceTypeMapperImpl implements DeviceTypeMapper {
    public DeviceTypeMapperImpl() {}

    @NotNull
    @Override
    public DeviceType map(@NotNull ru.evlatix.services.published.environment.info.dtos.enums.DeviceType param) {
        // A null param throws NullPointerException at the switch itself; a dtos constant not
        // listed here reaches default instead of becoming UNKNOWN, so a new source constant needs
        // its own case.
        switch (param) {
            case STARGATE:
                return DeviceType.STARGATE;
            case SBERBOX:
                return DeviceType.SBERBOX;
            case SMARTBOX:
                return DeviceType.SMARTBOX;
            case SBERBOX_TOP:
                return DeviceType.SBERBOX_TOP;
            case TV:
                return DeviceType.TV;
            case HEAD_UNIT:
                return DeviceType.HEAD_UNIT;
            case BOOM:
                return DeviceType.BOOM;
            case BOOM_MINI:
                return DeviceType.BOOM_MINI;
            case SBER_TIME:
                return DeviceType.SBER_TIME;
            case UNKNOWN:
                return DeviceType.UNKNOWN;
            default:
                // Unmatched branch: the outlined helper signals the failure
                av$$ExternalSyntheticBUOutline0.m();
                return null;
        }
    }

    /**
     * Does the same as the no-argument constructor; the int is never read.
     */
    public DeviceTypeMapperImpl(int ignored) {}
}
