package ru.welsavia.channelone.tv1player.tracker;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.util.PreferencesManager;

/**
 * Helper for storing tracker settings such as the user id.
 */
public final class TrackerSettings {

    @NotNull
    public static final TrackerSettings INSTANCE = new TrackerSettings();

    private TrackerSettings() {
    }

    /**
     * @return the stored user id; a random one is generated and saved on first use.
     */
    @NotNull
    public final String getUserId() {
        // An empty stored value means no id has been saved yet.
        String userDataId = PreferencesManager.INSTANCE.getUserId("");

        if (userDataId.length() == 0) {
            // The new id is saved right away, so later calls return the same one. This is not
            // synchronized, so two calls at the same time may save different ids.
            userDataId = UUID.randomUUID().toString();
            PreferencesManager.INSTANCE.setUserId(userDataId);
        }
        return userDataId;
    }
}
