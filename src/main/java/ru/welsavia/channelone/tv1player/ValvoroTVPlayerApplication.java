/*
 * Application subclass that initializes the Valvoro SDK with itself once base application setup
 * has finished.
 */
package ru.welsavia.channelone.tv1player;

import androidx.multidex.MultiDexApplication;

public class ValvoroTVPlayerApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ValvoroSDK.init(this);
    }
}
