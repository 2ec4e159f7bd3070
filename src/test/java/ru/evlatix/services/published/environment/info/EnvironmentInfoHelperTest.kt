/*
 * Checks that EnvironmentInfoHelper.isSberDevice answers only from whether the package manager
 * knows the environment-info service component.
 */
package ru.evlatix.services.published.environment.info

import android.content.ComponentName
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EnvironmentInfoHelperTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun `no platform service means not a platform device`() {
        assertFalse(EnvironmentInfoHelper.isSberDevice(context))
    }

    @Test
    fun `installed environment-info service means a platform device`() {
        // Registering the component alone, with no binder behind it, is enough for the check to
        // pass.
        shadowOf(context.packageManager).addServiceIfNotPresent(
            ComponentName(
                "ru.evlatix.services",
                "ru.evlatix.services.published.environment.info.PublicEnvironmentInfoService",
            )
        )
        assertTrue(EnvironmentInfoHelper.isSberDevice(context))
    }
}
