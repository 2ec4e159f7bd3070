/*
 * Decides whether age-rated content may open by reading the content's age, the channel sign-in
 * status and the current parental state once, at call time. Each branch ends the function after
 * handing control to a dialog, to ParentalControlUI or to a callback, so only one of them runs per
 * call.
 */
package ru.obsavel.android.tv.ui.dialog

import android.content.Context
import android.content.Intent
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.model.kino.Parentable
import ru.obsavel.android.parental.ParentalControlRepository
import ru.obsavel.android.parental.ParentalControlState
import ru.obsavel.android.parental.ParentalControlUI
import ru.obsavel.android.tv.ui.activity.SignInChannelOneActivity
import ru.obsavel.android.tv.ui.activity.parental.ParentalControlActivity
import ru.obsavel.android.ui.dialog.DialogBuilder

/**
 * Возрастной гейт канала One:
 * - 18+ и не авторизован: диалог с переходом во вход
 * - 18+ и авторизован, но родительский контроль отключен: принудительно к настройке PIN
 * - 18+ и авторизован с включённым контролем: проверка через [ParentalControlUI]
 * - остальные фильмы: при отключенном контроле сразу разрешены, иначе проверка через [ParentalControlUI]
 */
fun checkChannelOneAgeRestrict(
    parentable: Parentable,
    userRepository: UserRepository,
    parentalRepository: ParentalControlRepository,
    context: Context,
    onAllowed: () -> Unit = {},
    onRestricted: () -> Unit = {}
) {
    // Built before the age check, although the sign-in and PIN-setup branches return without using
    // it.
    val ui = ParentalControlUI(parentalRepository, context)

    // A null age counts as 0 and takes the lower branch, while an age of exactly 18 is already
    // gated here.
    if ((parentable.age ?: 0) >= 18) {
        if (!userRepository.isChannelOneAuthenticated()) {
            // Confirming opens sign-in and still reports restriction, so the content does not open
            // from this prompt.
            DialogBuilder.showAgeConfirmDialogWithSign(
                context = context,
                confirm = {
                    context.startActivity(Intent(context, SignInChannelOneActivity::class.java))
                    onRestricted()
                },
                reject = onRestricted
            )
            return
        }

        if (parentalRepository.parentalState.value is ParentalControlState.DISABLE) {
            // Confirming only opens the parental-control screen and calls neither callback; only
            // cancelling reports restriction.
            DialogBuilder.showNeedPinSetup(
                context = context,
                cancel = onRestricted,
                confirm = {
                    context.startActivity(Intent(context, ParentalControlActivity::class.java))
                },
                isCancelable = true
            )
            return
        }

        ui.checkParentable(parentable, onAllowed = onAllowed, onRestricted = onRestricted)
        return
    }

    when (parentalRepository.parentalState.value) {
        is ParentalControlState.DISABLE -> onAllowed()
        else -> ui.checkParentable(parentable, onAllowed = onAllowed, onRestricted = onRestricted)
    }
}
