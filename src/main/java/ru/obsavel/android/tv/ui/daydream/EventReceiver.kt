/*
 * Receives broadcasts carrying a UserEvent, records application and video state on the App
 * instance and passes the event to DayDreamManager. onReceive injects dependencies first, then
 * reads the event, updates both App flags and forwards the event last.
 */
package ru.obsavel.android.tv.ui.daydream

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.obsavel.android.tv.App

@AndroidEntryPoint
class EventReceiver : Hilt_EventReceiver() {

    @Inject
    lateinit var dayDreamManager: DayDreamManager

    companion object {
        const val actionName = "ru.obsavel.dream_service"
        /**
         * Names the intent extra that holds the serialized UserEvent.
         */
        const val actionKey = "userEvent"
    }

    private fun obtainStartOrExitApplication(
        context: Context,
        event: UserEvent
    ) {
        // Nothing changes when the application context is not App; StopApplication clears
        // isAppActive, StartApplication sets it, other events leave it alone.
        val app = context.applicationContext as? App ?: return
        if (event == UserEvent.StopApplication)
            app.isAppActive = false
        else if (!app.isAppActive && event == UserEvent.StartApplication)
            app.isAppActive = true
    }

    private fun obtainStartOrStopVideo(
        context: Context,
        event: UserEvent
    ) {
        val app = context.applicationContext as? App ?: return

        if (event == UserEvent.StartVideo) {
            app.isVideoPlay = true
        } else if (app.isVideoPlay && event == UserEvent.StopVideo) {
            app.isVideoPlay = false
        }
    }

    /**
     * Synchronized on the receiver so that concurrent calls run one at a time.
     */
    @Synchronized
    override fun onReceive(context: Context?, intent: Intent?) {
        // Injection has to come first, since the lateinit dayDreamManager is unset until then.
        inject(context)

        // Intents with no UserEvent under actionKey, and calls with a null context, are ignored.
        val event = intent?.getSerializableExtra(actionKey) as? UserEvent ?: return
        context ?: return
        obtainStartOrExitApplication(context, event)
        obtainStartOrStopVideo(context, event)

        dayDreamManager.handleUserEvent(event)
    }
}
