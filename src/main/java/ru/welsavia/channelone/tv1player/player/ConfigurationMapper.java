/*
 * Copies player options from a fragment argument Bundle into a PlayerConfiguration, one method per
 * group of options, using the keys PlayerLiveFragmentBuilder writes. When the Bundle is null,
 * every method does nothing and the configuration keeps its earlier values. When a key is absent,
 * the default written in that call is applied instead. Callers choose which groups to apply by
 * calling the matching methods.
 */
package ru.welsavia.channelone.tv1player.player;

import static ru.welsavia.channelone.tv1player.player.PlayerFragmentArguments.*;

import android.graphics.Color;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.R;

public final class ConfigurationMapper {
    @NotNull
    public static final ConfigurationMapper INSTANCE = new ConfigurationMapper();

    private ConfigurationMapper() {
    }

    /**
     * A missing ARG_IS_TV is treated as a non-TV device.
     */
    public final void initDeviceType(@Nullable Bundle args, @NotNull PlayerConfiguration configuration) {
        if (args != null) {
            configuration.isTv(args.getBoolean(ARG_IS_TV, false));
        }
    }

    public final void initOptionalPlayerBehaviour(@Nullable Bundle args, @NotNull PlayerConfiguration configuration) {
        if (args != null) {
            // By default the UI stays visible and nothing plays in the background. Closing the
            // activity on a negative action, the logo, the progress bar, the program title and
            // focus requests default to true. Background playback, software ad rendering and
            // tunneling default to false.
            configuration.setCloseActivityWhenNegative(args.getBoolean(ARG_CLOSE_ACTIVITY_WHEN_NEGATIVE, true));
            configuration.setClientSelectedTimezone(args.getString(ARG_TIMEZONE, null));
            configuration.setBackgroundColor(args.getInt(ARG_BACKGROUND_COLOR, Color.BLACK));
            configuration.setCustomCdnDomain(args.getString(ARG_CUSTOM_CDN_DOMAIN, null));
            configuration.setLogoVisible(args.getBoolean(ARG_IS_LOGO_VISIBLE, true));
            configuration.setProgressBarVisible(args.getBoolean(ARG_IS_PROGRESS_BAR_VISIBLE, true));
            configuration.setPlayingInBackground(args.getBoolean(ARG_IS_PLAYING_IN_BACKGROUND, false));
            // Without a stored bitrate, the configuration receives Integer.MAX_VALUE.
            configuration.setInitialBitrate(args.getInt(ARG_INITIAL_BITRATE, Integer.MAX_VALUE));
            configuration.setProgramTitleVisible(args.getBoolean(ARG_IS_PROGRAM_TITLE_VISIBLE, true));
            configuration.setSoftwareAdRender(args.getBoolean(ARG_IS_SOFTWARE_AD_RENDER, false));
            configuration.setTunnelingEnabled(args.getBoolean(ARG_IS_TUNNELING_ENABLED, false));
            configuration.setEnabledRequestFocus(args.getBoolean(ARG_IS_ENABLED_REQUEST_FOCUS, true));
        }
    }

    public final void initAdConfiguration(@Nullable Bundle args, @NotNull PlayerConfiguration configuration) {
        if (args != null) {
            configuration.setGoogleAdId(args.getString(ARG_GOOGLE_AD_ID, null));
        }
    }

    public final void initTrackingConfiguration(@Nullable Bundle args, @NotNull PlayerConfiguration configuration) {
        if (args != null) {
            configuration.setRuid(args.getString(ARG_RUID, null));
        }
    }

    public final void initPlayerControls(@Nullable Bundle args, @NotNull PlayerConfiguration configuration) {
        if (args != null) {
            // Without a custom layout id, the bundled live stream controls layout is used.
            configuration.setResLiveStreamControls(args.getInt(ARG_RES_LIVE_STREAM_CONTROLS, R.layout.layout_live_stream_controls));
        }
    }
}
