/*
 * Stores the Application for the rest of the program, then sets up the logger, registers the app
 * dependency component and prepares the MAC address string, GAID and preferences. init must run
 * before anything reads instance or those helpers.
 */
package ru.welsavia.channelone.tv1player

import android.app.Application
import android.util.Log
import ru.welsavia.channelone.tv1player.di.DIManager
import ru.welsavia.channelone.tv1player.di.component.AppComponent
import ru.welsavia.channelone.tv1player.di.component.ValvoroDIAppComponent
import ru.welsavia.channelone.tv1player.util.GaidProvider
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.MacAddressHelper
import ru.welsavia.channelone.tv1player.util.PreferencesManager

object ValvoroSDK {

    @JvmStatic
    var instance: Application? = null
        private set

    @JvmStatic
    fun init(instance: Application) {
        // Set first, so code run by the later setup steps that reads instance already sees the
        // application.
        ValvoroSDK.instance = instance

        // Done before DI registration so the component log call that follows already has its tag
        // and enabled flag.
        initLoggi(instance)

        DIManager.registerComponent(AppComponent::class.java, ValvoroDIAppComponent())
        Loggi.log(Log.DEBUG, "DIManager", DIManager.components.toString())

        MacAddressHelper.setupMacAddressString()

        GaidProvider.initGaid(instance)
        PreferencesManager.init(instance)
    }

    private fun initLoggi(application: Application) {
        val tag = application.getString(R.string.app_name)
        Loggi.setTag(tag)
        Loggi.setIsEnabled(false)
    }
}
