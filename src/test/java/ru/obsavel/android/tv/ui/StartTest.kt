/*
 * Drives app start-up from a leanback launcher intent under Robolectric, with canned server
 * answers, and checks that the main screen ends up holding the menu fragment. The device id and
 * the two server replies are fixed first. The main looper is then pumped until InitActivity has
 * started another activity, and MainActivity is built from that same intent.
 */
package ru.obsavel.android.tv.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.ui.activity.InitActivity
import ru.obsavel.android.tv.ui.activity.MainActivity
import ru.obsavel.android.tv.ui.fragment.MenuFragment

/** The launcher intent starts InitActivity, which loads the config and the device, then opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensTheMainScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Set before any activity is built, so the start-up code reads a fixed device id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // Both paths answer with an empty JSON object; TestServer.requests later shows which paths
        // were actually called.
        TestServer.answer(mapOf("/kino/getConfig" to "{}", "/kino/deviceData" to "{}"))
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        val init = Robolectric.buildActivity(InitActivity::class.java, launch).setup()
        var started: Intent? = null
        // Polls at most 200 times, 20 ms apart, so for about four seconds. Idling runs posted
        // main-thread work, and the sleep gives background work time to post its result. After an
        // intent is seen, the remaining rounds do nothing.
        repeat(200) {
            if (started == null) {
                shadowOf(Looper.getMainLooper()).idle()
                // Robolectric removes a started intent from its queue when it is read, so reading
                // stops at the first non-null one.
                started = shadowOf(init.get()).nextStartedActivity
                Thread.sleep(20)
            }
        }
        // If nothing started in time, started stays null and the class name compared is null.
        assertEquals(MainActivity::class.java.name, started?.component?.className)

        // Building from the captured intent keeps any extras that InitActivity put into it.
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup()
        // A fixed wait of 50 rounds, about one second, with no early exit.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val fragment = main.get().supportFragmentManager.findFragmentById(R.id.main_browse_fragment)
        // These prints are never asserted; they only show the fragment, the server requests and
        // the visible texts in the test output.
        println("FRAGMENT $fragment REQUESTS ${TestServer.requests}")
        println("TEXTS " + texts(main.get().window.decorView))
        assertTrue(fragment is MenuFragment)
    }

    /**
     * Walks the view tree depth-first and collects the text of each visible TextView, including
     * subclasses such as buttons. A view that is not shown cuts off its whole subtree.
     */
    private fun texts(v: android.view.View): List<String> = when {
        !v.isShown -> emptyList()
        v is android.widget.TextView -> listOf(v.text.toString())
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
