/*
 * Writes login, signup and user-id events to the debug log under the tag Firebase; getInstance
 * always returns the one shared instance, never null.
 */
package ru.obsavel.android.util

// Stand-in for the app's analytics hook: no analytics service is in the build, so events are only logged.
class Firebase private constructor() {
    fun onLogin() = Log.d("Firebase", "login")

    fun onSignup() = Log.d("Firebase", "signup")

    fun setUserId(userId: String?) = Log.d("Firebase", "user id $userId")

    companion object {
        private val instance = Firebase()

        @JvmStatic
        fun getInstance(): Firebase? = instance
    }
}
