/*
 * Global holder for the current EPG program and two pass-through hooks. The program lives in a
 * public static field that starts as an empty program, so the instance accessors and any direct
 * field access all share that one value.
 */
package ru.welsavia.channelone.tv1player;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.epg.model.Program;

/**
 * This singleton object holds the current EPG program for application modules
 */
public final class EpgHelper {
    public static final EpgHelper INSTANCE = new EpgHelper();

    /**
     * Written directly or through setCurrentProgram, with no synchronization around either path.
     */
    public static @NotNull Program currentProgram = Program.Companion.emptyProgram();

    private EpgHelper() {
    }

    public Program getCurrentProgram() {
        return currentProgram;
    }

    public void setCurrentProgram(@NotNull Program currentProgram) {
        EpgHelper.currentProgram = currentProgram;
    }

    /**
     * Both prepare methods return their argument unchanged, including null.
     */
    public List<Program> preparePrograms(List<Program> programs) {
        return programs;
    }

    public String prepareStreamUrl(String streamUrl) {
        return streamUrl;
    }

}
