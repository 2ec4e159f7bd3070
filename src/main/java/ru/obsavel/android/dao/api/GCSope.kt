package ru.obsavel.android.dao.api

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import ru.obsavel.android.util.Log

object GCSope {

    /**
     * SupervisorJob keeps one failed child from cancelling the others; the handler only logs
     * uncaught errors, so failures are swallowed.
     */
    val scope = CoroutineScope(
        Dispatchers.Main +
                SupervisorJob() +
                CoroutineName("GLOBAL SCOPE") +
                CoroutineExceptionHandler { coroutineScope, throwable ->
                    Log.d("ERROR IN ${coroutineScope[CoroutineName]} - ${throwable.message}")
                }
    )
}
