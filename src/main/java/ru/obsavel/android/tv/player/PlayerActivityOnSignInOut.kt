/*
 * Closes the player activity when a sign-in event arrives; sign-out events leave it running.
 */
package ru.obsavel.android.tv.player

import ru.obsavel.android.dao.model.event.SignInOutEvent

internal suspend fun PlayerActivity.onSignInOut(event: SignInOutEvent) {
    if (event.isSignIn) {
        finish()
    }
}
