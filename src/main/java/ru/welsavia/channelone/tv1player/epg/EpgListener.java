/*
 * Public callback for program-guide events: a program that has just started and a fetched program
 * list, both as ClientProgram. Empty is a singleton no-op implementation that callers can hold
 * instead of a null listener.
 */
package ru.welsavia.channelone.tv1player.epg;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.epg.model.ClientProgram;

public interface EpgListener {
    void newProgramStarted(@NotNull ClientProgram program);

    void onProgramsFetch(@NotNull List<ClientProgram> programs);

    final class Empty implements EpgListener
    {
        private Empty() {
        }

        public void newProgramStarted(@NotNull ClientProgram program) {
        }

        public void onProgramsFetch(@NotNull List<ClientProgram> programs) {
        }

        @NotNull
        public static final EpgListener.Empty INSTANCE = new EpgListener.Empty();
    }

}
