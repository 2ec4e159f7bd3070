/*
 * Opens DreamActivity five minutes after the service is started. onCreate registers an
 * EventReceiver for the "ru.obsavel.dream_service" action and builds the runnable that sends the
 * analytics event and starts the activity. onStartCommand posts that runnable on a main-thread
 * handler, and onDestroy removes it and unregisters the receiver.
 */
package ru.obsavel.android.tv.ui.daydream

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

class DayDreamService: Service() {

    private var inactivityRunnable: Runnable? = null
    private var receiver: EventReceiver? = null

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate() {
        super.onCreate()
        receiver = EventReceiver()
        val intentFilter = IntentFilter("ru.obsavel.dream_service")
        registerReceiver(receiver, intentFilter)
        inactivityRunnable = Runnable {
            Analytics.sendEvent(AnalyticsState.DayDream.ActivateDayDream)
            // A Service is not an Activity context, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            startActivity(Intent(this, DreamActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        inactivityRunnable?.let { inactivityRunnable ->
            handler.postDelayed(inactivityRunnable, 5 * 60 * 1000)
        }
        // With START_STICKY the system restarts a killed service and calls this again with a null
        // intent, which posts the timer again.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        inactivityRunnable?.let(handler::removeCallbacks)
        unregisterReceiver(receiver)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
