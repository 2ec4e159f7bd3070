/*
 * Turns a restrictions API result into RestrictionData. Each API restriction becomes a Restriction
 * whose timestamps are converted from seconds to milliseconds and whose country and geo lists have
 * null entries removed. Broadcasting stays disallowed unless the API says true. The server's
 * current timestamp is converted the same way. Missing values become -1, empty lists or an empty
 * restriction rather than null.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.api.entries.RestrictionApiModel;
import ru.welsavia.channelone.tv1player.api.entries.RestrictionsResult;
import ru.welsavia.channelone.tv1player.player.model.Restriction;
import ru.welsavia.channelone.tv1player.player.model.RestrictionData;

public final class RestrictionDataMapper {

    /**
     * Sentinel for any timestamp the API omitted, including the server timestamp when the whole
     * result is null.
     */
    public final static long NOT_VALID_TIME_STAMP = -1;

    @NotNull
    public final static RestrictionDataMapper INSTANCE = new RestrictionDataMapper();

    private RestrictionDataMapper () {

    }

    @JvmStatic
    @NotNull
    public static final RestrictionData mapApiResultToRestriction(@Nullable RestrictionsResult apiResult) {

        List<Restriction> restrictions = INSTANCE.mapRestrictions(apiResult);

        // Converts seconds to milliseconds, for example 120 becomes 120000. A null result gives
        // -1.
        long serverTimestamp = apiResult != null ? apiResult.getCurrentTs() * 1000 :  NOT_VALID_TIME_STAMP;

        RestrictionData data = new RestrictionData(
                restrictions,
                serverTimestamp

        );

        return data;
    }

    public final Restriction mapRestriction(@Nullable RestrictionApiModel restrictionApiModel) {
        if (restrictionApiModel == null) {
            // A null entry in the API list still produces an element, so the output list stays the
            // same length as the input.
            return Restriction.Companion.createEmptyRestrictionList();
        } else {
            // A null begin or end becomes -1 instead of being multiplied. A null broadcasting flag
            // becomes false.
            return new Restriction(
                    restrictionApiModel.getBeginTs() != null ? restrictionApiModel.getBeginTs() * 1000 : NOT_VALID_TIME_STAMP,
                    restrictionApiModel.getEndTs() != null ? restrictionApiModel.getEndTs() * 1000 : NOT_VALID_TIME_STAMP,
                    normalizeStringList(restrictionApiModel.getAllowedCountries()),
                    normalizeStringList(restrictionApiModel.getAllowedGeo()),
                    normalizeStringList(restrictionApiModel.getForbiddenCountries()),
                    normalizeStringList(restrictionApiModel.getForbiddenGeo()),
                    restrictionApiModel.getBroadcastingAllowed() != null ?
                            restrictionApiModel.getBroadcastingAllowed() :
                            false
            );
        }
    }

    /**
     * Returns an empty, mutable list when the result or its restriction list is null.
     */
    public final List<Restriction> mapRestrictions(@Nullable RestrictionsResult restrictionsResult) {
        List<Restriction> out = new ArrayList<>();

        if (restrictionsResult != null && restrictionsResult.getRestrictionApiModels() != null) {
            for(RestrictionApiModel apiModel : restrictionsResult.getRestrictionApiModels()) {
                out.add(mapRestriction(apiModel));
            }
        }

        return out;
    }

    /**
     * Drops null elements, for example ["a", null, "b"] gives ["a", "b"]. A null list gives an
     * empty list.
     */
    public final List<String> normalizeStringList(@Nullable List<String> strings) {
        List<String> out = new ArrayList<>();

        if (strings != null) {
            for (String value : strings) {
                if (value != null) {
                    out.add(value);
                }
            }
        }

        return out;
    }
}
