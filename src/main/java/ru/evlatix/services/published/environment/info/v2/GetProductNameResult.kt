/*
 * Suspending accessor that returns the service's productName property as the result string.
 */
package ru.evlatix.services.published.environment.info.v2

internal suspend fun getProductNameResult(service: IPublicEnvironmentInfoService): String =
    service.productName
