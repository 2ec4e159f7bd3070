/*
 * Creates a FrequencyDbHelper for a given Context; the default method forwards to a static helper,
 * so implementers need no code, and each call builds a new helper.
 */
package ru.welsavia.channelone.tv1player.di.module;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.db.FrequencyDbHelper;

public interface DbModule {

    @NotNull
    default FrequencyDbHelper provideDbHelper(@NotNull Context context) {
        return DefaultImpls.provideDbHelper(this, context);
    }

    final class DefaultImpls {

        @NotNull
        public static FrequencyDbHelper provideDbHelper(@NotNull DbModule module, @NotNull Context context) {
            return new FrequencyDbHelper(context);
        }
    }
}
