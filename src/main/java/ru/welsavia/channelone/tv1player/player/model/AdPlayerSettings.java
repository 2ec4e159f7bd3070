/*
 * Immutable holder of advertising playback options: quartile setting, midroll slot duration
 * behaviour, a URL-click handler and a multi-VAST flag. Its fields are public and final, and each
 * getter returns the same reference as its field.
 */
package ru.welsavia.channelone.tv1player.player.model;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.api.entries.MidrollSlotDurationBehaviour;

public final class AdPlayerSettings {

    @NotNull
    public final AdQuartile adQuartile;
    @NotNull
    public final MidrollSlotDurationBehaviour midrollSlotDurationBehaviour;
    @NotNull
    public final Function1<String, Unit> onURLClick;
    public final boolean isUseMultiVast;

    @SuppressWarnings("unchecked")
    public AdPlayerSettings(@NotNull AdQuartile adQuartile, @NotNull MidrollSlotDurationBehaviour midrollSlotDurationBehaviour, @NotNull Function1<? super String, Unit> onURLClick, boolean isUseMultiVast) {
        this.adQuartile = adQuartile;
        this.midrollSlotDurationBehaviour = midrollSlotDurationBehaviour;
        // The parameter is typed Function1<? super String, Unit>, so callers may pass a handler
        // declared for a wider input such as Object. The unchecked cast narrows it to
        // Function1<String, Unit>, and invoking it with a String is valid for any handler the
        // constructor admits.
        this.onURLClick = (Function1<String, Unit>) onURLClick;
        this.isUseMultiVast = isUseMultiVast;
    }

    @NotNull
    public final AdQuartile getAdQuartile() {
        return this.adQuartile;
    }

    @NotNull
    public final MidrollSlotDurationBehaviour getMidrollSlotDurationBehaviour() {
        return this.midrollSlotDurationBehaviour;
    }

    @NotNull
    public final Function1<String, Unit> getOnURLClick() {
        return this.onURLClick;
    }

    public final boolean isUseMultiVast() {
        return this.isUseMultiVast;
    }
}
