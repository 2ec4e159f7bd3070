/*
 * Starts and stops checks against an internet-restriction white list, and reports an Integer
 * result through the callback passed to start.
 */
package ru.welsavia.channelone.tv1player.internetrestriction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.api.model.InternetRestrictionWhiteList;

public interface WhiteListChecker {
    void start(@NotNull InternetRestrictionWhiteList whiteList, @NotNull Function1<? super Integer, Unit> result);

    void stop();
}
