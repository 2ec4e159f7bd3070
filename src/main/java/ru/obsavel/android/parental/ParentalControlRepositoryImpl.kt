/*
 * Stores the age limit and PIN in private SharedPreferences and mirrors the age into a StateFlow
 * that observers read. enable and disable write both the preferences and the flow, and enterCode
 * compares a code against the stored PIN and the account's.
 */
package ru.obsavel.android.parental

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.api.KinoTvApi

/**
 * Keeps the parental control setting on the device. The PIN set with [enable] unlocks restricted
 * content; so does the PIN code of the signed-in account, when it has one.
 */
@Singleton
class ParentalControlRepositoryImpl @Inject constructor(
    @ApplicationContext context: Context,
    private val kinoTvApi: KinoTvApi,
    private val userRepository: UserRepository,
) : ParentalControlRepository {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Declared after preferences because readState reads them during construction; the flow starts
     * from the stored age.
     */
    private val state = MutableStateFlow(readState())

    private fun readState(): ParentalControlState {
        val age = preferences.getInt(KEY_AGE, NO_AGE)
        return if (age == NO_AGE) ParentalControlState.DISABLE else ParentalControlState.ENABLE(age)
    }

    override fun getParentalState(): StateFlow<ParentalControlState> = state

    override fun enable(age: Int, pin: String) {
        // apply() writes in the background while the flow changes at once, so observers may see
        // the new state before it reaches disk.
        preferences.edit().putInt(KEY_AGE, age).putString(KEY_PIN, pin).apply()
        state.value = ParentalControlState.ENABLE(age)
    }

    override fun disable() {
        preferences.edit().remove(KEY_AGE).remove(KEY_PIN).apply()
        state.value = ParentalControlState.DISABLE
    }

    override fun enterCode(code: String, result: (Boolean) -> Unit) {
        val pin = preferences.getString(KEY_PIN, null)
        val accountPin = userRepository.user?.pincode
        // An empty code always fails, and a null stored PIN or account pincode never equals a
        // non-empty code. result is called before enterCode returns.
        result(code.isNotEmpty() && (code == pin || code == accountPin))
    }

    private companion object {
        const val PREFERENCES = "parental_control"
        const val KEY_AGE = "age"
        const val KEY_PIN = "pin"
        const val NO_AGE = -1
    }
}
