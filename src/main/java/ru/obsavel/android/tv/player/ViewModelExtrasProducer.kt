/*
 * Supplies CreationExtras to a view model lookup: the given producer's result when a producer
 * exists, otherwise the activity's default creation extras.
 */
package ru.obsavel.android.tv.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
