/*
 * Turns each broadcast this receiver gets into a Boolean on eventFlow. The value is true only when
 * an active network exists and reports connected, and false otherwise, including when there is no
 * active network.
 */
package ru.obsavel.android.tv.networtstatus

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class NetworkStatusReceiver(private val scope: CoroutineScope) : BroadcastReceiver() {
    /**
     * With no replay, a value emitted while nobody collects is dropped.
     */
    private val _eventFlow = MutableSharedFlow<Boolean>()
    val eventFlow: SharedFlow<Boolean> = _eventFlow

    override fun onReceive(context: Context, arg: Intent?) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        scope.launch {
            _eventFlow.emit(activeNetwork?.isConnected == true)
        }
    }

}
