/*
 * Collects player fragment arguments in a Bundle through separate setter calls and then creates a
 * ValvoroTVPlayerFragment from it. Each setter stores its value under a PlayerFragmentArguments
 * key that ConfigurationMapper later reads, and a key that was never set falls back to the
 * mapper's default. newBuilder() starts a fresh Bundle for another fragment. getResult() passes
 * the current Bundle object itself, so the builder's setters still write into that same object
 * afterwards.
 */
package ru.welsavia.channelone.tv1player.player;

import static ru.welsavia.channelone.tv1player.player.PlayerFragmentArguments.*;

import android.os.Bundle;

public class PlayerLiveFragmentBuilder {

    /**
     * Replaced only by newBuilder(); until then, every setter writes into this one Bundle.
     */
    public Bundle bundle = new Bundle();

    /**
     * Stores the access token under ARG_ACCESS_TOKEN.
     */
    public void setVlight(String token) {
        if (bundle != null) {
            bundle.putString(ARG_ACCESS_TOKEN, token);
        }
    }

    public void setCloseFragmentWhenExitPressed(boolean isNeedToClose) {
        bundle.putBoolean(ARG_CLOSE_ACTIVITY_WHEN_NEGATIVE, isNeedToClose);
    }

    public void isProgramTitleVisible(boolean isVisible) {
        bundle.putBoolean(ARG_IS_PROGRAM_TITLE_VISIBLE, isVisible);
    }

    public void setRuid(String ruid) {
        if (bundle != null) {
            bundle.putString(ARG_RUID, ruid);
        }
    }

    public void setGaid(String gaid) {
        if (bundle != null) {
            bundle.putString(ARG_GOOGLE_AD_ID, gaid);
        }
    }

    public void playAfterInit(boolean isNeedToPlay) {
        if (bundle != null) {
            bundle.putBoolean(ARG_IS_PLAY_AFTER_INIT, isNeedToPlay);
        }
    }

    public void isPlayingInBackground(boolean isNeedToPlay) {
        bundle.putBoolean(ARG_IS_PLAYING_IN_BACKGROUND, isNeedToPlay);
    }

    /**
     * Takes a layout resource id, which ConfigurationMapper passes to setResLiveStreamControls.
     */
    public void addCustomControlsResource(Integer controls) {
        if (bundle != null) {
            bundle.putInt(ARG_RES_LIVE_STREAM_CONTROLS, controls);
        }
    }

    public void setTimezone(String timezone) {
        if (bundle != null) {
            bundle.putString(ARG_TIMEZONE, timezone);
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        bundle.putInt(ARG_BACKGROUND_COLOR, backgroundColor);
    }

    public void setCdnDomain(String cdnDomain) {
        bundle.putString(ARG_CUSTOM_CDN_DOMAIN, cdnDomain);
    }

    public void setIsTvPlayer(boolean isTvPlayer) {
        bundle.putBoolean(ARG_IS_TV, isTvPlayer);
    }

    public void isValvoroLogoVisible(boolean isVisible) {
        bundle.putBoolean(ARG_IS_LOGO_VISIBLE, isVisible);
    }

    public void isProgressBarVisible(boolean isProgressBarVisible) {
        bundle.putBoolean(ARG_IS_PROGRESS_BAR_VISIBLE, isProgressBarVisible);
    }

    /**
     * Only records the remote config URL in the Bundle; nothing is fetched here.
     */
    public void buildWithRemoteConfig(String configUrl) {
        bundle.putString(ARG_REMOTE_CONFIG_URL, configUrl);
    }

    public void setInitialBitrate(int bitRate) {
        if (bundle != null) {
            bundle.putInt(ARG_INITIAL_BITRATE, bitRate);
        }
    }

    public void setExtensionRendererMode(int extensionRendererMode) {
        if (bundle != null) {
            bundle.putInt(ARG_EXTENSION_RENDERER_MODE, extensionRendererMode);
        }
    }

    public void isSoftwareAdRender(Boolean isSoftwareAdRender) {
        if (bundle != null) {
            bundle.putBoolean(ARG_IS_SOFTWARE_AD_RENDER, isSoftwareAdRender);
        }
    }

    public void setIsTunnelingEnabled(Boolean isTunnelingEnabled) {
        if (bundle != null) {
            bundle.putBoolean(ARG_IS_TUNNELING_ENABLED, isTunnelingEnabled);
        }
    }

    public void setIsEnabledRequestFocus(Boolean requestFocus) {
        if (bundle != null) {
            bundle.putBoolean(ARG_IS_ENABLED_REQUEST_FOCUS, requestFocus);
        }
    }

    /**
     * Discards every argument set so far; call it before configuring a second fragment.
     */
    public void newBuilder() {
        bundle = new Bundle();
    }

    /**
     * Hands the Bundle object itself to the fragment factory.
     */
    public ValvoroTVPlayerFragment getResult() {
        return ValvoroTVPlayerFragment.createNewInstance(bundle);
    }

}
