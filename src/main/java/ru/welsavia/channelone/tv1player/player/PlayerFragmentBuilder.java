/*
 * Collects player settings into a Bundle under fixed keys, and getResult passes that Bundle to
 * ValvoroTVPlayerFragment.createNewInstance to make the fragment. The setters can be called in any
 * order. A later call for the same key replaces the earlier value.
 */
package ru.welsavia.channelone.tv1player.player;

import android.os.Bundle;

public class PlayerFragmentBuilder {

    protected Bundle bundle = new Bundle();

    /**
     * Without this call, settings from the previous build carry over, because getResult passes the
     * same Bundle each time.
     */
    public void newBuilder() {
        bundle = new Bundle();
    }

    public void setCloseFragmentWhenExitPressed(boolean exit) {
        bundle.putBoolean("arg_close_activity_when_negative", exit);
    }

    public void setIsTvPlayer(boolean isTvPlayer) {
        bundle.putBoolean("arg_is_tv", isTvPlayer);
    }

    public void setBackgroundColor(int bgColor) {
        bundle.putInt("arg_background_color", bgColor);
    }

    public void setCdnDomain(String cdn_domain) {
        bundle.putString("cdn_domain", cdn_domain);
    }

    public void isValvoroLogoVisible(boolean isValvoroLogoVisible) {
        bundle.putBoolean("is_logo_visible", isValvoroLogoVisible);
    }

    public void isProgressBarVisible(boolean isProgressBarVisible) {
        bundle.putBoolean("is_progress_bar_visible", isProgressBarVisible);
    }

    public void isPlayingInBackground(boolean isPlayingInBackground) {
        bundle.putBoolean("is_playing_in_background", isPlayingInBackground);
    }

    public void isProgramTitleVisible(boolean isProgramTitleVisible) {
        bundle.putBoolean("is_program_title_visible", isProgramTitleVisible);
    }

    public ValvoroTVPlayerFragment getResult() {
        return ValvoroTVPlayerFragment.createNewInstance(bundle);
    }

}
