/*
 * Declares a URL-resolving contract: turn a placeholder-bearing source URL into a sendable one,
 * list all placeholder values, look up a programme id from project and EPG ids, and accept
 * checksum, CDN domain, EPG id and frequency-manager state through setters.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManager;

public interface ApiMustacheResolver {

    @NotNull
    String createValidUrl(@NotNull String sourceUrl);

    @NotNull
    Map<String, String> initAllMustaches();

    @NotNull
    String resolveProgrammeId(@NotNull String projectId, @NotNull String epgId);

    void setConfigCheckSum(@NotNull String configCheckSum);

    void setCustomCdnDomain(@NotNull String cdnDomain);

    void setEpgId(@NotNull String epgId);

    void setUserFrequencyManager(@NotNull UserFrequencyManager userFrequencyManager);
}
