/*
 * Checks parental control. Enabling it with an age and a PIN blocks higher ratings, and only that
 * PIN is accepted. The state outlives the repository, and disabling turns the PIN off.
 */
package ru.obsavel.android

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.obsavel.android.parental.ParentalControlRepositoryImpl
import ru.obsavel.android.parental.ParentalControlState

@RunWith(RobolectricTestRunner::class)
class ParentalControlRepositoryTest {

    private fun enterCode(repository: ParentalControlRepositoryImpl, code: String): Boolean {
        // Stays false unless enterCode calls back before it returns.
        var accepted = false
        repository.enterCode(code) { accepted = it }
        return accepted
    }

    @Test
    fun pinUnlocksContentAboveTheChosenAge() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val api = TestApis(context, testAppConfig())
        val repository = ParentalControlRepositoryImpl(context, api.kinoTvApi, api.userRepository)
        assertEquals(ParentalControlState.DISABLE, repository.parentalState.value)
        // When control is disabled, even an age of 18 passes.
        assertTrue(repository.parentalState.value.allows(18))

        repository.enable(12, "1234")
        val state = repository.parentalState.value
        assertEquals(ParentalControlState.ENABLE(12), state)
        assertTrue(state.allows(12))
        // An item without an age rating is allowed.
        assertTrue(state.allows(null))
        // 16 is above the chosen 12.
        assertFalse(state.allows(16))
        assertTrue(enterCode(repository, "1234"))
        assertFalse(enterCode(repository, "4321"))
        assertFalse(enterCode(repository, ""))

        // The setting outlives the repository (a new start of the app).
        val restarted = ParentalControlRepositoryImpl(context, api.kinoTvApi, api.userRepository)
        // A new instance reads the saved state.
        assertEquals(ParentalControlState.ENABLE(12), restarted.parentalState.value)

        restarted.disable()
        assertEquals(ParentalControlState.DISABLE, restarted.parentalState.value)
        // After disable, the old PIN is refused.
        assertFalse(enterCode(restarted, "1234"))
    }
}
