/*
 * Declares a conversion from the DTO DeviceLockMode enum to the model DeviceLockMode enum, taking
 * and returning non-null values.
 */
package ru.evlatix.services.published.environment.info.v1.mappers;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.services.published.environment.info.models.enums.DeviceLockMode;

public interface DeviceLockModeMapper {
    @NotNull
    DeviceLockMode map(@NotNull ru.evlatix.services.published.environment.info.dtos.enums.DeviceLockMode lockMode);
}
