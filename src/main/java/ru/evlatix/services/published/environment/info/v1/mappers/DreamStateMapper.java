/*
 * Declares a conversion from the DTO DreamState enum to the model DreamState enum, with non-null
 * argument and result.
 */
package ru.evlatix.services.published.environment.info.v1.mappers;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.services.published.environment.info.models.enums.DreamState;

public interface DreamStateMapper {
    @NotNull
    DreamState map(@NotNull ru.evlatix.services.published.environment.info.dtos.enums.DreamState dreamState);
}
