/*
 * Outcome of a socio-demographics fetch: data, no information, or a failure that carries its
 * cause.
 */
package ru.obsavel.android.dao.model.socio

sealed class SocioFetchResult {
    data class Data(val data: SocioDemographicsData) : SocioFetchResult()
    data object NoInfo : SocioFetchResult()
    data class Error(val cause: Throwable) : SocioFetchResult()
}
