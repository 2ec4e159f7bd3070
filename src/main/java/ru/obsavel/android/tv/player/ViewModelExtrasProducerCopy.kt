/*
 * Uses the same fallback as ViewModelExtrasProducer: extrasProducer when it is non-null, otherwise
 * the activity's defaultViewModelCreationExtras.
 */
package ru.obsavel.android.tv.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class ViewModelExtrasProducerCopy(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
