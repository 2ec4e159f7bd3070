/*
 * Reports whether a restore status has finished, treating every status except Loading as done.
 */
package ru.obsavel.android.tv.ui.activity.profile

import ru.obsavel.android.dao.model.kino.User
import ru.obsavel.android.dao.util.LoadStatus

internal class RevokePaymentRestoreStatus {

    suspend operator fun invoke(
        status: LoadStatus<User>,
    ): Boolean {
        val done = status !is LoadStatus.Loading
        return done
    }
}
