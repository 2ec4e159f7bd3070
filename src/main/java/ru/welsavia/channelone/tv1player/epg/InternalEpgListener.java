/*
 * Internal callback for program-guide events over Program rather than ClientProgram. It reports a
 * program that has just started, a program list update with a boolean flag, and a change of the
 * tvis URL. Empty is a singleton no-op implementation with a private constructor, so INSTANCE is
 * its only instance.
 */
package ru.welsavia.channelone.tv1player.epg;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.epg.model.Program;

public interface InternalEpgListener {
    void newProgramStarted(@NotNull Program program);

    void onProgramsUpdate(@NotNull List<Program> programs, boolean forceUpdate);

    void onTvisUrlChanged();

    final class Empty implements InternalEpgListener
    {
        private Empty() {
        }

        public void newProgramStarted(@NotNull Program program) {
        }

        public void onProgramsUpdate(@NotNull List<Program> programs, boolean fullUpdate) {
        }

        public void onTvisUrlChanged() {
        }

        @NotNull
        public static final Empty INSTANCE = new Empty();
    }

}
