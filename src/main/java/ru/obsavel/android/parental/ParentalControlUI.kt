/*
 * Gates playback of rated items and channel schedule entries on the repository's current parental
 * state. Anything the state does not allow falls back to the PIN dialog. Both public checks go
 * through one private check, which ends in onAllowed or in the restricted callback.
 */
package ru.obsavel.android.parental

import android.app.Activity
import android.content.Context
import ru.obsavel.android.dao.model.kino.Parentable
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.ui.dialog.DialogBuilder

/**
 * The parental gate before playback: content that the current setting allows plays at once;
 * other content asks for the PIN.
 */
class ParentalControlUI(
    private val parentalControlRepository: ParentalControlRepository,
    private val context: Context,
) {
    constructor(parentalControlRepository: ParentalControlRepository, activity: Activity) :
        this(parentalControlRepository, activity as Context)

    fun checkParentable(parentable: Parentable, onAllowed: () -> Unit, onRestricted: () -> Unit) {
        check(parentable.age, onAllowed, onRestricted)
    }

    fun checkParentable(schedule: Channel.ChannelSchedule, onAllowed: () -> Unit, onDenied: () -> Unit) {
        check(schedule.age, onAllowed, onDenied)
    }

    private fun check(age: Int?, onAllowed: () -> Unit, onRestricted: () -> Unit) {
        // The state's value is read at call time, so a later change does not re-check an item that
        // was already allowed.
        if (parentalControlRepository.parentalState.value.allows(age)) {
            onAllowed()
            return
        }
        // A wrong PIN and a cancelled dialog both end in the restricted callback; no retry happens
        // here.
        DialogBuilder.showParentalModePinDialog(
            context,
            pinConfirmed = { code ->
                parentalControlRepository.enterCode(code) { ok -> if (ok) onAllowed() else onRestricted() }
            },
            onCancel = onRestricted,
        )
    }
}
