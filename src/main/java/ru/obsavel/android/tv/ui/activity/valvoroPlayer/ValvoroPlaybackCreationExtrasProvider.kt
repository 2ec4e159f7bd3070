/*
 * Supplies view-model creation extras, using the given producer when one exists and otherwise the
 * activity's defaults.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ValvoroPlaybackCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A null producer is allowed and simply selects the activity defaults.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
