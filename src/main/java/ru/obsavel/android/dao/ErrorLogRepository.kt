/*
 * Passes an error log request straight to the injected API and returns that call's Result
 * unchanged.
 */
package ru.obsavel.android.dao

import javax.inject.Inject

import ru.obsavel.android.dao.api.ErrorLogApi
import ru.obsavel.android.dao.model.ErrorLogRequest

class ErrorLogRepository @Inject constructor(
    private val errorLogApi: ErrorLogApi
) {
    suspend fun sendErrorLog(request: ErrorLogRequest): Result<Unit> = errorLogApi.sendErrorLog(request)
}
