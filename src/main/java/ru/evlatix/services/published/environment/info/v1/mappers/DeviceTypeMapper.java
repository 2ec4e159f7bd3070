/*
 * Declares a conversion from the DTO DeviceType enum to the model DeviceType enum; both argument
 * and result are non-null.
 */
package ru.evlatix.services.published.environment.info.v1.mappers;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.services.published.environment.info.models.enums.DeviceType;

public interface DeviceTypeMapper {
    @NotNull
    DeviceType map(@NotNull ru.evlatix.services.published.environment.info.dtos.enums.DeviceType deviceType);
}
