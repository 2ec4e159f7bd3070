/*
 * Converts the dream state enum from the dtos package into the model enum for callers of
 * DreamStateMapper, mapping its three constants one to one by matching name.
 */
package ru.evlatix.services.published.environment.info.v1.mappers.impl;

import org.jetbrains.annotations.NotNull;

import ru.evlatix.services.published.environment.info.models.enums.DreamState;
import ru.evlatix.services.published.environment.info.v1.mappers.DreamStateMapper;

import yads.av$$ExternalSyntheticBUOutline0;

public final class DreamStateMapperImpl implements DreamStateMapper {
    public DreamStateMapperImpl() {}

    @NotNull
    @Override
    public DreamState map(@NotNull ru.evlatix.services.published.environment.info.dtos.enums.DreamState param) {
        // A null param throws NullPointerException at the switch itself; a dtos constant without a
        // case here reaches default rather than any of the three results.
        switch (param) {
            case AWAKE:
                return DreamState.AWAKE;
            case NIGHT:
                return DreamState.NIGHT;
            case SCREENSAVER:
                return DreamState.SCREENSAVER;
            default:
                // Unmatched branch: the outlined helper signals the failure
                av$$ExternalSyntheticBUOutline0.m();
                return null;
        }
    }

    /**
     * Does the same as the no-argument constructor; the int is never read.
     */
    public DreamStateMapperImpl(int ignored) {}
}
